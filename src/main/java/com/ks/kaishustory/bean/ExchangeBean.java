/*
 * Redemption details sit flat on this class rather than in a nested object. money is a double and
 * expiretime stays text, so any date handling must parse it.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of an exchange-code redemption: code 1 is success, msg the text to show; what was
 * redeemed is exchangetype (kb, vip_rights, product, coupon) with its content type, coin amount,
 * name and expiry date.
 */
public class ExchangeBean extends PublicUseBean<ExchangeBean> {

    public int code;
    public String msg;
    public String exchangetype;
    public String contenttype;
    public double money;
    public String contentname;
    public String expiretime;

    public static ExchangeBean parse(String json) {
        return BeanParseUtil.parse(json, ExchangeBean.class);
    }
}
