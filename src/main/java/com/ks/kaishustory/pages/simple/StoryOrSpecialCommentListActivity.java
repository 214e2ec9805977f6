/*
 * Shows the comments of a story or a special through CommentRecyclerAdapter, with the inherited
 * comment box below. Every starter puts a StoryBean in the "story" extra: either a full story, or
 * one built from just an id (plus a name for a special). initView sets up the adapter with that
 * bean and calls load for the first page. load runs again after every successful send and whenever
 * the adapter reports a removal. Each time it rebuilds the list and shows or hides the empty view.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kszhy.http.okhttp.request.RequestCall;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Comments of a story (CommentRecyclerAdapter): praise, delete, voice, avatar; a tap on a comment
 * or a reply answers it, the box below sends a comment or the answer. When the last comment goes
 * the page says there are none.
 */
public class StoryOrSpecialCommentListActivity extends CommentBoxActivity {

    private CommentRecyclerAdapter adapter;
    private View emptyView;

    public static void showStoryComments(Context context, StoryBean story) {
        CommonUtils.startActivity(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", story).putExtra("title", "评论"));
    }

    /** The comments of the story, from the player's comment tag row. */
    public static void showStoryCommentsWithComment(Context context, StoryBean story) {
        // Opens exactly the page that showStoryComments opens.
        showStoryComments(context, story);
    }

    /** The comments of a special, under the special's id and name. */
    public static void openSpecialComments(Context context, int specialId, String name, boolean write) {
        // A special is carried as a StoryBean whose storyid is the special's id and whose
        // storyname is its name; the same name becomes the title.
        StoryBean special = new StoryBean();
        special.setStoryid(specialId);
        special.setStoryname(name);
        CommonUtils.startActivity(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", special).putExtra("title", name));
    }

    /** The comments of the reply's story, with the answer to the reply begun. */
    public static void showWithReplyComment(Context context, CommentMsgItem item) {
        StoryBean story = new StoryBean();
        story.setStoryid(item.storyId);
        CommonUtils.startActivity(context, new Intent(context, StoryOrSpecialCommentListActivity.class).putExtra("story", story)
                .putExtra("reply", item).putExtra("title", "评论"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        story = (StoryBean) getIntent().getSerializableExtra("story");
        RecyclerView list = (RecyclerView) findViewById(R.id.comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentRecyclerAdapter(this);
        adapter.setStoryData(story);
        // Reloading after a removal is what brings up the empty view once the last comment is
        // deleted; both callback flags are ignored.
        adapter.setClearListener(new CommentRecyclerAdapter.IRemoveClearListener() {
            @Override
            public void removed(boolean isRemoved, boolean is) {
                load();
            }
        });
        list.setAdapter(adapter);
        emptyView = findViewById(R.id.comment_empty_tv);
        initCommentBox();
        load();
    }

    @Override
    protected void load() {
        // Without a story nothing is requested and the list stays as it is.
        if (story == null) {
            return;
        }
        HttpRequestHelper.getStoryComments(story.getStoryid(), 1, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CommentData data = CommentData.parse(response);
                if (data != null && data.isOK() && data.result != null) {
                    // Each load clears the adapter and refills it from page 1, so a reload
                    // replaces the old comments rather than adding to them; the empty view shows
                    // only when the refill leaves no items.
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

    @Override
    protected void sendComment(String text, StringCallbackRequestCall sent) {
        // The new comment goes out with the story's id, name and groupType; for a bean built from
        // an id alone, the name and groupType are whatever StoryBean holds by default.
        HttpRequestHelper.doCommendText(story.getStoryid(), story.getStoryname(), story.groupType, text, sent);
    }

    public CommentRecyclerAdapter getAdapter() {
        return adapter;
    }
}
