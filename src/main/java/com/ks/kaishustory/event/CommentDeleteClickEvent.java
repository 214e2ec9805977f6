package com.ks.kaishustory.event;

/**
 * Posted on the bus when the delete button of a comment is tapped.
 */
public class CommentDeleteClickEvent {
}
