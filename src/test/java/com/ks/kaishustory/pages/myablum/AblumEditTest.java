/*
 * Robolectric tests of adding stories to an own album, moving through the album list, its detail,
 * a story picker and an editing screen. In the editing screen the picked stories are reordered and
 * repeated before they are sent. Screens are reached one from another with follow, so each step
 * depends on the one before. The shared row helper lays out whichever screen's recycler_view it is
 * given and returns the row view for a position. The second test starts the editing screen
 * directly, with one album and one story, to check the repeat bounds.
 */
package com.ks.kaishustory.pages.myablum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AblumEditTest {

    /**
     * Lays the screen's recycler_view out at a fixed 1080 by 4000 so that its rows are bound, then
     * looks a row up by adapter position; if no holder exists yet, the assert message names the
     * position.
     */
    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** An own album from the Mine tab adds stories: those already in it stay ticked and are refused; the picked ones are ordered, repeated, one dropped after asking, and added in that order; the album opened again holds them; another album is deleted. */
    @Test
    public void pickOrderAndAddToOwnAlbum() throws Exception {
        BackendServer server = backend();
        login("u1");
        MyAblumListActivity mine = (MyAblumListActivity) fromMine(R.id.mine_album);
        // Row 0 is the album that the later add request names as 5001.
        assertTrue(runUntil(() -> mine.getAdapter().getData().size() == 2));
        mine.getAdapter().innerItemListner.onSimpleItemClick(mine.getAdapter(), row(mine, 0), 0);
        MyAblumDetailActivity ablum = (MyAblumDetailActivity) follow(mine);
        assertTrue(runUntil(() -> ablum.getAdapter().getData().size() == 3));
        // The bar action opens the story picker for this album.
        ablum.findViewById(R.id.tv_bar_action).performClick();
        AblumRecommandActivity pick = (AblumRecommandActivity) follow(ablum);
        assertTrue(runUntil(() -> pick.getAdapter().getData().size() == 3));
        View confirm = pick.findViewById(R.id.tv_confirm);
        // Confirm starts disabled, before anything new is picked.
        assertFalse(confirm.isEnabled());

        pick.getAdapter().innerItemListner.onSimpleItemClick(pick.getAdapter(), row(pick, 0), 0);
        // Row 0 is already in the album, so clicking it only shows a toast and the row stays
        // selected.
        assertEquals("该故事已存在原专辑中", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.getAdapter().getData().get(0).isbSelect());
        pick.getAdapter().innerItemListner.onSimpleItemClick(pick.getAdapter(), row(pick, 1), 1);
        pick.getAdapter().innerItemListner.onSimpleItemClick(pick.getAdapter(), row(pick, 2), 2);
        // The confirm label counts only the two newly picked stories, not the one already in the
        // album.
        assertEquals("下一步(2)", ((TextView) confirm).getText().toString());
        confirm.performClick();

        AblumAutoCreateActivity edit = (AblumAutoCreateActivity) follow(pick);
        assertEquals(2, edit.getAdapter().getCount());
        row(edit, 0).performLongClick();
        // The long click starts drag mode, and the move itself is made through onMoveItem;
        // afterwards story 3005 comes first.
        edit.getAdapter().onMoveItem(0, 1);
        assertEquals(3005, edit.getAdapter().getDataSource().get(0).getStoryid());
        row(edit, 1).findViewById(R.id.img_plus).performClick();
        // Plus on row 1, the other story, raises its repeat count from 1 to 2.
        assertEquals("2", text(row(edit, 1), R.id.tv_repeat_number));
        // Minus on row 0 at count 1 does not go to 0; it asks whether to remove the story.
        row(edit, 0).findViewById(R.id.img_minus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The dialog is searched for views whose text contains 确定, and the last match is clicked.
        found.get(found.size() - 1).performClick();
        assertEquals(1, edit.getAdapter().getCount());

        edit.findViewById(R.id.tv_confirm).performClick();
        assertTrue(runUntil(edit::isFinishing));
        assertEquals("已添加到专辑", ShadowToast.getTextOfLatestToast());
        assertEquals("5001", server.lastParams("ablum/action").get("ablumid"));
        // A story repeated twice is sent twice in the comma-separated ids.
        assertEquals("3002,3002", server.lastParams("ablum/action").get("storyids"));
        mine.getAdapter().innerItemListner.onSimpleItemClick(mine.getAdapter(), row(mine, 0), 0);
        MyAblumDetailActivity again = (MyAblumDetailActivity) follow(mine);
        assertTrue(runUntil(() -> again.getAdapter().getData().size() == 4));
        assertEquals(3002, again.getAdapter().getData().get(3).getStoryid());
        // Reopened, the album holds the added story after its three earlier stories, as one entry
        // with repeatcount 2.
        assertEquals(2, again.getAdapter().getData().get(3).getRepeatcount());

        // the other album deleted, once confirmed
        row(mine, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertTrue(runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mine.getAdapter().getData().size());
        assertEquals("5002", server.lastParams("ablum/action").get("ablumid"));
        // The delete reuses the ablum/action request, with action "delete".
        assertEquals("delete", server.lastParams("ablum/action").get("action"));
    }

    /** Plus stops at nine; minus on the last story of the list, once confirmed, leaves nothing to add. */
    @Test
    public void repeatLimitsAndEmptyList() throws Exception {
        backend();
        AblumBean ablum = new AblumBean();
        ablum.setAblumid(5001);
        StoryBean story = new StoryBean();
        story.setStoryid(3002);
        story.setRepeatcount(9);
        ArrayList<StoryBean> storys = new ArrayList<>();
        storys.add(story);
        // The Intent names the activity explicitly and carries the album and the story list as
        // extras.
        AblumAutoCreateActivity edit = start(AblumAutoCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(), AblumAutoCreateActivity.class)
                .putExtra("ablum", ablum).putExtra("storys", storys));
        row(edit, 0).findViewById(R.id.img_plus).performClick();
        // Plus at 9 leaves the count at 9.
        assertEquals("9", text(row(edit, 0), R.id.tv_repeat_number));
        // Eight minuses take the count from 9 down to 1 without asking.
        for (int i = 0; i < 8; i++) row(edit, 0).findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(row(edit, 0), R.id.tv_repeat_number));
        row(edit, 0).findViewById(R.id.img_minus).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        // Confirming the removal of the only story empties the list, and confirm is then disabled.
        assertEquals(0, edit.getAdapter().getCount());
        assertFalse(edit.findViewById(R.id.tv_confirm).isEnabled());
    }
}
