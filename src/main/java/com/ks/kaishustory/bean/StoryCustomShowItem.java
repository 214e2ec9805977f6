/*
 * Flat row model for the story tab's feed. One type carries every row kind, so each row fills only
 * the fields its kind needs and leaves the rest at their defaults.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the story tab's feed. itemType picks the row layout in HomeStoryRecyclerAdapter;
 * layout is the server's layout number of the floor the row belongs to.
 */
public class StoryCustomShowItem implements Serializable, MultiItemEntity {

    public int itemType;
    /**
     * Width in a six-column grid. The default 6 is a full-width row, and grid cards set 3 so that
     * two share a line.
     */
    public int spanSize = 6;
    public StoryLayoutItem listenItem;
    public List<StoryLayoutItem> storyLayoutItems;
    public StoryLayoutAdver adver;
    public String algs;
    public String alggroup;
    public String iid;
    public int layout;
    public int layoutIndex;
    public int layoutid;
    public int shownumber;
    public String title;
    public String titletiptext;
    public String leftimgurl;
    public String contenttype;
    public int contentId;
    public int showmore;
    public int nextpoint;
    public int fmmode;
    public long lasterupdatedate;
    public boolean bCainiLike;
    public boolean bFM;
    public boolean bHascolumncard;
    /**
     * Set for the second card of each pair in the two-column grid, that is, entries at odd
     * positions.
     */
    public boolean bRightMargin;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
