/*
 * Turns a calendar into text with a pattern, using the default locale for month and day names.
 */
package com.torbeno.android.agnetty.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats the calendar's time with a SimpleDateFormat pattern, e.g. "yyyyMMdd".
     */
    public static String formatDate(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Uses the calendar's own time zone, so the text shows that calendar's clock rather than
        // the device's.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
