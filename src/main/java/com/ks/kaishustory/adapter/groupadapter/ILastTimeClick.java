/*
 * Callback that receives the story id to scroll to.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * Told when the header's last-heard line is tapped: scroll to that story.
 */
public interface ILastTimeClick {
    void clickToScroll(int storyId);
}
