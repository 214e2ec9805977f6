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

    private String contentdesc;
    private String auditidesc;
    private String lastupdatetime;
    private String author;
    private String authordescribe;
    /** The feed's content type text of this product (e.g. product_wkvideo_ablum). */
    private String contentStr;
    /** The price's unit as shown after it, e.g. "元". */
    private String unit;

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
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }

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
    public String getStringShowprice() { return "¥" + getStringShowpriceWithoutYuan(); }
    public String getStringShowpriceWithoutYuan() { return showprice == (long) showprice ? String.valueOf((long) showprice) : String.valueOf(showprice); }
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
    private String subhead;
    private int storycount;
    private String lastupdatedesc;
    private String duration;
    public String getSubhead() { return subhead; }
    public void setSubhead(String subhead) { this.subhead = subhead; }
    public int getStorycount() { return storycount; }
    public void setStorycount(int storycount) { this.storycount = storycount; }
    /** What the latest update added, e.g. "更新至第8集". */
    public String getLastupdatedesc() { return lastupdatedesc; }
    public void setLastupdatedesc(String lastupdatedesc) { this.lastupdatedesc = lastupdatedesc; }
    /** Length in seconds, as text. */
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    private int isfinish;
    private int issort;
    private ChildProductInfo childproductinfo;
    /** 1 when every story of the product is out. */
    public int getIsfinish() { return isfinish; }
    public void setIsfinish(int isfinish) { this.isfinish = isfinish; }
    /** 1 when the product's list offers the sort button. */
    public int getIssort() { return issort; }
    public void setIssort(int issort) { this.issort = issort; }
    /** The products a pack holds. */
    public ChildProductInfo getChildproductinfo() { return childproductinfo; }
    public void setChildproductinfo(ChildProductInfo childproductinfo) { this.childproductinfo = childproductinfo; }

    public String getContentdesc() { return contentdesc; }
    public void setContentdesc(String contentdesc) { this.contentdesc = contentdesc; }
    public String getAuditidesc() { return auditidesc; }
    public void setAuditidesc(String auditidesc) { this.auditidesc = auditidesc; }
    public String getLastupdatetime() { return lastupdatetime; }
    public void setLastupdatetime(String lastupdatetime) { this.lastupdatetime = lastupdatetime; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAuthordescribe() { return authordescribe; }
    public void setAuthordescribe(String authordescribe) { this.authordescribe = authordescribe; }
    public String getContentStr() { return contentStr; }
    public void setContentStr(String contentStr) { this.contentStr = contentStr; }

    /** The product's cover as the home floors and bundles show it. */
    private String homeiconurl;
    public String getHomeiconurl() { return homeiconurl; }
    public void setHomeiconurl(String homeiconurl) { this.homeiconurl = homeiconurl; }

    public static class ChildProductInfo implements Serializable {
        public java.util.List<CommonProductsBean> list;
    }
}
