package com.ks.kaishustory.db;

import com.ks.kaishustory.utils.SPUtils;

/**
 * The app's stored settings about the user.
 */
public class PrefStore {

    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    /** How the user logged in last (1: phone). */
    public void setCurrentLoginPlatForm(int platform) {
        SPUtils.put("current_login_platform", platform);
    }
}
