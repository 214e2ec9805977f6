/*
 * Exercises the install guide and the login choice screen. The guide asks home/newuser when it
 * opens, and hasListenableStory reports on that answer. Skipping from the last page then goes one
 * of three ways. It opens the info page flagged to listen now, or the main screen playing the new
 * user's stories when the questions were answered before, or straight to the main tabs when no
 * story came back. Clicks are throttled on the wall clock, so every click is preceded by pause.
 */
package com.ks.kaishustory.pages.firstenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.login.activity.FillInUserInfoActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide's skip, after the new-user list told whether there is a story; the new user's play list on the main screen; the login choice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstInstallGuideActivityTest {

    /**
     * Idles the main looper for 600 ms of virtual time so posted work runs, then sleeps in real
     * time because the click guard compares wall-clock times.
     */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 520 ms is just over the half-second window, so the next click is taken.
        try {
            // Clicks within half a second of the last one count on the wall clock.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting a click land too early.
            throw new IllegalStateException(e);
        }
    }

    /** Swipes to the last guide page, which holds the buttons. */
    private static void toLastPage(FirstInstallGuideActivity guide) {
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        // The page change is immediate with smooth scrolling off; the pause also clears the click
        // window before the skip click.
        pause();
    }

    @Test
    public void skipWithAStoryOpensTheFirstRunQuestions() throws Exception {
        BackendServer server = backend();
        FirstInstallGuideActivity guide = start(FirstInstallGuideActivity.class, new Intent());
        // Waits until the new-user answer has been read, so the skip takes the with-story path.
        assertTrue(runUntil(() -> FirstInstallGuideActivity.hasListenableStory(guide)));
        toLastPage(guide);
        guide.findViewById(R.id.tv_guide_skip).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(FillInUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The info page gets is_guide_nowlistenstory true, and on this path the guide stays open
        // behind it.
        assertTrue(next.getBooleanExtra("is_guide_nowlistenstory", false));
        assertFalse(guide.isFinishing());
        assertEquals(1, server.hits("home/newuser"));
    }

    /** With the questions answered before, the guide's skip ends on the main screen playing the new user's stories. */
    @Test
    public void skipWithAnsweredQuestionsPlaysTheNewUserStories() throws Exception {
        backend();
        // Open counts of 3 for the gender and birth pages mark the questions as already answered,
        // so the info page passes straight on to the main screen.
        SPUtils.put("key_select_gender_page_open_count", "3");
        SPUtils.put("key_select_birth_page_open_count", "3");
        FirstInstallGuideActivity guide = start(FirstInstallGuideActivity.class, new Intent());
        assertTrue(runUntil(() -> FirstInstallGuideActivity.hasListenableStory(guide)));
        toLastPage(guide);
        guide.findViewById(R.id.tv_guide_skip).performClick();
        // Two hops: from the guide to the info page, then from the info page to the main tabs.
        Activity main = follow(follow(guide));
        assertTrue(main instanceof MainTabActivity);
        // The main screen loads the two new-user stories into the playing list, makes The Little
        // Star current and opens the player.
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingList().size() == 2));
        assertEquals("The Little Star", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWithoutAStoryOpensTheMainTabs() throws Exception {
        BackendServer server = backend();
        // An empty list means no story, so hasListenableStory cannot be awaited; the test waits
        // for the request to be made instead.
        server.answer("home/newuser", "{\"errcode\":0,\"result\":{\"list\":[]}}");
        FirstInstallGuideActivity guide = start(FirstInstallGuideActivity.class, new Intent());
        assertTrue(runUntil(() -> server.hits("home/newuser") == 1));
        toLastPage(guide);
        guide.findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Unlike the story path, this path finishes the guide.
        assertTrue(guide.isFinishing());
    }

    /** Phone login from the login choice. */
    @Test
    public void loginChoiceOpensPhoneLogin() throws Exception {
        backend();
        LoginChooseActivity choose = start(LoginChooseActivity.class, new Intent());
        // The pause lets start-up work run and puts the click past the throttle window.
        pause();
        choose.findViewById(R.id.btn_moblie_login).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
    }
}
