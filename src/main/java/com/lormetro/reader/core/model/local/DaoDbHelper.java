/*
 * Lazily builds one process-wide DaoSession over reader.db, opened writable through DevOpenHelper
 * so a schema version change wipes the tables.
 */
package com.lormetro.reader.core.model.local;

import com.lormetro.reader.ReaderApplication;
import com.lormetro.reader.core.model.gen.DaoMaster;
import com.lormetro.reader.core.model.gen.DaoSession;

/**
 * Opens the app database reader.db once and hands out its one DaoSession.
 */
public class DaoDbHelper {

    private static final String DB_NAME = "reader.db";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed helper,
     * so only one is built even when threads race on first use.
     */
    private static volatile DaoDbHelper sInstance;

    private DaoSession mSession;

    private DaoDbHelper() {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(ReaderApplication.getContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDb());
        mSession = daoMaster.newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }

}
