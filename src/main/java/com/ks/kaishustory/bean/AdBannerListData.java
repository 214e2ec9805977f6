/*
 * A list of adverts bound from JSON; parse returns null on empty or malformed text.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AdBannerListData extends PublicUseBean<AdBannerListData> {

    public List<AdBanner> list;

    public static AdBannerListData parse(String json) {
        return BeanParseUtil.parse(json, AdBannerListData.class);
    }
}
