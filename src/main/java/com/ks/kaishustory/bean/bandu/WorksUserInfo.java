/*
 * A serializable liker entry holding the user id and avatar URL as received.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

/**
 * A user who liked a work.
 */
public class WorksUserInfo implements Serializable {
    public String userid;
    public String headimgurl;
}
