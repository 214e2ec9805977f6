/*
 * The constructor fixes only the type; groupTitle and subAlbumItem are public and set afterwards,
 * and getItemType lets a multi-type adapter pick the row layout.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the subscriptions list: a group title (type 22) or an album (type 42).
 */
public class MySubcripMultItem implements MultiItemEntity {

    public static final int TYPE_TITLE = 22;
    public static final int TYPE_ALBUM = 42;

    private final int itemType;
    public String groupTitle;
    public MySubscripBean.AlbumlistBean subAlbumItem;

    public MySubcripMultItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
