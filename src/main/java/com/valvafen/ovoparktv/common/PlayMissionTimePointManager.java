/*
 * Keeps persisted playback time points for ad missions and schedules the alarm that triggers
 * mission checks. All time points live in the "face_params" preferences store: a generic key-based
 * pair plus fixed-key pairs for four ad slots, each getter returning 0 when nothing was saved.
 * startAlarm2AdjustPlayAdResTime cancels any earlier alarm before setting a new one aligned to the
 * configured sync interval; it and the cancel method build the same intent and request code, so
 * both address one alarm.
 */
package com.valvafen.ovoparktv.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.alarm.XAlarmManager;
import com.valvafen.ovoparktv.broadcast.AlarmReceiver;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;

import java.util.Calendar;

public class PlayMissionTimePointManager {

    /**
     * Process-wide instance; clearInstance nulls it, so the next getInstance call builds a fresh
     * one.
     */
    private static volatile PlayMissionTimePointManager mPlayMissionTimePointManager = null;
    /**
     * Holds whichever time point any getter read last; each getter overwrites it before returning.
     */
    private long mPlayMissionDeviceTimePoint = 0;
    private final int ADJUST_MISSIONS_MIN = 30;

    private PlayMissionTimePointManager(){

    }

    /**
     * Locks on every call, so only one instance is created per clearInstance cycle even with
     * concurrent callers.
     */
    public static PlayMissionTimePointManager getInstance() {
        synchronized (PlayMissionTimePointManager.class) {
            if (mPlayMissionTimePointManager == null) {
                mPlayMissionTimePointManager = new PlayMissionTimePointManager();
            }
        }
        return mPlayMissionTimePointManager;
    }

    public static void clearInstance() {
        mPlayMissionTimePointManager = null;
    }

    /**
     * Stores under a caller-chosen key; read it back with getPlayMissionTimePoint and the same
     * key.
     */
    public void savePlayMissionTimePoint(Long timestamp, String key){
        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), key, timestamp);
    }

    public long getPlayMissionTimePoint(String key){
        // A key that was never saved yields the 0L default.
        mPlayMissionDeviceTimePoint = (long) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), key, 0L);
        return mPlayMissionDeviceTimePoint;
    }

    public void savePlayLeftNextADTimePoint(Long timestamp) {
        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "PLAY_NEXT_LEFT_AD_RES_TIME_POINT", timestamp);
    }

    public long getPlayLeftNextADTimePoint(){
        mPlayMissionDeviceTimePoint = (long) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "PLAY_NEXT_LEFT_AD_RES_TIME_POINT", 0L);
        return mPlayMissionDeviceTimePoint;
    }

    public void savePlayRightNextADTimePoint(Long timestamp) {
        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "PLAY_NEXT_RIGHT_AD_RES_TIME_POINT", timestamp);
    }

    public long getPlayRightNextADTimePoint(){
        mPlayMissionDeviceTimePoint = (long) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "PLAY_NEXT_RIGHT_AD_RES_TIME_POINT", 0L);
        return mPlayMissionDeviceTimePoint;
    }

    public void savePlayThirdNextADTimePoint(Long timestamp) {
        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "PLAY_NEXT_THIRD_AD_RES_TIME_POINT", timestamp);
    }

    public long getPlayThirdNextADTimePoint(){
        mPlayMissionDeviceTimePoint = (long) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "PLAY_NEXT_THIRD_AD_RES_TIME_POINT", 0L);
        return mPlayMissionDeviceTimePoint;
    }

    public void savePlayFourthNextADTimePoint(Long timestamp) {
        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "PLAY_NEXT_FOURTH_AD_RES_TIME_POINT", timestamp);
    }

    public long getPlayFourthNextADTimePoint(){
        mPlayMissionDeviceTimePoint = (long) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "PLAY_NEXT_FOURTH_AD_RES_TIME_POINT", 0L);
        return mPlayMissionDeviceTimePoint;
    }

    public void startAlarm2AdjustPlayAdResTime(Context context) {

        //广告同步间隔（分钟）
        int syncTimes = (int) SharedPreferencesUtils.getInstance("face_params")
                .getParam(ADApplicationOptions.getContext(), "AD_SYNC_TIMES", 10);

        Calendar calendar = Calendar.getInstance();

        // Rounds up to the next multiple of the interval within the hour. At 14:37 with interval
        // 10 it adds 10 - 7 = 3 to reach 14:40. At exactly 14:40 it adds the full 10 and lands on
        // 14:50, so the target is later than now.
        calendar.add(Calendar.MINUTE, syncTimes - (calendar.get(Calendar.MINUTE) % syncTimes));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Clearing the earlier alarm first leaves a single pending check.
        cancelAlarm2AdjustPlayAdResTime(context);

        Intent launchIntent = new Intent(AlarmReceiver.ACTION_CHECK_MISSION);
        // Request code 70002 has to match the one in cancelAlarm2AdjustPlayAdResTime, or the
        // cancel would not address this alarm.
        PendingIntent pendingIntent = XAlarmManager.getInstance().getPendingIntent(
                context,
                launchIntent,
                70002);

        // RTC_WAKEUP fires on wall-clock time and wakes the device, so the check runs even while
        // it sleeps.
        XAlarmManager.getInstance().startAlarm(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        KLog.d("qiuqi", "startAlarm---开启定时校准广播！！！" + syncTimes);

    }

    public void cancelAlarm2AdjustPlayAdResTime(Context context) {

        Intent launchIntent = new Intent(AlarmReceiver.ACTION_CHECK_MISSION);
        PendingIntent pendingIntent = XAlarmManager.getInstance().getPendingIntent(
                context,
                launchIntent,
                70002);

        if (pendingIntent != null) {
            XAlarmManager.getInstance().cancelAlarm(pendingIntent);
        }

        KLog.d("关闭定时校准！！！");

    }



}
