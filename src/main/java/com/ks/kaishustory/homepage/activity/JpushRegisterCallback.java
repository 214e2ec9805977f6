/*
 * Records through SPUtils that push registration succeeded, once a reply parses with errcode 0.
 * Any other reply leaves jpush_have_register unchanged.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

class JpushRegisterCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;

    JpushRegisterCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        PublicUseBean publicUseBean = PublicUseBean.parse(response);
        if (publicUseBean != null && publicUseBean.errcode == 0) {
            SPUtils.put("jpush_have_register", true);
        }
        return publicUseBean;
    }

    /**
     * Overridden with an empty body, so network failures produce nothing here and the registered
     * flag stays unset.
     */
    @Override
    public void netError() {
    }
}
