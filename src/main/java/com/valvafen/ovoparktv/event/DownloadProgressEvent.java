/*
 * Event describing one resource's download state, built through the constructor that matches its
 * stage: queued, in progress, or ended. Fields a constructor does not set keep their Java
 * defaults. So process is 0 outside the progress stage, and totalSize is 0 for the ended stages.
 * Status, process, total size and speed can be changed later through setters.
 */
package com.valvafen.ovoparktv.event;

import java.io.Serializable;

/**
 * 单个资源的下载进度。status 是 download_progress_status 数组下标：
 * 0 等待，1 下载中，2 失败，3 取消，4 完成。tag 为 "url,tid"，用于合并同一任务的事件。
 */
public class DownloadProgressEvent implements Serializable {

    private String name;          // 文件显示名
    private String tag;           // "url,tid"
    /**
     * Boxed, but every constructor sets it, so it is null only after setStatus(null).
     */
    private Integer status;       // 状态
    private int process;          // 进度百分比 0-100
    private long totalSize;       // 总大小（字节）
    private String speed;         // 速度
    private String missionName;   // 所属任务名
    private int sourceType;       // 资源类型（mediaType）

    /**
     * 任务开始/排队：状态 0，totalSize 为给定的初值
     */
    public DownloadProgressEvent(Long totalSize, String name, String tag, String missionName) {
        // A null initial size becomes 0.
        this.totalSize = totalSize == null ? 0 : totalSize;
        this.name = name;
        this.tag = tag;
        this.missionName = missionName;
        this.status = 0;
        this.speed = "";
    }

    /**
     * 下载中：状态 1，进度按 current/total 计算
     */
    public DownloadProgressEvent(String name, String tag, long currentOffset, long totalLength, String speed, String missionName) {
        this.name = name;
        this.tag = tag;
        this.totalSize = totalLength;
        // Multiplying before dividing keeps the percentage exact: for example, 512 of 2048 bytes
        // gives 25. An unknown or zero total gives 0 instead of dividing by zero.
        this.process = totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0;
        this.speed = speed;
        this.missionName = missionName;
        this.status = 1;
    }

    /**
     * 任务结束（完成），带资源类型
     */
    public DownloadProgressEvent(String name, String tag, int status, int sourceType) {
        // speed and missionName stay null here, whereas the queued stage sets speed to an empty
        // string.
        this.name = name;
        this.tag = tag;
        this.status = status;
        this.sourceType = sourceType;
    }

    /**
     * 任务结束（失败等），带任务名
     */
    public DownloadProgressEvent(String name, String tag, int status, String missionName) {
        // sourceType and totalSize stay 0 in this stage, and speed stays null.
        this.name = name;
        this.tag = tag;
        this.status = status;
        this.missionName = missionName;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getMissionName() {
        return missionName;
    }

    public int getSourceType() {
        return sourceType;
    }
}
