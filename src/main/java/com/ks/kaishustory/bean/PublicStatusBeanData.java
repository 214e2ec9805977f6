package com.ks.kaishustory.bean;

/**
 * Answer carrying one status code in result.status.
 */
public class PublicStatusBeanData extends PublicUseBean<PublicStatusBeanData> {

    public int status;

    public static PublicStatusBeanData parse(String json) {
        return BeanParseUtil.parse(json, PublicStatusBeanData.class);
    }
}
