/*
 * Runs Robolectric tests of the new-user mask screen, opened from the main tabs with one album and
 * two story items. album and story build the items, openMask starts the mask from a
 * MainTabActivity, and follow returns the screen it launched. row lays out the mask's list so its
 * rows exist before a click. The tests check three things: the tip text, which depends on the
 * birth value stored in SPUtils under "key_selected_birth"; the playing list that a cover click
 * leaves in PlayingControlHelper; and the loading dialog when the album lookup gets no usable
 * answer.
 */
package com.ks.kaishustory.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeNewUserMaskActivityTest {

    /**
     * Builds an album item whose contenttype is "ablum", spelled as the mask expects. Its story
     * count of 2 is what the album row shows as "2个" in maskPlaysTheAlbum.
     */
    private static StoryLayoutItem album(int id, String name) {
        AblumBean ablum = new AblumBean();
        ablum.setAblumid(id);
        ablum.setAblumname(name);
        ablum.setStorycount(2);
        StoryLayoutItem item = new StoryLayoutItem();
        item.contenttype = "ablum";
        item.ablum = ablum;
        return item;
    }

    /**
     * Builds a story item with no story count; on this kind of row the count block is GONE, as
     * ageTipAndStoryCover asserts.
     */
    private static StoryLayoutItem story(int id, String name) {
        StoryBean story = new StoryBean();
        story.setStoryid(id);
        story.setStoryname(name);
        StoryLayoutItem item = new StoryLayoutItem();
        item.contenttype = "story";
        item.story = story;
        return item;
    }

    private static Activity openMask(MainTabActivity main) {
        List<StoryLayoutItem> items = new ArrayList<>();
        items.add(album(2001, "Bedtime Tales"));
        items.add(story(1001, "The Little Star"));
        // Three items are passed but the adapter is asserted to hold two, so this third item
        // checks that only the first two covers are shown.
        items.add(story(1002, "Not Shown"));
        HomeNewUserMaskActivity.start(main, items);
        // The returned screen is the one the main tabs started, which the callers treat as the
        // mask.
        return follow(main);
    }

    /** Opens the mask from the main tabs with the given stored birth value, cleared again once the mask has read it. */
    private static Activity openMaskWithBirth(String birth) throws Exception {
        // The backend is set up before any screen starts, in the same order as the other tests.
        backend();
        // The birth value has to be stored before the mask starts, because the mask reads it while
        // it is created; removing it afterwards keeps it out of the tests that expect the default
        // tip.
        SPUtils.put("key_selected_birth", birth);
        Activity mask = openMask(start(MainTabActivity.class, new Intent()));
        SPUtils.remove("key_selected_birth");
        return mask;
    }

    private static View row(Activity mask, int position) {
        RecyclerView list = mask.findViewById(R.id.rv_new_user_mask);
        // Measuring 1080 wide and at most 2000 high, then laying out, makes the RecyclerView bind
        // its view holders. Without this, findViewHolderForAdapterPosition would return null and
        // reading itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The mask shows the first two covers; the album cover plays the album fetched from the backend and opens the player. */
    @Test
    public void maskPlaysTheAlbum() throws Exception {
        backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        Activity mask = openMask(main);
        // The adapter holds 2 rows out of the 3 items given to openMask.
        assertEquals(2, ((RecyclerView) mask.findViewById(R.id.rv_new_user_mask)).getAdapter().getItemCount());
        // With no birth value stored, the tip keeps its default text.
        assertEquals("宝贝点播量最高的故事\n\n点击封面立即收听", ((TextView) mask.findViewById(R.id.tv_new_user_tip_title)).getText().toString());
        View albumRow = row(mask, 0);
        assertEquals("2个", ((TextView) albumRow.findViewById(R.id.ablum_count)).getText().toString());

        albumRow.findViewById(R.id.recommendview).performClick();
        // The album click has to wait, because the album's stories are fetched from the backend
        // before anything plays and the mask finishes.
        assertTrue(runUntil(mask::isFinishing));
        assertEquals("Bedtime Tales", PlayingControlHelper.getTitle());
        // The two entries come from the backend's album detail; the album item built here carries
        // no stories of its own.
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(mask).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the baby's birth month set the tip names the age; a story cover plays that one story. */
    @Test
    public void ageTipAndStoryCover() throws Exception {
        Activity mask = openMaskWithBirth("2020-05");
        assertTrue(((TextView) mask.findViewById(R.id.tv_new_user_tip_title)).getText().toString().contains("岁宝贝"));
        View storyRow = row(mask, 1);
        assertEquals(View.GONE, storyRow.findViewById(R.id.rl_count_withjump).getVisibility());
        storyRow.findViewById(R.id.recommendview).performClick();
        // No waiting is needed here: a story cover plays its own story without a backend round
        // trip, so the mask is already finishing after the click.
        assertTrue(mask.isFinishing());
        assertEquals("The Little Star", PlayingControlHelper.getTitle());
        assertEquals(1, PlayingControlHelper.getPlayingList().size());
    }

    /** A stored birth value with no month keeps the default tip; the covers and the close button are still there. */
    @Test
    public void birthWithoutMonthKeepsTheDefaultTip() throws Exception {
        // The year is followed by an empty month, which falls back to the default tip.
        Activity mask = openMaskWithBirth("2020-");
        assertEquals("宝贝点播量最高的故事\n\n点击封面立即收听", ((TextView) mask.findViewById(R.id.tv_new_user_tip_title)).getText().toString());
        assertEquals(2, ((RecyclerView) mask.findViewById(R.id.rv_new_user_mask)).getAdapter().getItemCount());
        mask.findViewById(R.id.iv_close).performClick();
        assertTrue(mask.isFinishing());
    }

    /** A baby born in this month three years ago is three: the stored month counts from 1. */
    @Test
    public void ageCountsTheBirthMonth() throws Exception {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month the screen stores. For
        // example, with Calendar.MONTH at 4 in year Y the stored value is "(Y-3)-5", and the tip
        // starts with "3岁".
        Activity mask = openMaskWithBirth((today.get(Calendar.YEAR) - 3) + "-" + (today.get(Calendar.MONTH) + 1));
        assertTrue(((TextView) mask.findViewById(R.id.tv_new_user_tip_title)).getText().toString().startsWith("3岁宝贝"));
    }

    /** An album the backend answers with an error, or not at all, plays nothing and takes the loading dialog off. */
    @Test
    public void albumErrorTakesTheLoadingDialogOff() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        Activity mask = openMask(main);
        // A handler returning null leaves the album request unanswered, which is the first failing
        // case.
        server.on("ablum/detail", p -> null);
        row(mask, 0).findViewById(R.id.recommendview).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The test waits until the lookup has been made exactly once, the backend is quiet, and
        // the dialog shown at the click has been taken off again.
        assertTrue(runUntil(() -> server.hits("ablum/detail") == 1 && quiet() && !ShadowDialog.getLatestDialog().isShowing()));

        // The second failing case answers with error code 1, so the hit count rises to 2.
        server.answer("ablum/detail", BackendServer.error(1, "no album"));
        row(mask, 0).findViewById(R.id.recommendview).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(runUntil(() -> server.hits("ablum/detail") == 2 && quiet() && !ShadowDialog.getLatestDialog().isShowing()));
        // Neither failure plays anything, and the mask stays open.
        assertFalse(mask.isFinishing());
    }
}
