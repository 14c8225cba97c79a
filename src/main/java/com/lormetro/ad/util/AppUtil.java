/*
 * Reads the app's own version name from the package manager.
 */
package com.lormetro.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for the basic package info, which already includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
