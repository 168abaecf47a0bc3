/*
 * Routes schema upgrades of the greenDAO database through MigrationHelper, which gets callbacks
 * that create and drop every table known to DaoMaster plus the five DAO classes whose tables are
 * handed over for migration.
 */
package com.valvafen.tvfacedetect.dblib.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvafen.tvfacedetect.dblib.gen.AdResourceDao;
import com.valvafen.tvfacedetect.dblib.gen.DaoMaster;
import com.valvafen.tvfacedetect.dblib.gen.MessionDao;
import com.valvafen.tvfacedetect.dblib.gen.UserBeanDao;
import com.valvafen.tvfacedetect.dblib.gen.UserCardRecordBeanDao;
import com.valvafen.tvfacedetect.dblib.gen.UserHoneyBeenBeanDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeHelper extends DaoMaster.DevOpenHelper {

    public static String TAG = "UpgradeHelper";

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * This override replaces the inherited DevOpenHelper upgrade; only the DAO classes listed at
     * the end are passed to the migration, so a new entity's DAO must be added there.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Migrate existing data into the recreated tables instead of dropping it
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists flag passes through unchanged from MigrationHelper.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // The ifExists flag passes through unchanged, so whether a missing table is
                // tolerated is up to the caller.
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AdResourceDao.class, MessionDao.class, UserBeanDao.class, UserCardRecordBeanDao.class, UserHoneyBeenBeanDao.class);
    }
}
