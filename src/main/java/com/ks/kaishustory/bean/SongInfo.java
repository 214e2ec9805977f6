/*
 * Holds the state of the piece a recording plays over, which a SongMessage carries whole. Files
 * come in pairs: bg names the accompaniment track and origal the original-voice track, each with a
 * path and a numeric id. Title, singer and both voice file ids have only getters, so once the
 * object exists this class offers no way to change them. Type and file extension have setters but
 * no getters here.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * The piece being recorded over: accompaniment and original voice files, lyrics file, length and
 * play position in milliseconds.
 */
public class SongInfo implements Serializable {
    private String title;
    private String singer;
    private String displayName;
    private String fileExt;
    private long duration;
    private long playProgress;
    private int type;
    /**
     * Path of the accompaniment file. origalFilePath beside it is the original-voice file, and
     * each is paired with an int id that can be read but not set.
     */
    private String bgFilePath;
    private String origalFilePath;
    private int bgVoiceFileId;
    private int origalVoiceFileId;
    private String kscUrl;

    public String getTitle() { return title; }
    public String getSinger() { return singer; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    /**
     * The stored value is never checked against duration, so callers must keep it within the
     * piece's length.
     */
    public long getPlayProgress() { return playProgress; }
    public void setPlayProgress(long playProgress) { this.playProgress = playProgress; }
    public void setType(int type) { this.type = type; }
    public String getBgFilePath() { return bgFilePath; }
    public void setBgFilePath(String bgFilePath) { this.bgFilePath = bgFilePath; }
    public String getOrigalFilePath() { return origalFilePath; }
    public void setOrigalFilePath(String origalFilePath) { this.origalFilePath = origalFilePath; }
    public int getBgVoiceFileId() { return bgVoiceFileId; }
    public int getOrigalVoiceFileId() { return origalVoiceFileId; }
    public String getKscUrl() { return kscUrl; }
    public void setKscUrl(String kscUrl) { this.kscUrl = kscUrl; }
}
