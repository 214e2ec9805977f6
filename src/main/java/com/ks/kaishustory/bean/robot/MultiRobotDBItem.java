/*
 * A speaker-home row built from either a title or an item; getItemType infers the row type from
 * which of the two was filled.
 */
package com.ks.kaishustory.bean.robot;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the speaker's on-demand home: a block's title (type 206) or one of its items (type 205).
 */
public class MultiRobotDBItem implements MultiItemEntity {

    public static final int TYPE_TITLE = 206;
    public static final int TYPE_DATA = 205;

    public String mTitle;
    public RobotDBHomeData.ListBeanX.DBListItem mNormalLayoutItem;

    public MultiRobotDBItem(String title) {
        mTitle = title;
    }

    public MultiRobotDBItem(RobotDBHomeData.ListBeanX.DBListItem item) {
        mNormalLayoutItem = item;
    }

    @Override
    public int getItemType() {
        // A null item makes the row a title even when it came from the item constructor: new
        // MultiRobotDBItem((DBListItem) null) reports 206.
        return mNormalLayoutItem == null ? TYPE_TITLE : TYPE_DATA;
    }
}
