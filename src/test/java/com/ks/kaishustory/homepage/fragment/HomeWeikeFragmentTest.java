/*
 * Drives the parenting tab of the main screen under Robolectric against the local test backend. It
 * checks that the list fills from the server, that a load-more request fetches the next page of
 * the last layout block, and that taps start the right activities. The row helper forces a layout
 * so that view holders exist. The next helper takes one recorded activity start at a time. The
 * steps must run in this order, because each later check reads data that an earlier wait has
 * already loaded.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.AppRunner;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.LayoutQinziMoreActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeWeikeFragmentTest {

    /**
     * Fixes the list at 1080 by 4000 pixels and lays it out before looking up a holder, because a
     * RecyclerView binds no rows until a layout pass has run. The assert fails with the row's
     * number when that position still has no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Reads the application's shadow, so it sees activity starts made from any context. Each call
     * consumes one recorded intent, and it returns null once none are left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Banner, nav buttons and layout blocks load; the last block's next page appends; a product row and a "more" open their pages. */
    @Test
    public void parentingTab() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        HomeWeikeFragment f = AppRunner.parentingTab(main);
        assertNotNull(f);
        HomeQinziRecyclerAdapter adapter = (HomeQinziRecyclerAdapter) HomeWeikeFragment.getAdapter(f);
        // Waits for the first load. Five items is the minimum because index 4 is read below.
        assertTrue(runUntil(() -> adapter.getData().size() >= 5));
        List<QinziCustomShowItem> data = adapter.getData();
        assertEquals(QinziCustomShowItem.TYPE_TITLE, data.get(0).getItemType());
        assertEquals(3, data.get(1).getSpanSize());
        assertEquals("Sleep Course", data.get(4).listenItem.product.getProductname());
        View root = f.getView();
        // The nav titles fill in asynchronously. The test also waits for quiet so that no pending
        // work changes the views before the banner child count is read.
        assertTrue(runUntil(() -> "早教".equals(HomeWeikeFragment.getNavTitles(f).get(0).getText().toString()) && quiet()));
        assertEquals(1, ((android.view.ViewGroup) root.findViewById(R.id.weike_banner_pages)).getChildCount());

        // Calls the load-more hook directly. The next page should be page 2 of layout 702 and
        // should append exactly one item, taking the size from five to six.
        f.onLoadMoreRequested();
        assertTrue(runUntil(() -> adapter.getData().size() == 6));
        assertEquals("702", server.lastParams("qinzi/layout/page").get("layoutid"));
        assertEquals("2", server.lastParams("qinzi/layout/page").get("page_no"));
        assertEquals("Potty Time", adapter.getData().get(5).listenItem.product.getProductname());

        RecyclerView list = HomeWeikeFragment.getRecyclerView(f);
        // The row at adapter position 5 is passed together with position 4. The "more" tap below
        // pairs adapter row 4 with position 3 in the same way.
        adapter.innerItemListner.onSimpleItemClick(adapter, row(list, 5), 4);
        Intent product = next();
        assertEquals(VideoProductDetailActivity.class.getName(), product.getComponent().getClassName());

        View more = row(list, 4).findViewById(R.id.view_more);
        adapter.innerItemListner.onItemChildClick(adapter, more, 3);
        Intent layout = next();
        assertEquals(LayoutQinziMoreActivity.class.getName(), layout.getComponent().getClassName());
        // Both reads default to 0, so a missing extra fails the assert instead of matching.
        assertEquals(702, layout.getIntExtra("layoutid", 0));
        assertEquals(102, layout.getIntExtra("layout", 0));
    }
}
