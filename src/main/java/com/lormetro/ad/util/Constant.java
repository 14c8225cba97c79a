/*
 * Builds the ad endpoint URLs once at class load. The base comes from the reader.base_url system
 * property, or a built-in default if it is unset, followed by "ad" and each endpoint path.
 */
package com.lormetro.ad.util;

public class Constant {

    //系统属性 reader.base_url 可指向其它服务器
    private final static String AD_HOST = System.getProperty("reader.base_url", "https://api.novel-ads.example/") + "ad";

    public final static String POLLING_URL= AD_HOST+"/view";

    public final static String AD_CLICKED_REPORT = AD_HOST+"/creported";

    public final static String AD_VIEW_REPORT= AD_HOST+"/vreported";
}
