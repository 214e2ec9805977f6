/*
 * Has no fields of its own; callers read the advert from the generic result and check its adid.
 */
package com.ks.kaishustory.bean;

/**
 * The story tab's popup advert: result is the advert (adid 0 when there is none).
 */
public class AdBannerDT extends PublicUseBean<AdBanner> {

    public static AdBannerDT parse(String json) {
        return BeanParseUtil.parse(json, AdBannerDT.class);
    }
}
