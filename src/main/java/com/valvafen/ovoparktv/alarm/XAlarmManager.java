/*
 * Schedules and cancels alarms through the system AlarmManager, held by a lazily created
 * process-wide instance built on the application context. Callers get a broadcast PendingIntent
 * aimed at AlarmReceiver from getPendingIntent. They pass it to startAlarm for a one-off exact
 * alarm or to startRepeatAlarm for a daily one. cancelAlarm removes an alarm given an equal
 * PendingIntent.
 */
package com.valvafen.ovoparktv.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.broadcast.AlarmReceiver;

/**
 * AlarmManager 封装：任务开始/结束时间点、每天 0 点 10 分更新、定时校准播放的闹钟。
 * type 即 AlarmManager 的类型（0 为 RTC_WAKEUP）。
 */
public class XAlarmManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile XAlarmManager mXAlarmManager;
    private final AlarmManager alarmManager;

    private XAlarmManager(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static XAlarmManager getInstance() {
        if (mXAlarmManager == null) {
            synchronized (XAlarmManager.class) {
                if (mXAlarmManager == null) {
                    mXAlarmManager = new XAlarmManager(ADApplicationOptions.getContext());
                }
            }
        }
        return mXAlarmManager;
    }

    /**
     * The next getInstance call builds a fresh instance, and alarms already set stay with the
     * system.
     */
    public static void clearInstance() {
        mXAlarmManager = null;
    }

    /**
     * 在 triggerAtMillis 准时触发一次；时间已过则立即触发
     */
    public void startAlarm(int type, long triggerAtMillis, PendingIntent operation) {
        // From API 23 the alarm fires exactly even in Doze, API 19 to 22 use setExact, and set is
        // already exact on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }

    /**
     * 从 firstMillis 起每天重复一次
     */
    public void startRepeatAlarm(int type, long firstMillis, PendingIntent operation) {
        // Repeating alarms are inexact from API 19 on, so the daily trigger may drift somewhat.
        alarmManager.setRepeating(type, firstMillis, AlarmManager.INTERVAL_DAY, operation);
    }

    public void cancelAlarm(PendingIntent operation) {
        if (operation != null) {
            alarmManager.cancel(operation);
        }
    }

    /**
     * 发往 AlarmReceiver 的广播 PendingIntent。intent 没有指定组件时补上 AlarmReceiver，
     * 使隐式 action（如 CHECK_MISSION）在 Android 8 以上也能送达；action 与 requestCode 相同则得到同一个 PendingIntent
     */
    public PendingIntent getPendingIntent(Context context, Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            intent.setClass(context, AlarmReceiver.class);
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the new extras, so scheduling
        // again with it replaces the earlier alarm rather than adding a second one.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
