/*
 * parse maps the morning-call answer onto this class: the month, the count of completed days, one
 * history entry per day, and the wake-up window bounds as long millisecond values, unlike the
 * HH:mm:ss strings of the time-region bean.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The morning call's week: month, days completed, one entry a day, and the wake-up window in ms.
 */
public class MorningCallBean extends PublicUseBean<MorningCallBean> {
    public int currentMonth;
    public int completeCount;
    public List<MoringCallHistoryListData> historyList;
    public long wakeUpBeginTime;
    public long wakeUpEndTime;

    public static MorningCallBean parse(String json) {
        return BeanParseUtil.parse(json, MorningCallBean.class);
    }
}
