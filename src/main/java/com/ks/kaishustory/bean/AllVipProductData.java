/*
 * Binds a list of CommonProductsBean. Unlike most answers here, the class is Serializable itself,
 * so the whole page can be passed along as one object.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member products the all-products page lists.
 */
public class AllVipProductData extends PublicUseBean<AllVipProductData> implements Serializable {

    public List<CommonProductsBean> list;

    public static AllVipProductData parse(String json) {
        return BeanParseUtil.parse(json, AllVipProductData.class);
    }
}
