/*
 * Parses a version check reply and hands any reply with errcode 0 and a result to
 * MainTabActivity.checkVersion.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

class VersionCheckCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;

    VersionCheckCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        VersionBeanData versionBeanData = VersionBeanData.parse(response);
        // A null reply, a nonzero errcode or a missing result returns before checkVersion is
        // called.
        if (versionBeanData == null || versionBeanData.errcode != 0 || versionBeanData.result == null) {
            return versionBeanData;
        }
        boolean check = activity.checkVersion(versionBeanData);
        if (!check) {

        }
        return versionBeanData;
    }

    /**
     * Overridden with an empty body, so a network failure skips the version check here without any
     * message.
     */
    @Override
    public void netError() {
    }
}
