/*
 * Describes one playable resource inside a mission. It holds the element kind in changeFlag and
 * mediaType, timing in the long fields imageTime, playTime and timeLength, and the source as name,
 * URL, ids and size. It can also carry a list of NetXinfaScreensBean screen entries.
 * NetMissionBean keeps these objects in its pollPlayResources and faceMessages lists. Every
 * accessor reads or writes one field with no checks, so unset numbers read 0 and unset strings and
 * lists read null.
 */
package com.valvafen.ovoparktv.model;

import com.lorletia.module.ovosation.model.NetXinfaScreensBean;

import java.util.List;

public class NetResourceBean {//pollPlayResources;faceMessages
    private int changeFlag;//延时（0），静音（1），文字（2），图片（3）,视频（4），插入（5）
    private long imageTime;//延时才用到
    private int id;
    private int mediaType;
    /**
     * missionId is a long while id and resourceId are ints, so the three ids are not
     * interchangeable without conversion.
     */
    private long missionId;
    private long playTime;
    private String resourceName;
    private String resourceUrl;
    private int resourceId;
    /**
     * size and timeLength are longs and are stored without any unit conversion.
     */
    private long size;
    private long timeLength;

    /**
     * xinfaPreplanId is a String, unlike the numeric ids above.
     */
    private String xinfaPreplanId;

    /**
     * The accessors for this field are isSmart and setSmart, so bean conventions expose it as the
     * property smart rather than isSmart.
     */
    private boolean isSmart;

    /**
     * Returns the stored list itself, not a copy, or null if it was never set.
     */
    public List<NetXinfaScreensBean> getXinfaScreenList() {
        return xinfaScreenList;
    }

    public void setXinfaScreenList(List<NetXinfaScreensBean> xinfaScreenList) {
        this.xinfaScreenList = xinfaScreenList;
    }

    private List<NetXinfaScreensBean> xinfaScreenList;

    public int getSplitGroup() {
        return splitGroup;
    }

    public void setSplitGroup(int splitGroup) {
        this.splitGroup = splitGroup;
    }

    //是否统一分屏策略下的分组（类型必须一致） 0否1-6
    private int splitGroup;


    /*
    element为文字时：
		"changeFlag":2,
		"mediaType":10,
		"playTime":10000,
		"resourceName":"sdfsgg",

     element为图片时：
		"changeFlag":3,
		"mediaType":1,
		"imageTime":10000,
		"playTime":10000,
		"resourceName":"3.jpg",

    element为视频时：
		"changeFlag":4,
		"mediaType":0,
		"playTime":24000,
		resourceName":"123_8.mp4",
     */

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }



    public long getImageTime() {
        return imageTime;
    }

    public void setImageTime(long imageTime) {
        this.imageTime = imageTime;
    }



    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }



    public String getXinfaPreplanId() {
        return xinfaPreplanId;
    }

    public void setXinfaPreplanId(String xinfaPreplanId) {
        this.xinfaPreplanId = xinfaPreplanId;
    }

    /**
     * Returns the stored code unchanged; nothing here checks that it is consistent with mediaType.
     */
    public int getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    public boolean isSmart() {
        return isSmart;
    }

    public void setSmart(boolean smart) {
        isSmart = smart;
    }

    /**
     * Returns size exactly as set; this class does not compute it from the resource.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
