/*
 * Handles the server's time-region response and pushes new background GIF URLs and colours into
 * the station activity's fragments. It parses the response and stops when the error code is
 * non-zero, the result is missing or any of the four GIF URLs is null. Otherwise it compares each
 * URL with the one the activity holds. The morning-call fragment takes the wake-up pair when the
 * region is WAKE_UP and the no-wake-up pair otherwise; the free and sleep fragments each take
 * their own pair. The activity's URL and colour fields are written before the fragment is redrawn,
 * so the next response compares against what was just applied.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.moringcall.CurrentTimeRegionBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * 根据服务端配置更新各电台的背景图和背景色
 */
class BgGifCallback extends StringCallbackRequestCall {
    /**
     * Host whose URL and colour fields hold the last applied background for each station, and
     * whose fragment fields are checked for null before use.
     */
    final BroadcastingStationActivity activity;


    BgGifCallback(BroadcastingStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        CurrentTimeRegionBean timeRegionBean = CurrentTimeRegionBean.parse(response);
        if (timeRegionBean == null || timeRegionBean.errcode != 0 || timeRegionBean.result == null) {
            return timeRegionBean;
        }
        CurrentTimeRegionBean result = timeRegionBean.result;
        // All four URLs must be present; if any is missing, no fragment is touched, so one
        // response never applies only part of its backgrounds.
        if (result.wakeUpGifUrl == null || result.noWakeUpGifUrl == null || result.freeGifUrl == null || result.sleepGifUrl == null) {
            return result;
        }

        if (activity.morningCallFragment != null) {
            if ("WAKE_UP".equals(result.fmRegion)) {
                // Only the URL decides the update: a new colour that arrives with an unchanged URL
                // is not applied.
                if (!activity.wakeUpGifUrl.equals(result.wakeUpGifUrl)) {
                    activity.wakeUpGifUrl = result.wakeUpGifUrl;
                    activity.wakeUpBgColor = result.wakeUpBgColor;
                    activity.morningCallFragment.setBgColorAndGif(activity.wakeUpGifUrl, activity.wakeUpBgColor);
                }
            } else {
                if (!activity.noWakeUpGifUrl.equals(result.noWakeUpGifUrl)) {
                    activity.noWakeUpGifUrl = result.noWakeUpGifUrl;
                    activity.noWakeUpBgColor = result.noWakeUpBgColor;
                    activity.morningCallFragment.setBgColorAndGif(activity.noWakeUpGifUrl, activity.noWakeUpBgColor);
                }
            }
        }

        if (activity.freeFragment != null) {
            if (!activity.freeGifUrl.equals(result.freeGifUrl)) {
                activity.freeGifUrl = result.freeGifUrl;
                activity.freeBgColor = result.freeBgColor;
                activity.freeFragment.setBgColorAndGif(activity.freeGifUrl, activity.freeBgColor);
            }
        }


        if (activity.sleepFragment != null) {
            if (!activity.sleepGifUrl.equals(result.sleepGifUrl)) {
                activity.sleepGifUrl = result.sleepGifUrl;
                activity.sleepBgColor = result.sleepBgColor;
                activity.sleepFragment.setBgColorAndGif(activity.sleepGifUrl, activity.sleepBgColor);
            }
        }

        return timeRegionBean;
    }
}
