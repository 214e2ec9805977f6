/*
 * Checks DlnaControlHandler's static time helpers in both directions. It turns seconds into an
 * HH:MM:SS string, turns a number into a two-digit string and parses a DLNA duration string back
 * into seconds, and it covers how each helper handles input that is out of range or malformed.
 */
package com.hpplay.sdk.source.player.dlna;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CAST24: DLNA time helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DlnaTimeTest {

    @Test
    public void formatsAndParsesTimes() {
        assertEquals("01:02:05", DlnaControlHandler.formatSecondsToTime(3725));
        assertEquals("00:02:05", DlnaControlHandler.formatSecondsToTime(125));
        assertEquals("00:00:00", DlnaControlHandler.formatSecondsToTime(0));
        // 360000 seconds is exactly 100 hours, one more than two hour digits can hold, so the
        // expected string shows the formatter caps at 99:59:59 rather than wrapping.
        assertEquals("99:59:59", DlnaControlHandler.formatSecondsToTime(360000));
        assertEquals("07", DlnaControlHandler.formatTwoDigits(7));
        // 61 lies outside the two-digit range, and the expected "00" shows the helper gives zeros
        // rather than a clipped value.
        assertEquals("00", DlnaControlHandler.formatTwoDigits(61));
        assertEquals(3725, DlnaControlHandler.parseDurationToSeconds("01:02:05"));
        // Two fields are read as minutes and seconds: 2 * 60 + 5 = 125.
        assertEquals(125, DlnaControlHandler.parseDurationToSeconds("02:05"));
        // A single field and non-numeric fields both give 0 rather than an exception.
        assertEquals(0, DlnaControlHandler.parseDurationToSeconds("5"));
        assertEquals(0, DlnaControlHandler.parseDurationToSeconds("a:b"));
    }
}
