/*
 * Exercises the morning-call listening task through the real music service. setUp binds a new
 * service and registers a countdown listener that records every tick's second count and every
 * completion. story() registers a ten-minute fake media file for a story's URL, play() starts a
 * one-story playlist and waits until that story is the one playing, and listen() advances the main
 * looper's clock. The counted seconds depend on the morning list and the morning-time flag in
 * MorningCallStoryLisenterUtils, so each test sets them before playing.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.os.Looper;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallCountDownLisenter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The morning call's 5-minute task, counted by the music service while a morning story plays. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MorningTaskTest {

    /**
     * One entry per onCountDown call, in order; the last entry is the latest second count.
     */
    private final List<Integer> ticks = new ArrayList<>();
    /**
     * Number of onCountDownComplete calls; a finished task must raise it exactly once.
     */
    private int completions;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("u42");
        KaishuApplication.setLogined(user, true);
        // As the splash screen does at start; a service bound by an earlier test is not this app's.
        final Object before = MusicServiceUtil.getService();
        MusicServiceUtil.bindMusicService(null);
        // runUntil polls because binding finishes asynchronously.
        assertTrue(runUntil(() -> MusicServiceUtil.getService() != null && MusicServiceUtil.getService() != before));
        MusicServiceUtil.setMusicServiceCountDownLisenter(new MorningCallCountDownLisenter() {
            @Override
            public void onCountDown(int second) {
                ticks.add(second);
            }

            @Override
            public void onCountDownComplete() {
                completions++;
            }
        });
    }

    @After
    public void tearDown() {
        // Unregistered after each test, so later tests' ticks never reach this instance's lists.
        MusicServiceUtil.removeMusicServiceCountDownLisenter();
    }

    private static StoryBean story(int id) {
        StoryBean story = new StoryBean();
        story.setStoryid(id);
        story.setStoryname("s" + id);
        story.setVoiceurl("http://127.0.0.1/audio/" + id + ".mp3");
        // Robolectric's MediaInfo takes a duration in milliseconds and a preparation delay. 600000
        // ms is ten minutes, longer than the 361 seconds the longest test listens, so no story
        // ends mid-test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story.getVoiceurl()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        return story;
    }

    private void play(StoryBean story) {
        // A new mutable list with the story at index 0.
        PlayingControlHelper.setPlayingList(new ArrayList<>(Collections.singletonList(story)), 0);
        PlayingControlHelper.play(RuntimeEnvironment.getApplication());
        // this story, not one an earlier test left playing
        assertTrue(runUntil(() -> MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == story.getStoryid()));
    }

    private static void listen(int seconds) {
        // idleFor moves the main looper's clock forward and runs every delayed task that falls
        // due, so the per-second counting happens without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fiveMinutesOfAMorningStoryFinishTheDayTask() {
        StoryBean morning = story(3001);
        MorningCallStoryLisenterUtils.setMorningCallList(new ArrayList<>(Collections.singletonList(morning)));
        // Seconds count only while the playing story is in the morning list and the morning-time
        // flag is true.
        MorningCallStoryLisenterUtils.isMorningTime(true);
        play(morning);

        // 299 seconds give 299 counted seconds, one short of the 300-second goal, so no completion
        // has fired yet.
        listen(299);
        assertEquals(299, MorningCallStoryLisenterUtils.getCUrrentTaskTime());
        assertFalse(MorningCallStoryLisenterUtils.getCurrentTaskComplete());
        assertEquals(0, completions);

        // Two more seconds cross 300. Exactly one completion fires, the last tick reports 300, the
        // task is marked complete and one fm/wakeup/finishtask request is sent.
        listen(2);
        assertEquals(1, completions);
        assertEquals(Integer.valueOf(300), ticks.get(ticks.size() - 1));
        assertTrue(MorningCallStoryLisenterUtils.getCurrentTaskComplete());
        assertTrue(runUntil(() -> server.hits("fm/wakeup/finishtask") == 1));

        // Another minute leaves the count capped at 300 and fires no second completion.
        listen(60);
        assertEquals(300, MorningCallStoryLisenterUtils.getCUrrentTaskTime());
        assertEquals(1, completions);
    }

    @Test
    public void theSameListSetAgainStaysTheMorningList() {
        List<StoryBean> list = new ArrayList<>(Collections.singletonList(story(3001)));
        MorningCallStoryLisenterUtils.setMorningCallList(list);
        // Setting the same list object again must not grow it; it still holds one story, and 3001
        // is still found.
        MorningCallStoryLisenterUtils.setMorningCallList(list);
        assertEquals(1, list.size());
        assertTrue(MorningCallStoryLisenterUtils.voiceIsInList(3001));
    }

    @Test
    public void otherStoriesAndTimesOutsideTheWindowDoNotCount() {
        StoryBean morning = story(3001);
        MorningCallStoryLisenterUtils.setMorningCallList(new ArrayList<>(Collections.singletonList(morning)));
        MorningCallStoryLisenterUtils.isMorningTime(true);
        // Story 9999 is not in the morning list, so 30 seconds of it count nothing even inside the
        // window.
        play(story(9999));
        listen(30);
        assertEquals(0, MorningCallStoryLisenterUtils.getCUrrentTaskTime());

        // Now the morning story plays but the flag is false, so the count stays at 0.
        MorningCallStoryLisenterUtils.isMorningTime(false);
        play(morning);
        listen(30);
        assertEquals(0, MorningCallStoryLisenterUtils.getCUrrentTaskTime());
        // Neither case reported a single tick to the listener.
        assertTrue(ticks.isEmpty());
    }
}
