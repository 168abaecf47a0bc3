/*
 * Defines greenDAO schema version 29 over seven DAO classes. Static helpers create or drop each
 * table in turn, OpenHelper creates them all when a new database file is made, and DevOpenHelper
 * drops and recreates them on any version change. The constructor registers every DAO class, so
 * that sessions are built from the resulting config map. The usual path is: open helper, then
 * writable Database, then DaoMaster, then newSession.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to DatabaseOpenHelper; opening an existing database stored with a
     * different version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AdResourceDao.createTable(db, ifNotExists);
        LocalResDao.createTable(db, ifNotExists);
        MessionDao.createTable(db, ifNotExists);
        SmartMarketingResourceDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        UserCardRecordBeanDao.createTable(db, ifNotExists);
        UserHoneyBeenBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdResourceDao.dropTable(db, ifExists);
        LocalResDao.dropTable(db, ifExists);
        MessionDao.dropTable(db, ifExists);
        SmartMarketingResourceDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        UserCardRecordBeanDao.dropTable(db, ifExists);
        UserHoneyBeenBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate only runs for a freshly created database, where none
            // of these tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables that are missing. Every stored row in all seven
            // tables is lost before onCreate recreates them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, which runs onCreate or onUpgrade as needed
        // before the session is made.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's Database interface and then delegates to
        // the other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which every DaoSession created below
        // receives.
        registerDaoClass(AdResourceDao.class);
        registerDaoClass(LocalResDao.class);
        registerDaoClass(MessionDao.class);
        registerDaoClass(SmartMarketingResourceDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(UserCardRecordBeanDao.class);
        registerDaoClass(UserHoneyBeenBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses a session-wide identity scope, so within one session the same key maps to the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
