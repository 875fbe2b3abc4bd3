/*
 * Null-safe list size checks that treat a null list like an empty one, so callers can skip their
 * own null tests.
 */
package com.torbeno.android.agnetty.utils;

import java.util.List;

/**
 * Null-safe list checks. A null list counts as empty, with a size of 0.
 */
public class ListUtil {

    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return getCount(list) == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return getCount(list) > 0;
    }
}
