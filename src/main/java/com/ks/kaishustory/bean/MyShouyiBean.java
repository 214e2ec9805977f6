/*
 * Records lie in result.list, the result being another MyShouyiBean; each ShouyiData keeps the
 * phone, product name and earned K币 as text, so the amount is shown exactly as sent.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ambassador's earnings: one record a purchase made through them, with the buyer's phone,
 * the product and the K币 earned.
 */
public class MyShouyiBean extends PublicUseBean<MyShouyiBean> {

    public List<ShouyiData> list;

    public static MyShouyiBean parse(String json) {
        return BeanParseUtil.parse(json, MyShouyiBean.class);
    }

    public static class ShouyiData implements Serializable {
        public String mobile;
        public String productname;
        public String profitkb;
    }
}
