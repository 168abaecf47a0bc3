/*
 * Maps one MESSION row to fields and, through the session greenDAO attaches, lazily loads the
 * AdResource rows whose tid equals this task's id. __setDaoSession must run before getResources,
 * delete, refresh or update, and each of them throws DaoException if it has not. The loaded list
 * is cached until resetResources clears it. Two keys coexist: mId is the table's own autoincrement
 * key, while id is the value the relation joins on, so changing id changes which resources a later
 * load finds.
 */
package com.valvafen.tvfacedetect.dblib.database.model;

import com.valvafen.tvfacedetect.dblib.gen.AdResourceDao;
import com.valvafen.tvfacedetect.dblib.gen.DaoSession;
import com.valvafen.tvfacedetect.dblib.gen.MessionDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 播放任务(方案)，表 MESSION。id 为服务端任务 id，其素材是 tid 等于该 id 的 {@link AdResource}。
 */
@Entity
public class Mession {

    /**
     * Local row key, null until inserted; it is distinct from id below, which is the value
     * resources join on.
     */
    @Id(autoincrement = true)
    private Long mId;
    /**
     * Primitive fields default to 0 on an instance made by the no-argument constructor, and the
     * class stores them without any range check.
     */
    private int creatorId;
    private int enterpriseId;
    private String executeStart;
    private String executeEnd;
    private String missionCycle;
    private String missionCycleMonth;
    private int periodCycle;
    private int isLose;
    private int isSync;
    private int isImmediateSync;
    private int syncTime;
    /**
     * Join key for resources. It is widened to long when the relation query runs, so any int
     * value, including 0 or a negative one, is passed through unchanged.
     */
    private int id;
    private String missionName;
    private String missionRange;
    /**
     * Held as long, while executeStart, executeEnd and updateTime are Strings; nothing in this
     * class converts between them.
     */
    private long startTime;
    private long endTime;
    private String playTimes;
    private int status;
    private int mediaType;
    /**
     * Boxed, so it may be null, unlike the other numeric fields.
     */
    private Long pId;
    private String updateTime;
    private long createTime;
    private int screenNum;
    private int screenSwitch;
    private int screenType;
    private String blankAreas;

    /** 该任务的素材：AdResource.tid 保存的是服务端任务 id，因此按 id 关联，而不是按主键 mId。 */
    @ToMany(joinProperties = {@JoinProperty(name = "id", referencedName = "tid")})
    private List<AdResource> resources;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessionDao myDao;

    /**
     * Arguments follow the field order. resources, daoSession and myDao are not set here, so an
     * instance built this way stays detached until __setDaoSession is called.
     */
    public Mession(Long mId, int creatorId, int enterpriseId, String executeStart,
            String executeEnd, String missionCycle, String missionCycleMonth, int periodCycle,
            int isLose, int isSync, int isImmediateSync, int syncTime, int id, String missionName,
            String missionRange, long startTime, long endTime, String playTimes, int status,
            int mediaType, Long pId, String updateTime, long createTime, int screenNum,
            int screenSwitch, int screenType, String blankAreas) {
        this.mId = mId;
        this.creatorId = creatorId;
        this.enterpriseId = enterpriseId;
        this.executeStart = executeStart;
        this.executeEnd = executeEnd;
        this.missionCycle = missionCycle;
        this.missionCycleMonth = missionCycleMonth;
        this.periodCycle = periodCycle;
        this.isLose = isLose;
        this.isSync = isSync;
        this.isImmediateSync = isImmediateSync;
        this.syncTime = syncTime;
        this.id = id;
        this.missionName = missionName;
        this.missionRange = missionRange;
        this.startTime = startTime;
        this.endTime = endTime;
        this.playTimes = playTimes;
        this.status = status;
        this.mediaType = mediaType;
        this.pId = pId;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.screenNum = screenNum;
        this.screenSwitch = screenSwitch;
        this.screenType = screenType;
        this.blankAreas = blankAreas;
    }

    /**
     * Leaves every field at its default and the entity detached.
     */
    public Mession() {
    }

    public Long getMId() {
        return this.mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public int getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getEnterpriseId() {
        return this.enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getExecuteStart() {
        return this.executeStart;
    }

    public void setExecuteStart(String executeStart) {
        this.executeStart = executeStart;
    }

    public String getExecuteEnd() {
        return this.executeEnd;
    }

    public void setExecuteEnd(String executeEnd) {
        this.executeEnd = executeEnd;
    }

    public String getMissionCycle() {
        return this.missionCycle;
    }

    public void setMissionCycle(String missionCycle) {
        this.missionCycle = missionCycle;
    }

    public String getMissionCycleMonth() {
        return this.missionCycleMonth;
    }

    public void setMissionCycleMonth(String missionCycleMonth) {
        this.missionCycleMonth = missionCycleMonth;
    }

    public int getPeriodCycle() {
        return this.periodCycle;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }

    public int getIsLose() {
        return this.isLose;
    }

    public void setIsLose(int isLose) {
        this.isLose = isLose;
    }

    public int getIsSync() {
        return this.isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsImmediateSync() {
        return this.isImmediateSync;
    }

    public void setIsImmediateSync(int isImmediateSync) {
        this.isImmediateSync = isImmediateSync;
    }

    public int getSyncTime() {
        return this.syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Returns the join value, not the row key mId.
     */
    public int getId() {
        return this.id;
    }

    /**
     * Changing id after resources were loaded does not reload them; call resetResources so that
     * the next getResources queries with the new value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getMissionName() {
        return this.missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getMissionRange() {
        return this.missionRange;
    }

    public void setMissionRange(String missionRange) {
        this.missionRange = missionRange;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPlayTimes() {
        return this.playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public Long getPId() {
        return this.pId;
    }

    public void setPId(Long pId) {
        this.pId = pId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getScreenNum() {
        return this.screenNum;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    public int getScreenSwitch() {
        return this.screenSwitch;
    }

    public void setScreenSwitch(int screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    public int getScreenType() {
        return this.screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getBlankAreas() {
        return this.blankAreas;
    }

    public void setBlankAreas(String blankAreas) {
        this.blankAreas = blankAreas;
    }

    /**
     * To-many relationship, resolved on first access (and after calling resetResources()). Changes
     * to the relation are not persisted; make changes to the target entity.
     */
    public List<AdResource> getResources() {
        // Fast path: once loaded, the cached list is returned without a query or a lock, so later
        // database changes stay unseen until resetResources.
        if (resources == null) {
            // Copied to a local so that the null check and the use below see the same session even
            // if __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdResourceDao targetDao = daoSession.getAdResourceDao();
            // Runs outside the lock, so two threads may both query. The cast turns the int join
            // key into the long the query method takes; for example, id 7 queries tid 7.
            List<AdResource> resourcesNew = targetDao._queryMession_Resources((long) id);
            // Re-checked under the lock so that the first list stored wins and every later caller
            // gets that same instance.
            synchronized (this) {
                if (resources == null) {
                    resources = resourcesNew;
                }
            }
        }
        // Returns the shared cached list itself; a caller that modifies it changes what later
        // getResources calls return, but not the table.
        return resources;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetResources() {
        // Synchronized on the same monitor as the store in getResources, so a reset cannot
        // interleave with that check-and-store.
        resources = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must be
     * attached to an entity context.
     */
    public void delete() {
        // Requires myDao, which only __setDaoSession sets; the same check guards refresh and
        // update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes the row by this entity's key through myDao; the cached resources list is left as
        // it is.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must be
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance from the stored row, located by its key.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must be
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the fields back to the row found by its key.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity again: myDao becomes null, so the methods above start
        // throwing.
        this.daoSession = daoSession;
        // Caches the DAO so that delete, refresh and update need not look it up on each call.
        myDao = daoSession != null ? daoSession.getMessionDao() : null;
    }
}
