// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
