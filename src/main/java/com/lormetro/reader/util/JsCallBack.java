/*
 * Receives the target URL when JsInterrupter handles a type 1 ad message.
 */
package com.lormetro.reader.util;

public interface JsCallBack {
    void onAdClicked(String url);
}
