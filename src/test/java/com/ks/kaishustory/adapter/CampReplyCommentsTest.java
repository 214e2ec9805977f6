package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ksjgs.app.libmedia.entity.MediaFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.reactivex.disposables.Disposable;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * AD-E CourseCommentWithReplayRecyclerAdapter (a camp discussion: praise, reply, delete down to the
 * empty row) and NineGridPhotoAdapter (picked photos and the add cell); the camp pages that host
 * them are not in yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CampReplyCommentsTest {

    @After
    public void logOut() {
        KaishuApplication.setLogined(null, false);
    }

    private static View row(RecyclerView list, int position) {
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
    public void discussionPraiseReplyAndDeleteToEmpty() throws Exception {
        BackendServer server = backend();
        MasterUser me = new MasterUser();
        me.setUserid("1001");
        me.setNickname("me");
        KaishuApplication.setLogined(me, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseCommentWithReplayRecyclerAdapter adapter = new CourseCommentWithReplayRecyclerAdapter(1, 0);
        RecyclerView list = list(activity, adapter, new LinearLayoutManager(activity));

        CampCommentItemData title = new CampCommentItemData();
        title.itemType = 103;
        title.itemTitle = "讨论(1)";
        title.totalCount = 1;
        CampCommentItemData mine = new CampCommentItemData();
        mine.commentId = 41;
        mine.contentId = 7;
        mine.commentType = 1;
        mine.comment = "Our first week";
        mine.nickname = "me";
        mine.userId = "1001";
        CampCommentMsgItem reply = new CampCommentMsgItem();
        reply.commentId = 41;
        reply.replyUserId = 2003;
        reply.replyNickname = "Teacher";
        reply.replyUserType = 1;
        reply.comment = "Well done";
        mine.replyList = new ArrayList<>(Collections.singletonList(reply));
        adapter.setNewData(new ArrayList<>(Arrays.asList(title, mine)));

        View comment = row(list, 1);
        assertEquals("Our first week", ((TextView) comment.findViewById(R.id.item_xly_comment_content_tv)).getText().toString());
        assertEquals("Teacher(老师): Well done", ((TextView) ((LinearLayout) comment.findViewById(R.id.layout_replay_content)).getChildAt(0)).getText().toString());

        // praise: the count goes up once the request is answered
        comment.findViewById(R.id.layout_zan).performClick();
        assertTrue(runUntil(() -> mine.praiseCount == 1));
        assertEquals("41", server.lastParams("camp/comment/praise").get("commentId"));

        // reply: the page is asked to begin an answer to the comment at its row
        List<CampCommentReplayEvent> replies = new ArrayList<>();
        Disposable d = BusProvider.getInstance().toObservable(CampCommentReplayEvent.class).subscribe(replies::add);
        row(list, 1).findViewById(R.id.layout_comment).performClick();
        assertTrue(runUntil(() -> replies.size() == 1));
        assertEquals(41, replies.get(0).msgItem.commentId);
        assertEquals(1, replies.get(0).index);
        d.dispose();

        // delete one's own comment: the count goes to 0 and the empty row shows
        List<DeleteCommentEvent> deleted = new ArrayList<>();
        Disposable dd = BusProvider.getInstance().toObservable(DeleteCommentEvent.class).subscribe(deleted::add);
        row(list, 1).findViewById(R.id.item_commment_candel_layout).performClick();
        activity.getWindow().getDecorView().findViewById(R.id.comment_delete_del_btn).performClick();
        assertTrue(runUntil(() -> adapter.getData().size() == 2 && adapter.getData().get(1).itemType == 105));
        assertEquals("讨论(0)", adapter.getData().get(0).itemTitle);
        assertEquals("还没有讨论，快来说两句吧", ((TextView) row(list, 1).findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals(1, deleted.size());
        dd.dispose();
    }

    @Test
    public void nineGridPhotos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridPhotoAdapter adapter = new NineGridPhotoAdapter(activity);
        List<MediaFile> picked = new ArrayList<>(Arrays.asList(new MediaFile("/sdcard/a.jpg"), new MediaFile("/sdcard/b.jpg")));
        adapter.setData(picked);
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
        assertTrue(row(grid, 8).findViewById(R.id.btnAdd) == null);
    }
}
