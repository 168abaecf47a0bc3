/*
 * Maps one SMART_MARKETING_RESOURCE row to fields through two constructors and a getter and setter
 * per field. It performs no checks, so type, duration and status are stored exactly as given.
 */
package com.valvafen.tvfacedetect.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 智能营销素材，表 SMART_MARKETING_RESOURCE。type 1 为图片(duration 秒)，0 为视频；
 * status 4 表示已下载到 savePath。
 */
@Entity
public class SmartMarketingResource {

    /**
     * Local row key, null until inserted.
     */
    @Id(autoincrement = true)
    private Long mId;
    /**
     * A separate int from the mId key; the class neither links nor checks the two.
     */
    private int resource_id;
    /**
     * Stored as given; nothing here enforces a positive value for images.
     */
    private int duration;
    private int type;
    private String resource_url;
    private String name;
    private String nameSuffix;
    /**
     * Kept alongside status and set independently; neither setter updates the other, so the two
     * can disagree.
     */
    private boolean isComplete;
    /**
     * Primitive, so a new instance reads 0 until it is set.
     */
    private int status;
    private String savePath;

    /**
     * Arguments follow the field order; a null mId lets the database choose the key on insert.
     */
    public SmartMarketingResource(Long mId, int resource_id, int duration, int type,
            String resource_url, String name, String nameSuffix, boolean isComplete, int status,
            String savePath) {
        this.mId = mId;
        this.resource_id = resource_id;
        this.duration = duration;
        this.type = type;
        this.resource_url = resource_url;
        this.name = name;
        this.nameSuffix = nameSuffix;
        this.isComplete = isComplete;
        this.status = status;
        this.savePath = savePath;
    }

    public SmartMarketingResource() {
    }

    public Long getMId() {
        return this.mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public int getResource_id() {
        return this.resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResource_url() {
        return this.resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSuffix() {
        return this.nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    /**
     * Named getIsComplete rather than isComplete, the same style as the getIsUpLoad that
     * UserBeanDao calls for its boolean field.
     */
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

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
