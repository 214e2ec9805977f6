/*
 * The result, another ProductsDetailBean, holds all four parts at once; each
 * MultiProductDescTabItem row carries this whole object and shows only its own part.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A product's description as the backend sends it: the intro page (content), the free stories
 * (auditions), the selected comments and the purchase notice (buynotice). Each floor of the page
 * holds one of its parts.
 */
public class ProductsDetailBean extends PublicUseBean<ProductsDetailBean> {
    public String content;
    public List<StoryBean> auditions;
    public List<Comment> comments;
    public String buynotice;

    public static ProductsDetailBean parse(String json) {
        return BeanParseUtil.parse(json, ProductsDetailBean.class);
    }
}
