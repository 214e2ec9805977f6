/*
 * Shows one parent-child tag's rows as a paged list. onRefresh asks for page 1 with a
 * TagQinziAlbumStoryCallback, and the first-page handlers below react to it. onLoadMoreRequested
 * asks for pageNo + 1 with a TagQinziListCallback, and the further-page handlers react to that.
 * This class only reads tagMore and tagPageNo, which hold the first page's paging state until
 * _onTagListResponse copies them into more and pageNo. That way load-more always continues from
 * the page that is actually shown.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * A parent-child tag: its training camps, columns and lessons; the lessons come a page at a time.
 */
public class TagQinziListActivity extends ListStateActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    TagQinziListAdapterMulti mAdapter;
    String iconUrl;
    boolean isCampMore;
    boolean isHideTitle;
    boolean tagMore;
    /**
     * First-page paging state, waiting here until the rows reach the adapter.
     */
    int tagPageNo;
    int totalStoryCount;
    /**
     * Load-more state: more gates every further request and pageNo is the last page shown, so the
     * next request asks for pageNo + 1.
     */
    boolean more;
    int pageNo;
    private TagBean tagBean;

    public static void startActivity(Context context, TagBean tagBean) {
        Intent intent = new Intent(context, TagQinziListActivity.class);
        intent.putExtra("tag", tagBean);
        // A null tag still starts the screen: the title falls back to "" and the "tag" extra is
        // null.
        intent.putExtra("title", tagBean == null ? "" : tagBean.getTagname());
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // initView uses mAdapter right after super.initView, so the tag and adapter must already
        // be set up here by then.
        tagBean = (TagBean) getIntent().getSerializableExtra("tag");
        mAdapter = new TagQinziListAdapterMulti(tagBean);
        return mAdapter;
    }

    @Override
    protected void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    private String tagId() {
        // With no tag, requests go out with an empty tag id instead of failing here.
        return tagBean == null ? "" : tagBean.getTagid();
    }

    @Override
    public void onRefresh() {
        hideListState();
        // A refresh always restarts at page 1, whatever pageNo holds.
        HttpRequestHelper.getQinziTagList(tagId(), 1, LayoutStoryListActivity.PAGE_SIZE, new TagQinziAlbumStoryCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // No request is sent once paging has ended; the adapter is told again so its footer stays
        // in the end state.
        if (!more) {
            mAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getQinziTagList(tagId(), pageNo + 1, LayoutStoryListActivity.PAGE_SIZE, new TagQinziListCallback(this));
    }

    // First page

    void _onResponseTag() {
        endLoading();
    }

    void _netErrorTag() {
        // Drawable 0 and a null listener show only the text, with no image and no click action.
        showListState(0, "网络不可用，点击重试", null);
    }

    void _onErrorTag() {
        showListState(0, "加载失败", null);
    }

    /** The first page's rows; its paging state becomes the list's. */
    void _onTagListResponse(List<StoryAblumCampMultiForQinzi> rows) {
        more = tagMore;
        pageNo = tagPageNo;
        mAdapter.setNewData(rows);
        // If the first page says there is no more, for example tagMore false, the footer ends at
        // once and onLoadMoreRequested never sends a request.
        if (!more) {
            mAdapter.loadMoreEnd();
        }
    }

    void _onResponseData() {
        endLoading();
    }

    void _onIntentNullTip(int drawableId, String message, boolean showButton, View.OnClickListener listener) {
        // The listener is dropped unless showButton is true, so a tip without a button has no
        // click action.
        showListState(drawableId, message, showButton ? listener : null);
    }

    // Further pages

    void _onResponse() {
        endLoading();
    }

    void _netError() {
        // Failures on further pages leave the rows already shown in place and put the footer into
        // its retry state.
        mAdapter.loadMoreFail();
    }

    void _onError() {
        mAdapter.loadMoreFail();
    }

    void _onStoryListResponse(List<StoryAblumCampMultiForQinzi> rows) {
        mAdapter.addData(rows);
        // more is read as the reporting side left it for this page: true keeps the footer ready
        // for another page, false ends paging.
        if (more) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    void _onStoryResponseData() {
        // An answer with nothing in it ends paging rather than reporting an error.
        mAdapter.loadMoreEnd();
    }

    void _onResponseError() {
        mAdapter.loadMoreFail();
    }
}
