/*
 * Click listener for the WeChat icon in the Huawei guide's other-ways row. It starts WeChat login
 * without checking that WeChat is installed, whereas the WeChat text button is shown only after
 * that check.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.WechatLoginUtils;

class HuaweiGuideOtherWechatClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideOtherWechatClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * WeChat login without the guide WeChat event that the other WeChat button records.
     */
    public void onClick(View v) {
        // The cast only changes the static type; the guide itself is passed.
        WechatLoginUtils.weChatLogin((KSAbstractActivity) this.activity, null, true);
    }
}
