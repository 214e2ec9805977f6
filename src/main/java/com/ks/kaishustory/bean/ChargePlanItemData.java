/*
 * Binds the recharge plans and the balance, and gives the balance as display text.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;

/**
 * K-coin recharge plans with the user's coin balance.
 */
public class ChargePlanItemData extends PublicUseBean<ChargePlanItemData> {

    public ArrayList<ChargePlanItem> list;
    public double uniosaccountkb;

    public String getUniosaccountkbString() {
        // Formatting is left to CommonUtils; the raw double stays in uniosaccountkb for
        // arithmetic.
        return CommonUtils.getNewFormatDouble1204(uniosaccountkb);
    }

    public static ChargePlanItemData parse(String json) {
        return BeanParseUtil.parse(json, ChargePlanItemData.class);
    }
}
