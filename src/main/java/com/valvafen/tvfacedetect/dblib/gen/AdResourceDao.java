/*
 * Maps AdResource objects to rows of the AD_RESOURCE SQLite table for greenDAO. It declares the
 * column list with fixed ordinals and the DDL that creates and drops the table. It binds entity
 * fields into statements by 1-based parameter index and reads cursor rows back into entities by
 * 0-based column offset. The key is the nullable Long mId stored in "_id", and the row id produced
 * by an insert is written back into the entity. A lazily built query is shared across calls to
 * fetch every row whose TID equals a given mession id. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets must all stay in the same order, or values
 * land in the wrong columns.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "AD_RESOURCE".
*/
public class AdResourceDao extends AbstractDao<AdResource, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL, and that greenDAO uses when it
     * generates statements for this DAO.
     */
    public static final String TABLENAME = "AD_RESOURCE";

    /**
     * Properties of entity AdResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is marked as the primary key, mapped to "_id". Each ordinal equals
         * the cursor offset and is one less than the bind index; for example, Url has ordinal 7,
         * so it is read at offset + 7 and bound at index 8.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Tid = new Property(1, Long.class, "tid", false, "TID");
        /**
         * Primitive-typed properties such as this int map to NOT NULL columns and are always
         * bound, while boxed types (Long, Integer, String) map to nullable columns.
         */
        public final static Property CreatorId = new Property(2, int.class, "creatorId", false, "CREATOR_ID");
        public final static Property EnterpriseId = new Property(3, int.class, "enterpriseId", false, "ENTERPRISE_ID");
        public final static Property Id = new Property(4, Integer.class, "id", false, "ID");
        public final static Property IsDelete = new Property(5, int.class, "isDelete", false, "IS_DELETE");
        public final static Property MediaType = new Property(6, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property ResourceName = new Property(8, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property NameSuffix = new Property(9, String.class, "nameSuffix", false, "NAME_SUFFIX");
        public final static Property Size = new Property(10, long.class, "size", false, "SIZE");
        /**
         * The boolean is stored as an INTEGER column holding 1 or 0, not as a native SQL boolean.
         */
        public final static Property IsComplete = new Property(11, boolean.class, "isComplete", false, "IS_COMPLETE");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property ResStatus = new Property(13, int.class, "resStatus", false, "RES_STATUS");
        public final static Property UpdateTime = new Property(14, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SavePath = new Property(15, String.class, "savePath", false, "SAVE_PATH");
        public final static Property NewLyUseTime = new Property(16, Long.class, "newLyUseTime", false, "NEW_LY_USE_TIME");
        public final static Property TagType = new Property(17, String.class, "tagType", false, "TAG_TYPE");
        public final static Property SplitGroup = new Property(18, int.class, "splitGroup", false, "SPLIT_GROUP");
        public final static Property ImageTime = new Property(19, Long.class, "imageTime", false, "IMAGE_TIME");
        public final static Property TimeLength = new Property(20, Long.class, "timeLength", false, "TIME_LENGTH");
        public final static Property Number = new Property(21, Integer.class, "number", false, "NUMBER");
        public final static Property ResourceId = new Property(22, Integer.class, "resourceId", false, "RESOURCE_ID");
        public final static Property MissionName = new Property(23, String.class, "missionName", false, "MISSION_NAME");
        public final static Property ScreenData = new Property(24, String.class, "screenData", false, "SCREEN_DATA");
        public final static Property PlayTime = new Property(25, Long.class, "playTime", false, "PLAY_TIME");
        public final static Property ChangeFlag = new Property(26, int.class, "changeFlag", false, "CHANGE_FLAG");
    }

    /**
     * Built at most once, in _queryMession_Resources, and then reused for every tid by changing
     * its parameter instead of rebuilding the SQL.
     */
    private Query<AdResource> mession_ResourcesQuery;

    public AdResourceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession; DaoMaster's sessions are what supply it.
     */
    public AdResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op; with false,
        // SQLite raises an error if AD_RESOURCE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 27 columns must follow the Properties ordinals 0 to 26. AUTOINCREMENT on "_id" lets
        // SQLite assign the key when it is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mId
                "\"TID\" INTEGER," + // 1: tid
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 2: creatorId
                "\"ENTERPRISE_ID\" INTEGER NOT NULL ," + // 3: enterpriseId
                "\"ID\" INTEGER," + // 4: id
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 5: isDelete
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 6: mediaType
                "\"URL\" TEXT," + // 7: url
                "\"RESOURCE_NAME\" TEXT," + // 8: resourceName
                "\"NAME_SUFFIX\" TEXT," + // 9: nameSuffix
                "\"SIZE\" INTEGER NOT NULL ," + // 10: size
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 11: isComplete
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"RES_STATUS\" INTEGER NOT NULL ," + // 13: resStatus
                "\"UPDATE_TIME\" TEXT," + // 14: updateTime
                "\"SAVE_PATH\" TEXT," + // 15: savePath
                "\"NEW_LY_USE_TIME\" INTEGER," + // 16: newLyUseTime
                "\"TAG_TYPE\" TEXT," + // 17: tagType
                "\"SPLIT_GROUP\" INTEGER NOT NULL ," + // 18: splitGroup
                "\"IMAGE_TIME\" INTEGER," + // 19: imageTime
                "\"TIME_LENGTH\" INTEGER," + // 20: timeLength
                "\"NUMBER\" INTEGER," + // 21: number
                "\"RESOURCE_ID\" INTEGER," + // 22: resourceId
                "\"MISSION_NAME\" TEXT," + // 23: missionName
                "\"SCREEN_DATA\" TEXT," + // 24: screenData
                "\"PLAY_TIME\" INTEGER," + // 25: playTime
                "\"CHANGE_FLAG\" INTEGER NOT NULL );"); // 26: changeFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an SQLite error when the table is absent, which
        // DaoMaster.DevOpenHelper relies on during an upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdResource entity) {
        // Clearing is required because statements are reused: a null field below is simply not
        // bound, so it becomes SQL NULL only if no value from the previous entity is still
        // attached.
        stmt.clearBindings();
 
        Long mId = entity.getMId();
        if (mId != null) {
            // When mId is null, "_id" stays unbound, so an insert gets a fresh row id from SQLite,
            // which updateKeyAfterInsert then stores.
            stmt.bindLong(1, mId);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
        // Primitive fields are bound without a null check, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getCreatorId());
        stmt.bindLong(4, entity.getEnterpriseId());
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
        stmt.bindLong(6, entity.getIsDelete());
        stmt.bindLong(7, entity.getMediaType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(9, resourceName);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(10, nameSuffix);
        }
        stmt.bindLong(11, entity.getSize());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(12, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getResStatus());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(15, updateTime);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(16, savePath);
        }
 
        Long newLyUseTime = entity.getNewLyUseTime();
        if (newLyUseTime != null) {
            stmt.bindLong(17, newLyUseTime);
        }
 
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(18, tagType);
        }
        stmt.bindLong(19, entity.getSplitGroup());
 
        Long imageTime = entity.getImageTime();
        if (imageTime != null) {
            stmt.bindLong(20, imageTime);
        }
 
        Long timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindLong(21, timeLength);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(22, number);
        }
 
        Integer resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(23, resourceId);
        }
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(24, missionName);
        }
 
        String screenData = entity.getScreenData();
        if (screenData != null) {
            stmt.bindString(25, screenData);
        }
 
        Long playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindLong(26, playTime);
        }
        // Index 27 is the last parameter, one per column of the 27-column table.
        stmt.bindLong(27, entity.getChangeFlag());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's own SQLiteStatement; both
     * overloads must be changed together to stay consistent.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdResource entity) {
        stmt.clearBindings();
 
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
        stmt.bindLong(3, entity.getCreatorId());
        stmt.bindLong(4, entity.getEnterpriseId());
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
        stmt.bindLong(6, entity.getIsDelete());
        stmt.bindLong(7, entity.getMediaType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(9, resourceName);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(10, nameSuffix);
        }
        stmt.bindLong(11, entity.getSize());
        stmt.bindLong(12, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getResStatus());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(15, updateTime);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(16, savePath);
        }
 
        Long newLyUseTime = entity.getNewLyUseTime();
        if (newLyUseTime != null) {
            stmt.bindLong(17, newLyUseTime);
        }
 
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(18, tagType);
        }
        stmt.bindLong(19, entity.getSplitGroup());
 
        Long imageTime = entity.getImageTime();
        if (imageTime != null) {
            stmt.bindLong(20, imageTime);
        }
 
        Long timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindLong(21, timeLength);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(22, number);
        }
 
        Integer resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(23, resourceId);
        }
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(24, missionName);
        }
 
        String screenData = entity.getScreenData();
        if (screenData != null) {
            stmt.bindString(25, screenData);
        }
 
        Long playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindLong(26, playTime);
        }
        stmt.bindLong(27, entity.getChangeFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain query and
        // larger when the row carries other columns first. Column offset + 0 is "_id", and NULL
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public AdResource readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 26. Each nullable column is checked with isNull
        // so that SQL NULL stays Java null instead of becoming a number or empty value. isComplete
        // is read as a short, and any nonzero value means true.
        AdResource entity = new AdResource(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tid
            cursor.getInt(offset + 2), // creatorId
            cursor.getInt(offset + 3), // enterpriseId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // id
            cursor.getInt(offset + 5), // isDelete
            cursor.getInt(offset + 6), // mediaType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameSuffix
            cursor.getLong(offset + 10), // size
            cursor.getShort(offset + 11) != 0, // isComplete
            cursor.getInt(offset + 12), // status
            cursor.getInt(offset + 13), // resStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // savePath
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // newLyUseTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tagType
            cursor.getInt(offset + 18), // splitGroup
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // imageTime
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // timeLength
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // number
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // resourceId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // missionName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // screenData
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // playTime
            cursor.getInt(offset + 26) // changeFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdResource entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor-based
        // overload, so the two overloads must be edited together.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreatorId(cursor.getInt(offset + 2));
        entity.setEnterpriseId(cursor.getInt(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsDelete(cursor.getInt(offset + 5));
        entity.setMediaType(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameSuffix(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.getLong(offset + 10));
        // Nonzero means true, mirroring the 1/0 written by bindValues.
        entity.setIsComplete(cursor.getShort(offset + 11) != 0);
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setResStatus(cursor.getInt(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSavePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNewLyUseTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTagType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSplitGroup(cursor.getInt(offset + 18));
        entity.setImageTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setTimeLength(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setNumber(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setResourceId(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMissionName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setScreenData(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPlayTime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setChangeFlag(cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdResource entity, long rowId) {
        // Stores the new row id as the key so that hasKey becomes true afterwards; for example, an
        // insert that gets row id 42 leaves mId equal to 42, and 42 is returned.
        entity.setMId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdResource entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdResource entity) {
        // Unlike getKey, this expects a non-null entity and treats a null mId as meaning the
        // entity has not been inserted yet.
        return entity.getMId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls on this table.
        return true;
    }
    
    /** Internal query to resolve the "resources" to-many relationship of Messions. */
    public List<AdResource> _queryMession_Resources(Long tid) {
        // Locking on the DAO makes sure that concurrent first calls build and assign the shared
        // query only once.
        synchronized (this) {
            if (mession_ResourcesQuery == null) {
                QueryBuilder<AdResource> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; the real tid value is supplied on each
                // call through setParameter.
                queryBuilder.where(Properties.Tid.eq(null));
                mession_ResourcesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot change a query that another thread is running.
        Query<AdResource> query = mession_ResourcesQuery.forCurrentThread();
        query.setParameter(0, tid);
        // Returns every row whose TID equals tid, or an empty list when none match. A null tid
        // produces "TID = NULL", which in SQL matches no rows.
        return query.list();
    }

}
