/*
 * Callback for the header's group-order toggle.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * Told when the header's sort button flips the order of the groups.
 */
public interface IGroupSortListener {
    void groupSort();
}
