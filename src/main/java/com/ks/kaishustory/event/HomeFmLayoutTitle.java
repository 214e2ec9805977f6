package com.ks.kaishustory.event;

/**
 * Posted on the bus when the home feed's radio row has new data.
 */
public class HomeFmLayoutTitle {
}
