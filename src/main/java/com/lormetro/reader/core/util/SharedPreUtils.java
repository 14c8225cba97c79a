/*
 * App-wide key-value store over one SharedPreferences file, created lazily by getInstance with
 * double-checked locking. All reads go through one SharedPreferences object and all writes through
 * one Editor made in the constructor. Every write method commits at once, so nothing stays pending
 * between calls.
 */
package com.lormetro.reader.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetro.reader.ReaderApplication;

public class SharedPreUtils {
    private static final String SHARED_NAME = "IReader_pref";
    private static SharedPreUtils sInstance;
    private SharedPreferences sharedReadable;
    private SharedPreferences.Editor sharedWritable;

    private SharedPreUtils() {
        sharedReadable = ReaderApplication.getContext()
                .getSharedPreferences(SHARED_NAME, Context.MODE_MULTI_PROCESS);
        sharedWritable = sharedReadable.edit();
    }

    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never as null.
        return sharedReadable.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sharedReadable.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sharedWritable.putString(key, value);
        // commit writes synchronously on the calling thread before returning; its result is not
        // checked.
        sharedWritable.commit();
    }

    /**
     * 退出登录时清除用户信息
     */
    public void clearUserInfo() {
        // All the removals below are applied together by the single commit at the end.
        sharedWritable.remove("token");
        sharedWritable.remove("user_detail");
        sharedWritable.remove("lgoin_type");
        sharedWritable.remove("vip_date");
        sharedWritable.remove("gold_coins");
        sharedWritable.commit();
    }
}
