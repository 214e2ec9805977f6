/*
 * Advert data for a feed floor. The layout fields at the end are filled from the owning floor by
 * StoryLayoutData.changeToShowItem.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * An advert floor of the story tab's feed.
 */
public class StoryLayoutAdver implements Serializable {

    public int adverid;
    public int contentid;
    public String contenttype;
    public String coverurl;
    public String linkurl;
    public int allowclose;
    public int allowclick;
    public int disposable;
    public int layoutIndex;
    public int layout;
    public String layoutTitle;
    public int layoutId;
    public int layoutShowNumber;
}
