/*
 * The result, another ProductDetailData, carries the product, its header counts, and its stories
 * either grouped in modulelist or flat in list.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A product's page: the product, its header counts and its groups of stories.
 */
public class ProductDetailData extends PublicUseBean<ProductDetailData> {

    /**
     * The same product type that the order and gift shop lists use.
     */
    public CommonProductsBean product;
    public ProductHeaderInfo headerinfo;
    public List<ModuleProductListBean> modulelist;
    /** The stories of a product without groups. */
    public List<StoryBean> list;
    /** 1 when membership does not cover the product. */
    public int vipcardexclude;

    public static ProductDetailData parse(String json) {
        return BeanParseUtil.parse(json, ProductDetailData.class);
    }
}
