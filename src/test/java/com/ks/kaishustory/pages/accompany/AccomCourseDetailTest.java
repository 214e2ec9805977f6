/*
 * Runs the accompany course page end to end against the local backend. The page loads a course and
 * plays the first video of its play list from the saved progress. It then reports progress on a
 * timer, moves to the next video when one ends and opens the download dialog. The RxJava
 * computation scheduler is swapped for a TestScheduler, so the progress timer fires only when the
 * test advances it. The After hook restores the default schedulers so that later tests do not run
 * on this clock.
 */
package com.ks.kaishustory.pages.accompany;

import android.content.Intent;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.video.MultiSampleVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course page from its starter: detail, play list, the video from the saved progress, progress reports, next video, download dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccomCourseDetailTest {

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void playsReportsProgressAndGoesOn() throws Exception {
        BackendServer server = backend();
        TestScheduler ticks = new TestScheduler();
        // From here on, every request for the computation scheduler returns this one
        // TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
        MasterUser me = new MasterUser();
        me.setUserid("u1");
        KaishuApplication.setLogined(me, true);

        AccomCourseDetailActivity page = start(AccomCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccomCourseDetailActivity.class).putExtra("storyid", 801));
        MultiSampleVideo player = AccomCourseDetailActivity.getVideoHeader(page).getVideoView().getVideoPlayer();
        // the detail's play list plays its first video, from the story's saved 50% of 120 s
        assertTrue(runUntil(() -> player.isInPlayingState() && page.getProductId() == 55));
        assertEquals(server.baseUrl() + "video/11.m3u8", player.getUrl());
        assertEquals(2, AccomCourseDetailActivity.getVideoPlayPolicy(page).mPlayVideoList.size());

        // (a page an earlier test left open may report too, on its own clock)
        int reports = server.hits("accompany/progress");
        // Advancing by exactly one period should produce a report for the first video. The report
        // should carry the saved 50 as its progress.
        ticks.advanceTimeBy(AccomCourseDetailActivity.PROGRESS_PERIOD_SECONDS, TimeUnit.SECONDS);
        // The count is compared with the value read before the advance, so only a report made
        // after the advance satisfies the wait.
        assertTrue(runUntil(() -> server.hits("accompany/progress") > reports));
        assertEquals("11", server.lastParams("accompany/progress").get("selectionid"));
        assertEquals("50", server.lastParams("accompany/progress").get("progress"));

        // the end of a video plays the next one of the list
        player.onAutoCompletion();
        assertTrue(runUntil(() -> (server.baseUrl() + "video/12.m3u8").equals(player.getUrl())));
        // Index 1 is the second of the two videos in the play list.
        assertEquals(1, AccomCourseDetailActivity.getVideoPlayPolicy(page).getCurrentIndex());

        // the download button offers the course's videos in the download dialog
        page.findViewById(R.id.accom_download_icon).performClick();
        assertTrue(page.isShowDialog());
        assertTrue(page.findViewById(R.id.view_fragment2).isShown());
    }
}
