// Stand-in for the Pangle ad SDK's TTAdManagerFactory (com.bytedance.sdk.openadsdk, not served by any registry):
// plain ad service — every feed ad request answers "no ad" through onError on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManagerFactory {

    /** The SDK's error code for a request that no ad fills. */
    private static final int NO_AD = 20001;

    private static final TTAdManagerFactory INSTANCE = new TTAdManagerFactory();

    public static TTAdManagerFactory getInstance(Context context) {
        return INSTANCE;
    }

    public TTAdNative createAdNative(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return (adSlot, listener) -> mainHandler.post(() -> listener.onError(NO_AD, "no ad"));
    }
}
