// Stand-in for the Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);
}
