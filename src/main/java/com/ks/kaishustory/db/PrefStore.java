package com.ks.kaishustory.db;

import com.ks.kaishustory.utils.SPUtils;

/**
 * Stored settings of the recording being made: its voice type and read-along id (-1 when none),
 * and the second performer of a two-voice work.
 */
public class PrefStore {

    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    public int getCurrentRecordVoiceType() {
        return (Integer) SPUtils.get("record_voice_type", -1);
    }

    public void setCurrentRecordVoiceType(int voiceType) {
        SPUtils.put("record_voice_type", voiceType);
    }

    public int getCurrentRecordBanduId() {
        return (Integer) SPUtils.get("record_bandu_id", -1);
    }

    public void setCurrentRecordBanduId(int banduId) {
        SPUtils.put("record_bandu_id", banduId);
    }

    public String getSecondHeadPortrait() {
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
