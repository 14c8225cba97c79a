/*
 * Static helpers that look up strings, colors, screen width, pixel sizes and resource URIs, each
 * through the context returned by ReaderApplication.getContext(), so callers need no Context of
 * their own.
 */
package com.lormetro.reader.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.lormetro.reader.ReaderApplication;

public class UIUtils {

    public static Context getContext() {
        return ReaderApplication.getContext();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 3 dip
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px rather than 4.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getContext().getPackageName() + "/" + resourceId);
    }
}
