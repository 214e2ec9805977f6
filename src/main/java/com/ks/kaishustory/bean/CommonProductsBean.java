package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonProductsBean implements Serializable {

    private int productid;
    private String productname;
    private int contenttype;
    private int alreadybuy;

    public CommonProductsBean() {
    }

    public CommonProductsBean(int productid) {
        this.productid = productid;
    }

    public int getProductid() { return productid; }
    public void setProductid(int productid) { this.productid = productid; }
    public String getProductname() { return productname; }
    public void setProductname(String productname) { this.productname = productname; }
    public int getContenttype() { return contenttype; }
    public void setContenttype(int contenttype) { this.contenttype = contenttype; }
    public int getAlreadybuy() { return alreadybuy; }
    public void setAlreadybuy(int alreadybuy) { this.alreadybuy = alreadybuy; }
}
