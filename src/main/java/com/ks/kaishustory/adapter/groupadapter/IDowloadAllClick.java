/*
 * Callback for the header's download-all button.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * Told when the header's download-all button is tapped.
 */
public interface IDowloadAllClick {
    void clickToDownLoad();
}
