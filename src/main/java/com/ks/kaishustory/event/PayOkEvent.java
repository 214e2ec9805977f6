package com.ks.kaishustory.event;

/**
 * Posted on the bus when a purchase went through.
 */
public class PayOkEvent {
}
