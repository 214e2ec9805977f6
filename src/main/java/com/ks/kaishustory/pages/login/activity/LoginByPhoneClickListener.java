/*
 * Routes taps on the phone-login screen to an analytics event plus the matching action on
 * LoginByPhoneActivity: requesting an SMS code, logging in by phone, one of the two third-party
 * login helpers, or the service agreement page. The listener reads and writes the activity's phone
 * number and send flag through its static accessors. It hands the code request to
 * ValidateCodeRequestCall, which gets back to the activity through this listener's activity field.
 * Each branch records its event before it acts.
 */
package com.ks.kaishustory.pages.login.activity;

import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.web.CommonSimpleWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiAgentLoginUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;

class LoginByPhoneClickListener implements View.OnClickListener {
    /**
     * Package-visible so ValidateCodeRequestCall can reach the screen through the listener that
     * created it.
     */
    final LoginByPhoneActivity activity;

    LoginByPhoneClickListener(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * isFastClick drops rapid repeat taps, and a dropped tap does nothing for any button.
     */
    public void onClick(View v) {
        if (!CommonUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_validate_code:
                    AnalysisBehaviorPointRecoder.login_get_smscode();
                    // The number is copied from the field before validation, so the check and the
                    // request both use the current text.
                    LoginByPhoneActivity.setPhoneNumber(this.activity, LoginByPhoneActivity.getPhoneEdit(this.activity).getText().toString());
                    // A code is requested only for a valid number while no countdown is running.
                    // Otherwise the click ends silently after the analytics call.
                    if (LoginByPhoneActivity.isPhoneValid(this.activity) && LoginByPhoneActivity.isCodeSendable(this.activity) && LoginByPhoneActivity.isPhoneValid(this.activity)) {
                        // The loading dialog opened here is closed by ValidateCodeRequestCall, in
                        // both onError and onResponse.
                        this.activity.showLoadingDialog();
                        HttpRequestHelper.getValidateCode(LoginByPhoneActivity.getPhoneNumber(this.activity), new ValidateCodeRequestCall(this));
                        return;
                    }
                    return;
                case R.id.tv_login:
                    AnalysisBehaviorPointRecoder.loginlogin();
                    // No phone or code check is made here, so any input rules for login live in
                    // LoginByPhoneActivity.login.
                    LoginByPhoneActivity.login(this.activity);
                    return;
                case R.id.tv_huaweilogin:
                    AnalysisBehaviorPointRecoder.login_huawei();
                    // Huawei and WeChat login both receive isHuaweiChannel, so channel-specific
                    // handling stays in those helpers.
                    HuaweiAgentLoginUtils.hwLoginNew(this.activity, LoginByPhoneActivity.isHuaweiChannel(this.activity));
                    return;
                case R.id.tv_weixinlogin_huawei_channel:
                // Both ids share one branch, so either layout variant of the button starts the
                // same login.
                case R.id.tv_weixinlogin_normal:
                    AnalysisBehaviorPointRecoder.login_wechat();
                    WechatLoginUtils.weChatLogin(this.activity, null, LoginByPhoneActivity.isHuaweiChannel(this.activity));
                    return;
                case R.id.linearLayout_protocol:
                    // Opens the agreement page in the simple web view with a fixed title and
                    // address.
                    CommonSimpleWebviewActivity.startActivity(this.activity, "用户服务协议", "https://links.example/b2IBny");
                    return;
                // Ids not listed end the click with no effect.
                default:
                    return;
            }
        }
    }
}
