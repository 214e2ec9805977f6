/*
 * Drives the radio station screen through its launch paths and through the fm/region answer that
 * picks its tab. Before each test a user is logged in, both first-entry flags are cleared and the
 * music service is bound with no callback. The backend double is then told which region to answer.
 * Each region answer names the time region plus a window, a gif and a background colour per
 * station. Tab indexes run 0 for the morning call, 1 for listen-to-heart and 2 for bedtime, as
 * regionPicksTab shows.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioStationTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("u42");
        user.setNickname("Mia");
        KaishuApplication.setLogined(user, true);
        // Both flags set to false keep the first-entry tip screens from opening over the station.
        SPUtils.put("first_enter_moringcall", false);
        SPUtils.put("first_enter_coaxsleep", false);
        MusicServiceUtil.bindMusicService(null);
    }

    /**
     * Opens the station the way the time-based entry does: the static starter only fires an
     * intent, which is read back from the application shadow and then started under Robolectric.
     */
    private BroadcastingStationActivity openFromTime() {
        BroadcastingStationActivity.startActivityFromTime(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(BroadcastingStationActivity.class, intent);
    }

    /**
     * Builds an fm/region answer in which only fmRegion varies; the times and colours stay fixed,
     * so sleepBgColor is always #2C2F5B and the wake-up window is 07:00 to 08:00.
     */
    private String region(String fmRegion) {
        return "{\"errcode\":0,\"result\":{\"fmRegion\":\"" + fmRegion + "\",\"wakeUpBeginTime\":\"07:00:00\",\"wakeUpEndTime\":\"08:00:00\","
                + "\"wakeUpGifUrl\":\"w.gif\",\"wakeUpBgColor\":\"#FFB307\",\"noWakeUpGifUrl\":\"n.gif\",\"noWakeUpBgColor\":\"#F5A623\","
                + "\"freeGifUrl\":\"f.gif\",\"freeBgColor\":\"#4A90E2\",\"sleepGifUrl\":\"s.gif\",\"sleepBgColor\":\"#2C2F5B\"}}";
    }

    /** The tab follows the time region; the stations take their background colours. */
    @Test
    public void tabFollowsTimeRegion() {
        server.answer("fm/region", region("SLEEP"));
        BroadcastingStationActivity station = openFromTime();
        // SLEEP moves the pager to index 2, and the bedtime fragment's root background becomes a
        // ColorDrawable of sleepBgColor. The wait also covers a root view that is still null.
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 2));
        assertTrue(runUntil(() -> station.sleepFragment.mRootBg != null
                && station.sleepFragment.mRootBg.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) station.sleepFragment.mRootBg.getBackground()).getColor() == Color.parseColor("#2C2F5B")));
        // Opening from time asks fm/region twice, while opening with a mode asks only once; the
        // time entry also does not autoplay.
        assertEquals(2, server.hits("fm/region"));
        assertFalse(station.isAutoPlay());
    }

    /** The home feed's radio row opens its own station (mode 1: morning call) to play at once. */
    @Test
    public void homeRowOpensItsStation() {
        server.answer("fm/region", region("SLEEP"));
        // Mode 1 keeps the tab at 0 even though the region answer is SLEEP. The test waits for the
        // single region request so that a late answer has had its chance to move the tab.
        BroadcastingStationActivity.startActivity(RuntimeEnvironment.getApplication(), 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BroadcastingStationActivity station = start(BroadcastingStationActivity.class, intent);
        assertTrue(runUntil(() -> server.hits("fm/region") == 1));
        assertEquals(0, station.viewPager.getCurrentItem());
    }

    /** Rule: WAKE_UP picks the morning call, SLEEP bedtime, any other region listen-to-heart; a failed answer keeps the tab. */
    @Test
    public void regionPicksTab() {
        server.answer("fm/region", region("WAKE_UP"));
        BroadcastingStationActivity station = openFromTime();
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 0));
        // A callback built directly on the station lets further answers be fed in without the
        // network; each onResponse moves the tab at once, so no waiting is needed.
        CurrentRegionCallback callback = new CurrentRegionCallback(station);
        callback.onResponse(null, region("FREE"), 0);
        assertEquals(1, station.viewPager.getCurrentItem());
        callback.onResponse(null, region("SLEEP"), 0);
        assertEquals(2, station.viewPager.getCurrentItem());
        station.viewPager.setCurrentItem(0);
        callback.onError(null, new java.io.IOException("down"), 0);
        assertEquals(2, station.viewPager.getCurrentItem());
    }
}
