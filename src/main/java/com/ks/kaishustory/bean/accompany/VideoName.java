/*
 * A serializable course video: id, name and length come from data, while selected and castScreen
 * are list state toggled at run time, and getIdType builds the download-entry key from the
 * selection id.
 */
package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

/**
 * One video (selection) of a parenting course: id, title, length in seconds, and whether it is the
 * selected one and is being cast to a screen.
 */
public class VideoName implements Serializable {
    private long selectionId;
    private String videoname;
    private int duration;
    private boolean selected;
    private boolean castScreen;

    public long getSelectionId() { return selectionId; }
    public void setSelectionId(long selectionId) { this.selectionId = selectionId; }
    public String getVideoname() { return videoname; }
    public void setVideoname(String videoname) { this.videoname = videoname; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isCastScreen() { return castScreen; }
    public void setCastScreen(boolean castScreen) { this.castScreen = castScreen; }
    /** Key of the video's download entry: the entry's story id is the selection id, its voice type 100 (video). */
    public String getIdType() { return selectionId + "_100"; }
}
