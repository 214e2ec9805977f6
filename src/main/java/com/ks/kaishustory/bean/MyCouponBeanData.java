/*
 * The coupons lie in result.list, since the result is another MyCouponBeanData built by parse.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A list of the user's coupons, usable or not.
 */
public class MyCouponBeanData extends PublicUseBean<MyCouponBeanData> {

    public List<MyCouponItem> list;

    public static MyCouponBeanData parse(String json) {
        return BeanParseUtil.parse(json, MyCouponBeanData.class);
    }
}
