/*
 * Drives the bought-items page opened from the Mine tab for a logged-in user, with backend()
 * called first so its data is ready before the page loads. The test lays out the view pager so
 * both fragments exist, then waits until the story and course adapters each hold two rows. It
 * clicks the first story row and the second course row. The story click must open
 * VipProductDetailActivity with "from" set to "my-bought" and clear the album's update-number
 * flag, both in the ACache copy under BuyedStoryFragment.CACHE_DATA_KEY and in the adapter's own
 * data.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.buy.MyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.adapter.buy.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;

import org.afinal.simplecache.ACache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MyBuyedStoryRecylcerAdapter, MyBuyedWeikeRecylcerAdapter: both bought lists (the Mine tab's 已购), a row of each opened. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyBuyedActivityTest {

    @Test
    public void bothListsShowAndRowsOpen() throws Exception {
        backend();
        login("u1");
        // The bought page is reached only through the Mine tab entry, so login("u1") must come
        // before it.
        MyBuyedActivity page = (MyBuyedActivity) fromMine(R.id.mine_bought);
        View pager = page.findViewById(R.id.my_buyed_viewpager);
        // The pager gets an exact 480x1600 size and a layout pass so that it creates its pages
        // before getFragment(0) and getFragment(1) are read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 1600);
        BuyedStoryFragment stories = (BuyedStoryFragment) page.getFragment(0);
        BuyedWeikeFragment courses = (BuyedWeikeFragment) page.getFragment(1);
        // Each adapter is null-checked before its size is read, because the fragments fill in
        // asynchronously; && stops at the first false and avoids a NullPointerException while
        // runUntil polls.
        assertTrue(runUntil(() -> stories.getAdapter() != null && stories.getAdapter().getData().size() == 2
                && courses.getAdapter() != null && courses.getAdapter().getData().size() == 2));

        // A RecyclerView has no children until it is measured and laid out, so without these calls
        // getChildAt(0) below would return null.
        RecyclerView list = stories.getView().findViewById(R.id.my_buyed_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1500);
        View album = list.getChildAt(0);
        // The badge must be visible before the click, so the flag checks later show that the click
        // cleared it rather than that it was never set.
        assertEquals(View.VISIBLE, album.findViewById(R.id.item_buyed_story_update_flag_number).getVisibility());
        MyBuyedStoryRecylcerAdapter storyAdapter = (MyBuyedStoryRecylcerAdapter) stories.getAdapter();
        // Row 0 is clicked through the adapter's listener, with the row view and its position,
        // instead of through a touch on the view.
        storyAdapter.innerItemListener.onSimpleItemClick(storyAdapter, album, 0);
        Activity detail = follow(page);
        assertTrue(detail instanceof VipProductDetailActivity);
        assertEquals("my-bought", detail.getIntent().getStringExtra("from"));
        // This polls because the cache may be written after the click returns: it re-parses the
        // cached JSON string and waits until the first album's isShowUpdateNumber is false.
        assertTrue(runUntil(() -> {
            MyBuyedBean cached = MyBuyedBean.parse(ACache.getACache(page).getAsString(BuyedStoryFragment.CACHE_DATA_KEY));
            return !cached.result.getList().get(0).getParam().getAblumvalue().isShowUpdateNumber;
        }));

        RecyclerView courseList = courses.getView().findViewById(R.id.my_buyed_recycler_view);
        courseList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        courseList.layout(0, 0, 480, 1500);
        MyBuyedWeikeRecylcerAdapter courseAdapter = (MyBuyedWeikeRecylcerAdapter) courses.getAdapter();
        // The raw BaseQuickAdapter cast matches the listener's parameter type; position 1 is the
        // second course row, which must open TrainingCampDetailActivity.
        courseAdapter.innerItemListener.onSimpleItemClick((BaseQuickAdapter) courseAdapter, courseList.getChildAt(1), 1);
        assertTrue(follow(page) instanceof TrainingCampDetailActivity);
        // The flag must also be false in the story adapter's in-memory list, not only in the
        // cache.
        assertFalse(storyAdapter.getData().get(0).getParam().getAblumvalue().isShowUpdateNumber);
    }
}
