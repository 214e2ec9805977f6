package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonProductsBean implements Serializable {

    private int productid;
    private String productname;
    private int contenttype;
    private int alreadybuy;
    private double realityprice;
    private int contentid;
    private String iconurl;
    /** The camp a camp product belongs to. */
    public String campId;
    private double showprice;
    private int salenumber;
    private int lastupdateaudition;
    private String content;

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
    /** The price before discount, struck through beside the real one. */
    public double getShowprice() { return showprice; }
    public void setShowprice(double showprice) { this.showprice = showprice; }
    public String getStringShowprice() { return "¥" + (showprice == (long) showprice ? String.valueOf((long) showprice) : String.valueOf(showprice)); }
    public int getSalenumber() { return salenumber; }
    public void setSalenumber(int salenumber) { this.salenumber = salenumber; }
    /** 1 when the latest update can be heard as a trial. */
    public int getLastupdateaudition() { return lastupdateaudition; }
    public void setLastupdateaudition(int lastupdateaudition) { this.lastupdateaudition = lastupdateaudition; }
    public boolean isNotbuyed() { return alreadybuy != 1; }
    /** Description of what the product holds. */
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
}
