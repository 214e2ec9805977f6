/*
 * Fills the login screen's header (title, subtitle and logo) from the login tips request. A
 * successful reply that carries tips sets both texts and loads the logo from the address in the
 * reply. A failed request falls back to built-in text and a bundled drawable. Any other reply
 * leaves the header as it was.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class LoginTipsRequestCall extends StringCallbackRequestCall {
    final LoginByPhoneActivity activity;

    LoginTipsRequestCall(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * On request failure, built-in title, subtitle and logo are shown so the header is never left
     * empty.
     */
    public void onError(Call call, Exception e, int id) {
        LoginByPhoneActivity.getTitleView(this.activity).setText("宝贝成长故事礼包");
        LoginByPhoneActivity.getSubtitleView(this.activity).setText("新人登录即可领取");
        LoginByPhoneActivity.getLogoView(this.activity).setImageResource(R.drawable.pic_login_tips);
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        LoginTypeBeanData data = LoginTypeBeanData.parse(response);
        // The header changes only for a parsed response with errcode 0 and a result. Otherwise the
        // current content stays.
        if (!(data == null || data.errcode != 0 || data.result == null)) {
            LoginTypeBeanData.TipsBean tips = data.result.getTips();
            // A successful reply with no tips object still leaves the header unchanged.
            if (tips != null) {
                LoginByPhoneActivity.getTitleView(this.activity).setText(tips.getTips1());
                LoginByPhoneActivity.getSubtitleView(this.activity).setText(tips.getTips2());
                // The logo is loaded from the address string in the reply, not from a bundled
                // resource.
                LoginByPhoneActivity.getLogoView(this.activity).setImageURI(tips.getLogoUrl());
            }
        }
        // The parsed data is returned even when it is null or an error.
        return data;
    }
}
