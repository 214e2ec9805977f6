/*
 * Each test starts the in-process BackendServer with backend(), opens MainTabActivity through
 * AppRunner.start, and then either waits with runUntil or drives the main looper through
 * Robolectric shadows. Network effects are read from the server's hit counts and recorded events,
 * and local state through SPUtils. Dialogs are found by walking the decor view tree for a label.
 * The order inside each test matters: answers are set before start, and the looper is idled before
 * a "not happened" check.
 */
package com.ks.kaishustory.homepage.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs not covered in MainTabActivityTest: version check, home icon theme, push registration, the fly-to-bar animation, the mini player bar and the daily start report. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppCoreJobsTest {

    /**
     * A depth-first search for the first TextView whose text equals the given string character for
     * character, using contentEquals so spanned text also matches. It returns null when nothing
     * matches, which lets a test wait for a dialog label to appear or disappear.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A newer version is offered; offline the update waits, online it starts and the dialog closes. */
    @Test
    public void versionCheckOffersUpdate() throws Exception {
        BackendServer server = backend();
        // The canned answer offers version 9.9 with isupdate true, so the update dialog is
        // expected to open once the check returns.
        server.answer("app/version", "{\"errcode\":0,\"result\":{\"version\":\"9.9\",\"downloadurl\":\"http://127.0.0.1/app.apk\",\"isupdate\":true}}");
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        View decor = main.getWindow().getDecorView();
        assertTrue(runUntil(() -> findText(decor, "立即更新") != null));
        TextView ok = findText(decor, "立即更新");

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // The current network is kept before it is set to null, so the same NetworkInfo can be
        // restored for the online click.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ok.performClick();
        assertEquals("无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // After the offline click the button stays enabled, so the user can press it again.
        assertTrue(ok.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(online);
        ok.performClick();
        // Online, the click disables the button at once, and the dialog then closes
        // asynchronously.
        assertFalse(ok.isEnabled());
        assertTrue(runUntil(() -> findText(decor, "立即更新") == null));
    }

    /** The home icon theme is kept and applied only when it changed; push registers once. */
    @Test
    public void homeIconsAndPushRegistration() throws Exception {
        BackendServer server = backend();
        MainTabActivity first = start(MainTabActivity.class, new Intent());
        // The home icons and the push flag come from separate requests, so both are awaited
        // together.
        assertTrue(runUntil(() -> first.getHomeIcons() != null && (Boolean) SPUtils.get("jpush_have_register", false)));
        assertTrue(((String) SPUtils.get("getHomeserviceThemes", "")).contains("themeid"));
        assertEquals(1, server.hits("push/register"));

        MainTabActivity second = start(MainTabActivity.class, new Intent());
        // The second screen waits for the icon request to be hit again, then idles the main looper
        // so its reply is fully handled. The icons stay null because the theme matches the stored
        // one, and push registration is not repeated because the flag is already set.
        assertTrue(runUntil(() -> server.hits("home/icons") == 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getHomeIcons());
        assertEquals(1, server.hits("push/register"));
    }

    /** A cover flies from the list into the mini player bar and is removed when it lands. */
    @Test
    public void coverFliesToMiniPlayer() throws Exception {
        backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        FrameLayout root = main.getRootFrame();
        int children = root.getChildCount();
        // Called with "", 300 and 400, addAnim adds one view to the root frame straight away;
        // runUntil then waits until the animation ends and the view is removed.
        main.addAnim("", 300, 400);
        assertEquals(children + 1, root.getChildCount());
        assertTrue(runUntil(() -> root.getChildCount() == children));
    }

    /** The bar shows the playing story, plays and pauses it, and opens the player. */
    @Test
    public void miniPlayerBar() throws Exception {
        BackendServer server = backend();
        StoryBean story = new StoryBean();
        story.setStoryid(1001);
        story.setStoryname("The Little Star");
        story.setVoiceurl(server.baseUrl() + "audio/1001.mp3");
        // The shadow player needs media info registered for this URL, here a duration of 300000 ms
        // and no preparation delay, before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story.getVoiceurl()), new ShadowMediaPlayer.MediaInfo(300000, 0));
        PlayingControlHelper.setPlayingList(new ArrayList<>(Collections.singletonList(story)), 0);
        // The service is bound before the activity starts, so the bar can show the queued story
        // and control it at once.
        MusicServiceUtil.bindMusicService(null); // as the splash does on the way in

        MainTabActivity main = start(MainTabActivity.class, new Intent());
        View bar = main.findViewById(R.id.bottom_play_bar);
        assertEquals("The Little Star", ((TextView) bar.findViewById(R.id.playname_view)).getText().toString());

        bar.findViewById(R.id.playcontrol_view).performClick();
        assertTrue(runUntil(() -> MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING));
        bar.findViewById(R.id.playcontrol_view).performClick();
        // The pause is checked without waiting, so the second click changes the state
        // synchronously.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MusicServiceUtil.getCurrentPlayState());

        // Earlier started activities are cleared, so the next one seen comes from the bar click.
        shadowOf(main).clearNextStartedActivities();
        bar.performClick();
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start is reported once a day, however many screens open. */
    @Test
    public void dailyStartReportOnce() throws Exception {
        BackendServer server = backend();
        start(MainTabActivity.class, new Intent());
        start(MainTabActivity.class, new Intent());
        // Two screens were opened. After at least one upload, the looper runs one more second so
        // that a late second report would also be recorded before counting.
        assertTrue(runUntil(() -> server.hits("log/accesslogs") >= 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one start_show event means the second screen did not report the start again.
        long starts = server.events().stream().filter(e -> "start_show".equals(((JSONObject) e).getString("event"))).count();
        assertEquals(1, starts);
    }
}
