/*
 * Exercises the training-camp page and the pages it opens under Robolectric, always against a stub
 * backend from backend() whose routes some tests rewrite and whose hits() counts show repeated
 * taps send no repeated requests. Camps are reached as a user would: openBoughtCamp() goes through
 * the bought-courses pager, and openTagCamp() goes through a parent-child tag list. Both follow
 * the started intent, wait until the camp's list has an adapter and quiet() reports no pending
 * work, then force a layout. The list is laid out by hand at a fixed size, so the helpers can
 * fetch holders directly by adapter position; the comment pages use the same pattern through
 * listRow().
 */
package com.ks.kaishustory.pages.xly;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CampCourseMutiListAdapter;
import com.ks.kaishustory.adapter.CampDescMutiListAdapter;
import com.ks.kaishustory.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.pages.list.TagQinziListActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ks.kaishustory.adapter.buy.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.pages.mybuyed.BuyedWeikeFragment;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.simple.CustomerServiceActivity;
import com.ks.kaishustory.pages.trainingcamp.CampClockInActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.BusProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static com.ks.kaishustory.pages.simple.CourseCommentsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CampCourseMutiListAdapter and CampDescMutiListAdapter on the camp page, reached from the bought courses and a parent-child tag;
 * The pages they open: the discussion and the sign-ins (CourseCommentWithReplayRecyclerAdapter), the chosen comments
 * (CourseCommentRecyclerAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrainingCampDetailActivityTest {

    /**
     * Robolectric draws no real screen, so views get no size unless the test gives them one. A
     * fixed 480 by 4000 pixel box is tall enough for the list to bind the far rows that tests
     * fetch by position.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The bought camp (the second bought course) opened from the bought list. */
    private static TrainingCampDetailActivity openBoughtCamp() {
        // Lays out the pager before asking for fragment 1, whose course list the next steps read.
        MyBuyedActivity page = start(MyBuyedActivity.class, new Intent());
        layout(page.findViewById(R.id.my_buyed_viewpager));
        BuyedWeikeFragment courses = (BuyedWeikeFragment) page.getFragment(1);
        // The fragment's adapter may still be unset when polling starts, so it is checked for null
        // before counting the two bought courses.
        assertTrue(runUntil(() -> courses.getAdapter() != null && courses.getAdapter().getData().size() == 2));
        RecyclerView list = courses.getView().findViewById(R.id.my_buyed_recycler_view);
        layout(list);
        MyBuyedWeikeRecylcerAdapter adapter = (MyBuyedWeikeRecylcerAdapter) courses.getAdapter();
        // Row 1 is the camp. The listener gets the laid-out child view at that index, as a tap on
        // it would.
        adapter.innerItemListener.onSimpleItemClick((BaseQuickAdapter) adapter, list.getChildAt(1), 1);
        TrainingCampDetailActivity camp = (TrainingCampDetailActivity) follow(page);
        // Both conditions are needed. The camp list fills from a network answer, and later counts
        // are final only once pending work has drained.
        assertTrue(runUntil(() -> list(camp).getAdapter() != null && quiet()));
        layout(list(camp));
        return camp;
    }

    /** The first camp of a parent-child tag, opened by its row or by its free trial. */
    private static TrainingCampDetailActivity openTagCamp(boolean freeTrial) {
        // The tag with id "12" is passed as a TagBean extra. All eight rows must load before row
        // 1, the first camp, is picked.
        TagQinziListActivity tags = start(TagQinziListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagQinziListActivity.class)
                .putExtra("tag", new TagBean("12", "Parenting")));
        TagQinziListAdapterMulti adapter = (TagQinziListAdapterMulti) tags.getRecyclerView().getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 8));
        layout(tags.getRecyclerView());
        View campRow = tags.getRecyclerView().findViewHolderForAdapterPosition(1).itemView;
        // The free-trial child opens the camp at its free video, while a plain row click opens it
        // normally.
        if (freeTrial) {
            adapter.innerItemListener.onItemChildClick(adapter, campRow.findViewById(R.id.free_to_listen), 1);
        } else {
            adapter.innerItemListener.onSimpleItemClick(adapter, campRow, 1);
        }
        TrainingCampDetailActivity camp = (TrainingCampDetailActivity) follow(tags);
        assertTrue(runUntil(() -> list(camp).getAdapter() != null && quiet()));
        layout(list(camp));
        return camp;
    }

    private static RecyclerView list(Activity camp) {
        return camp.findViewById(R.id.camp_detail_list);
    }

    private static View row(Activity camp, int position) {
        return list(camp).findViewHolderForAdapterPosition(position).itemView;
    }

    private static CampCourseMutiListAdapter adapter(Activity camp) {
        return (CampCourseMutiListAdapter) list(camp).getAdapter();
    }

    /**
     * Fires the child-click listener with the view found in the laid-out row, as a tap on that
     * child would.
     */
    private static void childClick(Activity camp, int position, int id) {
        adapter(camp).innerItemListener.onItemChildClick(adapter(camp), row(camp, position).findViewById(id), position);
    }

    private static String text(Activity camp, int position, int id) {
        return ((TextView) row(camp, position).findViewById(id)).getText().toString();
    }

    /**
     * Unlike the other tests' next(), this returns only the started activity's class name, or null
     * if nothing started. getNextStartedActivity consumes the intent, so each check sees only
     * starts made since the last one.
     */
    private static String next(Activity camp) {
        Intent next = shadowOf(camp).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Purchase gate: an unbought camp shows its description (comments with CampCommentPicAdapter), not the course tab; buying answers unpaid. */
    @Test
    public void unboughtCampShowsDescriptionAndStaysUnbought() throws Exception {
        backend();
        TrainingCampDetailActivity camp = openTagCamp(false);
        // An unbought camp gets the description adapter instead of the course adapter, with nine
        // rows.
        assertTrue(list(camp).getAdapter() instanceof CampDescMutiListAdapter);
        assertEquals(9, list(camp).getAdapter().getItemCount());
        assertEquals("王老师", text(camp, 1, R.id.xly_left_teacher_nametv));
        // The comment in row 7 has no "more" link. The one in row 8 has the link, and its picture
        // grid holds two pictures.
        assertEquals(View.GONE, row(camp, 7).findViewById(R.id.xly_left_comment_moreview).getVisibility());
        assertEquals(2, ((RecyclerView) row(camp, 8).findViewById(R.id.item_xly_pic_gridview)).getAdapter().getItemCount());
        row(camp, 8).findViewById(R.id.xly_left_comment_moreview).performClick();
        assertEquals(XLYChoiceCommentActivity.class.getName(), next(camp));
        // The buy bar opens the pay sheet. The stub answers unpaid, so no page opens.
        camp.findViewById(R.id.camp_detail_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(next(camp));
    }

    /** A text comment that comes without a media URL is shown with its text. */
    @Test
    public void textCommentWithoutMediaUrl() throws Exception {
        BackendServer server = backend();
        // Takes camp 601's detail from the stub, removes commentUrl from the first entry of layout
        // block 3, and serves the result back. The page must then cope with a text comment whose
        // media key is absent.
        JSONObject detail = ((JSONObject) server.route("camp/detail")).getJSONObject("601");
        detail.getJSONArray("campLayoutList").getJSONObject(3).getJSONArray("listContent").getJSONObject(0).remove("commentUrl");
        server.answer("camp/detail", BackendServer.ok(detail));
        TrainingCampDetailActivity camp = openTagCamp(false);
        // That edited comment is shown in row 7.
        assertEquals("孩子每天都盼着上课", text(camp, 7, R.id.item_xly_comment_content_tv));
    }

    /** Audition: the free trial opens the camp at its free video and starts it. */
    @Test
    public void freeTrialPlaysTheFreeVideo() throws Exception {
        backend();
        TrainingCampDetailActivity camp = openTagCamp(true);
        WebView description = row(camp, 3).findViewById(R.id.xly_detail_desc_webview);
        // Called by hand because no page really loads in the test WebView. The free video is
        // expected to start only after this callback.
        shadowOf(description).getWebViewClient().onPageFinished(description, null); // the engine's part: the text has loaded
        // Polls until the player in row 5 reports a playing state.
        assertTrue(runUntil(() -> {
            RecyclerView.ViewHolder video = list(camp).findViewHolderForAdapterPosition(5);
            return video != null && ((StandardGSYVideoPlayer) video.itemView.findViewById(R.id.xly_left_freelook_viedeoview)).isInPlayingState();
        }));
    }

    /** Rows of the course tab; a started course, the discussion, the sign-ins and customer service open. */
    @Test
    public void courseTabOpensItsPages() throws Exception {
        backend();
        TrainingCampDetailActivity camp = openBoughtCamp();
        // The course tab has eight rows: the sign-in card at 0, the discussion at 1, the notice
        // and certificate row at 2, a started course at 4, a course not yet open at 5, and
        // customer service at 7.
        assertEquals(8, adapter(camp).getItemCount());
        assertEquals("3人今日已打卡", text(camp, 0, R.id.item_clickcard_clickcount_tv));
        assertEquals("12条讨论", text(camp, 1, R.id.item_discuss_distv));
        assertEquals("已上40%", text(camp, 4, R.id.item_kecheng_jindu_tv));
        assertEquals(View.VISIBLE, row(camp, 5).findViewById(R.id.camp_open_will_tv).getVisibility());

        // Opening the started course passes storyid 9001 as a long extra. It also fills the static
        // CampCourseDetailActivity.courseZhimings with two entries, which outlive this page.
        adapter(camp).innerItemListener.onSimpleItemClick(adapter(camp), row(camp, 4), 4);
        Intent course = shadowOf(camp).getNextStartedActivity();
        assertEquals(CampCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(9001L, course.getLongExtra("storyid", 0));
        assertEquals(2, CampCourseDetailActivity.courseZhimings.size());
        // A course not yet open only shows a toast, and no page starts.
        adapter(camp).innerItemListener.onSimpleItemClick(adapter(camp), row(camp, 5), 5);
        assertNull(shadowOf(camp).getNextStartedActivity());
        assertEquals("开课后可查看", ShadowToast.getTextOfLatestToast());

        adapter(camp).innerItemListener.onSimpleItemClick(adapter(camp), row(camp, 1), 1);
        assertEquals(CampDiscussActivity.class.getName(), next(camp));
        childClick(camp, 0, R.id.item_clickcard_clickcount_layout);
        assertEquals(CampClockInActivity.class.getName(), next(camp));
        childClick(camp, 7, R.id.item_course_kefu_tv);
        assertEquals(CustomerServiceActivity.class.getName(), next(camp));
    }

    /** One sign-in a day: the card turns signed, the guide leads to the sign-ins, and the camp remembers it. */
    @Test
    public void signInOnce() throws Exception {
        BackendServer server = backend();
        TrainingCampDetailActivity camp = openBoughtCamp();
        // Signing in sends one request to camp/clockin. The button text changes only when the
        // answer arrives, which is why the test polls, and the button is disabled afterwards.
        childClick(camp, 0, R.id.item_clickcard_clicktv);
        assertTrue(runUntil(() -> "已打卡".equals(text(camp, 0, R.id.item_clickcard_clicktv))));
        assertFalse(row(camp, 0).findViewById(R.id.item_clickcard_clicktv).isEnabled());
        // The guide overlay hangs off the window's decor view, not the activity content, so the
        // button is searched there.
        camp.getWindow().getDecorView().findViewById(R.id.camp_guide_btn).performClick();
        assertEquals(CampClockInActivity.class.getName(), next(camp));
        assertEquals(1, server.hits("camp/clockin"));

        // Opening the camp again reloads it from the stub. The stub now reports the sign-in and a
        // count one higher, 3 becoming 4, so the state comes from the backend and not from the old
        // page.
        TrainingCampDetailActivity again = openBoughtCamp();
        assertEquals("已打卡", text(again, 0, R.id.item_clickcard_clicktv));
        assertEquals("4人今日已打卡", text(again, 0, R.id.item_clickcard_clickcount_tv));
    }

    /** The signed card's disabled button takes a finger's tap no more. */
    @Test
    public void signedButtonTakesNoTap() throws Exception {
        BackendServer server = backend();
        TrainingCampDetailActivity camp = openBoughtCamp();
        // tap comes from CourseCommentsTest and sends a real touch. performClick would run the
        // listener even on a disabled view, so only a touch shows that the disabled button
        // refuses.
        tap(camp, row(camp, 0).findViewById(R.id.item_clickcard_clicktv));
        assertTrue(runUntil(() -> "已打卡".equals(text(camp, 0, R.id.item_clickcard_clicktv)) && quiet()));
        camp.getWindow().getDecorView().findViewById(R.id.camp_guide_btn).performClick();
        // Waits until the guide is gone, so the second touch reaches the card and not the overlay.
        assertTrue(runUntil(() -> camp.getWindow().getDecorView().findViewById(R.id.camp_guide_btn) == null));
        tap(camp, row(camp, 0).findViewById(R.id.item_clickcard_clicktv));
        assertTrue(runUntil(() -> quiet()));
        // The refused second tap sent no request, so there is still exactly one.
        assertEquals(1, server.hits("camp/clockin"));
    }

    /** Notice and certificate are claimed once; a claimed certificate shows again without asking. */
    @Test
    public void certificateClaimedOnce() throws Exception {
        BackendServer server = backend();
        TrainingCampDetailActivity camp = openBoughtCamp();
        // Claims the enrolment notice and then the certificate. Each button reads claimed only
        // after its answer arrives.
        childClick(camp, 2, R.id.item_course_ruxue_v);
        assertTrue(runUntil(() -> "已领取".equals(text(camp, 2, R.id.item_course_ruxue_btn))));
        childClick(camp, 2, R.id.item_course_zhengshu_v);
        assertTrue(runUntil(() -> "已领取".equals(text(camp, 2, R.id.item_course_zhengshu_btn))));
        // Claiming the certificate shows its card image on the decor view.
        assertNotNull(camp.getWindow().getDecorView().findViewById(R.id.xly_card_iv));
        // A second tap on the claimed certificate shows it again without a new request, so each
        // route is hit exactly once.
        childClick(camp, 2, R.id.item_course_zhengshu_v);
        assertTrue(runUntil(() -> quiet()));
        assertEquals(1, server.hits("camp/notice/graduation"));
        assertEquals(1, server.hits("camp/notice/enrolment"));
    }

    /**
     * Lays out the comment list, scrolls to the position and waits for its holder, so rows below
     * the first screen can be reached. It is fetched anew on each call because data changes rebind
     * rows.
     */
    private static View listRow(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.camp_comment_recycler);
        layout(list);
        list.scrollToPosition(position);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's count title; null until the list came. */
    private static String title(Activity page) {
        // Row 0 of these lists carries the count title in itemTitle. An empty list means the data
        // has not arrived yet.
        List<CampCommentItemData> rows = ((CourseCommentWithReplayRecyclerAdapter) ((RecyclerView) page.findViewById(R.id.camp_comment_recycler)).getAdapter()).getData();
        return rows.isEmpty() ? null : rows.get(0).itemTitle;
    }

    /** The discussion: praise, a reply written below, deleting one's own comment down to the empty row. */
    @Test
    public void discussionPraiseReplyAndDeleteToEmpty() throws Exception {
        BackendServer server = backend();
        // Logs in with a nickname because the reply line is prefixed with the writer's nickname,
        // and only one's own comment offers deletion.
        MasterUser me = new MasterUser();
        me.setUserid("2001");
        me.setNickname("小明妈妈");
        KaishuApplication.setLogined(me, true);
        TrainingCampDetailActivity camp = openBoughtCamp();
        adapter(camp).innerItemListener.onSimpleItemClick(adapter(camp), row(camp, 1), 1);
        Activity discuss = follow(camp);
        assertTrue(runUntil(() -> "讨论(1)".equals(title(discuss))));
        View comment = listRow(discuss, 1);
        // Row 1 is the only comment, and the first line of its replies is the teacher's.
        assertEquals("王老师(老师): 坚持得很好", ((TextView) ((LinearLayout) comment.findViewById(R.id.layout_replay_content)).getChildAt(0)).getText().toString());

        comment.findViewById(R.id.layout_zan).performClick();
        assertTrue(runUntil(() -> "1".equals(((TextView) listRow(discuss, 1).findViewById(R.id.item_zan_count_tv)).getText().toString())));
        // The praise request must carry the comment's id.
        assertEquals("4101", server.lastParams("camp/comment/praise").get("commentId"));

        // The comment button reveals the reply box. Sending adds a second reply line prefixed with
        // the nickname.
        listRow(discuss, 1).findViewById(R.id.layout_comment).performClick();
        assertTrue(runUntil(() -> discuss.findViewById(R.id.camp_reply_layout).getVisibility() == View.VISIBLE));
        ((EditText) discuss.findViewById(R.id.camp_reply_et)).setText("谢谢老师");
        discuss.findViewById(R.id.camp_reply_send_tv).performClick();
        assertTrue(runUntil(() -> ((LinearLayout) listRow(discuss, 1).findViewById(R.id.layout_replay_content)).getChildCount() == 2));
        assertEquals("小明妈妈: 谢谢老师", ((TextView) ((LinearLayout) listRow(discuss, 1).findViewById(R.id.layout_replay_content)).getChildAt(1)).getText().toString());

        List<DeleteCommentEvent> deleted = new ArrayList<>();
        // Subscribes to the bus before the delete to count the events. It is disposed at the end
        // so it does not outlive the test.
        Disposable d = BusProvider.getInstance().toObservable(DeleteCommentEvent.class).subscribe(deleted::add);
        listRow(discuss, 1).findViewById(R.id.item_commment_candel_layout).performClick();
        // The delete confirmation is attached to the decor view.
        discuss.getWindow().getDecorView().findViewById(R.id.comment_delete_del_btn).performClick();
        // After the delete the title counts 0, and row 1 turns into the empty row.
        assertTrue(runUntil(() -> "讨论(0)".equals(title(discuss))));
        assertEquals("还没有讨论，快来说两句吧", ((TextView) listRow(discuss, 1).findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals(1, deleted.size());
        d.dispose();
    }

    /** The day's sign-ins: a picture opens the preview; signing in there adds one's post. */
    @Test
    public void signInsShowPicturesAndTakeASignIn() throws Exception {
        BackendServer server = backend();
        TrainingCampDetailActivity camp = openBoughtCamp();
        childClick(camp, 0, R.id.item_clickcard_clickcount_layout);
        Activity signIns = follow(camp);
        assertTrue(runUntil(() -> "打卡推送(1)".equals(title(signIns))));
        // Row 1 is the single post. Its picture grid is a RecyclerView of its own, so the second
        // picture's holder is awaited.
        RecyclerView grid = listRow(signIns, 1).findViewById(R.id.item_xly_pic_gridview);
        assertTrue(runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(signIns).getNextStartedActivity();
        assertEquals(PhotoAndVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the tapped picture's index, 1.
        assertEquals(1, preview.getIntExtra("position", -1));

        assertEquals("今天和孩子读了什么？", ((TextView) signIns.findViewById(R.id.camp_sign_desc_tv)).getText().toString());
        // Signing in here sends one camp/clockin request, raises the title count to 2 and hides
        // the button.
        signIns.findViewById(R.id.camp_sign_btn).performClick();
        assertTrue(runUntil(() -> "打卡推送(2)".equals(title(signIns))));
        assertEquals(View.GONE, signIns.findViewById(R.id.camp_sign_btn).getVisibility());
        assertEquals(1, server.hits("camp/clockin"));
    }

    /** The chosen comments: voice plays and stops, a picture and the video open the preview, a text row settles. */
    @Test
    public void chosenCommentsPlayAndPreview() throws Exception {
        backend();
        TrainingCampDetailActivity camp = openTagCamp(false);
        row(camp, 8).findViewById(R.id.xly_left_comment_moreview).performClick();
        Activity chosen = follow(camp);
        RecyclerView list = chosen.findViewById(R.id.camp_comment_recycler);
        // The chosen list holds four comments in order: voice, pictures, video and text.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 4));
        View voice = listRow(chosen, 0);
        assertEquals("来自第3期", ((TextView) voice.findViewById(R.id.item_xly_comment_from_tv)).getText().toString());
        assertEquals("01:15", ((TextView) voice.findViewById(R.id.item_xly_voice_tv)).getText().toString());
        String url = ((com.ks.kaishustory.adapter.CourseCommentRecyclerAdapter) list.getAdapter()).getData().get(0).commentUrl;
        // Robolectric's media player must have info registered for a URL before it can prepare it.
        // 75,000 ms is 75 seconds, which matches the "01:15" shown.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        // Rows show the playing state only when rebound, so each tap is followed by
        // notifyDataSetChanged. The first tap must turn the icon into an animation, and the second
        // tap must turn it back.
        voice.findViewById(R.id.item_xly_rl_sound).performClick();
        list.getAdapter().notifyDataSetChanged();
        assertTrue(runUntil(() -> ((ImageView) listRow(chosen, 0).findViewById(R.id.item_xly_voiceanim_iv)).getDrawable() instanceof AnimationDrawable));
        listRow(chosen, 0).findViewById(R.id.item_xly_rl_sound).performClick();
        list.getAdapter().notifyDataSetChanged();
        assertTrue(runUntil(() -> !(((ImageView) listRow(chosen, 0).findViewById(R.id.item_xly_voiceanim_iv)).getDrawable() instanceof AnimationDrawable)));

        RecyclerView grid = listRow(chosen, 1).findViewById(R.id.item_xly_pic_gridview);
        assertTrue(runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a picture sends both photos of the post to the preview.
        assertEquals(2, shadowOf(chosen).getNextStartedActivity().getStringArrayListExtra("photos").size());
        listRow(chosen, 2).findViewById(R.id.item_xly_video_layout).performClick();
        Intent video = shadowOf(chosen).getNextStartedActivity();
        // The expected video URL is derived from the voice URL by swapping the audio path for the
        // video path, since the stub serves both from one base.
        assertEquals(Collections.singletonList(url.replace("audio/c1.mp3", "video/free.mp4")), video.getStringArrayListExtra("videos"));

        // a text row is measured once and settles (its layout listener goes once it ran)
        TextView text = listRow(chosen, 3).findViewById(R.id.item_xly_comment_content_tv);
        assertEquals("孩子每天都盼着上课", text.getText().toString());
        // The text view gets a Layout once a layout pass has measured it.
        assertTrue(runUntil(() -> text.getLayout() != null));
    }
}
