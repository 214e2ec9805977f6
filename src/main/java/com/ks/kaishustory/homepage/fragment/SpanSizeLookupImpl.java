/*
 * Gives the grid a span count for each position by asking the adapter item at that position for
 * its own span size.
 */
package com.ks.kaishustory.homepage.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.bean.QinziCustomShowItem;

class SpanSizeLookupImpl implements BaseQuickAdapter.SpanSizeLookup {

    final HomeWeikeFragment fragment;

    SpanSizeLookupImpl(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // A null or empty data list yields span size 0. So does a failing lookup, such as an
        // out-of-range position, after its stack trace is printed.
        if (HomeWeikeFragment.getAdapter(fragment).getData() != null && HomeWeikeFragment.getAdapter(fragment).getData().size() != 0) {
            try {
                return HomeWeikeFragment.getAdapter(fragment).getData().get(position).getSpanSize();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }
}
