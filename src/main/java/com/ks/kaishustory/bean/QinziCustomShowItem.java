/*
 * QinziLayout.toShowItems builds these rows and copies its block's fields into each; the grid
 * reads getSpanSize and a multi-type adapter reads getItemType.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the parenting tab's feed; itemType picks the row layout, spanSize its width in the
 * six-column grid. A bare row is a full-width spacer.
 */
public class QinziCustomShowItem implements MultiItemEntity, Serializable {

    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_SPACE = 10006;
    public static final int TYPE_HEJI = 10000;
    public static final int TYPE_A1 = 10001;
    public static final int TYPE_A2 = 10002;
    public static final int TYPE_A3 = 10003;
    public static final int TYPE_CAMP_STRESS = 20003;
    public static final int TYPE_CAMP_NORMAL = 20004;
    public static final int TYPE_KNOWLEDGE = 10007;

    public int itemType = TYPE_SPACE;
    /**
     * Width out of six columns: 6 fills a line, 3 is half, 2 a third.
     */
    public int spanSize = 6;
    /**
     * The single entry this row shows; null for title and knowledge rows, which use title or
     * qinziLayoutItems instead.
     */
    public QinziLayoutItem listenItem;
    public List<QinziLayoutItem> qinziLayoutItems;
    public String title;
    public int layout;
    public int layoutid;
    /**
     * Position of the source block in the feed, as passed to toShowItems.
     */
    public int layoutIndex;
    /**
     * Stays -1 unless the block supplies a content id.
     */
    public int contentId = -1;
    public long lasterupdatedate;
    public int nextpoint;
    public int showmore;
    public int shownumber;
    /**
     * Set only for theme pairs: true on odd-indexed entries, the right half of each pair.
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
