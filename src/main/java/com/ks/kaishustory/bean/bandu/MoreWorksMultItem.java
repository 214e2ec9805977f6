/*
 * A works-list row: getItemType returns the itemType set by the builder unchanged, and groupTitle,
 * banduInfo or recordWorksItem holds the row's content for that type.
 */
package com.ks.kaishustory.bean.bandu;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the works list: a group title (12), the piece (22) or a work (32).
 */
public class MoreWorksMultItem implements MultiItemEntity {
    public int itemType;
    public String groupTitle;
    public BanduBean banduInfo;
    public MoreWorksBean.RecordWroksItem recordWorksItem;

    @Override
    public int getItemType() {
        return itemType;
    }
}
