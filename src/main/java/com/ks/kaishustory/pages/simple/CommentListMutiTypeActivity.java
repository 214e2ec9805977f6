package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.simple.viewmodel.CommentListMutiTypePresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * All comments of a parenting course (CommentsCompatibleAdapter, source "comment_list"): praise,
 * delete, voice, pictures; a tap on "reply" or on a reply answers it, the box below sends a
 * comment or the answer. Opened for a course (its story), with a reply begun, or for one comment
 * (from a message), whose header then leads to the course. A course's comments come a page at a
 * time, the next when the list's end shows.
 */
public class CommentListMutiTypeActivity extends CommentBoxActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final int PAGE_SIZE = 20;

    private CommentsCompatibleAdapter adapter;
    private String storyCommentId;
    private int lastPage;

    /** The course's comments, with the box ready to write one. */
    public static void startActivity(Context context, StoryBean story) {
        CommonUtils.startActivity(context, intent(context, 2, story).putExtra("write", true));
    }

    /** The comment of a message, alone. */
    public static void startActivity(Context context, String storyCommentId) {
        CommonUtils.startActivity(context, new Intent(context, CommentListMutiTypeActivity.class).putExtra("story_comment_id", storyCommentId).putExtra("title", "评论"));
    }

    /** The comments of a story of the given kind (2: a parenting course). */
    public static void startActivity(Context context, int type, StoryBean story) {
        CommonUtils.startActivity(context, intent(context, type, story));
    }

    /** The comments of the item's story, with the answer to it begun. */
    public static void startActivity(Context context, int type, CommentMsgItem item) {
        StoryBean story = new StoryBean();
        story.setStoryid(item.storyId);
        CommonUtils.startActivity(context, intent(context, type, story).putExtra("reply", item));
    }

    private static Intent intent(Context context, int type, StoryBean story) {
        return new Intent(context, CommentListMutiTypeActivity.class).putExtra("type", type).putExtra("story", story).putExtra("title", "全部评论");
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
    protected void initView(Bundle savedInstanceState) {
        story = (StoryBean) getIntent().getSerializableExtra("story");
        storyCommentId = getIntent().getStringExtra("story_comment_id");
        RecyclerView list = (RecyclerView) findViewById(R.id.comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsCompatibleAdapter(CommentsCompatibleAdapter.SOURCE_COMMENT_LIST);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(adapter.innerItemListner);
        adapter.bindToRecyclerView(list);
        if (TextUtils.isEmpty(storyCommentId)) {
            adapter.setOnLoadMoreListener(this, list);
        }
        initCommentBox();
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

    @Override
    protected void load() {
        load(1);
    }

    @Override
    public void onLoadMoreRequested() {
        load(lastPage + 1);
    }

    /** Loads a page of the course's comments, or the one comment: the first page anew, a later one added. */
    private void load(final int pageNo) {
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
                    int total = page.pageinfo != null ? page.pageinfo.total_count : 0;
                    adapter.setCommontData(page);
                    adapter.setCommentTotalCount(total);
                    List<CommentsCompatible> rows = CommentsCompatibleUtil.changeToViewModule(page, true);
                    if (pageNo == 1) {
                        adapter.setNewData(rows);
                    } else if (page.list != null && !page.list.isEmpty()) {
                        // a later page's comments, without the header
                        adapter.addData(rows.subList(1, rows.size()));
                    }
                    lastPage = pageNo;
                    if (pageNo * PAGE_SIZE < total) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else if (pageNo > 1) {
                    adapter.loadMoreFail();
                }
                return data;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (pageNo > 1) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void netError() {
                super.netError();
                if (pageNo > 1) {
                    adapter.loadMoreFail();
                }
            }
        };
        if (!TextUtils.isEmpty(storyCommentId)) {
            HttpRequestHelper.getSingleComment(storyCommentId, loaded);
        } else if (story != null) {
            HttpRequestHelper.getAccomCourseComments(story.getStoryid(), pageNo, PAGE_SIZE, loaded);
        }
    }

    @Override
    protected void sendComment(String text, StringCallbackRequestCall sent) {
        HttpRequestHelper.addAccomCourseComment(story.getStoryid(), text, sent);
    }
}
