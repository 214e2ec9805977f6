package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonProductsBean implements Serializable {

    private int productid;
    private String productname;
    private int contenttype;
    private int alreadybuy;
    private double realityprice;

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
    public double getShowprice() { return showprice; }
    public void setShowprice(double showprice) { this.showprice = showprice; }
    private double showprice;

    /** The list price, shown beside the price paid, e.g. 19.9 as "¥19.9". */
    public String getStringShowprice() {
        String price = showprice == (long) showprice ? String.valueOf((long) showprice) : String.valueOf(showprice);
        return "¥" + price;
    }

    /** The price as the buy buttons show it, e.g. 9.9 as "¥9.9" and 10.0 as "¥10". */
    public String getStringRealityprice() {
        String price = realityprice == (long) realityprice ? String.valueOf((long) realityprice) : String.valueOf(realityprice);
        return "¥" + price;
    }
}
