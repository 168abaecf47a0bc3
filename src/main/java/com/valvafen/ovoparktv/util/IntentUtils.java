/*
 * Static helpers that start another Activity from the given one by explicit class, optionally
 * copying a Bundle into the Intent's extras or asking for a result with a request code, plus one
 * that opens a fixed launcher component and then calls the app's exit routine.
 */
package com.valvafen.ovoparktv.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.valvafen.ovoparktv.ADApplicationOptions;

public class IntentUtils {

    //<editor-fold desc="带参数  跳转到新的Activity">
    public static void readyGo(Activity currentActivity, Class<?> to, Bundle bundle) {
        Intent intent = new Intent(currentActivity, to);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }
    //</editor-fold>

    //<editor-fold desc="带参数  跳转到新的Activity">
    public static void readyGo(Activity currentActivity, Class<?> to, Bundle bundle, int requestCode) {
        Intent intent = new Intent(currentActivity, to);
        intent.putExtras(bundle);
        // The result comes back to currentActivity's onActivityResult tagged with requestCode.
        currentActivity.startActivityForResult(intent, requestCode);
    }
    //</editor-fold>

    //<editor-fold desc="无参数  跳转到新的Activity">
    public static void readyGo(Activity currentActivity, Class<?> target) {
        Intent intent = new Intent(currentActivity, target);
        currentActivity.startActivity(intent);
    }
    //</editor-fold>

    /**
     * 跳转到launcher
     *
     * @param currentActivity
     */
    public static void readGoLauncher(Activity currentActivity) {
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName cn = new ComponentName("com.valvafen.launcher.ovoparklauncher", "com.valvafen.launcher.ovoparklauncher.ui.MainActivity");
        // Setting the component makes the intent explicit, so only that package's activity can
        // receive it; if it isn't installed, startActivity throws ActivityNotFoundException.
        intent.setComponent(cn);
        currentActivity.startActivity(intent);
        // Runs after the launch request is handed to the system.
        ADApplicationOptions.exitApp();
    }
}
