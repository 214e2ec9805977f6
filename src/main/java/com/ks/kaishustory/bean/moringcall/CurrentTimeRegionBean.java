/*
 * Holds the radio's time settings: fmRegion names the current region as text, the bounds of the
 * wake-up window are strings, and each of four states has its own gif URL and background colour
 * string.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The radio's current time region (WAKE_UP, SLEEP or another), the wake-up window as "HH:mm:ss",
 * and each station's background gif and colour.
 */
public class CurrentTimeRegionBean extends PublicUseBean<CurrentTimeRegionBean> {
    public String fmRegion;
    /**
     * Strings, so comparing times needs parsing or fixed-width text.
     */
    public String wakeUpBeginTime;
    public String wakeUpEndTime;
    public String wakeUpGifUrl;
    public String wakeUpBgColor;
    public String noWakeUpGifUrl;
    public String noWakeUpBgColor;
    public String freeGifUrl;
    public String freeBgColor;
    public String sleepGifUrl;
    public String sleepBgColor;

    public static CurrentTimeRegionBean parse(String json) {
        return BeanParseUtil.parse(json, CurrentTimeRegionBean.class);
    }
}
