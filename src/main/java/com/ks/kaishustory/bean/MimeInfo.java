/*
 * The parsed envelope's result, another MimeInfo, gives couponcount.
 */
package com.ks.kaishustory.bean;

/**
 * The mine page's coupon entry: how many usable coupons the user holds.
 */
public class MimeInfo extends PublicUseBean<MimeInfo> {

    public int couponcount;

    public static MimeInfo parse(String json) {
        return BeanParseUtil.parse(json, MimeInfo.class);
    }
}
