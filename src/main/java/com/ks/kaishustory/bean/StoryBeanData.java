package com.ks.kaishustory.bean;

/**
 * Answer holding one story.
 */
public class StoryBeanData extends PublicUseBean<StoryBean> {

    public static StoryBeanData parse(String json) {
        return BeanParseUtil.parse(json, StoryBeanData.class);
    }
}
