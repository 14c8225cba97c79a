/*
 * Logcat wrappers under the single tag Reader; e writes the full stack trace of a non-null
 * throwable and ignores null.
 */
package com.lormetro.reader.core.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Reader";

    public static void e(Throwable e) {
        if (e != null) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
