/*
 * Small null-safe string tests plus a null-to-empty conversion, with isNotBlank defined as the
 * negation of isBlank.
 */
package com.torbeno.android.agnetty.utils;

/**
 * Null-safe string checks. Blank means null, empty or only whitespace.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so a string of spaces and tabs counts as
        // blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
