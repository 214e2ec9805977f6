/*
 * Device facts for the app: maker and model text, dp to px (passed on to CommonUtils) and whether
 * certain share apps are installed. Each installed check asks PackageManager for a fixed package
 * name.
 */
package com.ks.kaishustory.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ks.kaishustory.KaishuApplication;

public class DeviceUtils {

    public static String getDeviceModel() {
        // Manufacturer, then model, separated by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int dp2px(float dp) {
        return CommonUtils.dp2px(dp);
    }

    private static boolean isInstalled(String pkg) {
        try {
            // Throws NameNotFoundException when the package is absent; on newer Android versions
            // the platform's package-visibility rules also decide whether it can be seen.
            KaishuApplication.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQClientAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static boolean isSinaClientAvailable() {
        return isInstalled("com.sina.weibo");
    }
}
