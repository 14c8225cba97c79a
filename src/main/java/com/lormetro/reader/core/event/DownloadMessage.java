/*
 * Event carrying a single text message, fixed at construction.
 */
package com.lormetro.reader.core.event;

public class DownloadMessage {
    public final String message;

    public DownloadMessage(String message) {
        this.message = message;
    }
}
