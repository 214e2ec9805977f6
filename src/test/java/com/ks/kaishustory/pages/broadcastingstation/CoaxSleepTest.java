package com.ks.kaishustory.pages.broadcastingstation;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** R6: the bedtime tabs; the bedtime-stories tab opens its panel with one page of stories, which then plays. */
    @Test
    public void bedtimeTabOpensItsStoryList() throws Exception {
        BackendServer server = backend();
        BroadcastingStationActivity station = openStation(server, "SLEEP");
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 2));
        View page = station.sleepFragment.getView();
        RecyclerView tabs = page.findViewById(R.id.rv_bottom_tab);
        assertTrue(runUntil(() -> tabs.getAdapter().getItemCount() == 3 && tabs.getChildCount() > 0));
        assertEquals("Bedtime Stories", ((TextView) page.findViewById(R.id.tv_bottom_tab_name)).getText().toString());

        tabs.getChildAt(0).performClick();
        ViewPager panel = page.findViewById(R.id.myviewpager);
        assertNotNull(panel);
        assertEquals(1, panel.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_xtab).getVisibility());
        assertTrue(runUntil(() -> findText(page, "共1个故事") != null));
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingStory() != null
                && PlayingControlHelper.getPlayingStory().getStoryid() == 5001));
    }
}
