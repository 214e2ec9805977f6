/*
 * Unit-tests VideoPlayPolicy and VideoNameAdapter without starting an activity. The video and part
 * helpers build the beans the policy reads: a VideoName with an id, a length in seconds and a
 * name, and a course item whose content info holds the video list. The tests cover stepping
 * through the list, the seek positions worked out from saved percentages, and the adapter keeping
 * a single selection.
 */
package com.ks.kaishustory.pages.accompany;

import android.widget.FrameLayout;

import com.ks.kaishustory.adapter.VideoNameAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The course page's play policy: its next item and resume positions, and the play list's selection. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoPlayPolicyTest {

    private static VideoName video(long id, int seconds) {
        VideoName v = new VideoName();
        v.setSelectionId(id);
        v.setDuration(seconds);
        v.setVideoname("video " + id);
        return v;
    }

    private static MutiCourseDescItem part(List<VideoName> videos) {
        MutiCourseDescItem item = new MutiCourseDescItem();
        item.contentInfo = new MutiCourseDescItem.ContentInfo();
        item.contentInfo.videoList = videos;
        return item;
    }

    /** Next item walks the list carrying the cast flag, then ends with null and the list marked finished. */
    @Test
    public void nextItemCarriesCastAndEnds() {
        List<VideoName> videos = Arrays.asList(video(11, 60), video(12, 60), video(13, 60));
        VideoPlayPolicy policy = new VideoPlayPolicy();
        policy.initPlayVideoList(part(videos));
        // A second init with an item that has no content info must leave the list set above in
        // place, as the later next-item calls show.
        policy.initPlayVideoList(new MutiCourseDescItem());
        // Only the first video carries the cast flag. The item returned next must inherit it.
        videos.get(0).setCastScreen(true);
        assertSame(videos.get(1), policy.getNextPlayItem());
        assertTrue(videos.get(1).isCastScreen());
        assertSame(videos.get(2), policy.getNextPlayItem());
        assertFalse(policy.videoPlayIsFinish());
        // After the last video, null comes back and the index moves one past the end, which is 3
        // for three videos.
        assertNull(policy.getNextPlayItem());
        assertTrue(policy.videoPlayIsFinish());
        assertEquals(3, policy.getCurrentIndex());
    }

    /** Resume position: the selection's saved percentage of its length (ms); the course's own from the detail; 0 when none. */
    @Test
    public void resumePositions() {
        VideoPlayPolicy policy = new VideoPlayPolicy();
        policy.setIndexAndProgress(1, 10, 12);
        // This second call for selection 12 replaces the first. 25% of 200 s is 50 s, or 50 000
        // ms, whereas the earlier 10% would give 20 000.
        policy.setIndexAndProgress(1, 25, 12);
        assertEquals(50_000, VideoPlayPolicy.getVideoSeekPosition(policy, video(12, 200)));
        // Computing the position also stores it in mPlayPosition.
        assertEquals(50_000, policy.mPlayPosition);
        // Selection 99 has no saved progress, so its position is 0.
        assertEquals(0, VideoPlayPolicy.getVideoSeekPosition(policy, video(99, 200)));

        MultiCourseResult detail = MultiCourseResult.parse(
                "{\"errcode\":0,\"result\":{\"storyinfo\":{\"storyid\":7,\"duration\":120,\"progress\":50}}}");
        // The course's own position is 50% of 120 s, which is 60 000 ms. A detail with no result
        // gives 0.
        assertEquals(60_000, VideoPlayPolicy.getCourseSeekPosition(policy, detail));
        assertEquals(0, VideoPlayPolicy.getCourseSeekPosition(policy, MultiCourseResult.parse("{\"errcode\":0}")));
    }

    /** The play list: a tap selects that video alone and hands its index to the listener. */
    @Test
    public void playListSelection() {
        List<VideoName> videos = new ArrayList<>(Arrays.asList(video(11, 60), video(12, 60)));
        // The first video starts selected, so a tap on row 1 must clear it.
        videos.get(0).setSelected(true);
        VideoNameAdapter adapter = new VideoNameAdapter();
        final int[] tapped = {-1};
        adapter.setVideoItemOnClickListener((position, video) -> tapped[0] = position);
        adapter.setListData(videos);
        VideoNameAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, tapped[0]);
        assertFalse(videos.get(0).isSelected());
        assertTrue(videos.get(1).isSelected());
    }
}
