// Stand-in for UMeng's UMShareAPI (com.umeng.socialize, not served by any registry): plain sign-in service —
// every platform app counts as installed and sign-in completes with a plain profile made from the platform name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String name = platform.name().toLowerCase();
        final Map<String, String> profile = new HashMap<>();
        profile.put("name", name + "_user");
        profile.put("iconurl", "");
        profile.put("gender", "男");
        profile.put("openid", name + "_openid");
        profile.put("unionid", name + "_unionid");
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, profile);
        });
    }

    /**
     * Empty, so the listener never hears back, unlike UMeng, whose deleteOauth reports the result
     * to it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
