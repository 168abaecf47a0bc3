/*
 * Holds one USER_BEAN row. UserBeanDao builds it through the full constructor or the setters when
 * reading, and reads it back through the getters when writing. Field order and accessor names must
 * therefore stay in step with that DAO.
 */
package com.valvafen.tvfacedetect.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户签到记录，表 USER_BEAN。isUpLoad 为 false 的记录尚未上传。
 */
@Entity
public class UserBean {

    /**
     * Null on a record not yet inserted; UserBeanDao leaves it unbound so the database assigns it,
     * then writes the new row id back with setDbid.
     */
    @Id(autoincrement = true)
    private Long dbid;
    private String vipId;
    private String faceToken;
    private String faceUrl;
    private String vipName;
    /**
     * Boxed so that an unknown gender stays null and is stored as NULL rather than 0.
     */
    private Integer gender;
    private String signDate;
    /**
     * Primitive boolean, stored as 1 or 0 in a NOT NULL column, so a new record defaults to false.
     */
    private boolean isUpLoad;

    public UserBean(Long dbid, String vipId, String faceToken, String faceUrl, String vipName,
            Integer gender, String signDate, boolean isUpLoad) {
        this.dbid = dbid;
        this.vipId = vipId;
        this.faceToken = faceToken;
        this.faceUrl = faceUrl;
        this.vipName = vipName;
        this.gender = gender;
        this.signDate = signDate;
        this.isUpLoad = isUpLoad;
    }

    public UserBean() {
    }

    public Long getDbid() {
        return this.dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getVipId() {
        return this.vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getFaceToken() {
        return this.faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public String getFaceUrl() {
        return this.faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getVipName() {
        return this.vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public Integer getGender() {
        return this.gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getSignDate() {
        return this.signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public boolean getIsUpLoad() {
        return this.isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }
}
