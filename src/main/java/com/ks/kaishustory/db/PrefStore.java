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

    /** Image of the VIP tag that paid rows of the story lists show; empty when none is set. */
    public String getListVipTagUrl() {
        return (String) SPUtils.get("list_vip_tag_url", "");
    }
}
