/*
 * Row model for a special's page. A list adapter reads getItemType to pick the row layout. The
 * public fields carry whatever that row kind needs and stay at their defaults otherwise.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a special's page; its item type names the row kind (102 a ranked or listed item,
 * 104 an advert, 105 a split title, 106 a grid card, 107 a comment, 108 the comment count, 109 the
 * item count with the like button, 110 "more comments").
 */
public class SpecialShowItem implements MultiItemEntity {

    public int itemType;
    public SpecialDetailsLayout.ContentlistBean listenItem;
    /** Place in the ranking, from 0. */
    public int rankingNum;
    public int issort;
    public AdBanner adver;
    public boolean isRightItem;
    public String splitimgurl;
    public String groupname;
    public int commentCount;
    public int storyCount;
    /** Number of the layout the row came from, for the analytics. */
    public int layout;

    /**
     * Leaves itemType at 0, which is none of the listed row kinds, so itemType has to be set
     * afterwards for the row to match a layout.
     */
    public SpecialShowItem() {
    }

    public SpecialShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** A comment row (107). */
    public static class CommentItem extends SpecialShowItem {
        public Comment comment;

        public CommentItem(Comment comment) {
            super(107);
            this.comment = comment;
        }
    }
}
