/*
 * A page of records bound from JSON; list stays null when the field is missing, so check it before
 * iterating.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;

/**
 * One page of K-coin recharge records.
 */
public class ChargeRecordItemData extends PublicUseBean<ChargeRecordItemData> {

    public ArrayList<ChargeRecordItem> list;
    public boolean more;
    public int page_no;

    public static ChargeRecordItemData parse(String json) {
        return BeanParseUtil.parse(json, ChargeRecordItemData.class);
    }
}
