/*
 * Keeps no story of its own. Each refresh reads the playing story from PlayingControlHelper, sets
 * the title from it, updates the download state through the parent class and reloads the comments.
 * initView builds the play list from PlayingControlHelper's current list and builds the comment
 * list, then does the first refresh; a click in the play list runs the same refresh. Every show
 * variant opens the page the same way, passing the playing story's name as extra title.
 */
package com.ks.kaishustory.pages.storyplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.adapter.storyplayer.StoryPlayerCommentAdapter;
import com.ks.kaishustory.base.activity.impl.StoryPlayingFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The player page: shows the playing story with its download state and the play list (its other
 * controls come with the player page) and the playing story's comments. A story picked or removed in
 * the list becomes the page's story.
 */
public class StoryPlayerActivity extends StoryPlayingFatherSelfCustomizeShareAndDownload {

    private PlayingActivityStoryListRecyclerAdapter playListAdapter;
    private StoryPlayerCommentAdapter commentAdapter;

    public static void show(Context context) {
        show(context, null, null, null);
    }

    /** The player opened from an album's list; the album id tells where the queue came from. */
    public static void showFromAlbum(Context context, String ablumId) {
        show(context, ablumId, null, null);
    }

    /** The player opened from a product's list. */
    public static void showFromProduct(Context context, String productId) {
        show(context, productId, null, null);
    }

    /** The player opened from a pack's list; the pack's products come along. */
    public static void showFromProduct(Context context, String productId, java.util.ArrayList<com.ks.kaishustory.bean.CommonProductsBean> products) {
        show(context, productId, null, products);
    }

    /**
     * Puts an empty title when nothing is playing.
     */
    public static void show(Context context, String from, Object extra, java.util.List<?> innerAlbumList) {
        Intent intent = new Intent(context, StoryPlayerActivity.class);
        com.ks.kaishustory.bean.StoryBean story = com.ks.kaishustory.storyaudioservice.PlayingControlHelper.getPlayingStory();
        intent.putExtra("title", story == null ? "" : story.getStoryname());
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_player;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView playList = (RecyclerView) findViewById(R.id.playing_story_list);
        playList.setLayoutManager(new LinearLayoutManager(this));
        playListAdapter = new PlayingActivityStoryListRecyclerAdapter(this, new UpdateNotify() {
            @Override
            public void onItemClick(Object item) {
                showPlayingStory();
            }
        });
        playList.setAdapter(playListAdapter);
        // A null playing list leaves the play list empty.
        if (PlayingControlHelper.getPlayingList() != null) {
            playListAdapter.addAll(PlayingControlHelper.getPlayingList());
        }
        RecyclerView comments = (RecyclerView) findViewById(R.id.playing_comment_list);
        comments.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new StoryPlayerCommentAdapter();
        comments.setAdapter(commentAdapter);
        // Must come after commentAdapter is set, since showComments writes to it.
        showPlayingStory();
    }

    public StoryPlayerCommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    private void showPlayingStory() {
        // Null when nothing plays; the title then becomes empty and the comment list stays
        // cleared.
        StoryBean story = PlayingControlHelper.getPlayingStory();
        setTitle(story == null ? "" : story.getStoryname());
        subUpdateDownLoadState(story);
        showComments(story);
    }

    /**
     * The story's comments under the comment-count tag: the adapter fills the tag at row 1 and binds
     * comments from row 2, so row 0 is an empty slot above them.
     */
    private void showComments(final StoryBean story) {
        // Cleared first, so the previous story's comments do not stay on screen while the new ones
        // load, or when nothing plays.
        commentAdapter.setNewData(new ArrayList<Comment>());
        if (story == null) {
            return;
        }
        commentAdapter.setStoryData(story);
        // Only page 1 is asked for.
        HttpRequestHelper.getStoryComments(story.getStoryid(), 1, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CommentData data = CommentData.parse(response);
                // The reply is used only if the same story is still playing. A reply for a story
                // that has since been replaced is dropped, so a slow answer cannot overwrite the
                // newer story's comments.
                StoryBean playing = PlayingControlHelper.getPlayingStory();
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null
                        && playing != null && playing.getStoryid() == story.getStoryid()) {
                    List<Comment> rows = new ArrayList<>();
                    rows.add(new Comment());
                    Comment tag = new Comment();
                    tag.itemType = 2000;
                    // Takes the total from pageinfo when present, else the page size. Example: a
                    // first page of 10 with total_count 37 gives a tag of 37, setListSize 10 and
                    // 12 rows (the slot, the tag and 10 comments).
                    tag.commentTotalSize = data.result.pageinfo == null ? data.result.list.size() : data.result.pageinfo.total_count;
                    rows.add(tag);
                    rows.addAll(data.result.list);
                    commentAdapter.setListSize(data.result.list.size());
                    commentAdapter.setNewData(rows);
                }
                return data;
            }
        });
    }

    @Override
    public void subUpdateDownLoadState(StoryBean storyBean) {
        super.subUpdateDownLoadState(storyBean);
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
