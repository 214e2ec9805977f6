/*
 * Adds a second nickname and avatar URL to MasterUser as plain getters and setters with no checks;
 * both stay null until set.
 */
package com.ks.kaishustory.pages.bandu;

import com.ks.kaishustory.bean.MasterUser;

/**
 * The performers of the work being recorded: the user's nickname and avatar, and for a two-voice
 * work a second performer.
 */
public class RecordMaster extends MasterUser {
    private String nickname2;
    private String headimgurl2;

    public String getNickname2() { return nickname2; }
    public void setNickname2(String nickname2) { this.nickname2 = nickname2; }
    public String getHeadimgurl2() { return headimgurl2; }
    public void setHeadimgurl2(String headimgurl2) { this.headimgurl2 = headimgurl2; }
}
