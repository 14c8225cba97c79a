/*
 * A single helper that sends a GET through the OkHttp client held by AdManager.
 */
package com.lormetro.ad.net;

import com.lormetro.ad.AdManager;

import okhttp3.Callback;
import okhttp3.Request;

public class HttpApi {

    /**
     * 用广告模块的 OkHttpClient 发出异步 GET，结果在 OkHttp 的线程上交给 callback
     */
    public static void getRequestAsync(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once; network failures reach callback.onFailure.
        AdManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
