/*
 * Parses the red-dot answer into one Flag per badge (coupon, message, story update, column and
 * hint), each carrying a single integer showflag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * Which red dots the main tabs show.
 */
public class ReddotStateInfo extends PublicUseBean<ReddotStateInfo> {

    public Flag coupon;
    public Flag message;
    public Flag storyUpdate;
    public Flag wkcolumn;
    public Flag hint;

    public static ReddotStateInfo parse(String json) {
        return BeanParseUtil.parse(json, ReddotStateInfo.class);
    }

    public static class Flag implements Serializable {
        public int showflag;
    }
}
