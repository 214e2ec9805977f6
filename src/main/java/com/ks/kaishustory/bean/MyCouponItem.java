/*
 * Public fields, each with a matching getter, describe one coupon; sku holds the product data of
 * the coupon, of type CoponSkuData.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One of the user's coupons: its price, title, use restriction, validity (ms) and what it opens
 * (opentype sku, mama or vip); couponstatus "1" means used.
 */
public class MyCouponItem implements Serializable {

    public int usercouponid;
    public String coupontitle;
    public String restrictdesc;
    /**
     * Text, not a number, so it is shown as sent and must be parsed before any sum.
     */
    public String couponprice;
    /**
     * Compared as text, so only the string "1" means used.
     */
    public String couponstatus;
    /**
     * Start of validity in ms, paired with validityedate as the end; both are longs because
     * millisecond values overflow an int.
     */
    public long validitysdate;
    public long validityedate;
    public String opentype;
    public CoponSkuData sku;

    public int getUsercouponid() {
        return usercouponid;
    }

    public String getCoupontitle() {
        return coupontitle;
    }

    public String getRestrictdesc() {
        return restrictdesc;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public String getCouponstatus() {
        return couponstatus;
    }

    public long getValiditysdate() {
        return validitysdate;
    }

    public long getValidityedate() {
        return validityedate;
    }

    public String getOpentype() {
        return opentype;
    }

    public CoponSkuData getSku() {
        return sku;
    }
}
