/*
 * Checks the tip screens that cover the radio station on first entry to a station. The station is
 * opened through MorningCallTabTest.openStation with a region, and follow picks up the tip
 * activity the station started. When closed, each tip writes its first-entry flag to SPUtils. The
 * morning call tip also asks fm/wakeup/remind and reports the outcome in a toast.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Intent;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioTipTest {

    /** First entry to the morning call opens its tip, which shows the wake-up window and turns on reminders. */
    @Test
    public void morningCallTipShowsWindowAndTurnsOnReminders() throws Exception {
        BackendServer server = backend();
        BroadcastingStationActivity station = MorningCallTabTest.openStation(server, "WAKE_UP", true);
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 0));
        // The tip is the next activity the station started once the pager had settled on the
        // morning call.
        MorningCallTipActivity tip = (MorningCallTipActivity) follow(station);
        TextView title = tip.findViewById(R.id.tv_title);
        // The title is filled after load, so the check waits for it; its text carries the
        // 07:00-08:00 wake-up window.
        assertTrue(runUntil(() -> title.getText().toString().startsWith("每周5天、每天（07:00-08:00)")));

        // One click closes the tip and stores false for first_enter_moringcall, so the tip does
        // not show again. It also sends exactly one remind request, whose success toast arrives
        // later.
        tip.findViewById(R.id.tv_updata_remind).performClick();
        assertTrue(tip.isFinishing());
        assertEquals(false, SPUtils.get("first_enter_moringcall", true));
        assertTrue(runUntil(() -> "已启用提醒功能".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.hits("fm/wakeup/remind"));
    }

    /** A failed subscription tells the user so. */
    @Test
    public void morningCallTipRemindFailureShowsError() throws Exception {
        BackendServer server = backend();
        server.answer("fm/wakeup/remind", BackendServer.error(1, "no"));
        // Started on its own with an empty intent, since the failure path needs no station; the
        // error answer with code 1 becomes the failure toast.
        MorningCallTipActivity tip = start(MorningCallTipActivity.class, new Intent());
        tip.findViewById(R.id.tv_updata_remind).performClick();
        assertTrue(runUntil(() -> "开启更新提醒失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** First entry to bedtime opens its tip, which clears its first-entry flag when closed with "I know". */
    @Test
    public void coaxSleepTipClearsFirstEntryFlag() throws Exception {
        BackendServer server = backend();
        BroadcastingStationActivity station = MorningCallTabTest.openStation(server, "SLEEP", true);
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 2));
        CoaxSleepTipActivity tip = (CoaxSleepTipActivity) follow(station);
        // Closing with this button finishes the tip and stores false for first_enter_coaxsleep;
        // nothing else is checked on this path.
        tip.findViewById(R.id.tv_iknow).performClick();
        assertTrue(tip.isFinishing());
        assertEquals(false, SPUtils.get("first_enter_coaxsleep", true));
    }
}
