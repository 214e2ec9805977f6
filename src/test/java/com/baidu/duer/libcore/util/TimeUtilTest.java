/*
 * Robolectric tests for a text-and-time helper: word counting, cutting the seconds off a time,
 * hit-testing a touch against an EditText, and opening a video when no player is installed.
 */
package com.baidu.duer.libcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DU2: text length and time formatting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilTest {

    @Test
    public void countsWordsWithHalfWidthCharactersAsHalves() {
        // Two full-width characters plus a half make 2.5, which counts as 3, and abc's 1.5 counts
        // as 2, so halves round up.
        assertEquals(3, TimeUtil.countWords("你好a"));
        assertEquals(2, TimeUtil.countWords("abc"));
    }

    @Test
    public void cutsSecondsOffOnlyForSevenOrEightCharacters() {
        assertEquals("12:34", TimeUtil.formatHHMMSStoHHMM("12:34:56"));
        // Five-character and empty input come back unchanged.
        assertEquals("12:34", TimeUtil.formatHHMMSStoHHMM("12:34"));
        assertEquals("", TimeUtil.formatHHMMSStoHHMM(""));
    }

    @Test
    public void touchInsideTheEditTextIsFoundThere() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.layout(0, 0, 200, 50);
        // The view spans 200 by 50 from the origin, so the point 50,25 lies inside it.
        assertTrue(TimeUtil.isTouchEventHappenInEditTextView(edit,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 25, 0)));
    }

    @Test
    public void videoWithNoPlayerOnTheDeviceDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // test passes only if openVideoPlayer copes with that.
        shadowOf(app).checkActivities(true);
        TimeUtil.openVideoPlayer(app, "http://example.com/story.mp4");
    }
}
