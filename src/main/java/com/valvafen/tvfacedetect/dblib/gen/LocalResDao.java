/*
 * Maps LocalRes entities to rows of the LOCAL_RES table for greenDAO, with a nullable
 * auto-incremented Long id as key. Properties, the CREATE TABLE text, the statement bind indices
 * and the cursor read offsets all describe the same ten columns in one order, so a column added or
 * moved must change in all four places together. On insert, bindValues fills the statement and the
 * database assigns the id when none is set. updateKeyAfterInsert then writes the new row id back
 * into the entity; reads go through readKey and the two readEntity methods.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.LocalRes;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_RES".
 */
public class LocalResDao extends AbstractDao<LocalRes, Long> {

    /**
     * createTable and dropTable repeat this name literally, so they must change with it.
     */
    public static final String TABLENAME = "LOCAL_RES";

    /**
     * Properties of entity LocalRes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the read offset; only Id is marked as
         * primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * sourceId and status are int properties with NOT NULL columns, so they are always bound
         * and read without a null check.
         */
        public final static Property SourceId = new Property(1, int.class, "sourceId",
                false, "SOURCE_ID");
        public final static Property SourceName = new Property(2, String.class,
                "sourceName", false, "SOURCE_NAME");
        public final static Property SourceUrl = new Property(3, String.class,
                "sourceUrl", false, "SOURCE_URL");
        public final static Property StorePath = new Property(4, String.class,
                "storePath", false, "STORE_PATH");
        public final static Property LastTime = new Property(5, Long.class, "lastTime",
                false, "LAST_TIME");
        public final static Property Status = new Property(6, int.class, "status",
                false, "STATUS");
        public final static Property Ext1 = new Property(7, String.class, "ext1",
                false, "EXT1");
        public final static Property Ext2 = new Property(8, String.class, "ext2",
                false, "EXT2");
        public final static Property Ext3 = new Property(9, String.class, "ext3",
                false, "EXT3");
    }


    /**
     * Builds the DAO from a config alone, with no owning session; DaoSession uses the two-argument
     * form.
     */
    public LocalResDao(DaoConfig config) {
        super(config);
    }

    public LocalResDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call does nothing when the table already exists; without it a
        // second call fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite pick a fresh, never reused id when the id is left NULL
        // on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_ID\" INTEGER NOT NULL ," + // 1: sourceId
                "\"SOURCE_NAME\" TEXT," + // 2: sourceName
                "\"SOURCE_URL\" TEXT," + // 3: sourceUrl
                "\"STORE_PATH\" TEXT," + // 4: storePath
                "\"LAST_TIME\" INTEGER," + // 5: lastTime
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"EXT1\" TEXT," + // 7: ext1
                "\"EXT2\" TEXT," + // 8: ext2
                "\"EXT3\" TEXT);"); // 9: ext3
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored row; with ifExists false the call fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RES\"";
        db.execSQL(sql);
    }

    /**
     * Bind indices are 1-based, one above the property ordinal: STATUS has ordinal 6 and is bound
     * at index 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalRes entity) {
        // The statement is reused and a null field is simply not bound, so clearing first makes it
        // NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT column assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceId());

        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(3, sourceName);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(4, sourceUrl);
        }

        String storePath = entity.getStorePath();
        if (storePath != null) {
            stmt.bindString(5, storePath);
        }

        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(6, lastTime);
        }
        stmt.bindLong(7, entity.getStatus());

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(8, ext1);
        }

        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(9, ext2);
        }

        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(10, ext3);
        }
    }

    /**
     * Same binding for the Android statement type; both overloads must stay identical so either
     * path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalRes entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceId());

        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(3, sourceName);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(4, sourceUrl);
        }

        String storePath = entity.getStorePath();
        if (storePath != null) {
            stmt.bindString(5, storePath);
        }

        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(6, lastTime);
        }
        stmt.bindLong(7, entity.getStatus());

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(8, ext1);
        }

        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(9, ext2);
        }

        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(10, ext3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalRes readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property ordinal: with offset 3, sourceId comes
        // from column 4 and ext3 from column 12. Nullable columns go through isNull so a NULL
        // column yields null in the entity.
        LocalRes entity = new LocalRes(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // sourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storePath
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastTime
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ext1
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ext2
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ext3
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row with the same offsets as the
     * constructing variant, so a refreshed entity matches a freshly read one.
     */
    @Override
    public void readEntity(Cursor cursor, LocalRes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.getInt(offset + 1));
        entity.setSourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourceUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStorePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setExt1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExt2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExt3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalRes entity, long rowId) {
        // Stores the database-assigned row id so the entity has a key after insert and later
        // updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalRes entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalRes entity) {
        // A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for LocalRes entities.
        return true;
    }

}
