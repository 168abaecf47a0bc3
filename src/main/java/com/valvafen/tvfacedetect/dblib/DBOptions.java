/*
 * Keeps one shared holder for a DAO session on the "ovo_tv.db" database. getInstance creates the
 * holder under a class lock. getDaoSession opens a writable database through UpgradeHelper on its
 * first call and returns the same session after that. clearInstance drops the holder, so the next
 * getInstance builds a new one with no session yet.
 */
package com.valvafen.tvfacedetect.dblib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvafen.tvfacedetect.dblib.dbutil.UpgradeHelper;
import com.valvafen.tvfacedetect.dblib.gen.DaoMaster;
import com.valvafen.tvfacedetect.dblib.gen.DaoSession;

/**
 * SQLite数据库管理类
 */
public class DBOptions {

    private final String DB_NAME = "ovo_tv.db";

    private static volatile DBOptions mDBOptions;

    private DaoSession mDaoSession;

    public static DBOptions getInstance() {

        // The lock is taken on every call, so concurrent first callers still create only one
        // instance.
        synchronized (DBOptions.class) {
            if (mDBOptions == null) {
                mDBOptions = new DBOptions();
            }
        }
        return mDBOptions;
    }


    private DBOptions() {

    }

    public static void clearInstance(){
        mDBOptions = null;
    }

    /**
     * The method is synchronized on the instance, so two threads cannot both open the database.
     * Only the context from the first call is used.
     */
    public synchronized DaoSession getDaoSession(final Context context) {
        if (mDaoSession == null) {
            initDaoSession(context);
        }
        return mDaoSession;
    }

    private void initDaoSession(final Context context) {
        UpgradeHelper helper = new UpgradeHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }
}
