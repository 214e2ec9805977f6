/*
 * One comment row for a list adapter: getItemType hands the row kind from itemType to the adapter,
 * and hasComment tells whether the reply block has anything to show. Fields bind by JSON name. The
 * flags that follow the reply fields start at their defaults.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a story or a column: text (type 1) or voice (type 2, comment holds the voice
 * address), with its praise state and the replies under it.
 */
public class Comment implements Serializable, MultiItemEntity {
    /** The row kind in the player's comment list: 1000 a comment, 2000 the comment-count tag. */
    public int itemType = 1000;
    public int storycommentid;
    /** The text, or the voice address when type is 2. */
    public String comment;
    public int type;
    /** Voice length in seconds. */
    public int duration;
    public String headimgurl;
    public String gifthatsurl;
    public String username;
    public String userid;
    /** Milliseconds since 1970, as text. */
    public String createtime;
    public int istop;
    public int isboutique;
    /** 1: a praise of the story itself. */
    public int ksay;
    /** 0: not praised by the user, 1: praised. */
    public int praisestatus;
    /**
     * Praise count and its display form are both text here.
     */
    public String praisecount;
    public String praisecounttxt;
    /** 1: the user may delete it. */
    public int delstatus;
    /**
     * isSendFaild, isCurrentMsg and bvoiceing all default to false.
     */
    public boolean isSendFaild;
    public boolean isCurrentMsg;
    public boolean bvoiceing;
    public List<CommentMsgItem> replylist;
    public String storyname;
    public int commentTotalSize;
    public int advertId;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * False for both a null and an empty replylist, so it is safe to iterate replylist only after
     * this returns true.
     */
    public boolean hasComment() {
        return replylist != null && !replylist.isEmpty();
    }
}
