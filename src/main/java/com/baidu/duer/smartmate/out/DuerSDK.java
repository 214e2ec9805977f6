/*
 * Static SDK entry points, one for building a device handle and one for logging out.
 */
package com.baidu.duer.smartmate.out;

import android.content.Context;

import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.web.utils.WebUtils;

/**
 * Entry points of the speaker SDK.
 */
public class DuerSDK {

    public interface ILogoutListener {
        void onLogout();
    }

    /**
     * Builds a new object on each call, so settings made on one handle are not seen by another.
     */
    public static DuerDevice getDuerDevice(String deviceId, String clientId) {
        return new DuerDevice(deviceId, clientId);
    }

    /**
     * Forgets the account's credentials and expires its BDUSS cookie in the web views.
     */
    public static void logout(Context context, ILogoutListener listener) {
        // These steps run in order on the caller's thread, and the listener, which may be null, is
        // called only after both have finished.
        DuerApp.getInstance().logout();
        WebUtils.clearBdussCookies(context);
        if (listener != null) {
            listener.onLogout();
        }
    }
}
