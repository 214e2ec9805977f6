/*
 * Checks whether the build channel matches, and answers a sign-in request only with a toast saying
 * it is unavailable. The activity passed in stays in a static field until destroy clears it.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;

/**
 * Sign-in with a Huawei account (plain stand-in: no Huawei account service here, so sign-in
 * reports it unavailable).
 */
public class HuaweiAgentLoginUtils {

    private static Activity sActivity;

    public static boolean isMatchHuaweiChannel() {
        return ChannelUtils.isHuweiChanel();
    }

    public static void hwLoginNew(Activity activity, boolean fromGuide) {
        sActivity = activity;
        ToastUtil.showMessage("华为帐号登录不可用");
    }

    public static void destroy() {
        sActivity = null;
    }
}
