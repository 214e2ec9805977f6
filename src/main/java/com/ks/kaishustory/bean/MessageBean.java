/*
 * Serializable record with public fields only; contenttype and content together name the thing a
 * message points at, and commenttype matters only for reply and camp messages.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One message of the user's message lists. contenttype says what it is about (the notices: 4 a
 * story, 5 an album, 6 a web page, 7 a knowledge lesson, 8 a product, 10 a shop page; the dynamics:
 * 1 a work liked, 2 and 3 replies, 11 to 18 training camp likes and replies); content holds that
 * thing's id or url. sendtime and createtime are ms since 1970 as text.
 */
public class MessageBean implements Serializable {
    public int contenttype;
    public String contentsecondtype;
    public String content;
    public String msgtitle;
    public String msgbody;
    public String msgimg;
    /** For replies: 1 text, 2 voice; camp messages also 0 and 3 to 7. */
    public int commenttype;
    /**
     * Kept as text, so it must be parsed into a number before any date arithmetic; createtime
     * likewise.
     */
    public String sendtime;
    public String createtime;
    public String sendernickname;
    public String senderheadicon;
    public String giftHatsUrl;
}
