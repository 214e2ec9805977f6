package com.ks.kaishustory.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;

/**
 * Footer that shows the loading and failed states but no end line: the row is dropped once every
 * page is in.
 */
public class KSLoadMoreViewEmpty extends LoadMoreView {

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
        return 0;
    }
}
