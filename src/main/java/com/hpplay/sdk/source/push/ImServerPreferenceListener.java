/*
 * Bridges the default SharedPreferences to PublicCastClient: whenever the stored IM server address
 * changes, connectImServer reads it again and replaces the running socket with one for the new
 * address.
 */
package com.hpplay.sdk.source.push;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.hpplay.common.utils.LeLog;

class ImServerPreferenceListener implements OnSharedPreferenceChangeListener {
    final PublicCastClient client;

    ImServerPreferenceListener(PublicCastClient client) {
        this.client = client;
    }

    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only a change to the "ImServer" preference starts an IM connection; changes to any other
        // key are ignored.
        if (key.equals("ImServer")) {
            LeLog.d("PublicCastClient", "start connect IM server");
            this.client.connectImServer();
        }
    }
}
