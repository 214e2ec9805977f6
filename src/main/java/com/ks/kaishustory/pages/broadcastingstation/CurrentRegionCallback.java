/*
 * Asks the server for the current time region and selects the matching station tab in the
 * activity's pager. WAKE_UP selects tab 0, SLEEP tab 2 and any other region tab 1, while a null
 * region keeps the stored tab. On a failed request the pager moves to the activity's currentTab as
 * it stands.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.moringcall.CurrentTimeRegionBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 根据当前时段选中对应的电台tab
 */
class CurrentRegionCallback extends StringCallbackRequestCall {
    final BroadcastingStationActivity activity;

    CurrentRegionCallback(BroadcastingStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        activity.viewPager.setCurrentItem(activity.currentTab);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        CurrentTimeRegionBean timeRegionBean = CurrentTimeRegionBean.parse(response);
        // A non-zero error code or a missing result leaves both the pager and currentTab
        // unchanged.
        if (timeRegionBean.errcode == 0 && timeRegionBean.result != null) {
            String fmRegion = timeRegionBean.result.fmRegion;
            if (fmRegion != null) {
                switch (fmRegion) {
                    case "WAKE_UP":
                        activity.currentTab = 0;
                        break;
                    case "SLEEP":
                        activity.currentTab = 2;
                        break;
                    default:
                        activity.currentTab = 1;
                        break;
                }
            }
            // The tab is also kept in currentTab, so a later failed request falls back to it.
            activity.viewPager.setCurrentItem(activity.currentTab);
        }

        return timeRegionBean;
    }
}
