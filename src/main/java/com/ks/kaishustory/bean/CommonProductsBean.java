package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonProductsBean implements Serializable {

    private int productid;
    private String productname;
    private int contenttype;
    private int alreadybuy;
    private double realityprice;
    private int contentid;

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
    public double getRealityprice() { return realityprice; }
    public void setRealityprice(double realityprice) { this.realityprice = realityprice; }
    public boolean isAlreadybuyed() { return alreadybuy == 1; }

    /** The price as the buy buttons show it, e.g. 9.9 as "¥9.9" and 10.0 as "¥10". */
    public String getStringRealityprice() {
        String price = realityprice == (long) realityprice ? String.valueOf((long) realityprice) : String.valueOf(realityprice);
        return "¥" + price;
    }
    /** Id of the story or album the product sells. */
    public int getContentid() { return contentid; }
    public void setContentid(int contentid) { this.contentid = contentid; }
}
