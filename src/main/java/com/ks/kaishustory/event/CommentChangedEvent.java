package com.ks.kaishustory.event;

/**
 * Posted on the bus when a comment was added, praised or deleted.
 */
public class CommentChangedEvent {
}
