/*
 * Drives the speaker's on-demand home and channel pages against a local backend. Every
 * DibblingEvent posted on the app bus is recorded so tests can check what was sent to the speaker.
 * Each test opens a page through the speaker page, or starts the channel page directly. It then
 * waits on the asynchronous loads with runUntil, lays out the RecyclerView and calls the adapters'
 * click listeners by position. The bus subscription made in setUp must be disposed in tearDown, or
 * the shared bus keeps a subscriber from an earlier test.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.AppRunner;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotDBMutiListAdapter;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import io.reactivex.disposables.Disposable;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RobotDBMutiListAdapter, RobotSectionedExpandableGroupAdapter and ChannelXZSListAdapter, reached from the speaker page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotChannelListsTest {

    /**
     * A copy-on-write list lets the bus subscriber add events while the test thread reads the size
     * in runUntil polls, whichever thread the bus delivers on.
     */
    private final List<DibblingEventData> played = new CopyOnWriteArrayList<>();
    private Disposable events;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Subscribes before any page opens so no play event is missed, and keeps only each event's
        // data payload.
        events = BusProvider.getInstance().toObservable(DibblingEvent.class).subscribe(e -> played.add(e.data));
    }

    @After
    public void tearDown() {
        // BusProvider hands out a shared instance, so an undisposed subscription would outlive
        // this test.
        events.dispose();
    }

    private RobotDBHomeActivity openOnDemandHome() {
        // The home page needs a deviceId extra, and its on-demand button starts the page returned
        // below.
        RobotHomeActivity home = start(RobotHomeActivity.class, new Intent().putExtra("deviceId", "dev-9"));
        home.findViewById(R.id.tv_robot_db).performClick();
        home.finish();
        // follow returns the activity the home page started, and the cast fails the test if the
        // click started anything else.
        return (RobotDBHomeActivity) AppRunner.follow(home);
    }

    /**
     * Calls the adapter's item listener directly with the laid-out child at that row, bypassing
     * touch dispatch, so the row must already be laid out and its click must open a channel, as
     * row 4 does with the default backend data.
     */
    private ChannelsWithGroupDetailActivity openChannel(RobotDBHomeActivity db, int row) {
        RobotDBMutiListAdapter adapter = db.getAdapter();
        RecyclerView list = laidOut(db.findViewById(R.id.robot_list));
        adapter.innerItemListner.onSimpleItemClick(adapter, list.getChildAt(row), row);
        return (ChannelsWithGroupDetailActivity) AppRunner.follow(db);
    }

    @Test
    public void onDemandHomePlaysOpensOrSellsItsItems() {
        RobotDBHomeActivity db = openOnDemandHome();
        RobotDBMutiListAdapter adapter = db.getAdapter();
        // With the backend's default answer the six rows are: title, free story, paid story,
        // title, channel, bought album, which the checks below rely on by position.
        assertTrue(runUntil(() -> adapter.getData().size() == 6));
        RecyclerView list = laidOut(db.findViewById(R.id.robot_list));
        assertEquals("热门故事", text(list.getChildAt(0), R.id.item_db_titletv));
        assertEquals("The Paid Star", text(list.getChildAt(2), R.id.item_robot_db_nametv));
        // The fee tag shows only on paid rows, so the paid row 2 shows it and the free row 1 hides
        // it.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_robot_db_fee_tag).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_robot_db_fee_tag).getVisibility());

        // a free story plays on the speaker from its row or its play icon
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(1).findViewById(R.id.item_robot_db_playiv), 1);
        // The free story's play posts its event synchronously, so no wait is needed before
        // counting.
        assertEquals(1, played.size());
        assertTrue(played.get(0).isAlbum && played.get(0).isNeedToPlayer);
        assertEquals(3001, played.get(0).storyid);
        // an unbought paid story opens the product the backend names
        adapter.innerItemListner.onSimpleItemClick(adapter, list.getChildAt(2), 2);
        // A paid story first asks the backend for its buy state, so the product page starts only
        // after that answer arrives.
        assertTrue(runUntil(() -> shadowOf(db).peekNextStartedActivity() != null));
        Intent product = shadowOf(db).getNextStartedActivity();
        assertEquals(VipProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(501, ((CommonProductsBean) product.getSerializableExtra("product")).getProductid());
        assertEquals("3005", server.lastParams("robot/dbbuystate").get("storyid"));
        // The buy-state request carries albumid -1 for a story asked about on its own rather than
        // through an album.
        assertEquals("-1", server.lastParams("robot/dbbuystate").get("albumid"));
        // a bought paid album: its play icon plays it, its row opens it
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(5).findViewById(R.id.item_robot_db_playiv), 5);
        // The bought album plays only after an asynchronous step, unlike the free story above,
        // hence the wait.
        assertTrue(runUntil(() -> played.size() == 2));
        assertEquals(2002, played.get(1).albumid);
        adapter.innerItemListner.onSimpleItemClick(adapter, list.getChildAt(5), 5);
        assertTrue(runUntil(() -> shadowOf(db).peekNextStartedActivity() != null));
        assertEquals(2002, shadowOf(db).getNextStartedActivity().getIntExtra("albumid", 0));
        // a title row does nothing
        adapter.innerItemListner.onSimpleItemClick(adapter, list.getChildAt(3), 3);
        // getNextStartedActivity consumes each intent it returns, so after the earlier intents
        // were taken, null proves the title row started nothing.
        assertEquals(null, shadowOf(db).getNextStartedActivity());
    }

    @Test
    public void emptyOnDemandHomeSaysSo() {
        // Replaces the home answer with one section whose list is empty, so the adapter has no
        // item rows to show.
        server.answer("robot/dbhome", "{\"errcode\":0,\"result\":{\"list\":[{\"title\":\"空\",\"list\":[]}]}}");
        RobotDBHomeActivity db = openOnDemandHome();
        RobotDBMutiListAdapter adapter = db.getAdapter();
        // The adapter counts one empty view once the load finishes and no rows exist.
        assertTrue(runUntil(() -> adapter.getEmptyViewCount() == 1));
        RecyclerView list = laidOut(db.findViewById(R.id.robot_list));
        assertEquals(1, list.getChildCount());
        assertEquals("这里还没有内容", text(list.getChildAt(0), R.id.tv_empty));
    }

    @Test
    public void channelGroupsPlayByIndexWithOneGroupOpen() {
        RobotDBHomeActivity db = openOnDemandHome();
        assertTrue(runUntil(() -> db.getAdapter().getData().size() == 6));
        ChannelsWithGroupDetailActivity page = openChannel(db, 4);
        // The group helper is set only after the channel's groups have loaded, so it serves as the
        // signal that the list is ready.
        assertTrue(runUntil(() -> page.getGroupHelper() != null));
        RecyclerView list = laidOut(page.findViewById(R.id.robot_list));
        // the first group is open: [First Week, Day One, Day Two, Second Week, Coming]
        assertEquals(5, list.getChildCount());
        assertEquals("Day Two", text(list.getChildAt(2), R.id.seed_name));
        // Released groups show a count label, while the last, unreleased group shows the
        // coming-soon text in the same view.
        assertEquals("1/3期", text(list.getChildAt(3), R.id.product_group_qi_tv));
        assertEquals("敬请期待", text(list.getChildAt(4), R.id.product_group_qi_tv));

        // a story plays by its place in the whole channel
        list.getChildAt(2).performClick();
        // A row click posts the story's id and its index in the channel.
        assertEquals(701, played.get(0).id);
        assertEquals(2, played.get(0).index);

        // opening the second group shuts the first
        list.getChildAt(3).findViewById(R.id.product_group_layout).performClick();
        laidOut(list);
        assertEquals(4, list.getChildCount());
        assertEquals("Second Week", text(list.getChildAt(1), R.id.product_group_tv));
        assertEquals("Day Three", text(list.getChildAt(2), R.id.seed_name));
        list.getChildAt(2).performClick();
        // Day Three is list child 2 but plays with index 3, so the index counts stories across
        // every group rather than visible rows.
        assertEquals(3, played.get(1).index);
        // a group still to come stays shut, and shutting the open one leaves none open
        list.getChildAt(3).findViewById(R.id.product_group_layout).performClick();
        // The click on the unreleased header changes nothing, and closing the open group leaves
        // only the three headers.
        list.getChildAt(1).findViewById(R.id.product_group_layout).performClick();
        laidOut(list);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void smallKnowledgeChannelPlaysByPlace() {
        // Started directly with an album id and the custom flag off, the page builds the XZS
        // adapter instead of the grouped one.
        ChannelsWithGroupDetailActivity page = start(ChannelsWithGroupDetailActivity.class,
                new Intent().putExtra("albumid", 702).putExtra("iscustom", false));
        // The adapter's five entries include date header rows such as row 3.
        assertTrue(runUntil(() -> page.getXZSAdapter() != null && page.getXZSAdapter().getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.robot_list));
        assertEquals("12月15日", text(list.getChildAt(3), R.id.robot_xzs_tv_header));
        assertEquals("Why Is the Sky Blue", text(list.getChildAt(4), R.id.seed_name));
        // The story at adapter position 4 plays with index 3, so the played index is not the
        // adapter position.
        page.getXZSAdapter().innerItemListener.onSimpleItemClick(page.getXZSAdapter(), list.getChildAt(4), 4);
        assertEquals(702, played.get(0).id);
        assertEquals(3, played.get(0).index);

        // the head continues where listening stopped
        RecyclerView.ViewHolder head = page.getXZSAdapter().onCreateHeaderViewHolder(list);
        page.getXZSAdapter().onBindHeaderViewHolder(head, 0);
        assertEquals("继续播放", text(head.itemView, R.id.tv_play_status));
        assertEquals("Why Is the Sky Blue", text(head.itemView, R.id.channel_detail_head_lastlisten_tv));
        head.itemView.findViewById(R.id.channel_detail_headplay_layout).performClick();
        // The head's play button posts the last-listened story with index 2, while the same story
        // tapped in the list posted 3.
        assertEquals(2, played.get(1).index);
    }
}
