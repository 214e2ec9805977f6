/*
 * Wraps a recommended story or album for a sectioned list: the first constructor builds a header
 * row from its text, the second a content row that holds the StoryAblumRecommend.
 */
package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryAblumRecommend;

/**
 * A section header ("title;count") or a story/album row of a mixed list.
 */
public class StoryAblumRecommendSection extends SectionEntity<StoryAblumRecommend> {

    public StoryAblumRecommendSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StoryAblumRecommendSection(StoryAblumRecommend t) {
        super(t);
    }
}
