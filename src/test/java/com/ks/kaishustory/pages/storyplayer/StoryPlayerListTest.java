/*
 * Opens the story player from the Mine tab's liked stories as user 1005 and checks its play-list
 * panel and comment panel. player() walks MainTabActivity to MyCollectionActivity to
 * StoryPlayerActivity through follow. It taps the first of the two liked stories, so the play
 * queue holds both with the first playing. The tests then tap rows, remove and add stories, praise
 * and open comments. They read the shared PlayingControlHelper state, the bar title and the
 * backend's recorded requests.
 */
package com.ks.kaishustory.pages.storyplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.collection.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.mycollection.MyCollectionActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoryPlayerListTest {

    /**
     * The bar title names the playing story, so the tests use it to see which story the player
     * shows.
     */
    private static String title(StoryPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.bar_title)).getText().toString();
    }

    /** The player opened from the liked stories, with their play list. */
    private static StoryPlayerActivity player() {
        MasterUser user = new MasterUser();
        user.setUserid("1005");
        // This id reappears as the reply target in the comments test, so the two must match.
        KaishuApplication.setLogined(user, true);
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.selectTab(3);
        assertTrue(runUntil(() -> quiet()));
        main.getMineFragment().getView().findViewById(R.id.mine_message).performClick();
        MyCollectionActivity collections = (MyCollectionActivity) follow(main);
        // The liked-stories list must hold both stories before the first is tapped, so the queue
        // gets both.
        assertTrue(runUntil(() -> collections.getAdapter().getData().size() == 2));
        RecyclerView list = (RecyclerView) collections.findViewById(R.id.collection_recycler_view);
        CollectionStoryRecyclerAdapter stories = (CollectionStoryRecyclerAdapter) collections.getAdapter();
        stories.innerItemListner.onSimpleItemClick(stories, row(list, 0), 0);
        return (StoryPlayerActivity) follow(collections);
    }

    /** A row plays its story; removing the playing story plays its neighbour, the last one stays. */
    @Test
    public void playList() throws Exception {
        backend();
        StoryPlayerActivity player = player();
        RecyclerView list = (RecyclerView) player.findViewById(R.id.playing_story_list);
        // Both liked stories are in the queue, and the first, "Moon Rabbit", is showing.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Moon Rabbit", title(player));

        // Tapping a row switches the shared playing story and the title at once, with no wait.
        row(list, 1).performClick();
        assertEquals(3102, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals("Paper Boat", title(player));

        // removing the playing story, the last of the queue, plays the one before it
        row(list, 1).findViewById(R.id.iv_delete_fromlist).performClick();
        // With the second of two removed, the queue shrinks to one and story 501, the one before
        // it, plays.
        assertEquals(1, PlayingControlHelper.getPlayingList().size());
        assertEquals(501, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals("Moon Rabbit", title(player));
        assertEquals(1, list.getAdapter().getItemCount());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(list, 0).findViewById(R.id.iv_delete_fromlist).performClick();
        // The only story left cannot be removed: a toast says so and the queue stays at one.
        assertEquals("我是最后一个了，让我留下吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlayingControlHelper.getPlayingList().size());

        // adding the story to an album hands its id in the form the album list reads
        row(list, 0).findViewById(R.id.tvadd).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The story id travels as the string "501" under clickStoryId, with type "add".
        assertEquals("add", add.getStringExtra("type"));
        assertEquals("501", add.getStringExtra("clickStoryId"));
    }

    /** The playing story's comments under their count; praising counts up once; a row opens the comment page to reply. */
    @Test
    public void comments() throws Exception {
        BackendServer server = backend();
        StoryPlayerActivity player = player();
        RecyclerView list = (RecyclerView) player.findViewById(R.id.playing_comment_list);
        // There are four entries: the comment count row sits at position 1 and the first comment
        // at position 2.
        assertTrue(runUntil(() -> player.getCommentAdapter().getData().size() == 4));
        assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.palying_comment_count_bt)).getText().toString());
        View first = row(list, 2);
        assertEquals("Lovely story", ((TextView) first.findViewById(R.id.item_comment_content_tv)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.item_comment_zan_tv)).getText().toString());

        first.findViewById(R.id.item_commment_zan_layout).performClick();
        // Row 2 is looked up anew on each poll until its praise count shows 4.
        assertTrue(runUntil(() -> "4".equals(((TextView) row(list, 2).findViewById(R.id.item_comment_zan_tv)).getText().toString())));
        assertEquals("7001", server.lastParams("comment/praise").get("storycommentid"));
        row(list, 2).findViewById(R.id.item_commment_zan_layout).performClick();
        assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
        // The second praise only shows the already-praised toast; the backend still counts one
        // praise request.
        assertEquals(1, server.hits("comment/praise"));

        row(list, 2).performClick();
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryOrSpecialCommentListActivity.class.getName(), reply.getComponent().getClassName());
        // The reply item carries the logged-in user's id, 1005, as a long.
        assertEquals(1005L, ((com.ks.kaishustory.bean.CommentMsgItem) reply.getSerializableExtra("reply")).replyuserid);
    }
}
