/*
 * Translates UserBean objects to and from USER_BEAN rows for greenDAO's AbstractDao, which calls
 * these hooks during insert, load, refresh and update. Each field's ordinal fixes its place in
 * three spots that must agree: the column order in createTable, the cursor offset in readEntity,
 * and the bind index (ordinal plus one) in bindValues. The key dbid is left unbound when null, so
 * SQLite assigns a row id, which updateKeyAfterInsert then stores back on the entity.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN".
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; the three must change together.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the column position in createTable, the cursor offset in readEntity and the
         * bind index minus one.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * The column names given here are what QueryBuilder conditions use, so renaming a column
         * means changing this string and the SQL in createTable together.
         */
        public final static Property VipId = new Property(1, String.class, "vipId", false, "VIP_ID");
        public final static Property FaceToken = new Property(2, String.class, "faceToken", false, "FACE_TOKEN");
        public final static Property FaceUrl = new Property(3, String.class, "faceUrl", false, "FACE_URL");
        public final static Property VipName = new Property(4, String.class, "vipName", false, "VIP_NAME");
        public final static Property Gender = new Property(5, Integer.class, "gender", false, "GENDER");
        public final static Property SignDate = new Property(6, String.class, "signDate", false, "SIGN_DATE");
        /**
         * Declared as primitive boolean, so no null check guards it anywhere below.
         */
        public final static Property IsUpLoad = new Property(7, boolean.class, "isUpLoad", false, "IS_UP_LOAD");
    }


    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept untouched even if its columns differ
        // from this definition.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"VIP_ID\" TEXT," + // 1: vipId
                "\"FACE_TOKEN\" TEXT," + // 2: faceToken
                "\"FACE_URL\" TEXT," + // 3: faceUrl
                "\"VIP_NAME\" TEXT," + // 4: vipName
                "\"GENDER\" INTEGER," + // 5: gender
                "\"SIGN_DATE\" TEXT," + // 6: signDate
                "\"IS_UP_LOAD\" INTEGER NOT NULL);"); // 7: isUpLoad
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Cleared first so that a null field below is stored as NULL, not as the value the
        // previous entity left in that slot.
        stmt.clearBindings();
 
        // A null key stays NULL, which SQLite fills with a new row id because _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT.
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String vipId = entity.getVipId();
        if (vipId != null) {
            stmt.bindString(2, vipId);
        }
 
        String faceToken = entity.getFaceToken();
        if (faceToken != null) {
            stmt.bindString(3, faceToken);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(4, faceUrl);
        }
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(5, vipName);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            // Unboxed and widened to long; readEntity narrows it back with getInt, which is
            // lossless since the value began as an int.
            stmt.bindLong(6, gender);
        }
 
        String signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(7, signDate);
        }
        // Always bound, as 1 or 0, so the NOT NULL column never receives NULL; this is bind index
        // 8 for ordinal 7.
        stmt.bindLong(8, entity.getIsUpLoad() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement type; a change
     * to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String vipId = entity.getVipId();
        if (vipId != null) {
            stmt.bindString(2, vipId);
        }
 
        String faceToken = entity.getFaceToken();
        if (faceToken != null) {
            stmt.bindString(3, faceToken);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(4, faceUrl);
        }
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(5, vipName);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
 
        String signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(7, signDate);
        }
        stmt.bindLong(8, entity.getIsUpLoad() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserBean constructor.
        UserBean entity = new UserBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vipId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // faceToken
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // faceUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vipName
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // gender
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signDate
                cursor.getShort(offset + 7) != 0 // isUpLoad
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Fills an existing instance instead of building a new one, so object identity is kept;
        // every field is overwritten, nulls included.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVipId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFaceToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVipName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSignDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true, so a 2 written by other code becomes true and is
        // saved back as 1.
        entity.setIsUpLoad(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // rowId is SQLite's id for the inserted row, which equals _id because that column is
        // INTEGER PRIMARY KEY.
        entity.setDbid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBean entity) {
        // hasKey below has no such check, so it needs a non-null entity.
        if (entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // True once the entity has been inserted or loaded, because both paths set dbid.
        return entity.getDbid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao write into existing instances, as updateKeyAfterInsert and the
        // filling readEntity do.
        return true;
    }

}
