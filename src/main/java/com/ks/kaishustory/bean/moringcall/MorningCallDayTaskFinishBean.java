/*
 * parse maps either answer onto this class; the flags report whether the day task and the gift
 * giving are complete and whether to open the gift dialog, and giftInfo holds the hat earned.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Answer of the day task and of the gift dialog: task and gift states and the gift earned.
 */
public class MorningCallDayTaskFinishBean extends PublicUseBean<MorningCallDayTaskFinishBean> {
    public boolean openGiveGiftCompleteDialogBox;
    public boolean dayTaskComplete;
    public boolean giveGiftComplete;
    public GiftHatInfo giftInfo;

    public static MorningCallDayTaskFinishBean parse(String json) {
        return BeanParseUtil.parse(json, MorningCallDayTaskFinishBean.class);
    }
}
