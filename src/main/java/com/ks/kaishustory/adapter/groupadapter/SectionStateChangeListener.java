/*
 * Callback for a group row being opened or closed by a tap.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * Told when a section row is tapped open (isOpen) or shut.
 */
public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
