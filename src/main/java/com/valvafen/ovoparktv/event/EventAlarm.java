/*
 * Carries a mission id and whether the alarm is for the mission's end time.
 */
package com.valvafen.ovoparktv.event;

// 任务时间到，闹钟通知
public class EventAlarm {

    public int missionId;               // 任务ID
    public boolean isEndTime;           // 是任务开始还是结束时间

    public EventAlarm(int id, boolean isEndTime){

        this.missionId = id;
        this.isEndTime = isEndTime;
    }
}
