package com.ks.kaishustory.event;

/**
 * Posted when the buy tip of a product list is answered with "pay": the product page offers the
 * ways to pay.
 */
public class ShowPayTipEvent {
}
