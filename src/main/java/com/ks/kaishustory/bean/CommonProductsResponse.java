/*
 * Has no fields of its own; the product is the generic result, and parse yields null on empty or
 * bad text.
 */
package com.ks.kaishustory.bean;

/**
 * Answer holding one product (the product a course video belongs to).
 */
public class CommonProductsResponse extends PublicUseBean<CommonProductsBean> {

    public static CommonProductsResponse parse(String json) {
        return BeanParseUtil.parse(json, CommonProductsResponse.class);
    }
}
