/*
 * Callback that receives the new sort direction after a toggle.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * Told when a product list's sort button has flipped the order: true for the normal order.
 */
public interface ISortClick {
    void clickToSort(boolean isNormalSort);
}
