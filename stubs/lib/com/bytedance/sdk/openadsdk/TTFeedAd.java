// Stand-in for the Pangle ad SDK's TTFeedAd (com.bytedance.sdk.openadsdk, not served by any registry): a feed ad.
// The stand-in SDK never delivers one.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    String getTitle();

    String getDescription();
}
