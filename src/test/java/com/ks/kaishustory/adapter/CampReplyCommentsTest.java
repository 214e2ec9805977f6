/*
 * Drives NineGridPhotoAdapter through a three-column grid in a bare activity, clicking the add,
 * photo and delete controls of bound cells and counting the callbacks. The test keeps its own
 * picked list and checks that the adapter edits and reads that same list. Removals show in it, and
 * appends count after notifyDataSetChanged.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ksjgs.app.libmedia.entity.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * NineGridPhotoAdapter (picked photos and the add cell, at most nine); no page of the app
 * shows it (nothing picks photos for a camp post).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CampReplyCommentsTest {

    private static View row(RecyclerView list, int position) {
        // Unlike the scrolling helper in the comment lists test, this one does not scroll, so it
        // only waits for a cell the grid has already laid out.
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layout) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    @Test
    public void nineGridPhotos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridPhotoAdapter adapter = new NineGridPhotoAdapter(activity);
        List<MediaFile> picked = new ArrayList<>(Arrays.asList(new MediaFile("/sdcard/a.jpg"), new MediaFile("/sdcard/b.jpg")));
        adapter.setData(picked);
        // One-element arrays let the lambdas below change the counts; clicked starts at -1 so a
        // click on position 0 can be told from no click.
        int[] added = {0}, removed = {0}, clicked = {-1};
        adapter.setAddClickListener(() -> added[0]++);
        adapter.setOnDataRemoveListener(() -> removed[0]++);
        adapter.setPhotoClickListener(position -> clicked[0] = position);
        RecyclerView grid = list(activity, adapter, new GridLayoutManager(activity, 3));

        // two photos and the add cell
        assertEquals(3, adapter.getItemCount());
        row(grid, 2).findViewById(R.id.btnAdd).performClick();
        assertEquals(1, added[0]);
        row(grid, 1).findViewById(R.id.ivPhotoItem).performClick();
        assertEquals(1, clicked[0]);
        // Deleting cell 0 removes a.jpg from the list that was passed in, so b.jpg moves to index
        // 0 and the count drops from three to two: one photo plus the add cell.
        row(grid, 0).findViewById(R.id.ivDelete).performClick();
        assertEquals(1, removed[0]);
        assertEquals("/sdcard/b.jpg", picked.get(0).getPath());
        assertEquals(2, adapter.getItemCount());

        // nine photos leave no room for the add cell
        for (int i = picked.size(); i < 9; i++) {
            picked.add(new MediaFile("/sdcard/" + i + ".jpg"));
        }
        adapter.notifyDataSetChanged();
        assertEquals(9, adapter.getItemCount());
        // With nine photos, cell 8 is a photo and has no add button, and the item count equals the
        // photo count.
        assertTrue(row(grid, 8).findViewById(R.id.btnAdd) == null);
    }
}
