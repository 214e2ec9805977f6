/*
 * Subclasses supply the list type and the camp, stage and product ids. This class builds the list
 * and loads it in initView, and reloads it after a reply is sent, when the only-mine toggle
 * changes, or when a subclass calls load. Replies and the toggle arrive as events on the
 * BusProvider bus, held in one CompositeDisposable that onDestroy disposes. The reply target and
 * the toggle are the shared state that every reload and send reads.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentListBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the training camp's list pages (discussions, clock-ins, homework): the comment lists they
 * host read the camp's product id from it for their analysis points. It shows the stage's comments
 * of its list type (CourseCommentWithReplayRecyclerAdapter) under a title with their count, an
 * empty row when there are none; a reply begun on a row is written in the box below and sent, the
 * "only mine" toggle loads the user's own.
 */
public abstract class BaseTrainingCampListActivity extends KSAbstractActivity {

    protected CourseCommentWithReplayRecyclerAdapter adapter;
    private final CompositeDisposable events = new CompositeDisposable();
    /**
     * The message a reply goes to. Set only by a reply event for a non-deleted message, and
     * cleared after a successful send.
     */
    private CampCommentMsgItem replyTo;
    private EditText input;
    /**
     * False until the first toggle event, so the first load passes false.
     */
    private boolean onlyMe;

    /** The camp's product id. */
    public abstract String getProductId();

    /** 1 discussion, 2 sign-ins, 3 homework, 4 sign-in history (the adapter's list types). */
    protected abstract int getListType();

    protected abstract long getCampId();

    protected abstract long getStageId();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camp_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.camp_comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseCommentWithReplayRecyclerAdapter(getListType(), 0);
        list.setAdapter(adapter);
        input = (EditText) findViewById(R.id.camp_reply_et);
        // The reply box stays hidden until a reply event picks a target.
        findViewById(R.id.camp_reply_layout).setVisibility(View.GONE);
        findViewById(R.id.camp_reply_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // The subscribers use input and the adapter, so they are added only after both exist.
        events.add(BusProvider.getInstance().toObservable(CampCommentReplayEvent.class).subscribe(new io.reactivex.functions.Consumer<CampCommentReplayEvent>() {
            @Override
            public void accept(CampCommentReplayEvent event) {
                if (event.msgItem != null && !event.msgItem.isDelete) {
                    replyTo = event.msgItem;
                    // A message whose originNickname is Ann gives the hint "回复 Ann"; with no
                    // nickname the hint is "回复评论".
                    input.setHint(TextUtils.isEmpty(replyTo.originNickname) ? "回复评论" : "回复 " + replyTo.originNickname);
                    findViewById(R.id.camp_reply_layout).setVisibility(View.VISIBLE);
                }
            }
        }));
        events.add(BusProvider.getInstance().toObservable(CampClickOnlyMeEvent.class).subscribe(new io.reactivex.functions.Consumer<CampClickOnlyMeEvent>() {
            @Override
            public void accept(CampClickOnlyMeEvent event) {
                onlyMe = event.isOnlyMe;
                // Every toggle event reloads with the new value, even when it is unchanged.
                load();
            }
        }));
        load();
    }

    /**
     * Replies that do not parse or are not OK leave the current rows as they are.
     */
    protected void load() {
        HttpRequestHelper.getCampComments(getListType(), getCampId(), getStageId(), onlyMe, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CampCommentListBean bean = CampCommentListBean.parse(response);
                if (bean != null && bean.isOK() && bean.result != null) {
                    show(bean.result);
                }
                return bean;
            }
        });
    }

    /**
     * The title row (type 103) always comes first. Clock-in lists (type 2) format the count as a
     * number, and the others as text. Example: a missing or empty list gives the title and an
     * empty row (type 105). Three comments give the title and three rows, each stamped with
     * getProductId() and a bottom line.
     */
    private void show(CampCommentListBean page) {
        List<CampCommentItemData> rows = new ArrayList<>();
        CampCommentItemData title = new CampCommentItemData();
        title.itemType = 103;
        title.totalCount = page.totalCount;
        title.itemTitle = getListType() == 2 ? getString(R.string.camp_clockin_push_count, page.totalCount)
                : getString(R.string.camp_comment_count_text, String.valueOf(page.totalCount));
        rows.add(title);
        if (page.list != null) {
            for (CampCommentItemData comment : page.list) {
                comment.productId = getProductId();
                comment.isShowBottomLine = true;
                rows.add(comment);
            }
        }
        if (page.list == null || page.list.isEmpty()) {
            CampCommentItemData empty = new CampCommentItemData();
            empty.itemType = 105;
            empty.nodataText = getString(getListType() == 2 ? R.string.camp_clockin_no_push_tip : R.string.camp_comment_nodata);
            rows.add(empty);
        }
        adapter.setNewData(rows);
    }

    private void sendReply() {
        String text = input.getText().toString().trim();
        // Returns silently when no target is set, the text is blank after trimming, or the user is
        // not logged in; the typed text is kept.
        if (replyTo == null || TextUtils.isEmpty(text) || !KaishuApplication.isLogined()) {
            return;
        }
        HttpRequestHelper.replyCampComment(replyTo, text, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                // A reply that fails to parse also shows the failure toast.
                if (bean != null && bean.isOK()) {
                    input.setText("");
                    replyTo = null;
                    findViewById(R.id.camp_reply_layout).setVisibility(View.GONE);
                    load();
                } else {
                    ToastUtil.showMessage("回复失败");
                }
                return bean;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the bus subscriptions so events no longer reach this destroyed page.
        events.dispose();
        super.onDestroy();
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
