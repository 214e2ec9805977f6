/*
 * Runs the splash screen through its start paths against the backend double. On a first start it
 * requests a token, stores the token and session code with TokenUtil and some flags in SPUtils,
 * asks user/isskip and moves on. With a kept token it skips the token request and shows the start
 * page banner before the info page and the main tabs. A deep link in the launch intent decides the
 * next screen instead. Every path ends with the splash finishing.
 */
package com.ks.kaishustory.pages.firstenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.SmallKnowledgeMoreListActivity;
import com.ks.kaishustory.pages.login.activity.FillInUserInfoActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstActivityTest {

    /** First start takes a token from the AES answer, stores the skip flags, leaves for the info page. */
    @Test
    public void firstStartSetsUpTokenAndLeavesSplash() throws Exception {
        BackendServer server = backend();
        FirstActivity splash = start(FirstActivity.class, new Intent());
        // Waits until the splash has either started its next screen or finished, whichever the run
        // reaches first.
        assertTrue(runUntil(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing()));
        // The token and session code are the values in the backend double's user/initialize
        // answer.
        assertEquals("tk-loopback-0001", TokenUtil.getToken());
        assertEquals("sc-0001", TokenUtil.getSessioncode());
        assertEquals(true, SPUtils.get("key_gender_is_show_skip", false));
        // A first start stores a login count of 1, kept as a string.
        assertEquals("1", SPUtils.get("LOGIN_NUMBER", ""));
        assertEquals(1, server.hits("user/isskip"));
        assertTrue(splash.isFinishing());
    }

    /** Returning user with the info filled in: banner with countdown, then the main tabs. */
    @Test
    public void returningUserSeesBannerThenMainTabs() throws Exception {
        BackendServer server = backend();
        // A kept token and a stored login count of 3 make a returning user; the two open counts of
        // 3 are the saved counts for the gender and birth pages.
        TokenUtil.putToken("kept");
        SPUtils.put("LOGIN_NUMBER", "3");
        SPUtils.put("key_select_gender_page_open_count", "3");
        SPUtils.put("key_select_birth_page_open_count", "3");
        FirstActivity splash = start(FirstActivity.class, new Intent());
        assertTrue(runUntil(splash::isFinishing));
        assertEquals(1, server.hits("ad/startpage"));
        // With a token kept, no token request is made. The banner path asks ad/startpage once and
        // leaves 2 in start_page_banner_show_times.
        assertEquals(0, server.hits("user/initialize"));
        assertEquals(2, SPUtils.get("start_page_banner_show_times", 0));
        // follow takes the next started screen: first the info page, then from there the main
        // tabs.
        Activity info = follow(splash);
        assertTrue(info instanceof FillInUserInfoActivity);
        Activity main = follow(info);
        assertTrue(main instanceof MainTabActivity);
    }

    /** A failed token request stores no token and still moves the splash on. */
    @Test
    public void failedTokenRequestStillLeavesSplash() throws Exception {
        BackendServer server = backend();
        // An errcode of 500 in the answer body makes the token request fail.
        server.answer("user/initialize", "{\"errcode\":500,\"errmsg\":\"down\"}");
        FirstActivity splash = start(FirstActivity.class, new Intent());
        assertTrue(runUntil(splash::isFinishing));
        // The token reads as empty and the skip request is still made, so the splash does not wait
        // on a token to move on.
        assertEquals("", TokenUtil.getToken());
        assertEquals(1, server.hits("user/isskip"));
    }

    /** A deep link opens its tab of the main screen; an empty player id shows a toast and moves on. */
    @Test
    public void deepLinks() throws Exception {
        backend();
        // myPage maps to tab index 3 of the main screen, passed in EXTRA_TAB.
        FirstActivity splash = start(FirstActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ksapp://open/myPage")));
        assertTrue(runUntil(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(MainTabActivity.EXTRA_TAB, -1));

        // A player link with an empty id shows a toast and still finishes the splash.
        FirstActivity empty = start(FirstActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ksapp://open/player?id=")));
        assertTrue(runUntil(() -> "ID为空".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(runUntil(empty::isFinishing));
    }

    /** A parent-knowledge deep link opens the knowledge list, not the course tab. */
    @Test
    public void parentKnowledgeDeepLinkOpensKnowledgeList() throws Exception {
        backend();
        FirstActivity splash = start(FirstActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ksapp://open/mmwkKnowledgePage?id=5")));
        assertTrue(runUntil(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SmallKnowledgeMoreListActivity.class.getName(), next.getComponent().getClassName());
        // isLittleKnowledge false selects the parent-knowledge list; because the default passed is
        // true, a missing extra fails the check.
        assertEquals(false, next.getBooleanExtra("isLittleKnowledge", true));
    }
}
