/*
 * Reads each id from the default preferences and makes and stores it only on the first call that
 * finds it missing. Later calls return the stored value, so the id stays the same across launches
 * until the app data is cleared.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;
import java.util.UUID;

/**
 * Ids of this sender: a numeric client id and a hex source id. Both are made once and then kept in
 * the default preferences.
 */
public class LeboUtil {
    private static final String KEY_CUID = "lebo_cuid";
    private static final String KEY_HID = "lebo_source_hid";

    public static int getCUid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int cuid = prefs.getInt(KEY_CUID, 0);
        // 0 is the default for a missing key, so it can never be a stored id: nextInt(MAX_VALUE -
        // 1) gives 0 to MAX_VALUE - 2, and adding 1 gives 1 to MAX_VALUE - 1.
        if (cuid == 0) {
            cuid = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value for the next read.
            prefs.edit().putInt(KEY_CUID, cuid).apply();
        }
        return cuid;
    }

    public static String getSourceHID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String hid = prefs.getString(KEY_HID, null);
        if (hid == null) {
            // A random UUID with its four dashes removed: 32 hex characters.
            hid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_HID, hid).apply();
        }
        return hid;
    }
}
