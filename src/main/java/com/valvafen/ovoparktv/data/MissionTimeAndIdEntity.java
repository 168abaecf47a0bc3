/*
 * Value holding a mission's time, id and cycle settings, ordered only by hour2Minute. The two
 * filling constructors take id and hour2Minute in opposite orders, so callers must match each
 * signature: the four-argument form puts id first, the six-argument form puts it after
 * hour2Minute.
 */
package com.valvafen.ovoparktv.data;

import android.support.annotation.NonNull;

public class MissionTimeAndIdEntity implements Comparable{

    public MissionTimeAndIdEntity(long time, int id, int hour2Minute, String missionCycle) {
        this.time = time;
        this.id = id;
        this.hour2Minute = hour2Minute;
        this.missionCycle = missionCycle;
    }

    public MissionTimeAndIdEntity(long time, int hour2Minute,int id,String missionCycle,String missionCycleMonth,int periodCycle) {
        this.time = time;
        this.hour2Minute = hour2Minute;
        this.id = id;
        this.missionCycle = missionCycle;
        this.missionCycleMonth = missionCycleMonth;
        this.periodCycle = periodCycle;
    }

    public MissionTimeAndIdEntity() {
    }

    public long time;
    public int hour2Minute;
    public int id;
    public String missionCycle;
    public String missionCycleMonth;
    public int periodCycle;
    /**
     * Entries with equal hour2Minute compare as 0 whatever their time or id, and so does a
     * non-entity argument, so a stable sort keeps such entries in their input order.
     */
    @Override
    public int compareTo(@NonNull Object o) {

        if (o instanceof MissionTimeAndIdEntity){
            MissionTimeAndIdEntity missionTimeAndIdEntity = (MissionTimeAndIdEntity) o;

            if (this.hour2Minute < missionTimeAndIdEntity.hour2Minute){
                return -1;
            } else if (this.hour2Minute == missionTimeAndIdEntity.hour2Minute){
                return 0;
            } else if (this.hour2Minute > missionTimeAndIdEntity.hour2Minute){
                return 1;
            }

        }

        return 0;
    }
}
