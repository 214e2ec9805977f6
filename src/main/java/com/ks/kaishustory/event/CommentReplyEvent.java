/*
 * Carries the tapped comment and the view that was tapped; both fields are public and can be
 * reassigned.
 */
package com.ks.kaishustory.event;

import android.view.View;

import com.ks.kaishustory.bean.CommentMsgItem;

/**
 * Posted on the bus when the user taps a comment or a reply to answer it.
 */
public class CommentReplyEvent {
    public CommentMsgItem commentMsgItem;
    public View view;

    public CommentReplyEvent(CommentMsgItem commentMsgItem, View view) {
        this.commentMsgItem = commentMsgItem;
        this.view = view;
    }
}
