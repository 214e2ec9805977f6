/*
 * Click listener for the guide's WeChat button. It starts WeChat login when WeChat was found and
 * otherwise opens the phone login page.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.WechatLoginUtils;

/**
 * Login click handler. WeChat availability is fixed when the listener is created and is not
 * rechecked on each click.
 */
class GuideWechatLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivity activity;
    /**
     * Copied from FirstInstallGuideActivity.initView and final, so a given listener always takes
     * the same branch.
     */
    final boolean isWeixinAvailable;

    GuideWechatLoginClickListener(FirstInstallGuideActivity firstInstallGuideActivity, boolean isWeixinAvailable) {
        this.activity = firstInstallGuideActivity;
        this.isWeixinAvailable = isWeixinAvailable;
    }

    public void onClick(View v) {
        if (this.isWeixinAvailable) {
            // The event is recorded only on the WeChat path; the fallback records nothing.
            AnalysisBehaviorPointRecoder.guide_login_wechat();
            WechatLoginUtils.weChatLogin(this.activity, null, true);
            return;
        }
        // Without WeChat, fall back to the regular login page.
        FirstInstallGuideActivity.startLoginPage(this.activity);
    }
}
