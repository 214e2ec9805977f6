/*
 * Checks two comment-style list adapters by hosting each in a bare activity's RecyclerView and
 * reading the views of the rows it binds. list() wires the adapter and layout manager and makes
 * the list the activity's content. row() scrolls to a position and waits until that position has a
 * view holder, so the assertions always read bound views.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.accompany.CourseItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CourseItemAdapter (no page of the app shows it) and ProductDetailCommentItemAdapter (the pages that host it are
 * not in yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CampCommentListsTest {

    /**
     * setContentView attaches the list so it is measured and laid out; a detached list would never
     * create a holder.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first gets rows beyond the first screenful laid out; runUntil then pumps until
        // the holder exists, and the assertion fails if it never does.
        list.scrollToPosition(position);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void courseList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseItemAdapter adapter = new CourseItemAdapter();
        RecyclerView list = list(activity, adapter);
        CourseItemBean course = new CourseItemBean();
        course.setCourseDesc("Lesson one");
        // One item with only its description set; the row shows that text in tv_story_name.
        adapter.setListData(Collections.singletonList(course));
        assertEquals("Lesson one", ((TextView) row(list, 0).findViewById(R.id.tv_story_name)).getText().toString());
        // Null data leaves the adapter with zero items instead of failing.
        adapter.setListData(null);
        assertEquals(0, adapter.getItemCount());
    }

    /**
     * Builds a comment with fixed duration, creation time, story name and user; only the type, the
     * content and the two flags vary. With duration 10, a voice row's subtitle reads 10 followed
     * by a double quote.
     */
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
        // Row 0 is text (type 1) with both flags set, row 1 is voice (type 2) with only the
        // boutique flag, and row 2 is text with neither; the flag icon shows on the first two rows
        // only.
        adapter.setListData(Arrays.asList(productComment(1, "Good", 1, 1), productComment(2, "http://127.0.0.1/c.mp3", 0, 1),
                productComment(1, "Plain", 0, 0)));
        View text = row(list, 0);
        assertEquals("Good", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());
        // The source line is a fixed prefix joined to the story name, so here it ends in Story 7.
        assertEquals("来自·Story 7", ((TextView) text.findViewById(R.id.tv_comment_from)).getText().toString());
        // A text row hides the sound block, and the voice row below hides the text instead.
        assertEquals(View.GONE, text.findViewById(R.id.rl_sound).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.iv_item_comment_flag).getVisibility());
        View voice = row(list, 1);
        assertEquals(View.GONE, voice.findViewById(R.id.tv_content).getVisibility());
        assertEquals("10\"", ((TextView) voice.findViewById(R.id.st_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_item_comment_flag).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_item_comment_flag).getVisibility());
    }
}
