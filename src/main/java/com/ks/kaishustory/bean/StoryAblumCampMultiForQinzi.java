/*
 * Row model for a parent-child tag's mixed list. Each constructor fixes the row kind once, and
 * because itemType is final, a row cannot change kind after it is built. Only the fields for that
 * kind are filled.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.trainingcamp.Camp;

import java.io.Serializable;

/**
 * A row of a parent-child tag's list: a camp (901), an album (902), a story (903), a section
 * header with its count (904) or a "more" row (905; moreType 1 albums, 2 camps).
 */
public class StoryAblumCampMultiForQinzi implements MultiItemEntity, Serializable {

    public StoryBean storyvalue;
    public AblumBean ablumvalue;
    public Camp campvalue;
    public String titleLeft;
    public String titleRight;
    public int moreType;
    private final int itemType;

    public StoryAblumCampMultiForQinzi(StoryBean story, AblumBean ablum) {
        this.storyvalue = story;
        this.ablumvalue = ablum;
        // A non-null story wins: passing both a story and an album gives 903. Passing two nulls
        // still gives 902, an album row with no album.
        this.itemType = story != null ? 903 : 902;
    }

    public StoryAblumCampMultiForQinzi(Camp camp) {
        this.campvalue = camp;
        this.itemType = 901;
    }

    public StoryAblumCampMultiForQinzi(String titleLeft, String titleRight) {
        this.titleLeft = titleLeft;
        this.titleRight = titleRight;
        this.itemType = 904;
    }

    /**
     * moreType is not checked, so any value other than 1 or 2 still builds a 905 row.
     */
    public StoryAblumCampMultiForQinzi(int moreType) {
        this.moreType = moreType;
        this.itemType = 905;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
