/*
 * Declares an empty public class with no fields or methods.
 */
package com.lormetro.reader.core.service;

public class DownloadObserver {
}
