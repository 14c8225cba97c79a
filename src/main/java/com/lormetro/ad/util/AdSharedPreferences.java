/*
 * Wraps one preferences file opened with MODE_MULTI_PROCESS and stores a single int under the
 * last-storage-date key. The editor is created once in the constructor and reused by every write.
 */
package com.lormetro.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdSharedPreferences {

    private final String SHARED_NAME = "AD_CONFIG";

    private final String LAST_STORAGE_DATE = "LAST_STORAGE_DATE";

    private SharedPreferences sharedReadable;

    private SharedPreferences.Editor sharedWritable;

    public AdSharedPreferences(Context context){
        sharedReadable = context.getSharedPreferences(SHARED_NAME,Context.MODE_MULTI_PROCESS);
        sharedWritable = sharedReadable.edit();
    }

    public int getLastStorageDate(){
        // Returns 0 when no date has been stored yet.
        return sharedReadable.getInt(LAST_STORAGE_DATE,0);
    }

    public void setLastStorageDate(int date){
        sharedWritable.putInt(LAST_STORAGE_DATE,date);
        // apply updates the in-memory value at once and writes to disk asynchronously.
        sharedWritable.apply();
    }

}
