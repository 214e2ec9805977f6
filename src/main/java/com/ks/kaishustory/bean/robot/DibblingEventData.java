/*
 * A plain play request in which isAlbum selects the album fields or the channel fields, and
 * isNeedToPlayer is a further flag for whoever receives it.
 */
package com.ks.kaishustory.bean.robot;

/**
 * What a speaker list asks the speaker to play: an album's story (isAlbum, albumid, storyid) or a
 * channel's story by its 1-based index (id, index; tabIndex names the sleep tab it came from).
 */
public class DibblingEventData {

    public boolean isNeedToPlayer;
    public boolean isAlbum;
    public int albumid;
    public int storyid;
    public int id;
    public int index;
    public String tabIndex;
}
