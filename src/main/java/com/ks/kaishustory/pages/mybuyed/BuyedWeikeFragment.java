/*
 * Supplies the courses tab of the bought list: the shared list fragment asks it for the request
 * type, the cache key and the adapter, and takes row touches from the listener that adapter holds.
 */
package com.ks.kaishustory.pages.mybuyed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.adapter.buy.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

/** The bought 微课 tab. */
public class BuyedWeikeFragment extends BuyedListFragment {

    public static final String CACHE_DATA_KEY = "my_buyed_weike_list";

    @Override
    protected String getType() {
        return "weike";
    }

    @Override
    protected String getCacheKey() {
        return CACHE_DATA_KEY;
    }

    @Override
    protected BaseQuickAdapter<MyBuyedItem, BaseViewHolder> createAdapter() {
        return new MyBuyedWeikeRecylcerAdapter(getContext());
    }

    @Override
    protected BaseAdapterOnItemClickListener getItemListener() {
        // The cast assumes the adapter field holds the instance made by createAdapter.
        return ((MyBuyedWeikeRecylcerAdapter) adapter).innerItemListener;
    }
}
