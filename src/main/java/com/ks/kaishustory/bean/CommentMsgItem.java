/*
 * Comment and user ids are longs here, while Comment uses int and String for them, so convert
 * before matching a reply to its comment.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * A reply under a comment: who replied (reply*) to whom (origin*); commentIndex is the comment's
 * row, index the reply's row when it is the user's own (isDelete).
 */
public class CommentMsgItem implements Serializable {
    public long storycommentid;
    public long replyuserid;
    public String replynickname;
    public long originuserid;
    public String originnickname;
    public String replyid;
    public String comment;
    public int commentIndex;
    public boolean isDelete;
    public int index;
    public int storyId;
}
