package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.fresco.FrescoUtils;

/**
 * List screen with the mini player bar, swipe refresh and paging of RecycleViewActivitySwipeRefresh:
 * the subclass builds its content in initContentView, after the list is set up.
 */
public abstract class BaseCommonAudioColumnRecycleViewActivity<T> extends RecycleViewActivitySwipeRefresh<T> {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    /**
     * Shows view_adapter_empty_without_tablayout as the list's empty view: the icon (-1 hides it),
     * the message, and the button only when asked, with the given click.
     */
    protected void adapterEmptyWithoutTabLayout(int topImgId, String topText, boolean bVisibleBtn, View.OnClickListener listener) {
        RecyclerView recyclerView = getRecyclerView();
        View notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) recyclerView.getParent(), false);
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
            if (topImgId == -1) {
                imageview.setVisibility(View.GONE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imageview, topImgId);
            }
        }
        TextView textView = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topText)) {
                textView.setText(topText);
            }
        }
        TextView button = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (button != null) {
            button.setVisibility(bVisibleBtn ? View.VISIBLE : View.GONE);
            button.setOnClickListener(listener);
        }
        getAdapter().setNewData(null);
        getAdapter().setEmptyView(notDataView);
    }
}
