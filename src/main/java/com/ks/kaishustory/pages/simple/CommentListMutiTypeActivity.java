package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.simple.viewmodel.CommentListMutiTypePresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import io.reactivex.disposables.Disposable;

/**
 * All comments of a parenting course (CommentsCompatibleAdapter, source "comment_list"): praise,
 * delete, voice, pictures; a tap on "reply" or on a reply answers it, the box below sends a
 * comment or the answer. Opened for a course (its story), with a reply begun, or for one comment
 * (from a message), whose header then leads to the course.
 */
public class CommentListMutiTypeActivity extends KSAbstractActivity {

    private static final int PAGE_SIZE = 20;

    private CommentsCompatibleAdapter adapter;
    private StoryBean story;
    private String storyCommentId;
    private CommentMsgItem replyTo;
    private EditText input;
    private Disposable replies;

    /** The course's comments, with the box ready to write one. */
    public static void startActivity(Context context, StoryBean story) {
        open(context, intent(context, 2, story).putExtra("write", true));
    }

    /** The comment of a message, alone. */
    public static void startActivity(Context context, String storyCommentId) {
        open(context, new Intent(context, CommentListMutiTypeActivity.class).putExtra("story_comment_id", storyCommentId).putExtra("title", "评论"));
    }

    /** The comments of a story of the given kind (2: a parenting course). */
    public static void startActivity(Context context, int type, StoryBean story) {
        open(context, intent(context, type, story));
    }

    /** The comments of the item's story, with the answer to it begun. */
    public static void startActivity(Context context, int type, CommentMsgItem item) {
        StoryBean story = new StoryBean();
        story.setStoryid(item.storyId);
        open(context, intent(context, type, story).putExtra("reply", item));
    }

    private static Intent intent(Context context, int type, StoryBean story) {
        return new Intent(context, CommentListMutiTypeActivity.class).putExtra("type", type).putExtra("story", story).putExtra("title", "全部评论");
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The single comment this page was opened for, or null. */
    public String getStoryCommentId() {
        return storyCommentId;
    }

    /** The ids the page's analysis points carry. */
    public JSONObject getSingleIdPointJson() {
        JSONObject data = new JSONObject();
        data.put("story_id", story != null ? String.valueOf(story.getStoryid()) : "");
        data.put("story_comment_id", storyCommentId != null ? storyCommentId : "");
        return data;
    }

    public CommentsCompatibleAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        story = (StoryBean) getIntent().getSerializableExtra("story");
        storyCommentId = getIntent().getStringExtra("story_comment_id");
        RecyclerView list = (RecyclerView) findViewById(R.id.comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsCompatibleAdapter(CommentsCompatibleAdapter.SOURCE_COMMENT_LIST);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(adapter.innerItemListner);
        adapter.bindToRecyclerView(list);
        input = (EditText) findViewById(R.id.comment_input_et);
        findViewById(R.id.comment_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        replies = BusProvider.getInstance().toObservable(CommentReplyEvent.class).subscribe(new io.reactivex.functions.Consumer<CommentReplyEvent>() {
            @Override
            public void accept(CommentReplyEvent event) {
                startReply(event.commentMsgItem);
            }
        });
        CommentMsgItem reply = (CommentMsgItem) getIntent().getSerializableExtra("reply");
        if (reply != null) {
            startReply(reply);
        }
        if (getIntent().getBooleanExtra("write", false)) {
            input.requestFocus();
        }
        if (story != null) {
            setStory(story.getStoryid());
        }
        load();
    }

    private void setStory(int storyId) {
        adapter.setStoryId(storyId);
        adapter.setPresenter(new CommentListMutiTypePresenter(storyId));
    }

    private void startReply(CommentMsgItem item) {
        if (item == null || item.isDelete) {
            return;
        }
        replyTo = item;
        input.setHint(TextUtils.isEmpty(item.originnickname) ? "回复评论" : "回复 " + item.originnickname);
    }

    private void load() {
        StringCallbackRequestCall loaded = new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CommentData data = CommentData.parse(response);
                if (data != null && data.isOK() && data.result != null) {
                    CommentData page = data.result;
                    if (story == null && page.storyinfo != null) {
                        story = page.storyinfo;
                        setStory(story.getStoryid());
                    }
                    adapter.setCommontData(page);
                    adapter.setCommentTotalCount(page.pageinfo != null ? page.pageinfo.total_count : 0);
                    adapter.setNewData(CommentsCompatibleUtil.changeToViewModule(page, true));
                }
                return data;
            }
        };
        if (!TextUtils.isEmpty(storyCommentId)) {
            HttpRequestHelper.getSingleComment(storyCommentId, loaded);
        } else if (story != null) {
            HttpRequestHelper.getAccomCourseComments(story.getStoryid(), 1, PAGE_SIZE, loaded);
        }
    }

    private void send() {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(this, 0);
            return;
        }
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || story == null) {
            return;
        }
        StringCallbackRequestCall sent = new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                if (bean != null && bean.isOK()) {
                    input.setText("");
                    input.setHint("写评论");
                    replyTo = null;
                    load();
                } else {
                    ToastUtil.showMessage("评论失败");
                }
                return bean;
            }
        };
        if (replyTo != null) {
            HttpRequestHelper.replyComment(replyTo, text, sent);
        } else {
            HttpRequestHelper.addAccomCourseComment(story.getStoryid(), text, sent);
        }
    }

    @Override
    protected void onDestroy() {
        if (replies != null) {
            replies.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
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
