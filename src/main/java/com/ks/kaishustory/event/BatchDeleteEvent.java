package com.ks.kaishustory.event;

/**
 * Posted when several downloaded stories were deleted at once.
 */
public class BatchDeleteEvent {
}
