/*
 * Wraps banner_list, the field name the JSON must use; parse returns null for empty or malformed
 * text.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * The parenting tab's banner adverts.
 */
public class AdQinziBannerData extends PublicUseBean<AdQinziBannerData> {

    public List<AdBanner> banner_list;

    public static AdQinziBannerData parse(String json) {
        return BeanParseUtil.parse(json, AdQinziBannerData.class);
    }
}
