/*
 * Static helpers for app version lookup, toasts, click throttling and bulk listener registration.
 * The throttle keeps one static timestamp, lastClickTime, shared by every caller of
 * isFastRepeatClick across the app, so all guarded clicks compete for the same window.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvafen.ovoparktv.R;

public class CommonUtils {
    private static long lastClickTime;


    /**
     * 获取程序的版本号versionName
     */
    public static String getVersionName(Context context) {
        // Stays empty if the package lookup throws NameNotFoundException.
        String versionName = "";
        PackageManager packageManager = context.getApplicationContext()
                .getPackageManager();
        // 获取packagemanager的实例
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 展示Toast
     */
    public static void showToast(Context context, String content) {
        try {
            Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
            // Anchors the toast to the bottom edge, raised by a 30 pixel y offset.
            toast.setGravity(Gravity.BOTTOM, 0, 30);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断该view是否支持频繁点击
     */
    public static boolean getSupportFastClick(View view) {
        boolean isSupportFastClick = false;
        try {
            Object tag = view.getTag(R.id.is_support_fast_click);
            if (tag != null) {
                // A tag that is not a Boolean throws ClassCastException, which the empty catch
                // turns into false, the same result as no tag.
                isSupportFastClick = (boolean) tag;
            }
        } catch (Exception e) {
        }
        return isSupportFastClick;
    }

    /**
     * 判断是否是快速点击
     */
    public static boolean isFastRepeatClick(long intervalMillis) {
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        // Compares against the last accepted click, not the last attempt: with lastClickTime 1000,
        // interval 500 and now 1300, elapsed is 300, so this returns true and leaves the stamp at
        // 1000. Zero or negative elapsed, such as a clock moved back, counts as a new click and
        // resets the stamp.
        if (0 < elapsed && elapsed < intervalMillis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 给一些view添加监听事件
     */

    public static void setSomeOnClickListeners(View.OnClickListener onClickListener, View... views) {
        // A null array or any null element is skipped rather than failing.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }
}
