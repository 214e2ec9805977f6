/*
 * Bundles a SongInfo with a command type, PLAYMUSIC or SEEKTOMUSIC, and an int progress. All three
 * fields can only be written through setters, since the class has no getters.
 */
package com.ks.kaishustory.bean;

/**
 * A play command for the piece being recorded over.
 */
public class SongMessage {
    public static final int PLAYMUSIC = 1;
    public static final int SEEKTOMUSIC = 2;
    /** Lyrics kind: line lyrics. */
    public static final int LRCTYPELRC = 0;

    private SongInfo songInfo;
    private int type;
    private int progress;

    public void setSongInfo(SongInfo songInfo) { this.songInfo = songInfo; }
    public void setType(int type) { this.type = type; }
    public void setProgress(int progress) { this.progress = progress; }
}
