package com.ks.kaishustory.event;

/**
 * Posted when a downloaded album was deleted.
 */
public class DeleteAblumEvent {
}
