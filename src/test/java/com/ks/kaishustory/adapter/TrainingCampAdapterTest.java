/*
 * Checks TrainingCampAdapter's stage card: its period title, what each of the three tiles does on
 * a click, and whether the check-in tile shows again after a rebind. Each test hosts the adapter
 * in a bare activity's RecyclerView and feeds it one CampSummaryItem through setNewData. It then
 * waits with runUntil for the holder and reads started activities and toasts from Robolectric's
 * shadows.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;
import com.ks.kaishustory.pages.trainingcamp.HomeWorkSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TrainingCampAdapter, a teacher's stage cards (no page of the app hosts it yet). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrainingCampAdapterTest {

    /** A tile with a count opens its page; an empty one only says so. */
    @Test
    public void stageCardTiles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The values 2 and 402 are only passed through; the assertions rest on the stage fields
        // set below.
        TrainingCampAdapter adapter = new TrainingCampAdapter(2);
        adapter.setProductId("402");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        CampSummaryBean.CampSummaryItem stage = new CampSummaryBean.CampSummaryItem();
        stage.id = 7;
        stage.campId = 31;
        stage.stage = 3;
        stage.discussCount = 12;
        stage.taskCount = 5;
        adapter.setNewData(new ArrayList<>(Collections.singletonList(stage)));
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // Stage 3 puts 3 inside the fixed period text.
        assertEquals("第3期", ((TextView) card.findViewById(R.id.tv_periods)).getText().toString());

        // A discussion count of 12 is non-zero, so this tile opens the discussion page.
        card.findViewById(R.id.layout_discuss).performClick();
        assertEquals(CampDiscussActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.layout_homework).performClick();
        Intent homework = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkSummaryActivity.class.getName(), homework.getComponent().getClassName());
        // The homework page gets the stage's id, 7, as a long extra, not the camp id 31 or the
        // stage number 3.
        assertEquals(7L, homework.getLongExtra("stageId", 0));
        // signCount is left unset on this stage, so the check-in tile starts nothing and only
        // shows a toast.
        card.findViewById(R.id.layout_checkin).performClick();
        // getNextStartedActivity removes each intent it returns, so null here means the check-in
        // tap started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("暂无打卡", ShadowToast.getTextOfLatestToast());
    }

    /** A card that hid its check-in tile shows it again once rebound to a stage with check-ins. */
    @Test
    public void checkinTileComesBackOnRebind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingCampAdapter adapter = new TrainingCampAdapter(2);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        CampSummaryBean.CampSummaryItem hidden = new CampSummaryBean.CampSummaryItem();
        // A signCount of -1 hides the check-in tile, as the assertion below checks.
        hidden.signCount = -1;
        adapter.setNewData(new ArrayList<>(Collections.singletonList(hidden)));
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_checkin).getVisibility());

        CampSummaryBean.CampSummaryItem shown = new CampSummaryBean.CampSummaryItem();
        shown.signCount = 4;
        // The rebind may reuse the card that hid the tile, so runUntil waits both for a holder and
        // for the tile to be visible again.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(shown)));
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_checkin).getVisibility() == View.VISIBLE));
    }
}
