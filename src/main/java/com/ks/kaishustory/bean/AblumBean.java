package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class AblumBean implements Serializable {

    private int ablumid;
    private String ablumname;
    private String coverurl;
    private String subhead;
    /** How often the album was played, as text. */
    private String playcount;
    private int storycount;
    private CommonProductsBean product;
    private List<StoryBean> list;
    private String iconurl;
    private String feetype;
    private String lastupdatedesc;
    private int searchstoryid;
    private int alreadybuy;
    private String lastupdatetime;
    private String auditidesc;
    /** Set on the album a new user is first shown; kept across a reload of the album. */
    public boolean isNewUserAlbum;

    public int getAblumid() { return ablumid; }
    public void setAblumid(int ablumid) { this.ablumid = ablumid; }
    public String getAblumname() { return ablumname; }
    public void setAblumname(String ablumname) { this.ablumname = ablumname; }
    public String getCoverurl() { return coverurl; }
    public void setCoverurl(String coverurl) { this.coverurl = coverurl; }
    public String getSubhead() { return subhead; }
    public String getPlaycount() { return playcount; }
    public void setPlaycount(String playcount) { this.playcount = playcount; }
    public void setSubhead(String subhead) { this.subhead = subhead; }
    public int getStorycount() { return storycount; }
    public void setStorycount(int storycount) { this.storycount = storycount; }
    public CommonProductsBean getProduct() { return product; }
    public void setProduct(CommonProductsBean product) { this.product = product; }
    public List<StoryBean> getList() { return list; }
    public void setList(List<StoryBean> list) { this.list = list; }
    /** 101: the videos of a parenting course. */
    private int ablumtype;
    public int getAblumtype() { return ablumtype; }
    public void setAblumtype(int ablumtype) { this.ablumtype = ablumtype; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
    public String getFeetype() { return feetype; }
    public void setFeetype(String feetype) { this.feetype = feetype; }
    public String getLastupdatedesc() { return lastupdatedesc; }
    public void setLastupdatedesc(String lastupdatedesc) { this.lastupdatedesc = lastupdatedesc; }
    public int getSearchstoryid() { return searchstoryid; }
    public void setSearchstoryid(int searchstoryid) { this.searchstoryid = searchstoryid; }
    public int getAlreadybuy() { return alreadybuy; }
    public void setAlreadybuy(int alreadybuy) { this.alreadybuy = alreadybuy; }
    public String getLastupdatetime() { return lastupdatetime; }
    public void setLastupdatetime(String lastupdatetime) { this.lastupdatetime = lastupdatetime; }
    /** Text of the free trial an album offers; empty when it offers none. */
    public String getAuditidesc() { return auditidesc; }
    public void setAuditidesc(String auditidesc) { this.auditidesc = auditidesc; }
    private int prestorycount;
    private java.util.List<String> tagnames;
    /** Number of stories the album is planned to hold; the count so far is getStorycount(). */
    public int getPrestorycount() { return prestorycount; }
    public java.util.List<String> getTagnames() { return tagnames == null ? new java.util.ArrayList<String>() : tagnames; }
    private String isfinish;
    /** "0" while the album is still being added to. */
    public String getIsfinish() { return isfinish; }
    public void setIsfinish(String isfinish) { this.isfinish = isfinish; }
    /** Stories added since the user last opened the album, and whether its badge still shows. */
    public int storyUpdateNumber;
    public boolean isShowUpdateNumber;
}
