/*
 * Builds the app's one OkHttp client and the Retrofit instance on top of it, both created on the
 * first getInstance call. Every request through the client is resent with the stored login token
 * and VIP date as headers, read from SharedPreUtils at send time. A 401 reply opens
 * DialogActivity, at most once per token through promptOnce. Retrofit sends through that same
 * client against READER_BASE_URL, converts bodies with Gson and returns RxJava2 types.
 */
package com.lormetro.reader.core.model.remote;

import android.content.Intent;

import com.lormetro.reader.ReaderApplication;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.widget.dialog.DialogActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReaderHelper {
    private static ReaderHelper sInstance;
    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    /** The token whose ended login was last prompted: one ended login shows one prompt. */
    private String mEndedToken;

    private ReaderHelper() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Headers are read from preferences on every request, so a new login or a
                    // logout takes effect on the next call without rebuilding the client; a
                    // missing token goes out as the empty string that getString returns.
                    SharedPreUtils pre = SharedPreUtils.getInstance();
                    String token = pre.getString("token");
                    Request request = chain.request().newBuilder()
                            .header(ReaderConfig.ACCESS_TOKEN, token)
                            .header(ReaderConfig.HEADER_VIP_DATE, pre.getString("vip_date", ReaderConfig.NO_VIP_DATE))
                            .build();
                    Response response = chain.proceed(request);
                    // 登录已失效: 提示重新登录
                    if (response.code() == 401 && promptOnce(token)) {
                        // The new-task flag is required because the activity is started from the
                        // application context rather than from an activity.
                        Intent intent = new Intent(ReaderApplication.getContext(), DialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ReaderApplication.getContext().startActivity(intent);
                    }
                    // The 401 response itself is passed on unchanged, so the caller still sees the
                    // failure.
                    return response;
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ReaderConfig.READER_BASE_URL)
                .build();
    }

    /**
     * Synchronized because the interceptor runs on OkHttp worker threads. Example: three parallel
     * calls with token abc all get 401; the first sets mEndedToken and returns true, and the other
     * two return false. After a new login with token xyz, its first 401 prompts again.
     */
    private synchronized boolean promptOnce(String token) {
        if (token.equals(mEndedToken)) {
            return false;
        }
        mEndedToken = token;
        return true;
    }

    public static ReaderHelper getInstance() {
        if (sInstance == null) {
            synchronized (ReaderHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReaderHelper();
                }
            }
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * This is the same client Retrofit uses, so direct calls through it also get the headers and
     * the 401 handling.
     */
    public OkHttpClient getOkHttpClient() {
        return mClient;
    }
}
