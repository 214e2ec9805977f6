/*
 * Loads one tab of bought items. Subclasses supply the type string, cache key, adapter and touch
 * listener. initView creates the adapter, attaches the listener and requests page 1 of the type. A
 * successful answer fills the adapter and stores the raw response in the cache under the tab's
 * key.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import org.afinal.simplecache.ACache;

/**
 * One tab of the bought page: loads its list from the backend and keeps the answer in the cache
 * under the tab's key, where the adapters clear an album's update badge.
 */
abstract class BuyedListFragment extends AbstractFatherFragment {

    /**
     * Set in initView and null before it.
     */
    protected BaseQuickAdapter<MyBuyedItem, BaseViewHolder> adapter;

    /** "story" or "weike". */
    protected abstract String getType();

    protected abstract String getCacheKey();

    protected abstract BaseQuickAdapter<MyBuyedItem, BaseViewHolder> createAdapter();

    protected abstract BaseAdapterOnItemClickListener getItemListener();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_buyed_list;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_buyed_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter has to exist before getItemListener, because a subclass may read it there.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(getItemListener());
        // Only page 1 is ever requested.
        HttpRequestHelper.getMyBuyedList(getType(), 1, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyBuyedBean data = MyBuyedBean.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.getList() != null) {
                    adapter.setNewData(data.result.getList());
                    // The answer can arrive after the fragment is detached. The list is still
                    // updated, but caching needs a Context and is skipped.
                    if (getContext() != null) {
                        // The raw response string is stored, not the parsed bean.
                        ACache.getACache(getContext()).put(getCacheKey(), response);
                    }
                }
                return data;
            }
        });
    }

    public BaseQuickAdapter<MyBuyedItem, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
