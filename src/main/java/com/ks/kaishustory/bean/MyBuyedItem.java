/*
 * Private fields behind plain getters and setters describe one bought product; the nested
 * ParamBean holds two optional references, one to an album and one to a story, and contenttype
 * tells a caller what kind of product it is.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One bought product: contenttype 2 a story, 4 a course, 11 a training camp, 13 a video course;
 * param carries its album or story.
 */
public class MyBuyedItem implements Serializable {

    private int productid;
    private String productname;
    private int contenttype;
    private String iconurl;
    private String lastupdatedesc;
    private ParamBean param;

    public int getProductid() { return productid; }
    public void setProductid(int productid) { this.productid = productid; }
    public String getProductname() { return productname; }
    public void setProductname(String productname) { this.productname = productname; }
    /**
     * Compare with the codes named in the class comment, 2, 4, 11 or 13; any other value matches
     * none of the listed kinds.
     */
    public int getContenttype() { return contenttype; }
    public void setContenttype(int contenttype) { this.contenttype = contenttype; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
    public String getLastupdatedesc() { return lastupdatedesc; }
    public void setLastupdatedesc(String lastupdatedesc) { this.lastupdatedesc = lastupdatedesc; }
    public ParamBean getParam() { return param; }
    public void setParam(ParamBean param) { this.param = param; }

    /**
     * Must itself be serializable, because a non-serializable field would make writing out the
     * whole MyBuyedItem fail; both of its references start null.
     */
    public static class ParamBean implements Serializable {
        private AblumBean ablumvalue;
        private StoryBean storyvalue;

        public AblumBean getAblumvalue() { return ablumvalue; }
        public void setAblumvalue(AblumBean ablumvalue) { this.ablumvalue = ablumvalue; }
        public StoryBean getStoryvalue() { return storyvalue; }
        public void setStoryvalue(StoryBean storyvalue) { this.storyvalue = storyvalue; }
    }
}
