/*
 * Supplies the story tab with its type, cache key and adapter, and uses the adapter's own touch
 * listener.
 */
package com.ks.kaishustory.pages.mybuyed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.adapter.buy.MyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

/** The bought 故事 tab. */
public class BuyedStoryFragment extends BuyedListFragment {

    /**
     * Public so other code can read or rewrite the same cache entry.
     */
    public static final String CACHE_DATA_KEY = "my_buyed_story_list";

    @Override
    protected String getType() {
        return "story";
    }

    @Override
    protected String getCacheKey() {
        return CACHE_DATA_KEY;
    }

    @Override
    protected BaseQuickAdapter<MyBuyedItem, BaseViewHolder> createAdapter() {
        return new MyBuyedStoryRecylcerAdapter(getContext());
    }

    @Override
    protected BaseAdapterOnItemClickListener getItemListener() {
        // The cast holds because initView has already stored this class's adapter from
        // createAdapter.
        return ((MyBuyedStoryRecylcerAdapter) adapter).innerItemListener;
    }
}
