package com.ks.kaishustory.bean;

/**
 * An album with its stories.
 */
public class AblumBeanDataStoryList extends PublicUseBean<AblumBean> {

    public static AblumBeanDataStoryList parse(String json) {
        return BeanParseUtil.parse(json, AblumBeanDataStoryList.class);
    }
}
