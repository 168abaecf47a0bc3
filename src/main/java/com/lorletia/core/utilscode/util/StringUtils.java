/*
 * Emptiness checks on text that accept null.
 */
package com.lorletia.core.utilscode.util;

public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whitespace-only text counts as blank: for example, "  " trims to length 0.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
