/*
 * Supplies the footer layout and the ids of its three state views. The list adapter library shows
 * one of them for each load state, so each id must exist in that layout.
 */
package com.ks.kaishustory.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;

/**
 * Footer of the app's paged lists: a spinner while the next page loads, a retry line when it
 * failed, and "没有更多了" once every page is in.
 */
public class KSLoadMoreViewmeiyougengduo extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_meiyougengduo;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
