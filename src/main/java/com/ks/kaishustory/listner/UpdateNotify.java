/*
 * One abstract method; the Object parameter leaves the item's type to callers.
 */
package com.ks.kaishustory.listner;

/**
 * Tells a list's host that an item changed (e.g. was removed); null after the server confirmed.
 */
public interface UpdateNotify {
    void onItemClick(Object item);
}
