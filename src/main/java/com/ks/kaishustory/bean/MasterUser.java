/*
 * Keeps the user's profile as private fields reachable only through getters and setters; because
 * it is serializable, the whole object can be written out and read back as it is.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class MasterUser implements Serializable {

    private String userid;
    private String nickname;
    private String headimgurl;
    /**
     * Text, not a number: two setters write it, one taking a string and one taking an int.
     */
    private String sex;
    private String birthday;
    private String mykbcount;
    private String giftId;
    private String giftImgUrl;
    /**
     * Read through isfirst() and written through setIsfirst; false by default.
     */
    private boolean isfirst;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    /**
     * Lets a numeric sex share the text field through String.valueOf, e.g. setSex(2) stores "2".
     */
    public void setSex(int sex) { this.sex = String.valueOf(sex); }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getMykbcount() { return mykbcount; }
    public void setMykbcount(String mykbcount) { this.mykbcount = mykbcount; }
    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }
    public String getGiftImgUrl() { return giftImgUrl; }
    public void setGiftImgUrl(String giftImgUrl) { this.giftImgUrl = giftImgUrl; }
    public boolean isfirst() { return isfirst; }
    public void setIsfirst(boolean isfirst) { this.isfirst = isfirst; }
}
