/*
 * The result is another LipinShopBeanData, so the sections are read from result.list after parse.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * The gift shop's sections.
 */
public class LipinShopBeanData extends PublicUseBean<LipinShopBeanData> {

    public List<LipinShopBean> list;

    public static LipinShopBeanData parse(String json) {
        return BeanParseUtil.parse(json, LipinShopBeanData.class);
    }
}
