/*
 * Reads the wall clock in whole seconds; the division truncates, so 1999 ms gives 1.
 */
package com.pc.android.core.util;

public class TimeUtil {

    /**
     * Seconds since the epoch, as an int (fits until 2038).
     */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
