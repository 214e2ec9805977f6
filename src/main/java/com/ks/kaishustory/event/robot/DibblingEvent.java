/*
 * Wraps the play request in a final field for the bus; all the detail lives in DibblingEventData.
 */
package com.ks.kaishustory.event.robot;

import com.ks.kaishustory.bean.robot.DibblingEventData;

/**
 * A speaker list asks the speaker to play something: data says what.
 */
public class DibblingEvent {

    public final DibblingEventData data;

    public DibblingEvent(DibblingEventData data) {
        this.data = data;
    }
}
