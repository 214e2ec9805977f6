package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.accompany.CourseItemBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AD-F CourseItemAdapter and AD-E CourseCommentRecyclerAdapter with CampCommentPicAdapter (their camp pages are not in yet). */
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
                comment(3, "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg"), comment(4, "http://127.0.0.1/v.mp4"))));

        View voice = row(list, 0);
        assertEquals("来自第3期", ((TextView) voice.findViewById(R.id.item_xly_comment_from_tv)).getText().toString());
        assertEquals(View.GONE, voice.findViewById(R.id.item_xly_comment_text_layout).getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.item_xly_rl_sound).getVisibility());
        assertEquals("01:15", ((TextView) voice.findViewById(R.id.item_xly_voice_tv)).getText().toString());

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
    }
}
