// Stand-in for the unserved KLog library: only the members this app calls, logging through android.util.Log.
package com.socks.library;

import android.util.Log;

/**
 * Static logger. KLog.x(msg) logs under the tag "KLog"; KLog.x(tag, objects...) joins the objects
 * with String.valueOf (null-safe) and, when the last object is a Throwable, appends its stack trace.
 */
public final class KLog {

    public static final String DEFAULT_TAG = "KLog";
    private static final int CHUNK = 3000;

    private KLog() {
    }

    public static void v(String tag, Object... objects) {
        log(Log.VERBOSE, tag, objects);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, new Object[]{msg});
    }

    public static void d(String tag, Object... objects) {
        log(Log.DEBUG, tag, objects);
    }

    public static void i(Object msg) {
        log(Log.INFO, DEFAULT_TAG, new Object[]{msg});
    }

    public static void i(String tag, Object... objects) {
        log(Log.INFO, tag, objects);
    }

    public static void e(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, new Object[]{msg});
    }

    public static void e(String tag, Object... objects) {
        log(Log.ERROR, tag, objects);
    }

    /** "Assert" level; written with Log.println so it never terminates the process like Log.wtf may. */
    public static void a(String tag, Object... objects) {
        log(Log.ASSERT, tag, objects);
    }

    private static void log(int priority, String tag, Object[] objects) {
        if (tag == null || tag.length() == 0) {
            tag = DEFAULT_TAG;
        }
        StringBuilder sb = new StringBuilder();
        if (objects == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < objects.length; i++) {
                Object o = objects[i];
                if (o instanceof Throwable && i == objects.length - 1) {
                    sb.append('\n').append(Log.getStackTraceString((Throwable) o));
                } else {
                    sb.append(String.valueOf(o));
                }
            }
        }
        String msg = sb.toString();
        if (msg.length() <= CHUNK) {
            Log.println(priority, tag, msg);
            return;
        }
        // logcat truncates long lines; split them.
        for (int start = 0; start < msg.length(); start += CHUNK) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + CHUNK)));
        }
    }
}
