/*
 * Fetches the home icon theme, stores the raw reply, and refreshes the activity's icons only when
 * the reply text differs from the earlier one.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * 拉取主APP主页的图标们
 */
class HomeIconsCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;
    final String olderResponse;

    HomeIconsCallback(MainTabActivity activity, String olderResponse) {
        this.activity = activity;
        this.olderResponse = olderResponse;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeIcons bean = HomeIcons.parse(response);
        // Saved before the comparison and whether or not parsing succeeded, so even an unparsable
        // reply is stored under getHomeserviceThemes.
        SPUtils.put("getHomeserviceThemes", response);
        // olderResponse must be non-null. Text identical to the old reply skips updateHomeIcons.
        if (olderResponse.equals(response)) {
            return bean;
        }
        activity.updateHomeIcons(bean);
        return bean;
    }
}
