/*
 * Built with its row type, after which the caller fills the one payload field that type needs,
 * while the others stay null. getItemType hands the type to the multi-type adapter unchanged.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a camp's course tab; itemType (901..907) says which of its parts the row shows.
 */
public class MultiCourseTabItem implements MultiItemEntity {

    public int itemType;
    public MyCouseDeatailData.SignInfoBean signInfoBean;
    public MyCouseDeatailData.DiscussionInfoBean discussionInfoBean;
    public MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean;
    public CampCourseItemData courseItemData;
    public String title;
    public boolean isEnd;

    public MultiCourseTabItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
