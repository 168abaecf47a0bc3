/*
 * Mutable bean for one play slot of a mission: daily clock strings, primitive timestamps, boxed
 * date bounds that may be null, and cycle fields. Each field has a plain getter and setter with no
 * validation or cross-field checks.
 */
package com.valvafen.ovoparktv.model;

/**
 * 任务的一个播放时间段，来自 Mession.playTimes 的 JSON 数组。
 * executeStart/executeEnd 为当天的 "HH:mm"；startTime/endTime 与 startTimeDate/endTimeDate 为毫秒时间戳，
 * 后两者为空表示长期任务。周期字段由任务本身填入。
 */
public class MessionTime {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int missionId;
    /**
     * Clock text as described above; it is kept as a string and never parsed here, so a malformed
     * value passes through unchanged.
     */
    private String executeStart;
    private String executeEnd;
    /**
     * Primitive long, so a value that was never set reads as 0, not null.
     */
    private long startTime;
    private long endTime;
    /**
     * Boxed Long so that it can be null, which marks a long-term slot; unboxing a null result of
     * getStartTimeDate into a long throws NullPointerException.
     */
    private Long startTimeDate;
    /**
     * Same rule as startTimeDate: null stays null, so callers must check before unboxing it.
     */
    private Long endTimeDate;
    private String missionCycle;
    private String missionCycleMonth;
    /**
     * Primitive int that defaults to 0 until set.
     */
    private int periodCycle;

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public String getExecuteStart() {
        return executeStart;
    }

    public void setExecuteStart(String executeStart) {
        this.executeStart = executeStart;
    }

    public String getExecuteEnd() {
        return executeEnd;
    }

    public void setExecuteEnd(String executeEnd) {
        this.executeEnd = executeEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(Long startTimeDate) {
        this.startTimeDate = startTimeDate;
    }

    public Long getEndTimeDate() {
        return endTimeDate;
    }

    public void setEndTimeDate(Long endTimeDate) {
        this.endTimeDate = endTimeDate;
    }

    public String getMissionCycle() {
        return missionCycle;
    }

    public void setMissionCycle(String missionCycle) {
        this.missionCycle = missionCycle;
    }

    public String getMissionCycleMonth() {
        return missionCycleMonth;
    }

    public void setMissionCycleMonth(String missionCycleMonth) {
        this.missionCycleMonth = missionCycleMonth;
    }

    public int getPeriodCycle() {
        return periodCycle;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }
}
