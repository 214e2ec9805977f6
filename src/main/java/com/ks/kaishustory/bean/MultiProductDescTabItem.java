/*
 * Each row pairs a floor type with a title and the whole description bean, from which the floor's
 * view takes its own part.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One floor of a product's description: 1 intro, 2 free stories, 3 comments, 4 purchase notice.
 */
public class MultiProductDescTabItem implements MultiItemEntity {

    /**
     * Final, so a row's floor can never change after it is built.
     */
    private final int itemType;
    public String title;
    public ProductsDetailBean mNormalLayoutItem;

    public MultiProductDescTabItem(int itemType, String title, ProductsDetailBean item) {
        this.itemType = itemType;
        this.title = title;
        this.mNormalLayoutItem = item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
