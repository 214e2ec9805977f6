/*
 * Opens the speaker's album page for album 2001, not custom, with backend() called first, and
 * records every DibblingEvent posted on BusProvider. Tapping a story row must post one event
 * naming that album and story. Binding the header and clicking its play-all must post a second
 * event for the whole album. The subscription is made before the page starts, so no event is
 * missed, and it is disposed at the end.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.ChannelDetailListAdapter;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.utils.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ChannelDetailListAdapter in the speaker's album page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChannelsWithGroupDetailActivityTest {

    @Test
    public void rowsAndHeadAskTheSpeakerToPlayTheAlbum() throws Exception {
        backend();
        List<DibblingEventData> played = new ArrayList<>();
        // Only each event's data field is kept, in the order posted, so played.get(0) is the row
        // click and played.get(1) is the header click.
        Disposable events = BusProvider.getInstance().toObservable(DibblingEvent.class).subscribe(e -> played.add(e.data));
        ChannelsWithGroupDetailActivity page = start(ChannelsWithGroupDetailActivity.class,
                new Intent().putExtra("albumid", 2001).putExtra("iscustom", false));
        ChannelDetailListAdapter adapter = page.getAdapter();
        // The adapter reference is taken right away and polled until the backend's two stories
        // arrive.
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = page.findViewById(R.id.robot_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Layout gives the list real children, so getChildAt(1) is the second story row.
        list.layout(0, 0, 480, 1600);
        View second = list.getChildAt(1);
        assertEquals("The Moon Boat", ((TextView) second.findViewById(R.id.seed_name)).getText().toString());
        // The second row carries robot index 2, one more than its position of 1.
        assertEquals(2, adapter.getData().get(1).getRobotIndex());

        // a row plays its story of this album
        adapter.innerItemListener.onSimpleItemClick(adapter, second, 1);
        assertEquals(1, played.size());
        assertTrue(played.get(0).isAlbum && played.get(0).isNeedToPlayer);
        assertEquals(2001, played.get(0).albumid);
        assertEquals(3002, played.get(0).storyid);

        // the head plays the whole album from its start, nothing listened yet
        RecyclerView.ViewHolder head = adapter.onCreateHeaderViewHolder(new FrameLayout(page));
        adapter.onBindHeaderViewHolder(head, 0);
        assertEquals("播放全部", ((TextView) head.itemView.findViewById(R.id.tv_play_status)).getText().toString());
        // With nothing listened yet, the header shows "播放全部" and hides its last-listened block.
        assertEquals(View.GONE, head.itemView.findViewById(R.id.channel_detail_head_lastlisten_layout).getVisibility());
        head.itemView.findViewById(R.id.channel_detail_headplay_layout).performClick();
        assertEquals(2, played.size());
        assertEquals(2001, played.get(1).albumid);
        // A storyid of -1 marks play-all from the album's start, unlike the row's 3002.
        assertEquals(-1, played.get(1).storyid);
        // Disposing ends the subscription so events from later tests are not added to this list.
        events.dispose();
    }
}
