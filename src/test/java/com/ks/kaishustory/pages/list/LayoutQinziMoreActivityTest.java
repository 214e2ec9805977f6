/*
 * Tests the parenting tab's "more" page for one layout, reached from the main screen. The test
 * finds the title row of layout 702 in the tab's list, fires its more view through the adapter's
 * listener and follows to LayoutQinziMoreActivity. That screen loads qinzi/layout/page pages into
 * mAdapter and sets hasMore from each answer. More pages load when the grid's end is laid out, and
 * loading stops once hasMore is false.
 */
package com.ks.kaishustory.pages.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.parentingTab;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LayoutQinziMoreActivityTest {

    /**
     * From the parenting tab's "more": a layout's first page of entries after a spacer row, its
     * second page appended when the end shows, and no page asked after the last; a product cell opens
     * its detail.
     */
    @Test
    public void qinziMoreGrid() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        RecyclerView tab = parentingTab(main).getView().findViewById(R.id.recycler_view);
        HomeQinziRecyclerAdapter floors = (HomeQinziRecyclerAdapter) tab.getAdapter();
        // Waits for at least five floors and for all pending work to settle before reading row
        // positions.
        assertTrue(runUntil(() -> floors.getData().size() >= 5 && quiet()));
        List<QinziCustomShowItem> rows = floors.getData();
        int i = 0;
        while (rows.get(i).getItemType() != QinziCustomShowItem.TYPE_TITLE || rows.get(i).layoutid != 702) i++;
        // The more view is taken from list position i + 1, while the listener is given data index
        // i.
        floors.innerItemListner.onItemChildClick(floors, row(tab, i + 1).findViewById(R.id.view_more), i);
        LayoutQinziMoreActivity a = (LayoutQinziMoreActivity) follow(main);

        // Each entry fills its row's full width, as the cell check below confirms.
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 21));
        List<QinziCustomShowItem> data = a.mAdapter.getData();
        assertEquals("First Words", data.get(2).listenItem.product.getProductname());
        assertTrue(a.hasMore);
        // Each entry takes the columns its item names, here the whole row.
        View cell = row(a.getRecyclerView(), 2);
        assertEquals(a.getRecyclerView().getWidth(), cell.getWidth());
        // The grid asks for the next page itself once its end shows.
        a.getRecyclerView().scrollToPosition(21);
        laidOut(a.getRecyclerView());
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 22 && !a.hasMore));
        // data is the same list the adapter appends to, so the new entry reads from it at index
        // 21.
        assertEquals("Potty Time", data.get(21).listenItem.product.getProductname());
        assertEquals("2", server.lastParams("qinzi/layout/page").get("page_no"));
        int asked = server.hits("qinzi/layout/page");
        // A direct request after the last page sends nothing: once all work has settled, the hit
        // count is unchanged.
        a.onLoadMoreRequested();
        assertTrue(runUntil(() -> quiet()));
        assertEquals(asked, server.hits("qinzi/layout/page"));

        a.getRecyclerView().scrollToPosition(0);
        // The click goes through the adapter's listener at position 2 and starts the product
        // detail screen.
        a.mAdapter.innerItemListner.onSimpleItemClick(a.mAdapter, row(a.getRecyclerView(), 2), 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipProductDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
