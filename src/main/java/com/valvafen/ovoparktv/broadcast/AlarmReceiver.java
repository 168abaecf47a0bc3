/*
 * Reads the action of each alarm broadcast and reposts it on the default EventBus for subscribers
 * to act on. Unknown actions and a null intent are logged and dropped.
 */
package com.valvafen.ovoparktv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.socks.library.KLog;
import com.valvafen.ovoparktv.event.EventAdjustMission;
import com.valvafen.ovoparktv.event.EventAlarm;
import com.valvafen.ovoparktv.event.SpanDayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 闹钟广播接收：
 * SEND_ACTION 任务开始/结束时间到 → EventAlarm；
 * MSG_UPDATE_TASK 每天 0 点 10 分 → SpanDayEvent；
 * CHECK_MISSION 定时校准播放 → EventAdjustMission。
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String TAG = "AlarmReceiver";

    public static final String ACTION_MISSION = "SEND_ACTION";
    public static final String ACTION_UPDATE_TASK = "MSG_UPDATE_TASK";
    public static final String ACTION_CHECK_MISSION = "CHECK_MISSION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches none of the branches below.
        String action = intent == null ? null : intent.getAction();
        KLog.d(TAG, "onReceive: " + action);
        if (ACTION_MISSION.equals(action)) {
            // If the extras are missing, the id defaults to 0 and the alarm is treated as a
            // start-time alarm.
            int missionId = intent.getIntExtra("MSG_KEY_ID", 0);
            boolean isEndTime = intent.getBooleanExtra("MSG_KEY_IS_END_TIME", false);
            // The scheduled millis are only logged and are not carried in the event.
            KLog.d(TAG, "mission alarm id:" + missionId + ",isEndTime:" + isEndTime + ",millis:" + intent.getLongExtra("MSG_KEY_MILLIS", 0));
            EventBus.getDefault().post(new EventAlarm(missionId, isEndTime));
        } else if (ACTION_UPDATE_TASK.equals(action)) {
            EventBus.getDefault().post(new SpanDayEvent(TAG));
        } else if (ACTION_CHECK_MISSION.equals(action)) {
            EventBus.getDefault().post(new EventAdjustMission());
        }
    }
}
