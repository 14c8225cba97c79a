/*
 * Provides one shared ad client that fetches ad data and sends view and click reports as
 * asynchronous GET requests through HttpApi.getRequestAsync. The private constructor builds an
 * OkHttp client with 30-second connect and read timeouts and a GzipRequestInterceptor. initAd must
 * run first: it caches screen size, network type, a hashed device id, app version and channel in
 * fields that every request URL embeds. Until initAd runs, those parameters are appended as the
 * text null. getAdInfo passes the caller's callback straight through, while reports use an
 * internal callback that only closes the response or prints the failure.
 */
package com.lormetro.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lormetro.ad.net.GzipRequestInterceptor;
import com.lormetro.ad.net.HttpApi;
import com.lormetro.ad.util.AppUtil;
import com.lormetro.ad.util.Constant;
import com.lormetro.ad.util.DevicesUtil;
import com.lormetro.ad.util.Md5;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AdManager {

    /**
     * Doubles as the initialized flag: initAd returns early once this is non-null.
     */
    private Context mContext;
    private final String TAG = "AdManager";

    /**
     * Every request parameter is cached as a string here by initAd and concatenated into URLs as
     * it stands.
     */
    private String w;
    private String h;
    private String net;
    private String imei;
    private String version;
    private String channel;
    private OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Context getContext() {
        return mContext;
    }

    private AdManager(){
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor()).build();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance and
     * its client are built lazily, exactly once, under class-initialization locking.
     */
    private static class SingletonHandler{
        private static AdManager singleton = new AdManager();
    }

    public static AdManager getInstance(){
        return SingletonHandler.singleton;
    }

    /**
     * Only the first call takes effect; later calls return at once, even when they pass a
     * different context. Numbers become strings by concatenation, e.g. a screen width of 1080
     * becomes "1080".
     */
    public void initAd(Context context){
        if (mContext!=null)
            return ;

        mContext = context;
        w = DevicesUtil.getScreenWidth(mContext)+"";
        h = DevicesUtil.getScreenHeight(mContext)+"";
        net =DevicesUtil.getNetType(mContext)+"";
        // A null or empty device id leaves muid empty in every URL; otherwise only the MD5 of the
        // id is sent.
        if (TextUtils.isEmpty(DevicesUtil.getDeviceId(mContext)))
            imei="";
        else
            imei = Md5.md5(DevicesUtil.getDeviceId(mContext));

        version = AppUtil.getAppVersion(mContext);
        readChannel();
    }

    /**
     * Reads the channel from the application's meta-data bundle, where a missing key gives null; a
     * NameNotFoundException falls back to "default".
     */
    private void readChannel(){
        try {
            ApplicationInfo appInfo = mContext.getApplicationContext()
                    .getPackageManager().getApplicationInfo(mContext.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = "default";
        }
    }

    /**
     * Joins the parameters in a fixed order; e.g. json, 1 and 2 with w 1080 and h 1920 give
     * ?datafmt=json&w=1080&h=1920&ad_type=1&network=... ending in &position=2.
     */
    private String createParameter(String datafmt,String ad_type,String position){

        return "?datafmt="+datafmt
                +"&w="+w
                +"&h="+h
                +"&ad_type="+ad_type
                +"&network="+net
                +"&os=android"
                +"&muid="+imei
                +"&appver="+version
                +"&channel="+channel
                +"&position="+position;
    }

    /**
     * If issuing the request throws, the exception is printed and the callback is never called.
     */
    public void getAdInfo(String datafmt,String ad_type,String position,Callback callback){

        try{
            HttpApi.getRequestAsync(Constant.POLLING_URL+createParameter(datafmt,ad_type,position),callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 广告展示上报
     */
    public void reportView(int targetid) {
        report(Constant.AD_VIEW_REPORT, targetid);
    }

    /**
     * 广告点击上报
     */
    public void reportClick(int targetid) {
        report(Constant.AD_CLICKED_REPORT, targetid);
    }

    /**
     * Sends a fire-and-forget report; e.g. targetid 7 appends ?targetid=7&os=android&muid=... to
     * the URL. Closing the response in onResponse frees the connection, because the body is never
     * read.
     */
    private void report(String url, int targetid) {
        HttpApi.getRequestAsync(url + "?targetid=" + targetid
                + "&os=android&muid=" + imei + "&appver=" + version + "&channel=" + channel, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

}
