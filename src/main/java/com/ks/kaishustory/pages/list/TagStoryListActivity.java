/*
 * Shows a tag's albums and stories as a paged list, fed by two parse tasks that write straight
 * into this activity's package fields. A refresh asks for page 1 through
 * TagStoryListRefreshCallback. TagStoryRefreshParseTask then builds the sections, stages
 * refreshMore and refreshPageNo, and calls _onTagListResponse, which makes them the live more and
 * pageNo. A load-more asks for pageNo + 1 through TagStoryListCallback. TagStoryLoadMoreParseTask
 * sets more and pageNo itself before calling _do_loadMoreResponse. Empty or failed answers come
 * back through the other underscore methods.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.TagStoryListAdapter;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * Albums and stories of a tag; the stories come a page at a time.
 */
public class TagStoryListActivity extends ListStateActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    TagStoryListAdapter mAdapter;
    String iconUrl;
    /**
     * Set by the refresh task; isAlbumMore also decides whether a story header is shown for an
     * empty story list.
     */
    boolean isAlbumMore;
    boolean isStoryListEmpty;
    /**
     * Staged by the refresh task and copied into more and pageNo only when sections reach the
     * adapter.
     */
    boolean refreshMore;
    int refreshPageNo;
    int totalStoryCount;
    /**
     * Live paging state: the load-more task writes it directly, and _onTagListResponse writes it
     * from the refresh values.
     */
    boolean more;
    int pageNo;
    TagStoryRefreshParseTask refreshParseTask;
    TagStoryLoadMoreParseTask loadMoreParseTask;
    private TagBean tagBean;

    public static void startActivity(Context context, TagBean tagBean) {
        Intent intent = new Intent(context, TagStoryListActivity.class);
        intent.putExtra("tag", tagBean);
        intent.putExtra("title", tagBean == null ? "" : tagBean.getTagname());
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        tagBean = (TagBean) getIntent().getSerializableExtra("tag");
        mAdapter = new TagStoryListAdapter(tagBean);
        return mAdapter;
    }

    @Override
    protected void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        hideListState();
        // With no tag, the request uses an empty tag id; a refresh always starts again at page 1.
        HttpRequestHelper.getTagStoryList(tagBean == null ? "" : tagBean.getTagid(), 1, LayoutStoryListActivity.PAGE_SIZE, new TagStoryListRefreshCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // Once more is false, no request is sent and the footer stays ended.
        if (!more) {
            mAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getTagStoryList(tagBean == null ? "" : tagBean.getTagid(), pageNo + 1, LayoutStoryListActivity.PAGE_SIZE, new TagStoryListCallback(this));
    }

    // First page

    void _onResponseRefresh() {
        endLoading();
    }

    void _netErrorRefresh() {
        showListState(0, "网络不可用，点击重试", null);
    }

    void _setNetErrorListener(View.OnClickListener retry) {
        // Makes the list-state text the retry target; showListState calls elsewhere in this class
        // pass no listener of their own.
        tvListState.setOnClickListener(retry);
    }

    void _onErrorRefresh() {
        showListState(0, "加载失败", null);
    }

    /** The first page's sections; its paging state becomes the list's. */
    void _onTagListResponse(List<StoryAblumRecommendSection> sections) {
        // Copying here, not in the task, keeps load-more on the old page numbers until the new
        // first page is actually shown.
        more = refreshMore;
        pageNo = refreshPageNo;
        mAdapter.setNewData(sections);
        // Example: refreshMore false, say from an empty story page, ends the footer at once.
        if (!more) {
            mAdapter.loadMoreEnd();
        }
    }

    /** An answer that holds nothing to show. */
    void _onResponseData() {
        endLoading();
    }

    void _onIntentNullTip(int drawableId, String message, boolean showButton, View.OnClickListener listener) {
        showListState(drawableId, message, showButton ? listener : null);
    }

    // Further pages

    void _onResponseLoad() {
        endLoading();
    }

    void _netErrorLoad() {
        mAdapter.loadMoreFail();
    }

    void _onErrorLoad() {
        mAdapter.loadMoreFail();
    }

    void _do_loadMoreResponse(List<StoryAblumRecommendSection> sections) {
        mAdapter.addData(sections);
        // more was just set by the load-more task from this same page, so it decides whether the
        // footer waits for another page or ends.
        if (more) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    void _onStoryResponseData() {
        // Paging ends without an error when the answer has no story list at all.
        mAdapter.loadMoreEnd();
    }

    void _onResponseErrorLoad() {
        // A failed or unreadable further page puts the footer into its retry state and keeps the
        // shown sections.
        mAdapter.loadMoreFail();
    }
}
