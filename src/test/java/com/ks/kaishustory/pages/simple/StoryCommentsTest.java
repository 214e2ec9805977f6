/*
 * Runs a story's comment list page against the test backend as logged-in user 1001 and checks what
 * the comment rows do: praise, avatar, reply, voice playback and deletion. Each test opens the
 * page with a bare StoryBean whose id picks the backend's comments (501 gives two, 502 gives one)
 * and waits for them. It then taps views in the bound rows and reads the adapter, the latest toast
 * and the backend's recorded requests.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.photo.LookPictureActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoryCommentsTest {

    /**
     * Set in logIn before every test; the tests read request counts and parameters from it.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("1001");
        user.setNickname("me");
        KaishuApplication.setLogined(user, true);
    }

    /**
     * Only the id and name are set; the page receives the story as the "story" extra, and its
     * comments come from whatever the backend holds for that id.
     */
    private static StoryOrSpecialCommentListActivity open(int storyId) {
        StoryBean story = new StoryBean();
        story.setStoryid(storyId);
        story.setStoryname("Story " + storyId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryOrSpecialCommentListActivity.class).putExtra("story", story);
        return start(StoryOrSpecialCommentListActivity.class, intent);
    }

    /**
     * RecyclerView binds rows lazily, so the holder is polled until it exists; if it never does,
     * the assertion fails rather than a null being dereferenced.
     */
    private static View row(StoryOrSpecialCommentListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** CommentRecyclerAdapter and CommentMsgAdapter: rows with replies, praise, avatar, reply. */
    @Test
    public void storyComments() {
        StoryOrSpecialCommentListActivity activity = open(501);
        CommentRecyclerAdapter adapter = activity.getAdapter();
        assertTrue(runUntil(() -> adapter.getCount() == 2));
        View first = row(activity, 0);
        assertEquals("Lovely story", ((TextView) first.findViewById(R.id.item_comment_content_tv)).getText().toString());
        RecyclerView replies = first.findViewById(R.id.comment_message_recyclerview);
        assertEquals(1, replies.getAdapter().getItemCount());

        first.findViewById(R.id.item_commment_zan_layout).performClick();
        // The praise completes asynchronously, so the test waits for the status to turn to 1
        // before reading the new count.
        assertTrue(runUntil(() -> adapter.getItem(0).praisestatus == 1));
        assertEquals("4", adapter.getItem(0).praisecount);
        // 7001 is the id of the first comment, the one whose praise area was tapped.
        assertEquals("7001", server.lastParams("comment/praise").get("storycommentid"));
        // praising it again only says so; the praise area still takes taps
        first.findViewById(R.id.item_commment_zan_layout).performClick();
        assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
        assertTrue(first.findViewById(R.id.item_commment_zan_layout).isClickable());

        first.findViewById(R.id.seed_icon).performClick();
        assertEquals(LookPictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A tap on the row itself puts the input into reply mode, shown by its hint.
        first.performClick();
        EditText input = activity.findViewById(R.id.comment_input_et);
        assertEquals("回复评论", input.getHint().toString());
        input.setText("Thanks");
        activity.findViewById(R.id.comment_send_tv).performClick();
        // The count stays at two because the reply is appended to the first comment's reply list,
        // giving it two replies with the new one last.
        assertTrue(runUntil(() -> adapter.getCount() == 2 && adapter.getItem(0).replylist.size() == 2));
        assertEquals("Thanks", adapter.getItem(0).replylist.get(1).comment);
    }

    /** A tap on the playing voice comment stops it. */
    @Test
    public void playingVoiceStopsOnTap() {
        // Registers this address with the shadow media player, 12000 ms long and ready with no
        // preparation delay, so the voice row can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/voice.mp3"), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        StoryOrSpecialCommentListActivity activity = open(501);
        CommentRecyclerAdapter adapter = activity.getAdapter();
        assertTrue(runUntil(() -> adapter.getCount() == 2));
        View voice = row(activity, 1).findViewById(R.id.rl_sound);
        voice.performClick();
        // isPlaying is a static flag read right after each click, with no waiting.
        assertTrue(ShortVoicePlayManager.isPlaying);
        voice.performClick();
        assertFalse(ShortVoicePlayManager.isPlaying);
    }

    /** Deleting the only comment (through the confirm dialog) empties the list and shows the empty text. */
    @Test
    public void deleteEmptiesTheList() {
        StoryOrSpecialCommentListActivity activity = open(502);
        CommentRecyclerAdapter adapter = activity.getAdapter();
        assertTrue(runUntil(() -> adapter.getCount() == 1));
        View only = row(activity, 0);
        only.findViewById(R.id.item_comment_delete_tv).performClick();
        // The delete button of the confirm step is looked up from the activity's decor view.
        View delete = activity.getWindow().getDecorView().findViewById(R.id.comment_delete_del_btn);
        delete.performClick();
        View empty = activity.findViewById(R.id.comment_empty_tv);
        assertTrue(runUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, adapter.getCount());
        // Exactly one delete request reaches the backend.
        assertEquals(1, server.hits("comment/delete"));
    }
}
