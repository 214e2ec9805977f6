/*
 * Checks the home feed's radio data helper without any screen.
 * BroadcastStationDataUtils.requestListData fills its static currentFmList and currentFmStory,
 * then posts a HomeFmLayoutTitle on the BusProvider bus. When the answer is an empty list, it also
 * removes the given row from the caller's feed. The test subscribes to the bus before making any
 * request, so each finished request shows up as exactly one post, and it waits on that post count
 * rather than on the lists.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.utils.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.disposables.Disposable;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioEntryDataTest {

    /** The home radio row's data: the morning list fills the shared list and tells the feed; an empty bedtime list drops the row. */
    @Test
    public void homeRadioRowData() throws Exception {
        BackendServer server = backend();
        List<Object> posts = new ArrayList<>();
        // Subscribed before the first request so no post is missed, and disposed at the end so
        // posts from later tests stop reaching this list.
        Disposable d = BusProvider.getInstance().toObservable(HomeFmLayoutTitle.class).subscribe(posts::add);
        List<StoryCustomShowItem> feed = new ArrayList<>();
        StoryCustomShowItem row = new StoryCustomShowItem();
        feed.add(row);

        // Mode 1 gets the backend double's stock morning list of three stories; the first one,
        // 3001, becomes the current story, and 3003 is found in the listener's list.
        BroadcastStationDataUtils.requestListData(1, 0, feed, row, null);
        assertTrue(runUntil(() -> posts.size() == 1));
        assertEquals(3, BroadcastStationDataUtils.currentFmList.size());
        assertEquals(3001, BroadcastStationDataUtils.currentFmStory.getStoryid());
        assertTrue(MorningCallStoryLisenterUtils.voiceIsInList(3003));

        // Mode 3 answered with an empty list clears the shared list and the current story, and
        // takes the passed row out of feed; a second post still follows.
        server.answer("fm/coaxsleep/list", "{\"errcode\":0,\"result\":{\"storylist\":{\"list\":[]}}}");
        BroadcastStationDataUtils.requestListData(3, 0, feed, row, null);
        assertTrue(runUntil(() -> posts.size() == 2));
        assertNull(BroadcastStationDataUtils.currentFmStory);
        assertTrue(BroadcastStationDataUtils.currentFmList.isEmpty());
        assertFalse(feed.contains(row));
        d.dispose();
    }
}
