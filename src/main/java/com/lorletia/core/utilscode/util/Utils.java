package com.lorletia.core.utilscode.util;

import android.app.Application;

/**
 * Holds the application for the utils that need a context; the Application calls init once.
 */
public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
