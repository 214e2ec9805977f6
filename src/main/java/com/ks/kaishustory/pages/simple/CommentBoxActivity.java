/*
 * Holds the comment-box behaviour shared by the comment list pages. Subclasses supply the story,
 * the list loading and the way a new comment is sent. This class wires the input and send button,
 * tracks which comment is being answered, and reloads the list after a successful send. Reply
 * requests arrive either as a CommentReplyEvent from BusProvider or as the "reply" extra. A
 * subclass must set story and call initCommentBox from initView once the layout exists; the bus
 * subscription it opens is disposed in onDestroy.
 */
package com.ks.kaishustory.pages.simple;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import io.reactivex.disposables.Disposable;

/**
 * A story's comment list with the box below it (title from extra "title"): a tap on "reply" or on a
 * reply begins an answer, as does a reply handed in extra "reply"; the box sends the answer or a new
 * comment, then the list loads again.
 */
abstract class CommentBoxActivity extends KSAbstractActivity {

    protected StoryBean story;
    protected EditText input;
    /**
     * The comment being answered; null means the box sends a new comment on the story.
     */
    private CommentMsgItem replyTo;
    /**
     * Subscription to reply events, kept so onDestroy can dispose it and stop events from reaching
     * a finished page.
     */
    private Disposable replies;

    /** Loads the list. */
    protected abstract void load();

    /** Sends a new comment on the story. */
    protected abstract void sendComment(String text, StringCallbackRequestCall sent);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_comment_list;
    }

    /** Joins the box to the send button and to the replies begun on the list. */
    protected void initCommentBox() {
        // input must be found first, because startReply, reached below through the "reply" extra,
        // sets its hint.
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
    }

    private void startReply(CommentMsgItem item) {
        // Null or deleted items are ignored, so the box keeps its current target.
        if (item == null || item.isDelete) {
            return;
        }
        replyTo = item;
        // With originnickname "Li" the hint reads 回复 Li; with an empty name it reads 回复评论.
        input.setHint(TextUtils.isEmpty(item.originnickname) ? "回复评论" : "回复 " + item.originnickname);
    }

    private void send() {
        // A user who isn't logged in is sent to phone login and nothing is posted; the typed text
        // stays in the box.
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(this, 0);
            return;
        }
        String text = input.getText().toString().trim();
        // Blank text after trimming, or no story yet, sends nothing; the subclasses' sendComment
        // relies on story being set.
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
            sendComment(text, sent);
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
