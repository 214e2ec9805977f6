/*
 * Robolectric tests that drive the logged-in collection page through its story, class, album and
 * special tabs. They delete rows and check the adapter data, the empty-page label and the
 * backend's favourites and request parameters. Each test starts a backend and opens the page
 * through collections(), then acts on rows 0 and 1. Every delete or tab switch is followed by a
 * runUntil wait, because the adapter and the empty label only change once the replies arrive.
 */
package com.ks.kaishustory.pages.mycollection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.pages.special.SpecialActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyCollectionTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string exactly, returning null when nothing matches; it finds the dialog's confirm button
     * without knowing its id.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Children are searched in index order and the first hit wins, so a matching label in
            // an earlier child shadows any later one.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The collection page, reached from the Mine tab's 收藏与消息 entry, logged in. */
    private static MyCollectionActivity collections() {
        login("u1");
        MyCollectionActivity a = (MyCollectionActivity) fromMine(R.id.mine_message);
        // Waiting for exactly two rows makes sure the first load has landed; every test relies on
        // rows 0 and 1 existing, and a different count fails here rather than later.
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2));
        return a;
    }

    /** Liked stories play as "我喜欢的"; deleting both rows unfavourites them and leaves the empty page; classes too. */
    @Test
    public void likedStories() throws Exception {
        // Kept so favourites and the last request parameters can be checked after each delete.
        BackendServer server = backend();
        MyCollectionActivity a = collections();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.collection_recycler_view);
        assertEquals("Paper Boat", ((TextView) row(list, 1).findViewById(R.id.seed_name)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.relativeLayout_show_count).getVisibility());

        com.ks.kaishustory.adapter.collection.CollectionStoryRecyclerAdapter stories =
                (com.ks.kaishustory.adapter.collection.CollectionStoryRecyclerAdapter) a.getAdapter();
        // Invoking the adapter's listener directly stands in for a tap on row 1; the player title
        // and story id 3102 show that the row is queued under the "我喜欢的" list.
        stories.innerItemListner.onSimpleItemClick(stories, row(list, 1), 1);
        assertEquals("我喜欢的", PlayingControlHelper.getTitle());
        assertEquals(3102, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());

        List<Object> events = new ArrayList<>();
        // Subscribing before any delete collects every NotifyChangeEvent posted; the count of 2
        // checked later matches the two story deletions, one by button and one through the
        // long-press dialog.
        BusProvider.getInstance().toObservable(NotifyChangeEvent.class).subscribe(events::add);
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> stories.getData().size() == 1));
        // Deleting row 0 removes id 501 from the server's favourites.
        assertTrue(!server.favorites().contains(501));
        // One row is left, so the empty label must stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_collection_empty).getVisibility());

        // the long press asks first
        stories.innerItemListner.onItemLongClick(stories, row(list, 0), 0);
        // Nothing is removed until 确定 in the latest dialog is clicked, so the wait below can only
        // pass after this click.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(runUntil(() -> stories.getData().isEmpty() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
        assertEquals(2, events.size());

        // The class tab installs a different adapter, so the checks below re-read a.getAdapter()
        // instead of using the stories reference.
        a.findViewById(R.id.tv_collection_weike).performClick();
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 1 && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.GONE));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> a.getAdapter().getData().isEmpty() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
        assertTrue(!server.favorites().contains(3201));

        a.findViewById(R.id.tv_collection_story).performClick();
        // Going back to the story tab must show the empty page again, since both liked stories
        // were removed.
        assertTrue(runUntil(() -> quiet() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
    }

    /** A free album is unliked by album, a paid one by its product; a special opens its page and is unliked. */
    @Test
    public void likedAlbumsAndSpecials() throws Exception {
        BackendServer server = backend();
        MyCollectionActivity a = collections();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.collection_recycler_view);
        a.findViewById(R.id.tv_collection_ablum).performClick();
        // The instanceof check keeps the wait from passing on leftover two-row story data before
        // the album data has arrived.
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2 && a.getAdapter().getData().get(0) instanceof com.ks.kaishustory.bean.AblumBean));
        assertEquals("19.9 元", ((TextView) row(list, 1).findViewById(R.id.tv_album_price)).getText().toString());
        assertEquals("10个故事", ((TextView) row(list, 0).findViewById(R.id.tv_album_count)).getText().toString());

        // Row 1 is unliked by its product: the request goes to product/unlike with productid 3401,
        // while row 0 goes to ablum/unlike with ablumid 3301.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 1));
        assertEquals("3401", server.lastParams("product/unlike").get("productid"));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> a.getAdapter().getData().isEmpty() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
        assertEquals("3301", server.lastParams("ablum/unlike").get("ablumid"));

        a.findViewById(R.id.tv_collection_special).performClick();
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 1));
        View special = row(list, 0);
        assertEquals("12个内容", ((TextView) special.findViewById(R.id.tv_album_count)).getText().toString());
        com.ks.kaishustory.adapter.collection.CollectionSpecialRecyclerAdapter specials =
                (com.ks.kaishustory.adapter.collection.CollectionSpecialRecyclerAdapter) a.getAdapter();
        // A row tap starts SpecialActivity with int extra "id" 3501; the 0 passed to getIntExtra
        // is only the default returned when the extra is missing.
        specials.innerItemListner.onSimpleItemClick(specials, special, 0);
        Intent open = next(a);
        assertEquals(SpecialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3501, open.getIntExtra("id", 0));
        // a child click on the content area, whose tag is no album here, opens nothing
        specials.innerItemListner.onItemChildClick(specials, special.findViewById(R.id.smContentView), 0);
        assertNull(next(a));
        special.findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> specials.getData().isEmpty() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
        // Switching to albums and back reloads the specials list, so the visible empty label shows
        // the unlike held on the server side and not only in the adapter.
        a.findViewById(R.id.tv_collection_ablum).performClick();
        a.findViewById(R.id.tv_collection_special).performClick();
        assertTrue(runUntil(() -> quiet() && a.findViewById(R.id.tv_collection_empty).getVisibility() == View.VISIBLE));
    }

    /** Two liked stories deleted one right after the other, before either reply: both rows go. */
    @Test
    public void twoQuickDeletes() throws Exception {
        BackendServer server = backend();
        MyCollectionActivity a = collections();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.collection_recycler_view);
        // Both deletes are clicked before any wait, so row 1's view is fetched and clicked while
        // the first request is still pending.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> quiet() && a.getAdapter().getData().isEmpty()));
        // Neither 501 nor 3102 may remain, showing that the second delete was neither lost nor
        // applied to the wrong row.
        assertTrue(!server.favorites().contains(501) && !server.favorites().contains(3102));
    }
}
