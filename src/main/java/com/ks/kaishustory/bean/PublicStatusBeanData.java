package com.ks.kaishustory.bean;

/**
 * Answer holding a save's status.
 */
public class PublicStatusBeanData extends PublicUseBean<PublicStatusBean> {

    public static PublicStatusBeanData parse(String json) {
        return BeanParseUtil.parse(json, PublicStatusBeanData.class);
    }
}
