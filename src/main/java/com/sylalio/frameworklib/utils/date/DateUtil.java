/*
 * Formats the current time as an eight-digit yyyyMMdd string in the default locale and time zone.
 */
package com.sylalio.frameworklib.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getCurrentDateString() {
        return formatTime(System.currentTimeMillis(), "yyyyMMdd");
    }

    private static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
