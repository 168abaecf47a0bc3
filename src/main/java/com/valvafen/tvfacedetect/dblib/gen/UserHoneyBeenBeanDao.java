/*
 * Maps UserHoneyBeenBean objects to and from rows of the USER_HONEY_BEEN_BEAN SQLite table as a
 * greenDAO AbstractDao keyed by the Long dbid. Properties, the column list in createTable, the
 * bind indexes in both bindValues methods and the cursor offsets in both readEntity methods all
 * use one column order. Adding, removing or moving a column therefore means changing each of them
 * in step. The key lives in the _id column; for a new entity SQLite assigns it and
 * updateKeyAfterInsert copies it back onto the entity.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.UserHoneyBeenBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_HONEY_BEEN_BEAN".
 */
public class UserHoneyBeenBeanDao extends AbstractDao<UserHoneyBeenBean, Long> {

    /**
     * The same name appears as a literal inside the createTable and dropTable SQL, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "USER_HONEY_BEEN_BEAN";

    /**
     * Properties of entity UserHoneyBeenBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the UserHoneyBeenBean constructor, so recordActivities and time come
         * before signDate. gender, signDate and recordActivities keep the column names that the
         * nameInDb of their Property annotation gives.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * Each Property carries its ordinal, Java type, field name, whether it is the primary key,
         * and its column name; only Dbid is marked as the key.
         */
        public final static Property VipId = new Property(1, String.class, "vipId", false, "VIP_ID");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property FaceToken = new Property(5, String.class, "faceToken", false, "FACE_TOKEN");
        public final static Property FaceUrl = new Property(6, String.class, "faceUrl", false, "FACE_URL");
        public final static Property VipName = new Property(7, String.class, "vipName", false, "VIP_NAME");
        public final static Property Show_name = new Property(8, String.class, "show_name", false, "SHOW_NAME");
        /**
         * Integer rather than int, so a row with a NULL gender reads back as null instead of a
         * number.
         */
        public final static Property Gender = new Property(9, Integer.class, "gender", false, "gender");
        public final static Property RecordActivities = new Property(10, String.class, "recordActivities", false, "recordActivities");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property SignDate = new Property(12, String.class, "signDate", false, "signDate");
        public final static Property Data = new Property(13, String.class, "data", false, "DATA");
        /**
         * A separate field and column (SGIN_DATE) from SignDate (signDate); both are written and
         * read, each at its own slot.
         */
        public final static Property SginDate = new Property(14, String.class, "sginDate", false, "SGIN_DATE");
        /**
         * The only primitive field, which is why its column is declared NOT NULL and is bound and
         * read without null checks.
         */
        public final static Property IsUpLoad = new Property(15, boolean.class, "isUpLoad", false, "IS_UP_LOAD");
        public final static Property Total_time = new Property(16, String.class, "total_time", false, "TOTAL_TIME");
        public final static Property Sign_time = new Property(17, String.class, "sign_time", false, "SIGN_TIME");
        public final static Property Local_face_path = new Property(18, String.class, "local_face_path", false, "LOCAL_FACE_PATH");
        public final static Property Local_fac_name = new Property(19, String.class, "local_fac_name", false, "LOCAL_FAC_NAME");
    }


    public UserHoneyBeenBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to AbstractDao along with the config; the other constructor takes the
     * config alone.
     */
    public UserHoneyBeenBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "USER_HONEY_BEEN_BEAN" (,
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, which makes it the SQLite rowid: an insert
        // that leaves it NULL gets the next id, and that id is the rowId later passed to
        // updateKeyAfterInsert. Every other column except IS_UP_LOAD allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_HONEY_BEEN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"VIP_ID\" TEXT," + // 1: vipId
                "\"ID\" TEXT," + // 2: id
                "\"USER_ID\" TEXT," + // 3: user_id
                "\"TOKEN\" TEXT," + // 4: token
                "\"FACE_TOKEN\" TEXT," + // 5: faceToken
                "\"FACE_URL\" TEXT," + // 6: faceUrl
                "\"VIP_NAME\" TEXT," + // 7: vipName
                "\"SHOW_NAME\" TEXT," + // 8: show_name
                "\"gender\" INTEGER," + // 9: gender
                "\"recordActivities\" TEXT," + // 10: recordActivities
                "\"TIME\" TEXT," + // 11: time
                "\"signDate\" TEXT," + // 12: signDate
                "\"DATA\" TEXT," + // 13: data
                "\"SGIN_DATE\" TEXT," + // 14: sginDate
                "\"IS_UP_LOAD\" INTEGER NOT NULL ," + // 15: isUpLoad
                "\"TOTAL_TIME\" TEXT," + // 16: total_time
                "\"SIGN_TIME\" TEXT," + // 17: sign_time
                "\"LOCAL_FACE_PATH\" TEXT," + // 18: local_face_path
                "\"LOCAL_FAC_NAME\" TEXT);"); // 19: local_fac_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, the DROP statement fails with an SQLite error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_HONEY_BEEN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so each field binds at its Property ordinal plus one; for
     * example vipId, ordinal 1, binds at index 2, and local_fac_name, ordinal 19, at index 20. A
     * null field is simply not bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserHoneyBeenBean entity) {
        // Cleared first so that a null field below is stored as NULL, not as the value the
        // previous entity left in that slot.
        stmt.clearBindings();
 
        // A new entity has a null dbid, so _id stays NULL and SQLite picks the key; a non-null
        // dbid writes that exact key.
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String vipId = entity.getVipId();
        if (vipId != null) {
            stmt.bindString(2, vipId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
 
        String faceToken = entity.getFaceToken();
        if (faceToken != null) {
            stmt.bindString(6, faceToken);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(8, vipName);
        }
 
        String show_name = entity.getShow_name();
        if (show_name != null) {
            stmt.bindString(9, show_name);
        }
 
        // The Integer is unboxed and widened to long, since statements bind whole numbers only as
        // long.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(10, gender);
        }
 
        String recordActivities = entity.getRecordActivities();
        if (recordActivities != null) {
            stmt.bindString(11, recordActivities);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(13, signDate);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String sginDate = entity.getSginDate();
        if (sginDate != null) {
            stmt.bindString(15, sginDate);
        }
        // Bound in every case, true as 1 and false as 0, which keeps the NOT NULL column filled.
        stmt.bindLong(16, entity.getIsUpLoad() ? 1L: 0L);
 
        String total_time = entity.getTotal_time();
        if (total_time != null) {
            stmt.bindString(17, total_time);
        }
 
        String sign_time = entity.getSign_time();
        if (sign_time != null) {
            stmt.bindString(18, sign_time);
        }
 
        String local_face_path = entity.getLocal_face_path();
        if (local_face_path != null) {
            stmt.bindString(19, local_face_path);
        }
 
        String local_fac_name = entity.getLocal_fac_name();
        if (local_fac_name != null) {
            stmt.bindString(20, local_fac_name);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version above, for Android's own SQLiteStatement; the
     * two must stay identical or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserHoneyBeenBean entity) {
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String vipId = entity.getVipId();
        if (vipId != null) {
            stmt.bindString(2, vipId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
 
        String faceToken = entity.getFaceToken();
        if (faceToken != null) {
            stmt.bindString(6, faceToken);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(8, vipName);
        }
 
        String show_name = entity.getShow_name();
        if (show_name != null) {
            stmt.bindString(9, show_name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(10, gender);
        }
 
        String recordActivities = entity.getRecordActivities();
        if (recordActivities != null) {
            stmt.bindString(11, recordActivities);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(13, signDate);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String sginDate = entity.getSginDate();
        if (sginDate != null) {
            stmt.bindString(15, sginDate);
        }
        // isUpLoad again binds 1 or 0 unconditionally, matching index 16 in the other overload.
        stmt.bindLong(16, entity.getIsUpLoad() ? 1L: 0L);
 
        String total_time = entity.getTotal_time();
        if (total_time != null) {
            stmt.bindString(17, total_time);
        }
 
        String sign_time = entity.getSign_time();
        if (sign_time != null) {
            stmt.bindString(18, sign_time);
        }
 
        String local_face_path = entity.getLocal_face_path();
        if (local_face_path != null) {
            stmt.bindString(19, local_face_path);
        }
 
        String local_fac_name = entity.getLocal_fac_name();
        if (local_fac_name != null) {
            stmt.bindString(20, local_fac_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the twenty columns starting at offset, in Property order. Every
     * nullable column is checked with isNull first so that a NULL becomes a Java null instead of a
     * value read from an empty cell. isUpLoad, at offset + 15, is read as a short without that
     * check because its column is NOT NULL: a stored 1 gives true and 0 gives false.
     */
    @Override
    public UserHoneyBeenBean readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserHoneyBeenBean constructor.
        UserHoneyBeenBean entity = new UserHoneyBeenBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vipId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // faceToken
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vipName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // show_name
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // gender
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordActivities
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // signDate
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sginDate
                cursor.getShort(offset + 15) != 0, // isUpLoad
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // total_time
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sign_time
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // local_face_path
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // local_fac_name
        );
        // The entity is returned without a session attached; any such wiring happens in
        // AbstractDao, not here.
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the same column positions, so an entity
     * already held in memory can take a row's current values in place. A column that is NULL in
     * the row sets the field to null instead of leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, UserHoneyBeenBean entity, int offset) {
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVipId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVipName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShow_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRecordActivities(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSignDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSginDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // No isNull check, since IS_UP_LOAD is NOT NULL.
        entity.setIsUpLoad(cursor.getShort(offset + 15) != 0);
        entity.setTotal_time(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSign_time(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocal_face_path(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocal_fac_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /**
     * Because _id is the rowid, the rowId SQLite returns from an insert is the new key. For
     * example, the first insert into an empty table returns 1 and sets dbid to 1, so a later
     * update of the same object targets that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserHoneyBeenBean entity, long rowId) {
        entity.setDbid(rowId);
        return rowId;
    }

    /**
     * A null entity, or one never inserted, gives a null key instead of an exception.
     */
    @Override
    public Long getKey(UserHoneyBeenBean entity) {
        if (entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey there is no null check here, so the entity passed in must not be null.
     */
    @Override
    public boolean hasKey(UserHoneyBeenBean entity) {
        return entity.getDbid() != null;
    }

    /**
     * Returning true lets AbstractDao's update methods rewrite this entity's row by its key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
