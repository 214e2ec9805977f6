package com.ks.kaishustory.event;

/**
 * Posted on the bus when a camp comment was deleted.
 */
public class DeleteCommentEvent {
}
