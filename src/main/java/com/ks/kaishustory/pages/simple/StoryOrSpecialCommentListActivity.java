package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.kszhy.http.okhttp.request.RequestCall;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * Comments of a story (CommentRecyclerAdapter): praise, delete, voice, avatar; a tap on a comment
 * or a reply answers it, the box below sends a comment or the answer. When the last comment goes
 * the page says there are none.
 */
public class StoryOrSpecialCommentListActivity extends KSAbstractActivity {

    private CommentRecyclerAdapter adapter;
    private StoryBean story;
    private CommentMsgItem replyTo;
    private EditText input;
    private View emptyView;
    private Disposable replies;

    public static void showStoryComments(Context context, StoryBean story) {
        open(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", story).putExtra("title", "评论"));
    }

    /** The comments of the story, from the player's comment tag row. */
    public static void showStoryCommentsWithComment(Context context, StoryBean story) {
        showStoryComments(context, story);
    }

    /** The comments of a special, under the special's id and name. */
    public static void openSpecialComments(Context context, int specialId, String name, boolean write) {
        StoryBean special = new StoryBean();
        special.setStoryid(specialId);
        special.setStoryname(name);
        open(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", special).putExtra("title", name));
    }

    /** The comments of the reply's story, with the answer to the reply begun. */
    public static void showWithReplyComment(Context context, CommentMsgItem item) {
        StoryBean story = new StoryBean();
        story.setStoryid(item.storyId);
        open(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", story)
                .putExtra("reply", item).putExtra("title", "评论"));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        story = (StoryBean) getIntent().getSerializableExtra("story");
        RecyclerView list = (RecyclerView) findViewById(R.id.comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentRecyclerAdapter(this);
        adapter.setStoryData(story);
        adapter.setClearListener(new CommentRecyclerAdapter.IRemoveClearListener() {
            @Override
            public void removed(boolean isRemoved, boolean is) {
                load();
            }
        });
        list.setAdapter(adapter);
        emptyView = findViewById(R.id.comment_empty_tv);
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
        load();
    }

    private void startReply(CommentMsgItem item) {
        if (item == null || item.isDelete) {
            return;
        }
        replyTo = item;
        input.setHint(TextUtils.isEmpty(item.originnickname) ? "回复评论" : "回复 " + item.originnickname);
    }

    private void load() {
        if (story == null) {
            return;
        }
        HttpRequestHelper.getStoryComments(story.getStoryid(), 1, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CommentData data = CommentData.parse(response);
                if (data != null && data.isOK() && data.result != null) {
                    adapter.clear();
                    if (data.result.list != null) {
                        adapter.addAll(data.result.list);
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }
                return data;
            }
        });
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
            HttpRequestHelper.doCommendText(story.getStoryid(), story.getStoryname(), story.groupType, text, sent);
        }
    }

    public CommentRecyclerAdapter getAdapter() {
        return adapter;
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
