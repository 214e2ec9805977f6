/*
 * Implements the list library's MultiItemEntity, so a multi-type adapter asks getItemType for each
 * row's layout; the same class carries either a section's products in list or a single product in
 * listenItem, and itemType tells which use a row has.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the gift shop: a section title (type 20000, with showmore 1 when the section has a
 * "more" page) or one product of it (type 10002). The shop's answer gives sections, each with its
 * products in list.
 */
public class LipinShopBean implements MultiItemEntity, Serializable {

    public int itemType;
    public String title;
    public int showmore;
    public CommonProductsBean listenItem;
    public List<CommonProductsBean> list;

    @Override
    public int getItemType() {
        return itemType;
    }
}
