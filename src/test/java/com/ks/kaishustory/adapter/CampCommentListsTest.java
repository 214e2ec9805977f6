package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.accompany.CourseItemBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AD-F CourseItemAdapter, AD-E CourseCommentRecyclerAdapter with CampCommentPicAdapter and AD-B ProductDetailCommentItemAdapter
 * (the pages that host them are not in yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CampCommentListsTest {

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CampCommentItemData comment(int type, String url) {
        CampCommentItemData c = new CampCommentItemData();
        c.commentType = type;
        c.commentUrl = url;
        c.comment = "homework " + type;
        c.nickname = "parent";
        c.stageSn = 3;
        c.duration = 75;
        c.videoCover = "http://127.0.0.1/cover.jpg";
        return c;
    }

    @Test
    public void courseList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseItemAdapter adapter = new CourseItemAdapter();
        RecyclerView list = list(activity, adapter);
        CourseItemBean course = new CourseItemBean();
        course.setCourseDesc("Lesson one");
        adapter.setListData(Collections.singletonList(course));
        assertEquals("Lesson one", ((TextView) row(list, 0).findViewById(R.id.tv_story_name)).getText().toString());
        adapter.setListData(null);
        assertEquals(0, adapter.getItemCount());
    }

    /** Voice, picture grid and video rows; a grid cell and the video open the preview. */
    @Test
    public void campComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseCommentRecyclerAdapter adapter = new CourseCommentRecyclerAdapter(activity);
        RecyclerView list = list(activity, adapter);
        adapter.setNewData(new ArrayList<>(Arrays.asList(comment(2, "http://127.0.0.1/v.mp3"),
                comment(3, "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg"), comment(4, "http://127.0.0.1/v.mp4"), comment(1, ""))));

        View voice = row(list, 0);
        assertEquals("来自第3期", ((TextView) voice.findViewById(R.id.item_xly_comment_from_tv)).getText().toString());
        assertEquals(View.GONE, voice.findViewById(R.id.item_xly_comment_text_layout).getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.item_xly_rl_sound).getVisibility());
        assertEquals("01:15", ((TextView) voice.findViewById(R.id.item_xly_voice_tv)).getText().toString());
        // the playing voice keeps its animation when the list binds its row again, and loses it once stopped
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/v.mp3"), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        voice.findViewById(R.id.item_xly_rl_sound).performClick();
        adapter.notifyDataSetChanged();
        assertTrue(runUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.item_xly_voiceanim_iv)).getDrawable() instanceof AnimationDrawable));
        row(list, 0).findViewById(R.id.item_xly_rl_sound).performClick();
        adapter.notifyDataSetChanged();
        assertTrue(runUntil(() -> !(((ImageView) row(list, 0).findViewById(R.id.item_xly_voiceanim_iv)).getDrawable() instanceof AnimationDrawable)));

        RecyclerView grid = row(list, 1).findViewById(R.id.item_xly_pic_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoAndVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"), preview.getStringArrayListExtra("photos"));
        assertEquals(1, preview.getIntExtra("position", -1));

        row(list, 2).findViewById(R.id.item_xly_video_layout).performClick();
        preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Collections.singletonList("http://127.0.0.1/v.mp4"), preview.getStringArrayListExtra("videos"));
        assertEquals("http://127.0.0.1/cover.jpg", preview.getStringExtra("cover"));

        // a text row is measured once and settles (its layout listener goes once it ran)
        View text = row(list, 3);
        assertEquals("homework 1", ((TextView) text.findViewById(R.id.item_xly_comment_content_tv)).getText().toString());
        assertTrue(runUntil(() -> ((TextView) text.findViewById(R.id.item_xly_comment_content_tv)).getLayout() != null));
    }

    private static Comment productComment(int type, String content, int istop, int isboutique) {
        Comment c = new Comment();
        c.type = type;
        c.comment = content;
        c.duration = 10;
        c.istop = istop;
        c.isboutique = isboutique;
        c.createtime = "0";
        c.storyname = "Story 7";
        c.username = "parent";
        return c;
    }

    /** Text and voice rows; the pinned flag wins over the boutique one and hides on a plain row. */
    @Test
    public void productComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailCommentItemAdapter adapter = new ProductDetailCommentItemAdapter(activity);
        RecyclerView list = list(activity, adapter);
        adapter.setListData(Arrays.asList(productComment(1, "Good", 1, 1), productComment(2, "http://127.0.0.1/c.mp3", 0, 1),
                productComment(1, "Plain", 0, 0)));
        View text = row(list, 0);
        assertEquals("Good", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("来自·Story 7", ((TextView) text.findViewById(R.id.tv_comment_from)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.rl_sound).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.iv_item_comment_flag).getVisibility());
        View voice = row(list, 1);
        assertEquals(View.GONE, voice.findViewById(R.id.tv_content).getVisibility());
        assertEquals("10\"", ((TextView) voice.findViewById(R.id.st_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_item_comment_flag).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_item_comment_flag).getVisibility());
    }
}
