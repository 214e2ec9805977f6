/*
 * Holds the tapped entry as a plain Object, so receivers check its class before use.
 */
package com.ks.kaishustory.event.robot;

/**
 * A row of a speaker play list was tapped: item is the row's entry (the speaker's list item or a
 * channel's story).
 */
public class PlayListClickEvent {

    public final Object item;

    public PlayListClickEvent(Object item) {
        this.item = item;
    }
}
