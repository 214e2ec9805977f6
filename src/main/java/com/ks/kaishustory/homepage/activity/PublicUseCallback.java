/*
 * Parses a generic reply into a PublicUseBean and returns it, with no side effects beyond parsing.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

class PublicUseCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;

    PublicUseCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        PublicUseBean publicUseBean = PublicUseBean.parse(response);
        // Failure and success return the same object, so callers must check errcode themselves.
        if (publicUseBean == null || publicUseBean.errcode != 0) {
            return publicUseBean;
        }
        return publicUseBean;
    }
}
