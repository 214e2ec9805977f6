/*
 * Keeps videoUrl private behind a getter and a setter; parse returns null on empty or malformed
 * text, so check for null before playing.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of a course video's play token: the address the player opens.
 */
public class HlsToken extends PublicUseBean<HlsToken> {

    private String videoUrl;

    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    public static HlsToken parse(String json) {
        return BeanParseUtil.parse(json, HlsToken.class);
    }
}
