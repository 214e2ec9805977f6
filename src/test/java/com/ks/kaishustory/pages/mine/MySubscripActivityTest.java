/*
 * Robolectric test of the subscriptions screen opened from the Mine tab. It waits for four list
 * items, lays the list out, and then toggles one subscribed and one unsubscribed reminder through
 * the adapter's child click listener, checking the item's subscribeid and the backend request
 * after each toggle.
 */
package com.ks.kaishustory.pages.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MySubcribeRecylcerAdapter;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.pages.mysubscrip.MySubscripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MySubcribeRecylcerAdapter, from the Mine tab's 我的订阅 row: update reminders switched off and on through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MySubscripActivityTest {

    @Test
    public void remindersSwitchOffAndOn() throws Exception {
        BackendServer server = backend();
        login("u1");
        MySubscripActivity page = (MySubscripActivity) fromMine(R.id.mine_subscrip);
        MySubcribeRecylcerAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 4));
        RecyclerView list = page.findViewById(R.id.subscrip_recycler_view);
        // The list is measured and laid out by hand at a fixed 480 by 1600 so that all four rows
        // exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ToggleButton on = list.getChildAt(1).findViewById(R.id.item_subscrip_togglebutton);
        ToggleButton off = list.getChildAt(3).findViewById(R.id.item_subscrip_togglebutton);
        assertTrue(on.isChecked());
        assertFalse(off.isChecked());

        // Clicking the checked toggle cancels: the item's subscribeid becomes empty once the
        // backend answers, and the request names album 71.
        adapter.innerItemClickListener.onItemChildClick(adapter, on, 1);
        MySubcripMultItem story = adapter.getData().get(1);
        assertTrue(runUntil(() -> "".equals(story.subAlbumItem.getSubscribeid())));
        assertEquals("71", server.lastParams("subscribe/cancel").get("albumid"));
        // Clicking the unchecked toggle subscribes: the item takes subscribeid "11" from the
        // answer, and the request carries albumtype "3".
        adapter.innerItemClickListener.onItemChildClick(adapter, off, 3);
        MySubcripMultItem course = adapter.getData().get(3);
        assertTrue(runUntil(() -> "11".equals(course.subAlbumItem.getSubscribeid())));
        assertEquals("3", server.lastParams("subscribe/add").get("albumtype"));
    }
}
