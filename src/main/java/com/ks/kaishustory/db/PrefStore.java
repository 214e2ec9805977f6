package com.ks.kaishustory.db;

import com.ks.kaishustory.utils.SPUtils;

/**
 * App settings kept in the shared preferences.
 */
public class PrefStore {

    private static final String KEY_LIST_VIP_TAG_URL = "list_vip_tag_url";
    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    /** Image of the VIP tag that paid rows of the story lists show; empty when none is set. */
    public String getListVipTagUrl() {
        return (String) SPUtils.get(KEY_LIST_VIP_TAG_URL, "");
    }
}
