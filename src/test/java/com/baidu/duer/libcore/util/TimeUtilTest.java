package com.baidu.duer.libcore.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DU2: text length and time formatting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilTest {

    @Test
    public void countsWordsWithHalfWidthCharactersAsHalves() {
        assertEquals(3, TimeUtil.countWords("你好a"));
        assertEquals(2, TimeUtil.countWords("abc"));
    }

    @Test
    public void cutsSecondsOffOnlyForSevenOrEightCharacters() {
        assertEquals("12:34", TimeUtil.formatHHMMSStoHHMM("12:34:56"));
        assertEquals("12:34", TimeUtil.formatHHMMSStoHHMM("12:34"));
        assertEquals("", TimeUtil.formatHHMMSStoHHMM(""));
    }
}
