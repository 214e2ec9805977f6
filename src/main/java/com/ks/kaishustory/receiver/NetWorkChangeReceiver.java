/*
 * Static cache of whether the network is available, refreshed on every broadcast this receiver
 * gets and on demand through syncNetState. sNetAvailable is false until the first sync runs.
 */
package com.ks.kaishustory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.utils.CommonUtils;

/**
 * Keeps the app's view of the network state.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * volatile because the receiver writes it while other threads may read it.
     */
    public static volatile boolean sNetAvailable;

    public static void syncNetState() {
        sNetAvailable = CommonUtils.isNetworkAvailableNoTip();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        syncNetState();
    }
}
