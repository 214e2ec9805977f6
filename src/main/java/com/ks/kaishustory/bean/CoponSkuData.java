/*
 * The fields are public yet also have getters; there are no setters, so code that fills it writes
 * the fields directly.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * The product a coupon of open type "sku" is for.
 */
public class CoponSkuData implements Serializable {

    public int productId;
    public String productName;
    public int productType;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }
}
