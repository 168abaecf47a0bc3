/*
 * Checks and stops services by class name through ActivityManager; stopWorkingService calls
 * stopService only after isServiceWork finds the class among the running services.
 */
package com.valvafen.ovoparktv.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtils {

    /**
     * True when a service of that class name runs in this app.
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list; recent Android versions return only this
        // app's own services here.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the full class name, so className must include the package, e.g.
            // a.b.SomeService rather than SomeService.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    public static void stopService(Context context, Class<?> cls) {
        context.stopService(new Intent(context, cls));
    }

    /**
     * Stops the service when it runs.
     */
    public static void stopWorkingService(Context context, String className, Class<?> cls) {
        if (isServiceWork(context, className)) {
            stopService(context, cls);
        }
    }
}
