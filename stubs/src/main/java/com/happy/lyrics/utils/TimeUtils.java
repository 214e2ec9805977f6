// Stand-in for HappyLyrics' TimeUtils: date and duration formatting.
package com.happy.lyrics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatMDofChinese = "MM月dd日";

    /** The time in milliseconds, in the given SimpleDateFormat pattern. */
    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /** A duration in milliseconds as mm:ss, for example 65000 as "01:05". */
    public static String parseString(int milliseconds) {
        int seconds = Math.max(0, milliseconds) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
