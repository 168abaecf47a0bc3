/*
 * Holds one greenDAO row per play item, with a local auto-increment key mId beside the server's
 * own id, and sorts a play list by that server id. Boxed fields (Long, Integer) can be null in a
 * row; primitive ones read as 0 or false when never set. compareTo is the only logic; everything
 * else is plain get and set.
 */
package com.valvafen.tvfacedetect.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 方案(任务)下的一条播放素材，表 AD_RESOURCE。tid 为所属任务的 id，status 4 表示已下载完成可播放，
 * 3 表示待下载。列表按 {@link #compareTo} 排序，即按服务端下发的元素 id 由小到大播放。
 */
@Entity
public class AdResource implements Comparable<AdResource> {

    /**
     * Local primary key set by autoincrement; greenDAO fills it when the row is inserted, so it is
     * null on a new object.
     */
    @Id(autoincrement = true)
    private Long mId;
    /**
     * Boxed, so a resource can exist with no owning mission; null and 0 mean different things
     * here.
     */
    private Long tid;
    private int creatorId;
    private int enterpriseId;
    /**
     * Server id, kept apart from mId; compareTo orders by it and treats null as smallest.
     */
    private Integer id;
    private int isDelete;
    private int mediaType;
    private String url;
    private String resourceName;
    private String nameSuffix;
    /**
     * A primitive long, so an unknown size reads as 0.
     */
    private long size;
    /**
     * A separate boolean column next to status; nothing in this class keeps the two in step.
     */
    private boolean isComplete;
    private int status;
    private int resStatus;
    private String updateTime;
    private String savePath;
    /**
     * Like the other Long and Integer fields, null until a value is set.
     */
    private Long newLyUseTime;
    private String tagType;
    private int splitGroup;
    private Long imageTime;
    private Long timeLength;
    private Integer number;
    private Integer resourceId;
    private String missionName;
    private String screenData;
    private Long playTime;
    /**
     * A primitive int, so a row with no value reads 0.
     */
    private int changeFlag;

    /**
     * Sets every field from the argument of the same name, one to one; mId may be passed as null
     * for a row not yet inserted.
     */
    public AdResource(Long mId, Long tid, int creatorId, int enterpriseId, Integer id,
            int isDelete, int mediaType, String url, String resourceName, String nameSuffix,
            long size, boolean isComplete, int status, int resStatus, String updateTime,
            String savePath, Long newLyUseTime, String tagType, int splitGroup, Long imageTime,
            Long timeLength, Integer number, Integer resourceId, String missionName,
            String screenData, Long playTime, int changeFlag) {
        this.mId = mId;
        this.tid = tid;
        this.creatorId = creatorId;
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.isDelete = isDelete;
        this.mediaType = mediaType;
        this.url = url;
        this.resourceName = resourceName;
        this.nameSuffix = nameSuffix;
        this.size = size;
        this.isComplete = isComplete;
        this.status = status;
        this.resStatus = resStatus;
        this.updateTime = updateTime;
        this.savePath = savePath;
        this.newLyUseTime = newLyUseTime;
        this.tagType = tagType;
        this.splitGroup = splitGroup;
        this.imageTime = imageTime;
        this.timeLength = timeLength;
        this.number = number;
        this.resourceId = resourceId;
        this.missionName = missionName;
        this.screenData = screenData;
        this.playTime = playTime;
        this.changeFlag = changeFlag;
    }

    /**
     * Leaves every object field null and every primitive at 0 or false.
     */
    public AdResource() {
    }

    /**
     * Null until the entity is inserted, and the generated key after that.
     */
    public Long getMId() {
        return this.mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public Long getTid() {
        return this.tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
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

    /**
     * Returns the boxed server id, which may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getNameSuffix() {
        return this.nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean getIsComplete() {
        return this.isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResStatus() {
        return this.resStatus;
    }

    public void setResStatus(int resStatus) {
        this.resStatus = resStatus;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Long getNewLyUseTime() {
        return this.newLyUseTime;
    }

    public void setNewLyUseTime(Long newLyUseTime) {
        this.newLyUseTime = newLyUseTime;
    }

    public String getTagType() {
        return this.tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public int getSplitGroup() {
        return this.splitGroup;
    }

    public void setSplitGroup(int splitGroup) {
        this.splitGroup = splitGroup;
    }

    public Long getImageTime() {
        return this.imageTime;
    }

    public void setImageTime(Long imageTime) {
        this.imageTime = imageTime;
    }

    public Long getTimeLength() {
        return this.timeLength;
    }

    public void setTimeLength(Long timeLength) {
        this.timeLength = timeLength;
    }

    public Integer getNumber() {
        return this.number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getMissionName() {
        return this.missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getScreenData() {
        return this.screenData;
    }

    public void setScreenData(String screenData) {
        this.screenData = screenData;
    }

    public Long getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public int getChangeFlag() {
        return this.changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    /**
     * Orders by the element id the server gives each entry of a mission's play list, smallest
     * first; a missing id sorts before any set id.
     */
    @Override
    public int compareTo(AdResource another) {
        // A null id becomes Integer.MIN_VALUE, so ids 7, null, 3 sort as null, 3, 7; a real id
        // equal to MIN_VALUE ties with null.
        int mine = id == null ? Integer.MIN_VALUE : id;
        // another must not be null; reading its id would throw NullPointerException.
        int theirs = another.id == null ? Integer.MIN_VALUE : another.id;
        // Uses a three-way comparison instead of mine - theirs, because the subtraction overflows:
        // MIN_VALUE - 5 wraps to a large positive number and would put a null id last. Equal ids
        // return 0, so a stable sort such as Collections.sort keeps their earlier order.
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }
}
