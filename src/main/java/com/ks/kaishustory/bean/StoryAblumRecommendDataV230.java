/*
 * Parses a layout's answer into two separate pages, albums and stories, each with its own paging.
 */
package com.ks.kaishustory.bean;

/**
 * A layout's list: result holds a page of albums and a page of stories.
 */
public class StoryAblumRecommendDataV230 extends PublicUseBean<StoryAblumRecommendDataV230> {

    public AblumBeanData albumlist;
    public StoryBeanData storylist;

    public static StoryAblumRecommendDataV230 parse(String json) {
        return BeanParseUtil.parse(json, StoryAblumRecommendDataV230.class);
    }
}
