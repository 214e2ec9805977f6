/*
 * Formats millisecond time stamps with a given SimpleDateFormat pattern, plus a fixed
 * month-and-day shortcut.
 */
package com.ks.kaishustory.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps (milliseconds) as dates.
 */
public class DateTimeUtil {

    public static String getDateStringByPattern(long timeStamp, String pattern) {
        // A new formatter is built on each call, using the device's default time zone and the
        // Chinese locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    /** For example "03月05日". */
    public static String formatTimeStampToMonthAndDay(long timeStamp) {
        // MM and dd keep both numbers at two digits, so the third of May shows as "05月03日".
        return getDateStringByPattern(timeStamp, "MM月dd日");
    }

    /** The time stamp in the given pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatTimeStameToYMDHS(long timeStamp, String pattern) {
        return getDateStringByPattern(timeStamp, pattern);
    }
}
