/*
 * Checks the custom-album chooser, where each album's button shows whether it is already the
 * channel, free to choose or unbought. Choosing a free album goes through the backend, then shows
 * a success toast and opens that album's channel page. An unbought album opens its product page
 * instead, and selecting the second group reloads the same content adapter with that group's
 * albums.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.CustomAlbumContentRecylcerAdapter;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CustomAlbumGroupRecylcerAdapter and CustomAlbumContentRecylcerAdapter: choosing the speaker's custom channel. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotCustomAlbumActivityTest {

    @Test
    public void choosingAnAlbumMakesItTheChannel() throws Exception {
        // Starts the local backend; the server object itself is not needed here.
        backend();
        RobotCustomAlbumActivity page = start(RobotCustomAlbumActivity.class, new Intent());
        CustomAlbumContentRecylcerAdapter albums = page.getContentAdapter();
        assertTrue(runUntil(() -> albums.getData().size() == 3));
        // The first group is selected as soon as the page opens, and its albums load into the
        // content adapter.
        assertTrue(page.getGroupAdapter().getData().get(0).isSelected());
        RecyclerView list = laidOut(page.findViewById(R.id.robot_cusalbum_content_list));
        // With the default data, row 0 is the album already set as the channel and row 2 is
        // unbought.
        assertEquals("已选择", ((TextView) list.getChildAt(0).findViewById(R.id.item_cusalbum_add_btn)).getText().toString());
        // Large play counts are shortened with the ten-thousand unit.
        assertEquals("1.2万", ((TextView) list.getChildAt(0).findViewById(R.id.item_cusalbum_playcout_tv)).getText().toString());
        assertEquals("未购买", ((TextView) list.getChildAt(2).findViewById(R.id.item_cusalbum_add_btn)).getText().toString());

        // a free album is chosen: the backend takes it and its channel opens
        albums.innerItemListener.onItemChildClick(albums, list.getChildAt(1).findViewById(R.id.item_cusalbum_add_btn), 1);
        // The choice is sent to the backend first, so the toast, and the channel intent with it,
        // come only after that answer.
        assertTrue(runUntil(() -> "选择成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(ChannelsWithGroupDetailActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(82, channel.getIntExtra("albumid", 0));
        // an unbought album opens its product instead
        albums.innerItemListener.onItemChildClick(albums, list.getChildAt(2).findViewById(R.id.item_cusalbum_add_btn), 2);
        // No wait here: the unbought path starts the product page without a backend round trip.
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(VipProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product page is told it was opened from the speaker flow.
        assertEquals("robot", product.getStringExtra("from"));

        // the other group shows its albums
        page.selectGroup(1);
        assertTrue(runUntil(() -> albums.getData().size() == 1));
        assertTrue(page.getGroupAdapter().getData().get(1).isSelected());
    }
}
