package com.ks.kaishustory.event;

/**
 * Posted on the bus when an item left one of the user's collections (unliked or unfavourited).
 */
public class NotifyChangeEvent {
}
