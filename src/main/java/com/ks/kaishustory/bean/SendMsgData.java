/*
 * Plain holder of a message's fields: receiver, content id and type, text body, image and the
 * praised comment's type.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * An in-app message to another user about a content (type 1: a work).
 */
public class SendMsgData implements Serializable {
    public String receiverid;
    public int contentid;
    public String msgbody;
    public String msgimg;
    public int contenttype;
    /** The praised comment's type (1 text, 2 voice). */
    public int commentType;
}
