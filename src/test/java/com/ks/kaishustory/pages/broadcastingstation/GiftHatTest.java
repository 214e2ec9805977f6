/*
 * Tests the gift-hat screen of the morning call for a logged-in user. setUp gives each test a
 * fresh backend and logs in user u42, and open() launches GiftHatActivity with a 07:00–08:00
 * wake-up window in its extras. The first test completes the day task before opening the screen,
 * wears the first gift and checks the save request sent on leaving. The second test opens the
 * screen with no gift and checks the empty view and the tip.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GiftHatTest {

    private BackendServer server;
    /**
     * The first test reads the worn gift's image back from this object, which works only while the
     * app keeps this instance as its logged-in user.
     */
    private MasterUser user;

    @Before
    public void setUp() throws Exception {
        server = backend();
        user = new MasterUser();
        user.setUserid("u42");
        user.setHeadimgurl("me.png");
        KaishuApplication.setLogined(user, true);
    }

    private GiftHatActivity open() {
        // These times reappear in the tip checked by the empty-list test, as "07:00-08:00".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftHatActivity.class)
                .putExtra("startTime", "07:00").putExtra("endTime", "08:00");
        return start(GiftHatActivity.class, intent);
    }

    /** A gift earned by the day task is worn on the avatar; leaving the screen saves it. */
    @Test
    public void earnedHatIsWornAndSaved() {
        // Completing the task sends one fm/wakeup/finishtask request. The test waits for it before
        // opening the screen, so the gift list fetched afterwards should hold the earned gift.
        MorningCallStoryLisenterUtils.setCurrentTaskComplete();
        assertTrue(runUntil(() -> server.hits("fm/wakeup/finishtask") == 1));
        GiftHatActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Requires laid-out children as well as data, because getChildAt(0) is clicked next.
        assertTrue(runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 1 && grid.getChildCount() > 0));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_empty).getVisibility());

        grid.getChildAt(0).performClick();
        // The expected URL has its ${base} placeholder swapped for the test server's base URL, so
        // the check is made against the absolute address of hat 501.
        assertEquals("${base}img/hat501.png".replace("${base}", server.baseUrl()), user.getGiftImgUrl());
        screen.onBackPressed();
        // The save is checked only after leaving the screen: exactly one fm/gift/adorn call,
        // carrying giftid 501 and adorn "1".
        assertTrue(runUntil(() -> server.hits("fm/gift/adorn") == 1));
        assertEquals("501", server.lastParams("fm/gift/adorn").get("giftid"));
        assertEquals("1", server.lastParams("fm/gift/adorn").get("adorn"));
    }

    /** Rule: with no gift yet the grid gives way to the empty view; the tip names the wake-up window. */
    @Test
    public void emptyGiftListShowsEmptyView() {
        GiftHatActivity screen = open();
        // With no task completed, the list comes back empty and the empty view replaces the grid;
        // exactly one list fetch is made.
        assertTrue(runUntil(() -> screen.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        assertEquals(1, server.hits("fm/gift/list"));
        // The bracketed window in the tip is built from the startTime and endTime extras passed by
        // open().
        assertEquals("每早（07:00-08:00）听5分钟故事，每周来5天,就会收到小礼物喔!", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
    }
}
