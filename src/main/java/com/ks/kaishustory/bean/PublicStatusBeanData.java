package com.ks.kaishustory.bean;

/**
 * Answer that only tells whether a request was done (errcode 0).
 */
public class PublicStatusBeanData extends PublicUseBean<PublicStatusBeanData> {

    public static PublicStatusBeanData parse(String json) {
        return BeanParseUtil.parse(json, PublicStatusBeanData.class);
    }
}
