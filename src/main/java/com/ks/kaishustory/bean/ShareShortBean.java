/*
 * Parses a link-shortening answer; the short link is read from the result's shorturl.
 */
package com.ks.kaishustory.bean;

/**
 * The short form of a share link; the answer's result is again a ShareShortBean.
 */
public class ShareShortBean extends PublicUseBean<ShareShortBean> {

    public String shorturl;

    public static ShareShortBean parse(String json) {
        return BeanParseUtil.parse(json, ShareShortBean.class);
    }
}
