/*
 * Reads a birthday written as "yyyy-M" or "yyyy-M-d" and tells whether it is still in the future;
 * it also gives the current year.
 */
package com.ks.kaishustory.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the baby's birthday ("yyyy-M" or "yyyy-M-d").
 */
public class DataUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Whether the date lies after now; an unreadable date does not. */
    public static boolean dateLateNow(String date) {
        if (date == null) {
            return false;
        }
        // Three or more dash-separated parts select the day pattern. A month-only value parses to
        // midnight on the first of that month, so the current month is not after now.
        String pattern = date.split("-").length > 2 ? "yyyy-M-d" : "yyyy-M";
        try {
            // Locale.US keeps the parsing of ASCII digits independent of the device locale.
            Date d = new SimpleDateFormat(pattern, Locale.US).parse(date);
            return d.after(new Date());
        } catch (ParseException e) {
            // Text that fails to parse counts as not in the future.
            return false;
        }
    }
}
