package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One row of the story tab's feed.
 */
public class StoryCustomShowItem implements Serializable {

    public StoryLayoutItem listenItem;
    public String algs;
    public String alggroup;
    public String iid;
    public String layout;
    public int layoutIndex;
    public String layoutid;
    public int shownumber;
}
