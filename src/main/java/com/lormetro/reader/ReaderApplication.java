/*
 * Keeps the application context in a static field and starts the ad module once the app process is
 * created.
 */
package com.lormetro.reader;

import android.app.Application;
import android.content.Context;

import com.lormetro.ad.AdManager;

public class ReaderApplication extends Application {

    private static Context sInstance;

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this line has run.
        sInstance = this;
        AdManager.getInstance().initAd(this);
    }
}
