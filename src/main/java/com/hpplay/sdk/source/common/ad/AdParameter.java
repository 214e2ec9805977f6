/*
 * Holds three strings naming an ad on the receiver: the ad session, the creative and the
 * receiver's hid. The getters and setters are plain and do no checks, so any value may be null.
 */
package com.hpplay.sdk.source.common.ad;

/**
 * The ad shown on the receiver that the user interacted with.
 */
public class AdParameter {
    private String adSessionId;
    private String tvCreativeId;
    private String tvHID;

    public String getAdSessionId() {
        return adSessionId;
    }

    public void setAdSessionId(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getTvCreativeId() {
        return tvCreativeId;
    }

    public void setTvCreativeId(String tvCreativeId) {
        this.tvCreativeId = tvCreativeId;
    }

    public String getTvHID() {
        return tvHID;
    }

    public void setTvHID(String tvHID) {
        this.tvHID = tvHID;
    }
}
