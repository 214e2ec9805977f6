/*
 * Shows a tag's parent-child albums in a swipe-to-refresh list that loads more pages as the user
 * scrolls. Refresh and the error view's retry both request page 1, and load-more requests page + 1
 * while the last reply said there are more. Every reply goes through request, whose callback ends
 * the refresh indicator. It then fills page 1 or appends later pages, and sets the empty, error or
 * load-complete state on the adapter.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivitySwipeRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * All parent-child columns (albums) of a tag, a page at a time.
 */
public class MoreQinziAblumListActivity extends RecycleViewActivitySwipeRefresh<AblumBean> {

    static final int PAGE_SIZE = 20;

    private MoreQinziAblumListAdapter mAdapter;
    private TagBean tag;
    /**
     * Whether another page may be fetched; set from each successful reply and checked by
     * onLoadMore.
     */
    private boolean hasMore;

    /** The error view's retry: loads the list again from its first page. */
    private final View.OnClickListener retry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFreshingView();
            onRefresh();
        }
    };

    public static void startActivity(Context context, TagBean tag) {
        Intent intent = new Intent(context, MoreQinziAblumListActivity.class).putExtra("tag", tag).putExtra("title", tag == null ? "" : tag.getTagname());
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created on the first call and reused after that, so every caller works on
        // the one adapter that initView later wires to the list.
        if (mAdapter == null) {
            mAdapter = new MoreQinziAblumListAdapter();
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tag = (TagBean) getIntent().getSerializableExtra("tag");
        super.initView(savedInstanceState);
        ((android.widget.TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        mAdapter.setOnLoadMoreListener(this, getRecyclerView());
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        request(1);
    }

    @Override
    protected void onLoadMore() {
        if (hasMore) {
            // page holds the page_no of the last successful reply, so after page 1 this asks for
            // page 2.
            request(page + 1);
        } else {
            // With nothing more to load, the load-more request ends at once without a network
            // call.
            adapterLoadComplete();
        }
    }

    private void request(final int pageNo) {
        // A null tag sends an empty tag id.
        HttpRequestHelper.getQinziTagAblumList(tag == null ? "" : tag.getTagid(), pageNo, PAGE_SIZE, new StringCallbackRequestCall() {
            @Override
            public void netError() {
                endFreshingView();
                // Network failures end the refresh and show the error view, whose retry reloads
                // page 1.
                adapterNetworkError(retry);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                adapterLoadSystemError();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                endFreshingView();
                AblumBeanData data = AblumBeanData.parse(response);
                // A reply that fails to parse, or has errcode 0 but no result, only ends the
                // refresh. An errcode other than 0 shows errmsg and the system-error state, and on
                // page 1 also the network-error view with retry.
                if (data == null || data.errcode != 0 || data.result == null) {
                    if (data != null && data.errcode != 0) {
                        ToastUtil.showMessage(data.errmsg);
                        adapterLoadSystemError();
                        if (pageNo == 1) {
                            adapterNetworkError(retry);
                        }
                    }
                    return data;
                }
                // More pages are expected only if the server says so and this page had albums:
                // more true with an empty list gives false and stops paging.
                hasMore = data.result.more && data.result.list != null && !data.result.list.isEmpty();
                page = data.result.page_no;
                if (pageNo == 1) {
                    // Page 1 goes through adapterFresh and later pages through adapterLoadMore; an
                    // empty or missing first page also shows the empty-album view.
                    adapterFresh(data.result.list);
                    if (data.result.list == null || data.result.list.isEmpty()) {
                        adapterEmpty(R.drawable.empty_album, "还没有相关的专辑哦~", false);
                    }
                } else if (data.result.list != null) {
                    adapterLoadMore(data.result.list);
                }
                if (!hasMore) {
                    adapterLoadComplete();
                }
                return data;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return "亲子专栏列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
