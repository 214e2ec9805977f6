/*
 * Gives one shared instance whose methods each read or write a single key through SPUtils; it
 * keeps no fields, so every value lives in that storage. Getters pass a default that comes back
 * when the key is missing. Each getter casts the stored value to the type of its default, so a key
 * must always be written with that type.
 */
package com.ks.kaishustory.db;

import com.ks.kaishustory.utils.SPUtils;

/**
 * The app's stored settings about the user.
 */
public class PrefStore {

    /**
     * Created eagerly when the class loads; with no fields, the instance only groups the calls.
     */
    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    /** How the user logged in last (1: phone). */
    public void setCurrentLoginPlatForm(int platform) {
        SPUtils.put("current_login_platform", platform);
    }

    /** Image of the VIP tag that paid rows of the story lists show; empty when none is set. */
    public String getListVipTagUrl() {
        return (String) SPUtils.get("list_vip_tag_url", "");
    }

    /** Image of the VIP tag that paid cards of the story tab show; empty when none is set. */
    public String getHomeVipTagUrl() {
        return (String) SPUtils.get("home_vip_tag_url", "");
    }

    /** Voice type of the recording being made; -1 when none. */
    public int getCurrentRecordVoiceType() {
        // The Integer cast unboxes straight to int; -1 comes back when nothing is stored.
        return (Integer) SPUtils.get("record_voice_type", -1);
    }

    public void setCurrentRecordVoiceType(int voiceType) {
        SPUtils.put("record_voice_type", voiceType);
    }

    /** Read-along piece of the recording being made; -1 when none. */
    public int getCurrentRecordBanduId() {
        return (Integer) SPUtils.get("record_bandu_id", -1);
    }

    public void setCurrentRecordBanduId(int banduId) {
        SPUtils.put("record_bandu_id", banduId);
    }

    /** Second performer of a two-voice work: avatar URL and nickname. */
    public String getSecondHeadPortrait() {
        // An empty string, not null, when no second performer is stored.
        return (String) SPUtils.get("record_second_head", "");
    }

    public void setSecondHeadPortrait(String url) {
        SPUtils.put("record_second_head", url);
    }

    public String getSecondNickName() {
        return (String) SPUtils.get("record_second_nick", "");
    }

    public void setSecondNickName(String nick) {
        SPUtils.put("record_second_nick", nick);
    }
}
