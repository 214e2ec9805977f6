/*
 * Supplies span widths for the parenting grid by reading the item at each position from the
 * activity's adapter. The activity's grid has six columns, so each item's span is its share of
 * those six.
 */
package com.ks.kaishustory.pages.list;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.bean.QinziCustomShowItem;

/**
 * Gives each grid cell the span width stored on its own item.
 */
class LayoutQinziMoreSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup{

    LayoutQinziMoreSpanSizeLookup (LayoutQinziMoreActivity a){
        //1.先初始化activity
        activity = a;
    }
    final LayoutQinziMoreActivity activity;
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Missing or empty data gives span 0.
        if (activity.mAdapter.getData() == null || activity.mAdapter.getData().size() == 0) {
            return 0;
        } else {
            // A bad position or an item that is not a QinziCustomShowItem is caught and also gives
            // 0.
            try {
                // getData is read again on every call, so spans follow whatever list the callbacks
                // last set or added.
                return activity.mAdapter.getData().get(position).getSpanSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
