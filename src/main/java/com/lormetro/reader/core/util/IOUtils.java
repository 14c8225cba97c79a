/*
 * Closes a stream quietly: null is ignored, and an IOException from close is logged, not thrown.
 */
package com.lormetro.reader.core.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }
}
