package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.WechatLoginUtils;

class FirstInstallGuideActivityHuawei$3 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei this$0;

    FirstInstallGuideActivityHuawei$3(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.this$0 = firstInstallGuideActivityHuawei;
    }

    /**
     * WeChat login without the guide WeChat event that the other WeChat button records.
     */
    public void onClick(View v) {
        WechatLoginUtils.weChatLogin((KSAbstractActivity) this.this$0, null, true);
    }
}
