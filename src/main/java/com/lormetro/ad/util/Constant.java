package com.lormetro.ad.util;

public class Constant {

    private final static String AD_HOST = "https://api.novel-ads.example/ad";

    public final static String POLLING_URL= AD_HOST+"/view";

    public final static String AD_CLICKED_REPORT = AD_HOST+"/creported";

    public final static String AD_VIEW_REPORT= AD_HOST+"/vreported";
}
