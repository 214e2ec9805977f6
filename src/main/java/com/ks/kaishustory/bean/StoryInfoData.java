/*
 * Parses a single-story answer whose result type is StoryBean itself.
 */
package com.ks.kaishustory.bean;

/**
 * Answer holding one story.
 */
public class StoryInfoData extends PublicUseBean<StoryBean> {

    public static StoryInfoData parse(String json) {
        return BeanParseUtil.parse(json, StoryInfoData.class);
    }
}
