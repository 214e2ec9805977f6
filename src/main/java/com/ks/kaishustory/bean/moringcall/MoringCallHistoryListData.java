/*
 * A serializable day of the morning-call week, holding the weekday number, the date text and two
 * flags: today and completed.
 */
package com.ks.kaishustory.bean.moringcall;

import java.io.Serializable;

/**
 * One day of the morning-call week: weekday 1..7, date text, whether it is today and whether its
 * task was done.
 */
public class MoringCallHistoryListData implements Serializable {
    public int week;
    public String dateStr;
    public boolean currentDay;
    public boolean complete;
}
