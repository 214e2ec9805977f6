/*
 * Same shape as StoryAblumRecommendDataV230 but built on the Qinzi page types, where each story
 * arrives inside a StoryWrapper.
 */
package com.ks.kaishustory.bean;

/**
 * A tag's list: result holds a page of albums and a page of stories, each item wrapped.
 */
public class StoryAblumRecommendDataV490 extends PublicUseBean<StoryAblumRecommendDataV490> {

    public QinziAblumBeanData albumlist;
    public QinziStoryBeanData storylist;

    public static StoryAblumRecommendDataV490 parse(String json) {
        return BeanParseUtil.parse(json, StoryAblumRecommendDataV490.class);
    }
}
