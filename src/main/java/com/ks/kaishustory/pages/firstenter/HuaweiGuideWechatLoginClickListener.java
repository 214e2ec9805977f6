/*
 * Click listener for the Huawei guide's WeChat text button, which the guide shows only when WeChat
 * is installed. It records the guide WeChat event and then starts WeChat login.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.WechatLoginUtils;

class HuaweiGuideWechatLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideWechatLoginClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * The guide WeChat event is recorded before login starts, so it is logged even if login is
     * cancelled or fails.
     */
    public void onClick(View v) {
        AnalysisBehaviorPointRecoder.guide_login_wechat();
        // The cast only changes the static type; the guide itself is passed.
        WechatLoginUtils.weChatLogin((KSAbstractActivity) this.activity, null, true);
    }
}
