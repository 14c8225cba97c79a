/*
 * Reads device facts from the Android context: the screen size in pixels from the display metrics,
 * the active network's type, and the device id. A missing network becomes -1 and a missing
 * phone-state permission becomes an empty string.
 */
package com.lormetro.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DevicesUtil {

    /**
     * Width and height follow the current orientation, so they swap on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
     */
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 设备号（IMEI）；没有读取电话状态的权限时（Android 10 起总是如此）为空串
     */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
