/*
 * The result type is this class itself, so the advert sits in result.ufo after parse.
 */
package com.ks.kaishustory.bean;

/**
 * The story tab's floating advert (ufo).
 */
public class HomeUfoBean extends PublicUseBean<HomeUfoBean> {

    public AdBanner ufo;

    public static HomeUfoBean parse(String json) {
        return BeanParseUtil.parse(json, HomeUfoBean.class);
    }
}
