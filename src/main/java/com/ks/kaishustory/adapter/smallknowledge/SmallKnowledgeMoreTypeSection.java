/*
 * A section entity for a column's day-grouped list. Header rows carry the header text and whether
 * to show the knowledge card, item rows carry a StoryLayoutItem, and both carry the date string.
 */
package com.ks.kaishustory.adapter.smallknowledge;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryLayoutItem;

/**
 * A row of a column's list: a day's header (with or without its knowledge card) or one of its
 * stories or articles; both keep the day's date.
 */
public class SmallKnowledgeMoreTypeSection extends SectionEntity<StoryLayoutItem> {

    private String mDateStr;
    private boolean bShowXZSCard;

    public SmallKnowledgeMoreTypeSection(boolean isHeader, String header, String dateStr, boolean showXZSCard) {
        super(isHeader, header);
        this.mDateStr = dateStr;
        this.bShowXZSCard = showXZSCard;
    }

    /**
     * Item rows leave bShowXZSCard false, so the card flag matters only on headers.
     */
    public SmallKnowledgeMoreTypeSection(StoryLayoutItem item, String dateStr) {
        super(item);
        this.mDateStr = dateStr;
    }

    public String getmDateStr() {
        return mDateStr;
    }

    public boolean isbShowXZSCard() {
        return bShowXZSCard;
    }
}
