/*
 * Drives the first-run screens under Robolectric: the three-page info pager (sex, birthday,
 * new-user stories), the sex-and-birthday editor and the interest-tag picker. Each test checks
 * what lands in SPUtils, the login state kept by KaishuApplication and the parameters the backend
 * recorded. Before every test, setUp logs off and takes a fresh server, so every test starts
 * logged out and logs a user in itself when it needs one. Every click goes through pause first, so
 * pending main-thread work runs and the half-second window in which a repeated click is dropped
 * has passed.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run questions, the new user's stories, the sex-and-birthday editor, the interest tags. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstRunScreensTest {

    /**
     * Kept so a test can read the parameters of the last request to a path, such as user/update or
     * user/saveinteresttag.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Logging off here is what lets the tag test expect a login screen in its first half.
        KaishuApplication.logOff();
        server = backend();
    }

    /**
     * idleFor moves only Robolectric's clock, running posted and delayed work such as pager moves;
     * 520 ms is just over the 500 ms window, which idling cannot advance.
     */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            // Clicks within half a second of the last one count on the wall clock.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception, so the helper needs no throws clause
            // and the test fails at that point.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the id up inside the given page only; an id missing from that page gives null, and the
     * click then throws a NullPointerException.
     */
    private static void click(View page, int id) {
        pause();
        page.findViewById(id).performClick();
    }

    /**
     * Java picks this overload whenever the first argument's static type is ViewGroup, so the int
     * is then read as a child index, not an id; callers that mean an id hold the root as a View.
     * An index past the last child gives null.
     */
    private static void click(ViewGroup container, int index) {
        pause();
        container.getChildAt(index).performClick();
    }

    /** Girl, birthday Next, then the stories page whose listen-now opens the main tab and the player. */
    @Test
    public void sexAndBirthdayThenListenNow() {
        FillInUserInfoActivity info = start(FillInUserInfoActivity.class, new Intent());
        // Girl is stored as "0" (the editor test stores "1" for a boy), and answering moves the
        // pager to page 1 with no separate Next press.
        click(info.fragmentList.get(0).getView(), R.id.tv_girl);
        assertEquals("0", SPUtils.get("key_selected_gender", ""));
        assertEquals(1, info.mViewPager.getCurrentItem());

        // Next is pressed without touching the picker, so "2015-1" is the year-month the birthday
        // page starts on.
        click(info.fragmentList.get(1).getView(), R.id.iv_next);
        assertEquals("2015-1", SPUtils.get("key_selected_birth", ""));
        assertEquals(2, info.mViewPager.getCurrentItem());

        View stories = info.fragmentList.get(2).getView();
        // The stories page fills from the backend, so the test waits for the story name before
        // pressing listen-now; pressing earlier could act on an empty page.
        assertTrue(runUntil(() -> "New here".contentEquals(((TextView) stories.findViewById(R.id.newuser_storyname_tv)).getText())));
        click(stories, R.id.newuser_nowlisten_btn);
        // The newest start comes first: the player, stacked over the main tabs.
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    /** A boy, a birthday confirmed in the dialog, then the saved answer updates the user. */
    @Test
    public void editorSavesSexAndBirthday() {
        // A logged-in user is needed because saving sends user/update for that account; the
        // nickname "Mum" is checked to go out unchanged next to the new sex.
        MasterUser user = new MasterUser();
        user.setUserid("7");
        user.setNickname("Mum");
        KaishuApplication.setLogined(user, true);
        SexAndBirthdayPerfectActivity editor = start(SexAndBirthdayPerfectActivity.class,
                new Intent().putExtra("is_from_first_guide", true));
        View root = editor.getWindow().getDecorView();
        click(root, R.id.relativeLayout_boy);
        click(root, R.id.tv_birthday);
        click(editor.getWindow().getDecorView(), R.id.tv_ok);
        click(root, R.id.btn_ok);
        // Saving waits on the network answer, so the toast, the recorded request and the updated
        // MasterUser are read only after the editor finishes.
        assertTrue(runUntil(editor::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A boy is sent and stored as "1", both in the request and in the gender preference.
        assertEquals("1", server.lastParams("user/update").get("sex"));
        assertEquals("Mum", server.lastParams("user/update").get("nickname"));
        assertEquals("1", KaishuApplication.getMasterUser().getSex());
        assertEquals("1", SPUtils.get("key_selected_gender", ""));
        assertEquals(MainTabActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two tags chosen and saved; the interest flag follows. Logged out, saving asks for a login first. */
    @Test
    public void chosenTagsAreSaved() {
        // Started logged out, so pressing start goes to the phone login with from = 6 instead of
        // saving anything.
        TagSelectActivity loggedOut = start(TagSelectActivity.class, new Intent());
        click(loggedOut.getWindow().getDecorView(), R.id.iv_start);
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(6, login.getIntExtra("from", -1));

        MasterUser user = new MasterUser();
        user.setUserid("7");
        KaishuApplication.setLogined(user, true);
        // A fresh screen is started after the login, so the tags load for the logged-in user.
        TagSelectActivity tags = start(TagSelectActivity.class, new Intent());
        ViewGroup container = (ViewGroup) tags.findViewById(R.id.rl_item_container);
        // Four tag views must exist before clicking by index; here the children at 0 and 2 carry
        // tag ids 11 and 13, which go out joined by a comma.
        assertTrue(runUntil(() -> container.getChildCount() == 4));
        click(container, 0);
        click(container, 2);
        click(tags.getWindow().getDecorView(), R.id.iv_start);
        // Finishing and the interest flag both follow the save's answer, so the wait covers both
        // before the request parameters are read.
        assertTrue(runUntil(() -> tags.isFinishing() && KaishuApplication.isInterestFlagSet()));
        assertEquals("11,13", server.lastParams("user/saveinteresttag").get("tagids"));
    }
}
