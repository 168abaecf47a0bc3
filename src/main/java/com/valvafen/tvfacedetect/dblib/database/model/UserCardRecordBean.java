package com.valvafen.tvfacedetect.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class UserCardRecordBean {

    static final long serialVersionUID = 42L;
    @Id(autoincrement = true)
    private Long dbid;
    private String vipId;
    private String id;
    private String user_id;
    private String token;
    private String faceToken;
    private String faceUrl;
    private String vipName;
    private String show_name;
    @Property(nameInDb = "gender")
    private Integer gender;
    @Property(nameInDb = "signDate")
    private String signDate;
    @Property(nameInDb = "recordActivities")
    private String recordActivities;
    private String time;
    private String data;
    private String sginDate;
    private boolean isUpLoad = false;

    private String total_time;

    private String sign_time;

    private String local_face_path;

    private String local_face_name;

    @Generated(hash = 821680166)
    public UserCardRecordBean(Long dbid, String vipId, String id, String user_id,
                              String token, String faceToken, String faceUrl, String vipName,
                              String show_name, Integer gender, String recordActivities,
                              String time, String signDate, String data, String sginDate,
                              boolean isUpLoad, String total_time, String sign_time,
                              String local_face_path, String local_face_name) {
        this.dbid = dbid;
        this.vipId = vipId;
        this.id = id;
        this.user_id = user_id;
        this.token = token;
        this.faceToken = faceToken;
        this.faceUrl = faceUrl;
        this.vipName = vipName;
        this.show_name = show_name;
        this.gender = gender;
        this.recordActivities = recordActivities;
        this.time = time;
        this.signDate = signDate;
        this.data = data;
        this.sginDate = sginDate;
        this.isUpLoad = isUpLoad;
        this.total_time = total_time;
        this.sign_time = sign_time;
        this.local_face_path = local_face_path;
        this.local_face_name = local_face_name;
    }

    @Generated(hash = 309298517)
    public UserCardRecordBean() {
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getRecordActivities() {
        return recordActivities;
    }

    public void setRecordActivities(String recordActivities) {
        this.recordActivities = recordActivities;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public String getSginDate() {
        return sginDate;
    }

    public void setSginDate(String sginDate) {
        this.sginDate = sginDate;
    }

    public boolean getIsUpLoad() {
        return this.isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getLocal_face_path() {
        return local_face_path;
    }

    public void setLocal_face_path(String local_face_path) {
        this.local_face_path = local_face_path;
    }

    public String getLocal_face_name() {
        return local_face_name;
    }

    public void setLocal_face_name(String local_face_name) {
        this.local_face_name = local_face_name;
    }
}
