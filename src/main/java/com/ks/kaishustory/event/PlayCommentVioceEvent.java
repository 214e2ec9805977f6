package com.ks.kaishustory.event;

/**
 * Posted on the bus before a comment's voice starts, so other players of comment voices stop.
 */
public class PlayCommentVioceEvent {
}
