package com.ks.kaishustory.event;

/**
 * Posted when every sub-product of a product bundle is bought.
 */
public class VipDetailSubBuyedEvent {
}
