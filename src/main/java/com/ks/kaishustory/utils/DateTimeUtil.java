package com.ks.kaishustory.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the backend's millisecond time stamps.
 */
public class DateTimeUtil {

    /** The time stamp (ms) in the given pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatTimeStameToYMDHS(long timeStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    public static String getDateStringByPattern(long timeStamp, String pattern) {
        return formatTimeStameToYMDHS(timeStamp, pattern);
    }

    /** For example "03月05日". */
    public static String formatTimeStampToMonthAndDay(long timeStamp) {
        return getDateStringByPattern(timeStamp, "MM月dd日");
    }
}
