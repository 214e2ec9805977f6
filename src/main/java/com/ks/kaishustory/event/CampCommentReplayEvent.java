/*
 * Carries the reply target and its row as final fields, set once.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

/**
 * Posted on the bus to begin a reply to a camp comment (index: the comment's row in its list).
 */
public class CampCommentReplayEvent {
    /**
     * The item to answer; its fields say whom the reply goes to.
     */
    public final CampCommentMsgItem msgItem;
    public final int index;

    public CampCommentReplayEvent(CampCommentMsgItem msgItem, int index) {
        this.msgItem = msgItem;
        this.index = index;
    }
}
