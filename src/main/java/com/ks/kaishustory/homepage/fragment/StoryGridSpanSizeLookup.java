/*
 * Gives each grid position the span size stored on the matching StoryCustomShowItem in the
 * fragment's story adapter. A null or empty data list, or any exception during the lookup, gives
 * 0.
 */
package com.ks.kaishustory.homepage.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.bean.StoryCustomShowItem;

class StoryGridSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    final HomeStoryFragment homeFragment;

    StoryGridSpanSizeLookup(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        if (HomeStoryFragment.getStoryAdapter(homeFragment).getData() == null || HomeStoryFragment.getStoryAdapter(homeFragment).getData().size() == 0)
            return 0;
        try {
            // With 3 items, position 5 throws IndexOutOfBoundsException, which is caught and
            // turned into 0.
            return HomeStoryFragment.getStoryAdapter(homeFragment).getData().get(i).getSpanSize();
        } catch (Exception e) {
            return 0;
        }
    }
}
