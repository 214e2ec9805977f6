/*
 * Robolectric tests that drive a course's comments through the course detail page and the full
 * comment list, against the local backend that AppRunner provides. Each test starts an activity
 * and waits with runUntil until the adapter holds the expected data. It reaches rows through
 * row(), which scrolls and waits for a laid-out holder, and acts on them with tap or performClick.
 * It then checks the adapter data, the views, and the requests the backend recorded. logIn runs
 * before each test, and stopVoice after each one, so no login or playback state carries over
 * between tests.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AccomCourseDetailMutiAdapter;
import com.ks.kaishustory.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course comments and CommentsCompatibleAdapter: under the course, then the full list (CommentListMutiTypeActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CourseCommentsTest {

    /**
     * A fresh backend for each test; tests add to its route data before a page starts and read
     * lastParams and hits afterwards to check what the pages sent.
     */
    private BackendServer server;

    /**
     * Sets the logged-in user before any page starts, so each page loads with user id "1001"
     * already in place.
     */
    @Before
    public void logIn() throws Exception {
        server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("1001");
        user.setNickname("me");
        KaishuApplication.setLogined(user, true);
    }

    /**
     * ShortVoicePlayManager keeps isPlaying in a static field, so stopping here keeps the voice
     * test's playback from leaking into later tests.
     */
    @After
    public void stopVoice() {
        ShortVoicePlayManager.stopPlayVoice();
    }

    /**
     * Returns the item view at an adapter position, and fails the test if runUntil gives up before
     * the holder appears.
     */
    private static View row(RecyclerView list, int position) {
        // the holder found once the list is laid out after a scroll to it, returned as found;
        // scrolled again while waiting: a list whose data comes again goes back to its top
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        list.scrollToPosition(position);
        assertTrue(runUntil(() -> {
            // A holder found while a layout is still pending may not yet match the new data, so it
            // only counts once the list has no layout requested.
            found[0] = list.isLayoutRequested() ? null : list.findViewHolderForAdapterPosition(position);
            if (found[0] == null) list.scrollToPosition(position);
            return found[0] != null;
        }));
        // The one-slot array lets the lambda hand back its result, since a lambda can only capture
        // effectively final locals.
        return found[0].itemView;
    }

    /** A finger's tap on the view, through the screen (the list finds row actions from touches), no double tap. */
    public static void tap(Activity activity, View view) {
        // Moving the shadow clock one second ahead before each tap keeps two taps in a row on the
        // same view, as in the praise check, from counting as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre of the view in screen coordinates, e.g. a 40x20 view at (100, 200) gives
        // (120, 210).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, go to the activity so they pass through the
        // window's own dispatch down to the list, as a real finger would.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void courseCommentsAndTheFullList() {
        // Course 801 is the one whose comments the backend keeps under key "801", as the paging
        // test uses.
        AccomCourseDetailActivity page = start(AccomCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccomCourseDetailActivity.class).putExtra("storyid", 801));
        RecyclerView floors = page.getRecyclerView();
        // Five floors are loaded; the comments floor is the last one, position 4, which
        // shownComments and row() address.
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 5));
        // the comments floor is filled when it is bound, so it is kept in view while they come
        assertTrue(runUntil(() -> shownComments(floors) == 4));
        View block = row(floors, 4);
        // the course shows the first three comments, with one reply each and no row actions
        RecyclerView nested = block.findViewById(R.id.recycleview);
        // Position 1 of the nested list is the comment whose text, single reply and hidden praise
        // layout are checked.
        View first = row(nested, 1);
        assertEquals("We talk every night now", ((TextView) first.findViewById(R.id.item_xly_comment_content_tv)).getText().toString());
        assertEquals(1, ((LinearLayout) first.findViewById(R.id.layout_replay_content)).getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.layout_zan).getVisibility());

        // "more" opens all of them
        block.findViewById(R.id.comment_list_moreview).performClick();
        // follow returns the activity that the "more" click started from the course page.
        CommentListMutiTypeActivity all = (CommentListMutiTypeActivity) follow(page);
        CommentsCompatibleAdapter adapter = all.getAdapter();
        RecyclerView list = all.findViewById(R.id.comment_recycler);
        assertTrue(runUntil(() -> adapter.getData().size() == 5));
        assertEquals(102, adapter.getData().get(0).getItemType());

        // a voice comment plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/8102.mp3"), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        // The media info registered above gives the shadow MediaPlayer a 12 000 ms clip at the URL
        // the player is given, so it can prepare and start; without it isPlaying would not turn
        // true.
        tap(all, row(list, 2).findViewById(R.id.rl_sound));
        assertTrue(ShortVoicePlayManager.isPlaying);

        // a picture opens the preview
        row(list, 3).findViewById(R.id.iv_simple_image).performClick();
        // getNextStartedActivity takes the intent the image click queued on the comment list
        // activity.
        assertEquals(PhotoAndVideoPreviewActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        // praise counts once
        tap(all, row(list, 1).findViewById(R.id.layout_zan));
        // The count is read from the adapter data, which changes only after the server answers;
        // the request must name comment 8101, the one in row 1.
        assertTrue(runUntil(() -> adapter.getData().get(1).getPraiseCount() == 3));
        assertEquals("8101", server.lastParams("comment/praise").get("storycommentid"));
        assertEquals("3", ((TextView) row(list, 1).findViewById(R.id.item_zan_count_tv)).getText().toString());
        // A second tap on the same praise layout only shows a toast; hits stays at 1, proving no
        // second request was sent.
        tap(all, row(list, 1).findViewById(R.id.layout_zan));
        assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.hits("comment/praise"));

        // reply to a comment
        tap(all, row(list, 1).findViewById(R.id.layout_comment));
        EditText input = all.findViewById(R.id.comment_input_et);
        assertEquals("回复评论", input.getHint().toString());
        input.setText("Thanks");
        all.findViewById(R.id.comment_send_tv).performClick();
        // The row count stays at 5 because the reply goes into the comment's reply list rather
        // than becoming a new row.
        assertTrue(runUntil(() -> adapter.getData().size() == 5 && adapter.getData().get(1).getReplylist().size() == 2));
        assertEquals("Thanks", adapter.getData().get(1).getReplylist().get(1).comment);
    }

    /** A course with more comments than a page: the next page comes when the full list's end shows. */
    @Test
    public void fullListLoadsTheNextPageAtItsEnd() {
        // The 20 extra comments go into the route data for course 801 before the page starts, so
        // both pages load them.
        JSONArray comments = ((JSONObject) server.route("comment/list")).getJSONArray("801");
        for (int i = 0; i < 20; i++) {
            comments.add(new JSONObject().fluentPut("storycommentid", 9000 + i).fluentPut("type", 1).fluentPut("comment", "More " + i));
        }
        AccomCourseDetailActivity page = start(AccomCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccomCourseDetailActivity.class).putExtra("storyid", 801));
        assertTrue(runUntil(() -> shownComments(page.getRecyclerView()) == 4));
        row(page.getRecyclerView(), 4).findViewById(R.id.comment_list_moreview).performClick();
        CommentListMutiTypeActivity all = (CommentListMutiTypeActivity) follow(page);
        CommentsCompatibleAdapter adapter = all.getAdapter();
        // The first page gives 21 rows; row() scrolls to position 21, the last, which makes the
        // list ask for page 2, and 21 + 4 = 25 rows follow, ending with "More 19".
        assertTrue(runUntil(() -> adapter.getData().size() == 21));
        row(all.findViewById(R.id.comment_recycler), 21);
        assertTrue(runUntil(() -> adapter.getData().size() == 25));
        assertEquals("2", server.lastParams("accompany/comments").get("page_no"));
        assertEquals("More 19", adapter.getData().get(24).getComment());
    }

    /** New comments reach the comments floor on screen, also after the list made another holder of that floor. */
    @Test
    public void newCommentsReachTheFloorOnScreen() {
        AccomCourseDetailActivity page = start(AccomCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccomCourseDetailActivity.class).putExtra("storyid", 801));
        RecyclerView floors = page.getRecyclerView();
        AccomCourseDetailMutiAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 5));
        row(floors, 4);
        assertTrue(runUntil(() -> shownComments(floors) == 4));

        // A second holder for floor 4 is created and bound outside the list; the null data must
        // then still reach the floor on screen, which drops to 2 rows.
        adapter.bindViewHolder(adapter.createViewHolder(floors, adapter.getItemViewType(4)), 4);
        adapter.setCommentAdapterData(null);
        assertTrue(runUntil(() -> shownComments(floors) == 2));
    }

    /** The rows of the comment list in the comments floor the list shows now. */
    private static int shownComments(RecyclerView floors) {
        // Returns -1 while floor 4 has no holder yet, which runUntil takes as not yet, not as a
        // failure.
        floors.scrollToPosition(4);
        RecyclerView.ViewHolder floor = floors.findViewHolderForAdapterPosition(4);
        return floor == null ? -1 : ((RecyclerView) floor.itemView.findViewById(R.id.recycleview)).getAdapter().getItemCount();
    }

    /** Deleting the only comment (own, through the confirm dialog) leaves the empty row. */
    @Test
    public void deleteEmptiesTheList() {
        // Course 802 is opened straight in the full list with type 2, without going through a
        // course page.
        StoryBean story = new StoryBean();
        story.setStoryid(802);
        CommentListMutiTypeActivity page = start(CommentListMutiTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListMutiTypeActivity.class).putExtra("type", 2).putExtra("story", story));
        CommentsCompatibleAdapter adapter = page.getAdapter();
        RecyclerView list = page.findViewById(R.id.comment_recycler);
        // Before the delete, position 1 holds an item of type 100; afterwards it holds one of type
        // 107, and the size stays at 2.
        assertTrue(runUntil(() -> adapter.getData().size() == 2 && adapter.getData().get(1).getItemType() == 100));
        tap(page, row(list, 1).findViewById(R.id.item_commment_candel_layout));
        // The confirm button is looked up from the activity window's decor view, not from the
        // list, once the tap has opened the confirm.
        page.getWindow().getDecorView().findViewById(R.id.comment_delete_del_btn).performClick();
        assertTrue(runUntil(() -> adapter.getData().size() == 2 && adapter.getData().get(1).getItemType() == 107));
        assertEquals("8105", server.lastParams("comment/delete").get("storycommentid"));
        assertEquals("802", server.lastParams("comment/delete").get("storyid"));
    }

    /** A message's comment alone; its header leads to the course. */
    @Test
    public void oneCommentLeadsToItsCourse() {
        // The static starter takes only the comment id; follow then picks up the page it started.
        CommentListMutiTypeActivity.startActivity(RuntimeEnvironment.getApplication(), "8104");
        CommentListMutiTypeActivity page = (CommentListMutiTypeActivity) follow(new Activity());
        CommentsCompatibleAdapter adapter = page.getAdapter();
        RecyclerView list = page.findViewById(R.id.comment_recycler);
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        assertEquals("Short and clear", adapter.getData().get(1).getComment());
        // Row 0 is the header, and tapping its head layout starts the course page with storyid
        // 801.
        tap(page, row(list, 0).findViewById(R.id.comment_head_layout));
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(AccomCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(801, course.getIntExtra("storyid", 0));
    }
}
