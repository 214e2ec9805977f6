package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.WechatLoginUtils;

/**
 * Login click handler. WeChat availability is fixed when the listener is created and is not
 * rechecked on each click.
 */
class FirstInstallGuideActivity$1 implements View.OnClickListener {
    final FirstInstallGuideActivity activity;
    final boolean val$isWeixinAvailable;

    FirstInstallGuideActivity$1(FirstInstallGuideActivity firstInstallGuideActivity, boolean isWeixinAvailable) {
        this.activity = firstInstallGuideActivity;
        this.val$isWeixinAvailable = isWeixinAvailable;
    }

    public void onClick(View v) {
        if (this.val$isWeixinAvailable) {
            AnalysisBehaviorPointRecoder.guide_login_wechat();
            WechatLoginUtils.weChatLogin(this.activity, null, true);
            return;
        }
        // Without WeChat, fall back to the regular login page.
        FirstInstallGuideActivity.startLoginPage(this.activity);
    }
}
