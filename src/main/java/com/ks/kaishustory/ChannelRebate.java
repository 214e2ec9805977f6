/*
 * setRebateNum adds one to the count stored under channel_rebate_num, starting from 0, so the
 * first call stores 1 and the third stores 3.
 */
package com.ks.kaishustory;

import com.ks.kaishustory.utils.SPUtils;

/**
 * Counts the app's starts for the install channel's rebate.
 */
public class ChannelRebate {

    public static final String KEY_REBATE_NUM = "channel_rebate_num";

    public static void setRebateNum() {
        int num = (int) SPUtils.get(KEY_REBATE_NUM, 0);
        SPUtils.put(KEY_REBATE_NUM, num + 1);
    }
}
