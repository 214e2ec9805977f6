/*
 * Reaches a liked special's page the way a user would, from the Mine tab's collections, and checks
 * how its rows render and respond. special() logs in and walks MainTabActivity to
 * MyCollectionActivity to SpecialActivity through follow, which returns the page the previous one
 * started. It then waits for the special's six rows. The tests read the row texts, drive the
 * adapter's item listener, and check the playing list, the next started page and the backend's
 * like and unlike requests.
 */
package com.ks.kaishustory.pages.special;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.collection.CollectionSpecialRecyclerAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.mycollection.MyCollectionActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpecialActivityTest {

    /** The liked special's page, opened from the Mine tab's collections. */
    private static SpecialActivity special() {
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        // A user is logged in before the main page starts, so the Mine tab opens logged in.
        KaishuApplication.setLogined(user, true);
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        // Index 3 is the Mine tab, whose view holds the collections entry.
        main.selectTab(3);
        assertTrue(runUntil(() -> quiet()));
        main.getMineFragment().getView().findViewById(R.id.mine_message).performClick();
        MyCollectionActivity collections = (MyCollectionActivity) follow(main);
        collections.findViewById(R.id.tv_collection_special).performClick();
        // The specials tab reloads the collection; quiet() also makes sure no work is left running
        // before the row is used.
        assertTrue(runUntil(() -> collections.getAdapter().getData().size() == 1 && quiet()));
        RecyclerView list = (RecyclerView) collections.findViewById(R.id.collection_recycler_view);
        CollectionSpecialRecyclerAdapter specials = (CollectionSpecialRecyclerAdapter) collections.getAdapter();
        // The item listener is called directly with the bound row view rather than through a tap.
        specials.innerItemListner.onSimpleItemClick(specials, row(list, 0), 0);
        SpecialActivity a = (SpecialActivity) follow(collections);
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 6));
        return a;
    }

    /** A special's items ranked; a story plays with the special's other stories; an album opens its list. */
    @Test
    public void specialItems() throws Exception {
        backend();
        SpecialActivity a = special();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.special_recycler_view);
        // Row 0 is the special's header; the story, album and other rows follow from position 1.
        assertEquals("共4个内容", text(row(list, 0), R.id.tv_item_special_story_count));
        assertEquals("Snow Fox", text(row(list, 1), R.id.seed_name));
        // The first story row shows no rank text, while the row at position 4 reads "4".
        assertEquals("", text(row(list, 1), R.id.tv_ranking_num));
        assertEquals("4", text(row(list, 4), R.id.tv_ranking_num));
        assertEquals("共6个故事", text(row(list, 3), R.id.tv_story_count));

        a.getAdapter().innerItemListener.onSimpleItemClick(a.getAdapter(), row(list, 2), 2);
        // A story tap queues the special's three stories and plays story 3602.
        assertEquals(3, PlayingControlHelper.getPlayingList().size());
        assertEquals(3602, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());

        // Row 3 is the album whose count reads six stories; its tap opens the album list.
        a.getAdapter().innerItemListener.onSimpleItemClick(a.getAdapter(), row(list, 3), 3);
        assertEquals(SystemAblumListActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The special's like count goes down on unlike and up on like, with the server; at none it hides, and shows again. */
    @Test
    public void likeCount() throws Exception {
        BackendServer server = backend();
        SpecialActivity a = special();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.special_recycler_view);
        assertEquals("1", text(row(list, 0), R.id.tv_like_count));

        row(list, 0).findViewById(R.id.likebutton_view_favor).performClick();
        // The row is looked up again on each poll, because the like button's change lands
        // asynchronously.
        assertTrue(runUntil(() -> row(list, 0).findViewById(R.id.tv_like_count).getVisibility() == View.GONE));
        // Unliking sends the special's id, 3501.
        assertEquals("3501", server.lastParams("special/unlike").get("specialid"));
        row(list, 0).findViewById(R.id.likebutton_view_favor).performClick();
        assertTrue(runUntil(() -> row(list, 0).findViewById(R.id.tv_like_count).getVisibility() == View.VISIBLE
                && "1".equals(text(row(list, 0), R.id.tv_like_count))));
        // Liking again makes one like request, and the count returns from hidden to "1".
        assertEquals(1, server.hits("special/like"));
    }
}
