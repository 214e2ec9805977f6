/*
 * Reduces the active network to one of four kinds, reading it fresh on every call. Any exception,
 * such as a null context or a missing network-state permission, is logged and reported as
 * NETWORK_NO.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_NO
    }

    /**
     * The type of the active network; NETWORK_NO when nothing is connected or the state can't be
     * read.
     */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_NO;
            }
            // Only Wi-Fi and Ethernet are told apart; every other connected type falls to the
            // default and counts as NETWORK_MOBILE.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.NETWORK_WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkType.NETWORK_ETHERNET;
                default:
                    return NetworkType.NETWORK_MOBILE;
            }
        } catch (Exception e) {
            LeLog.w("NetworkUtil", e);
            return NetworkType.NETWORK_NO;
        }
    }
}
