/*
 * Takes its row type at construction; a layout row fills mNormalLayoutItem and a title row fills
 * mTitle, and getItemType returns the type unchanged for the adapter.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One floor of a camp's description tab: a layout item of the detail, or a title.
 */
public class MultiXLYDescTabItem implements MultiItemEntity {

    public int itemType;
    public TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem;
    public String mTitle;

    public MultiXLYDescTabItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
