/*
 * Carries the new state of the toggle as a final flag; true means only the user's own items.
 */
package com.ks.kaishustory.event;

/**
 * Posted on the bus when a camp list's "only mine" toggle changes.
 */
public class CampClickOnlyMeEvent {
    public final boolean isOnlyMe;

    public CampClickOnlyMeEvent(boolean isOnlyMe) {
        this.isOnlyMe = isOnlyMe;
    }
}
