/*
 * Drives the bedtime (SLEEP region) page of the radio station under Robolectric against a local
 * test backend. openStation from MorningCallTabTest logs a user in and launches the station,
 * runUntil polls until the lists that load asynchronously have arrived, and findText searches the
 * view tree by text prefix. The first test clicks the first bottom tab, checks its one-page panel
 * and its story count, and waits for story 5001 to play. The second clicks the third tab, reaches
 * the album page of a two-page panel and drives the purchase sheet to an unpaid result.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.pages.broadcastingstation.adapter.CoaxSleepAblumListAdapter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.pages.broadcastingstation.MorningCallTabTest.findText;
import static com.ks.kaishustory.pages.broadcastingstation.MorningCallTabTest.openStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoaxSleepTest {

    /** The bedtime tabs; the bedtime-stories tab opens its panel with one page of stories, which then plays. */
    @Test
    public void bedtimeTabOpensItsStoryList() throws Exception {
        BackendServer server = backend();
        BroadcastingStationActivity station = openStation(server, "SLEEP");
        // The SLEEP region makes the station select pager page 2, and the sleep fragment's view is
        // read only after that selection.
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 2));
        View page = station.sleepFragment.getView();
        RecyclerView tabs = page.findViewById(R.id.rv_bottom_tab);
        // The adapter can report 3 tabs before the RecyclerView has laid out any row, so the wait
        // also requires children; otherwise getChildAt(0) below would be null.
        assertTrue(runUntil(() -> tabs.getAdapter().getItemCount() == 3 && tabs.getChildCount() > 0));
        // findViewById returns the first tv_bottom_tab_name in the tree, which is the label of the
        // first tab.
        assertEquals("Bedtime Stories", ((TextView) page.findViewById(R.id.tv_bottom_tab_name)).getText().toString());

        tabs.getChildAt(0).performClick();
        ViewPager panel = page.findViewById(R.id.myviewpager);
        assertNotNull(panel);
        // With a single page the ll_xtab view is GONE; the second test expects it VISIBLE for two
        // pages.
        assertEquals(1, panel.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_xtab).getVisibility());
        // findText matches by prefix, so any label that starts with "共1个故事" satisfies the wait.
        assertTrue(runUntil(() -> findText(page, "共1个故事") != null));
        // Playback starts without any further click, so the test polls the global
        // PlayingControlHelper until story 5001 is current.
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingStory() != null
                && PlayingControlHelper.getPlayingStory().getStoryid() == 5001));
    }

    /** A paid album of a two-page tab offers the purchase sheet the radio hosts; payment answers unpaid. */
    @Test
    public void paidAlbumOffersPurchaseSheet() throws Exception {
        BackendServer server = backend();
        BroadcastingStationActivity station = openStation(server, "SLEEP");
        View page = station.sleepFragment.getView();
        RecyclerView tabs = page.findViewById(R.id.rv_bottom_tab);
        // Here exactly 3 laid-out children are required, because the click goes to getChildAt(2).
        assertTrue(runUntil(() -> tabs.getAdapter().getItemCount() == 3 && tabs.getChildCount() == 3));
        tabs.getChildAt(2).performClick();
        ViewPager panel = page.findViewById(R.id.myviewpager);
        assertEquals(2, panel.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_xtab).getVisibility());

        // The later wait on albums.getView() succeeds only if getItem(1) returns the fragment
        // instance the pager actually attached.
        CoaxSleepTabStoryListFragment albums = (CoaxSleepTabStoryListFragment) ((FragmentPagerAdapter) panel.getAdapter()).getItem(1);
        assertTrue(runUntil(() -> albums.getView() != null && findText(albums.getView(), "Lullaby Box") != null));
        RecyclerView list = albums.getView().findViewById(R.id.recycler_view);
        CoaxSleepAblumListAdapter adapter = (CoaxSleepAblumListAdapter) list.getAdapter();
        View row = findText(albums.getView(), "Lullaby Box");
        // Climbs from the matched TextView to the list's direct child, so that the price view is
        // looked up inside the "Lullaby Box" row. This relies on the text lying inside the list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Calls the adapter's child-click listener directly with position 0 instead of performing
        // a click; position 0 is the same item checked through getData().get(0) at the end.
        adapter.innerItemListner.onItemChildClick(adapter, row.findViewById(R.id.fl_album_price), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        // The test backend reports the payment as unfinished, so the toast shows "支付未完成" and the
        // product's alreadybuy flag stays 0.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((AblumBean) adapter.getData().get(0)).getProduct().getAlreadybuy());
    }
}
