/*
 * initPreference opens the file only once and ignores later calls. getPreferences returns null
 * until the first initPreference, so that call must come first.
 */
package com.hpplay.sdk.source.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class Preference {
    private static SharedPreferences preferences;

    public static synchronized void initPreference(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("hpplay_sdk", Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
