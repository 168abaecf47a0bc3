/*
 * Maps Mession objects to rows of the MESSION table through greenDAO's AbstractDao, with the
 * nullable Long mId as the row key stored in the _id column. createTable and dropTable issue the
 * DDL, both bindValues overloads copy an entity's 27 fields into statement parameters for writes,
 * and readKey and the two readEntity methods copy cursor columns back. Every one of these paths
 * relies on the same column order, the ordinals in Properties, so a column that is added or moved
 * must be changed in Properties, createTable, both bindValues methods and both readEntity methods
 * together. After an insert, updateKeyAfterInsert stores the new row id in mId, and attachEntity
 * hands the entity the session this DAO was built with.
 */
package com.valvafen.tvfacedetect.dblib.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvafen.tvfacedetect.dblib.database.model.Mession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSION".
 */
public class MessionDao extends AbstractDao<Mession, Long> {

    /**
     * Table name for this entity; createTable and dropTable spell the name out as a literal rather
     * than reading this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "MESSION";

    /**
     * Properties of entity Mession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, field name, whether it is the primary key
         * and its column name, and only MId is flagged as the key. The ordinal is both the cursor
         * offset readEntity adds and, plus one, the parameter index bindValues uses: ExecuteStart
         * is ordinal 3, so it is bound at index 4 and read at offset + 3.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property CreatorId = new Property(1, int.class, "creatorId", false, "CREATOR_ID");
        public final static Property EnterpriseId = new Property(2, int.class, "enterpriseId", false, "ENTERPRISE_ID");
        public final static Property ExecuteStart = new Property(3, String.class, "executeStart", false, "EXECUTE_START");
        public final static Property ExecuteEnd = new Property(4, String.class, "executeEnd", false, "EXECUTE_END");
        public final static Property MissionCycle = new Property(5, String.class, "missionCycle", false, "MISSION_CYCLE");
        public final static Property MissionCycleMonth = new Property(6, String.class, "missionCycleMonth", false, "MISSION_CYCLE_MONTH");
        public final static Property PeriodCycle = new Property(7, int.class, "periodCycle", false, "PERIOD_CYCLE");
        public final static Property IsLose = new Property(8, int.class, "isLose", false, "IS_LOSE");
        public final static Property IsSync = new Property(9, int.class, "isSync", false, "IS_SYNC");
        public final static Property IsImmediateSync = new Property(10, int.class, "isImmediateSync", false, "IS_IMMEDIATE_SYNC");
        public final static Property SyncTime = new Property(11, int.class, "syncTime", false, "SYNC_TIME");
        /**
         * Id is an ordinary NOT NULL int column named ID, separate from the MId key stored in _id;
         * key lookups go through MId, not this column.
         */
        public final static Property Id = new Property(12, int.class, "id", false, "ID");
        public final static Property MissionName = new Property(13, String.class, "missionName", false, "MISSION_NAME");
        public final static Property MissionRange = new Property(14, String.class, "missionRange", false, "MISSION_RANGE");
        public final static Property StartTime = new Property(15, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(16, long.class, "endTime", false, "END_TIME");
        public final static Property PlayTimes = new Property(17, String.class, "playTimes", false, "PLAY_TIMES");
        public final static Property Status = new Property(18, int.class, "status", false, "STATUS");
        public final static Property MediaType = new Property(19, int.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * PId is the only non-key Long property, so unlike the int and long properties it can be
         * null both when written and when read.
         */
        public final static Property PId = new Property(20, Long.class, "pId", false, "P_ID");
        public final static Property UpdateTime = new Property(21, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(22, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ScreenNum = new Property(23, int.class, "screenNum", false, "SCREEN_NUM");
        public final static Property ScreenSwitch = new Property(24, int.class, "screenSwitch", false, "SCREEN_SWITCH");
        public final static Property ScreenType = new Property(25, int.class, "screenType", false, "SCREEN_TYPE");
        public final static Property BlankAreas = new Property(26, String.class, "blankAreas", false, "BLANK_AREAS");
    }

    /**
     * Set only by the two-argument constructor and left null by the one-argument one; attachEntity
     * passes it to each attached entity in either case.
     */
    private DaoSession daoSession;


    public MessionDao(DaoConfig config) {
        super(config);
    }
    
    public MessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MESSION" (...),
        // so running it against a table that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive Java fields map to NOT NULL INTEGER columns, while String and Long fields map
        // to nullable columns, which matches the null checks in bindValues and readEntity.
        // AUTOINCREMENT on _id lets SQLite choose the key when a row is inserted with a NULL _id.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mId
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 1: creatorId
                "\"ENTERPRISE_ID\" INTEGER NOT NULL ," + // 2: enterpriseId
                "\"EXECUTE_START\" TEXT," + // 3: executeStart
                "\"EXECUTE_END\" TEXT," + // 4: executeEnd
                "\"MISSION_CYCLE\" TEXT," + // 5: missionCycle
                "\"MISSION_CYCLE_MONTH\" TEXT," + // 6: missionCycleMonth
                "\"PERIOD_CYCLE\" INTEGER NOT NULL ," + // 7: periodCycle
                "\"IS_LOSE\" INTEGER NOT NULL ," + // 8: isLose
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 9: isSync
                "\"IS_IMMEDIATE_SYNC\" INTEGER NOT NULL ," + // 10: isImmediateSync
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 11: syncTime
                "\"ID\" INTEGER NOT NULL ," + // 12: id
                "\"MISSION_NAME\" TEXT," + // 13: missionName
                "\"MISSION_RANGE\" TEXT," + // 14: missionRange
                "\"START_TIME\" INTEGER NOT NULL ," + // 15: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 16: endTime
                "\"PLAY_TIMES\" TEXT," + // 17: playTimes
                "\"STATUS\" INTEGER NOT NULL ," + // 18: status
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 19: mediaType
                "\"P_ID\" INTEGER," + // 20: pId
                "\"UPDATE_TIME\" TEXT," + // 21: updateTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 22: createTime
                "\"SCREEN_NUM\" INTEGER NOT NULL ," + // 23: screenNum
                "\"SCREEN_SWITCH\" INTEGER NOT NULL ," + // 24: screenSwitch
                "\"SCREEN_TYPE\" INTEGER NOT NULL ," + // 25: screenType
                "\"BLANK_AREAS\" TEXT);"); // 26: blankAreas
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSION\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a prepared statement from the greenDAO Database wrapper. The
     * SQLiteStatement overload below does the same for a raw Android statement, and the two must
     * stay identical parameter for parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Mession entity) {
        // Clearing comes first because a null field is simply not bound. Only the cleared state
        // makes that parameter NULL rather than the value left by a previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        // A null mId leaves parameter 1 NULL, so on insert SQLite assigns the key.
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        // Primitive getters are bound unconditionally, and int values widen to long for bindLong.
        stmt.bindLong(2, entity.getCreatorId());
        stmt.bindLong(3, entity.getEnterpriseId());
 
        String executeStart = entity.getExecuteStart();
        if (executeStart != null) {
            stmt.bindString(4, executeStart);
        }
 
        String executeEnd = entity.getExecuteEnd();
        if (executeEnd != null) {
            stmt.bindString(5, executeEnd);
        }
 
        String missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindString(6, missionCycle);
        }
 
        String missionCycleMonth = entity.getMissionCycleMonth();
        if (missionCycleMonth != null) {
            stmt.bindString(7, missionCycleMonth);
        }
        stmt.bindLong(8, entity.getPeriodCycle());
        stmt.bindLong(9, entity.getIsLose());
        stmt.bindLong(10, entity.getIsSync());
        stmt.bindLong(11, entity.getIsImmediateSync());
        stmt.bindLong(12, entity.getSyncTime());
        // Parameter 13 carries the separate ID column, not the row key.
        stmt.bindLong(13, entity.getId());
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(14, missionName);
        }
 
        String missionRange = entity.getMissionRange();
        if (missionRange != null) {
            stmt.bindString(15, missionRange);
        }
        stmt.bindLong(16, entity.getStartTime());
        stmt.bindLong(17, entity.getEndTime());
 
        String playTimes = entity.getPlayTimes();
        if (playTimes != null) {
            stmt.bindString(18, playTimes);
        }
        stmt.bindLong(19, entity.getStatus());
        stmt.bindLong(20, entity.getMediaType());
 
        Long pId = entity.getPId();
        if (pId != null) {
            stmt.bindLong(21, pId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(22, updateTime);
        }
        // createTime, like startTime and endTime, is a long and is bound without narrowing.
        stmt.bindLong(23, entity.getCreateTime());
        stmt.bindLong(24, entity.getScreenNum());
        stmt.bindLong(25, entity.getScreenSwitch());
        stmt.bindLong(26, entity.getScreenType());
 
        // blankAreas is the last parameter, 27, matching its ordinal of 26.
        String blankAreas = entity.getBlankAreas();
        if (blankAreas != null) {
            stmt.bindString(27, blankAreas);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, with the same parameter indices and
     * null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Mession entity) {
        stmt.clearBindings();
 
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        stmt.bindLong(2, entity.getCreatorId());
        stmt.bindLong(3, entity.getEnterpriseId());
 
        String executeStart = entity.getExecuteStart();
        if (executeStart != null) {
            stmt.bindString(4, executeStart);
        }
 
        String executeEnd = entity.getExecuteEnd();
        if (executeEnd != null) {
            stmt.bindString(5, executeEnd);
        }
 
        String missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindString(6, missionCycle);
        }
 
        String missionCycleMonth = entity.getMissionCycleMonth();
        if (missionCycleMonth != null) {
            stmt.bindString(7, missionCycleMonth);
        }
        stmt.bindLong(8, entity.getPeriodCycle());
        stmt.bindLong(9, entity.getIsLose());
        stmt.bindLong(10, entity.getIsSync());
        stmt.bindLong(11, entity.getIsImmediateSync());
        stmt.bindLong(12, entity.getSyncTime());
        stmt.bindLong(13, entity.getId());
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(14, missionName);
        }
 
        String missionRange = entity.getMissionRange();
        if (missionRange != null) {
            stmt.bindString(15, missionRange);
        }
        stmt.bindLong(16, entity.getStartTime());
        stmt.bindLong(17, entity.getEndTime());
 
        String playTimes = entity.getPlayTimes();
        if (playTimes != null) {
            stmt.bindString(18, playTimes);
        }
        stmt.bindLong(19, entity.getStatus());
        stmt.bindLong(20, entity.getMediaType());
 
        Long pId = entity.getPId();
        if (pId != null) {
            stmt.bindLong(21, pId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(22, updateTime);
        }
        stmt.bindLong(23, entity.getCreateTime());
        stmt.bindLong(24, entity.getScreenNum());
        stmt.bindLong(25, entity.getScreenSwitch());
        stmt.bindLong(26, entity.getScreenType());
 
        String blankAreas = entity.getBlankAreas();
        if (blankAreas != null) {
            stmt.bindString(27, blankAreas);
        }
    }

    @Override
    protected final void attachEntity(Mession entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives the entity this DAO's
        // session; if the DAO came from the one-argument constructor, the value passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when _id is NULL, rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Mession from one cursor row whose columns start at offset, in Properties order;
     * with offset 0, MISSION_NAME is read from column 13. Nullable columns are checked with isNull
     * so they come back as null, while NOT NULL columns are read directly.
     */
    @Override
    public Mession readEntity(Cursor cursor, int offset) {
        Mession entity = new Mession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.getInt(offset + 1), // creatorId
            cursor.getInt(offset + 2), // enterpriseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // executeStart
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // executeEnd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // missionCycle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // missionCycleMonth
            cursor.getInt(offset + 7), // periodCycle
            cursor.getInt(offset + 8), // isLose
            cursor.getInt(offset + 9), // isSync
            cursor.getInt(offset + 10), // isImmediateSync
            cursor.getInt(offset + 11), // syncTime
            cursor.getInt(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // missionName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // missionRange
            cursor.getLong(offset + 15), // startTime
            cursor.getLong(offset + 16), // endTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // playTimes
            cursor.getInt(offset + 18), // status
            cursor.getInt(offset + 19), // mediaType
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // pId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updateTime
            cursor.getLong(offset + 22), // createTime
            cursor.getInt(offset + 23), // screenNum
            cursor.getInt(offset + 24), // screenSwitch
            cursor.getInt(offset + 25), // screenType
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // blankAreas
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor row instead of allocating a new one, using the
     * same column positions as the constructor form above, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, Mession entity, int offset) {
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatorId(cursor.getInt(offset + 1));
        entity.setEnterpriseId(cursor.getInt(offset + 2));
        entity.setExecuteStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExecuteEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMissionCycle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMissionCycleMonth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPeriodCycle(cursor.getInt(offset + 7));
        entity.setIsLose(cursor.getInt(offset + 8));
        entity.setIsSync(cursor.getInt(offset + 9));
        entity.setIsImmediateSync(cursor.getInt(offset + 10));
        entity.setSyncTime(cursor.getInt(offset + 11));
        // setId writes the ID column value and leaves the mId key untouched.
        entity.setId(cursor.getInt(offset + 12));
        entity.setMissionName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMissionRange(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartTime(cursor.getLong(offset + 15));
        entity.setEndTime(cursor.getLong(offset + 16));
        entity.setPlayTimes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.getInt(offset + 18));
        entity.setMediaType(cursor.getInt(offset + 19));
        // pId is checked for NULL so that an absent value stays null instead of becoming a number.
        entity.setPId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setUpdateTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCreateTime(cursor.getLong(offset + 22));
        entity.setScreenNum(cursor.getInt(offset + 23));
        entity.setScreenSwitch(cursor.getInt(offset + 24));
        entity.setScreenType(cursor.getInt(offset + 25));
        entity.setBlankAreas(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Mession entity, long rowId) {
        // Writes the row id SQLite chose back into mId so the entity now carries its key, and
        // returns that id as the key.
        entity.setMId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mession entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mession entity) {
        // Unlike getKey, this calls a method on entity, so entity must not be null; false means
        // the entity has no key yet.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
