package com.ks.kaishustory.event;

/**
 * Asks the open selection page (the coupons) to close.
 */
public class FinishActivityEvent {
}
