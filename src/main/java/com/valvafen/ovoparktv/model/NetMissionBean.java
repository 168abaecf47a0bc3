/*
 * Describes one playback mission: its identity and creator, time window, repeat rules, status
 * flags and what to play. Times are carried as strings, most paired with an Ex variant, and no
 * field is parsed or checked here. Playable content sits in two NetResourceBean lists beside lists
 * of devices and music URLs, and MissionDataWithCycle carries a list of these missions. There is
 * no logic or shared state: every accessor reads or writes one field, so unset ints read 0 and
 * unset lists and strings read null.
 */
package com.valvafen.ovoparktv.model;

import java.util.List;

public class NetMissionBean {
    /**
     * Each of the create, start and end times is kept twice, plain and Ex. Nothing here derives
     * one from the other, so whoever fills the bean must set both.
     */
    private String createTime;
    private String createTimeEx;
    private int creatorId;
    private String endTime;
    private String endTimeEx;
    private int enterpriseId;
    /**
     * executeStart and executeEnd are stored apart from startTime and endTime and are never
     * compared with them in this class.
     */
    private String executeEnd;
    private String startTime;//异常策略时间，开始时间
    private String startTimeEx;
    private String executeStart;
    private int id;
    /**
     * isClose and isLose are int flags rather than booleans; callers compare their numeric values.
     */
    private int isClose;
    private int isLose;

    /**
     * screenNum, screenType and screenSwitch are plain ints with no range checks; a mission whose
     * data omits them reads 0 for each.
     */
    public int getScreenNum() {
        return screenNum;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getScreenSwitch() {
        return screenSwitch;
    }

    public void setScreenSwitch(int screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    private int mediaType;
    /**
     * missionCycle, missionRange and playTimes hold raw strings; any splitting or parsing of their
     * contents happens outside this class.
     */
    private String missionCycle;
    private String missionName;
    private String missionRange;
    private String missionCycleMonth;//异常策略时间，每月触发
    private int missionstatus;
    private String playTimes;
    /**
     * pollPlayResources and faceMessages share the element type NetResourceBean, so one resource
     * class describes both kinds of content. Either list is null when not set.
     */
    private List<NetResourceBean> pollPlayResources;
    /**
     * blankAreas is a single string, not a list, unlike the resource fields around it.
     */
    private String  blankAreas;
    private List<NetResourceBean> faceMessages;
    /**
     * isSync, isImmediateSync and syncTime have the same names and int types as the fields of
     * AdSyncBean, but nothing here copies values between the two classes.
     */
    private int isSync;
    private int isImmediateSync;
    private int syncTime;
    /**
     * playDevices and musicUrls are stored as given, with no copying or null replacement.
     */
    private List<PlayDeviceBean> playDevices;
    private String imgUrl;
    private List<MusicUrlBean> musicUrls;
    /**
     * advertiseType is an int code with no range check.
     */
    private int advertiseType;
    private int screenNum;
    private int screenType;
    private int screenSwitch;
    /*
	 * 周期(天周期pc:1，有效时间段pc:2，日期列表pc:3，长期有效:4,,apk:天周期:1-7)
	 */
    private int periodCycle;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeEx() {
        return createTimeEx;
    }

    public void setCreateTimeEx(String createTimeEx) {
        this.createTimeEx = createTimeEx;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeEx() {
        return endTimeEx;
    }

    public void setEndTimeEx(String endTimeEx) {
        this.endTimeEx = endTimeEx;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getExecuteEnd() {
        return executeEnd;
    }

    public void setExecuteEnd(String executeEnd) {
        this.executeEnd = executeEnd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeEx() {
        return startTimeEx;
    }

    public void setStartTimeEx(String startTimeEx) {
        this.startTimeEx = startTimeEx;
    }

    public String getExecuteStart() {
        return executeStart;
    }

    public void setExecuteStart(String executeStart) {
        this.executeStart = executeStart;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public int getIsLose() {
        return isLose;
    }

    public void setIsLose(int isLose) {
        this.isLose = isLose;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMissionCycle() {
        return missionCycle;
    }

    public void setMissionCycle(String missionCycle) {
        this.missionCycle = missionCycle;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getMissionRange() {
        return missionRange;
    }

    public void setMissionRange(String missionRange) {
        this.missionRange = missionRange;
    }

    public int getMissionstatus() {
        return missionstatus;
    }

    public void setMissionstatus(int missionstatus) {
        this.missionstatus = missionstatus;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<NetResourceBean> getPollPlayResources() {
        return pollPlayResources;
    }

    public void setPollPlayResources(List<NetResourceBean> pollPlayResources) {
        this.pollPlayResources = pollPlayResources;
    }

    public String getBlankAreas() {
        return blankAreas;
    }

    public void setBlankAreas(String blankAreas) {
        this.blankAreas = blankAreas;
    }

    public List<NetResourceBean> getFaceMessages() {
        return faceMessages;
    }

    public void setFaceMessages(List<NetResourceBean> faceMessages) {
        this.faceMessages = faceMessages;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsImmediateSync() {
        return isImmediateSync;
    }

    public void setIsImmediateSync(int isImmediateSync) {
        this.isImmediateSync = isImmediateSync;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Like the resource lists, this returns the live stored list or null.
     */
    public List<PlayDeviceBean> getPlayDevices() {
        return playDevices;
    }

    public void setPlayDevices(List<PlayDeviceBean> playDevices) {
        this.playDevices = playDevices;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<MusicUrlBean> getMusicUrls() {
        return musicUrls;
    }

    public void setMusicUrls(List<MusicUrlBean> musicUrls) {
        this.musicUrls = musicUrls;
    }

    public int getAdvertiseType() {
        return advertiseType;
    }

    public void setAdvertiseType(int advertiseType) {
        this.advertiseType = advertiseType;
    }

    public String getMissionCycleMonth() {
        return missionCycleMonth;
    }

    public void setMissionCycleMonth(String missionCycleMonth) {
        this.missionCycleMonth = missionCycleMonth;
    }

    /**
     * Returns the raw code as stored. The field comment shows the numbering differs between the pc
     * and apk sides, so a reader of this value must know where the mission came from.
     */
    public int getPeriodCycle() {
        return periodCycle;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }


}
