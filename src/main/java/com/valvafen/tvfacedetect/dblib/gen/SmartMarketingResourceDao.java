/*
 * Maps SmartMarketingResource objects to the SMART_MARKETING_RESOURCE table through AbstractDao,
 * keyed by the nullable Long mId in the _id column. createTable and dropTable issue the DDL, the
 * two bindValues overloads write an entity's ten fields as statement parameters, and readKey and
 * the two readEntity methods read them back from a cursor. All of these rely on the column order
 * fixed by the ordinals in Properties, so any column change has to be made in every one of them
 * together. Unlike MessionDao, this class keeps no session field and does not override
 * attachEntity.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMART_MARKETING_RESOURCE".
 */
public class SmartMarketingResourceDao extends AbstractDao<SmartMarketingResource, Long> {

    /**
     * The table name is repeated as a literal in createTable and dropTable, so renaming it means
     * changing all three places.
     */
    public static final String TABLENAME = "SMART_MARKETING_RESOURCE";

    /**
     * Properties of entity SmartMarketingResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound as parameter n + 1 and read at offset + n: SavePath, ordinal 9, is
         * bound at index 10 and read at offset + 9. Only MId is marked as the key.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Resource_id = new Property(1, int.class, "resource_id", false, "RESOURCE_ID");
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Resource_url = new Property(4, String.class, "resource_url", false, "RESOURCE_URL");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property NameSuffix = new Property(6, String.class, "nameSuffix", false, "NAME_SUFFIX");
        /**
         * IsComplete is a Java boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsComplete = new Property(7, boolean.class, "isComplete", false, "IS_COMPLETE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property SavePath = new Property(9, String.class, "savePath", false, "SAVE_PATH");
    }


    public SmartMarketingResourceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this class keeps no field for it.
     */
    public SmartMarketingResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes CREATE TABLE IF NOT EXISTS, so it is harmless
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns and primitive fields NOT NULL INTEGER
        // columns, and a NULL _id on insert lets AUTOINCREMENT pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_MARKETING_RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mId
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 1: resource_id
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"RESOURCE_URL\" TEXT," + // 4: resource_url
                "\"NAME\" TEXT," + // 5: name
                "\"NAME_SUFFIX\" TEXT," + // 6: nameSuffix
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 7: isComplete
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"SAVE_PATH\" TEXT);"); // 9: savePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is missing; with true the drop is then a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_MARKETING_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartMarketingResource entity) {
        // Cleared first so that skipped null strings end up NULL rather than keeping values from
        // the previous entity on a reused statement.
        stmt.clearBindings();
 
        // A null mId leaves parameter 1 NULL so that SQLite assigns the key on insert.
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        stmt.bindLong(2, entity.getResource_id());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getType());
 
        String resource_url = entity.getResource_url();
        if (resource_url != null) {
            stmt.bindString(5, resource_url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(7, nameSuffix);
        }
        // The boolean is stored as 1L for true and 0L for false.
        stmt.bindLong(8, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(9, entity.getStatus());
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(10, savePath);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartMarketingResource entity) {
        stmt.clearBindings();
 
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        stmt.bindLong(2, entity.getResource_id());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getType());
 
        String resource_url = entity.getResource_url();
        if (resource_url != null) {
            stmt.bindString(5, resource_url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(7, nameSuffix);
        }
        stmt.bindLong(8, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(9, entity.getStatus());
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(10, savePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmartMarketingResource readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset. isComplete is read as getShort(...)
        // != 0, so 1 gives true, 0 gives false and any other nonzero value also gives true.
        SmartMarketingResource entity = new SmartMarketingResource(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.getInt(offset + 1), // resource_id
            cursor.getInt(offset + 2), // duration
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resource_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameSuffix
            cursor.getShort(offset + 7) != 0, // isComplete
            cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // savePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartMarketingResource entity, int offset) {
        // Refills an existing entity from the same column positions as the constructor form, so
        // both methods must change together.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResource_id(cursor.getInt(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setResource_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameSuffix(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Same boolean rule as in the constructor form: any nonzero stored value reads as true.
        entity.setIsComplete(cursor.getShort(offset + 7) != 0);
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setSavePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartMarketingResource entity, long rowId) {
        // Stores the row id SQLite chose in mId so the entity now has its key, and returns that
        // id.
        entity.setMId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmartMarketingResource entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartMarketingResource entity) {
        // Calls a method on entity, so entity must not be null; false means no key has been
        // assigned yet.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
