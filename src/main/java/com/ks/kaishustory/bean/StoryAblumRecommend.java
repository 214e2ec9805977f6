/*
 * Pairs a story and an album for a mixed list. Nothing here enforces that only one is set, and the
 * no-argument constructor leaves both null.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One row of a mixed list: a story or an album.
 */
public class StoryAblumRecommend implements Serializable {

    public StoryBean storyvalue;
    public AblumBean ablumvalue;

    public StoryAblumRecommend() {
    }

    public StoryAblumRecommend(StoryBean storyvalue, AblumBean ablumvalue) {
        this.storyvalue = storyvalue;
        this.ablumvalue = ablumvalue;
    }

    public StoryBean getStoryvalue() { return storyvalue; }
    public AblumBean getAblumvalue() { return ablumvalue; }
}
