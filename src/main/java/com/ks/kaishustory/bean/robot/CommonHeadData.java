/*
 * Plain header state in which isAlbum says which fields count: albumId with laststoryid and
 * laststoryname, or channelId with lastIndex and lastName.
 */
package com.ks.kaishustory.bean.robot;

/**
 * What the head of a speaker album or channel list shows and plays: an album (albumId, the story
 * last listened to) or a channel (channelId, the index and name of the story last listened to).
 */
public class CommonHeadData {

    public boolean isAlbum;
    public int albumId;
    public int laststoryid;
    public String laststoryname;
    public int channelId;
    public int lastIndex;
    public String lastName;
}
