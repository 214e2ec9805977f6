package com.ks.kaishustory.utils;

import android.app.Activity;

/**
 * WeChat sign-in (plain stand-in: no WeChat here, so sign-in reports the app missing).
 */
public class WechatLoginUtils {

    private static Activity sActivity;

    public static void weChatLogin(Activity activity, Object extra, boolean fromGuide) {
        sActivity = activity;
        if (!DeviceUtils.isWeixinAvilible()) {
            ToastUtil.showMessage("请先安装微信");
        }
    }

    public static void clearStaticAcitivity() {
        sActivity = null;
    }
}
