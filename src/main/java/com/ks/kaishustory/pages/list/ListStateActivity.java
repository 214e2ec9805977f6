/*
 * Base class for the package's simple list screens. It inflates the common list layout, wires
 * pull-to-refresh to the subclass's onRefresh, installs the subclass's adapter and starts the
 * first load with the loading dialog showing. Subclasses supply createAdapter and onRefresh, then
 * call endLoading, showListState or hideListState as responses arrive. These share the single
 * tvListState line, and each visible state first stops both the dialog and the refresh spinner.
 */
package com.ks.kaishustory.pages.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A titled list screen of this package: pull to refresh, the list, and one line that shows the
 * empty, failed or offline state (offline with a retry).
 */
abstract class ListStateActivity extends KSAbstractActivity {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected TextView tvListState;

    /**
     * Called once from initView before the first onRefresh, so the adapter exists when data
     * arrives.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    public abstract void onRefresh();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListStateActivity.this.onRefresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        // Shown before onRefresh, so even a fast reply can dismiss it through endLoading.
        showLoadingDialog();
        onRefresh();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected String getTitleName() {
        // Read from the launching intent's title extra; without that extra the title is null.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    protected void endLoading() {
        dismissLoadingDialog();
        refreshLayout.setRefreshing(false);
    }

    /** drawableId 0 or -1 shows no picture; a listener makes the line a retry button. */
    protected void showListState(int drawableId, String message, View.OnClickListener listener) {
        // Both loading indicators stop first, so a state line never appears under a spinner.
        endLoading();
        tvListState.setVisibility(View.VISIBLE);
        tvListState.setText(message);
        // Non-positive ids become 0, which sets no top drawable.
        tvListState.setCompoundDrawablesWithIntrinsicBounds(0, drawableId > 0 ? drawableId : 0, 0, 0);
        tvListState.setOnClickListener(listener);
    }

    protected void hideListState() {
        tvListState.setVisibility(View.GONE);
        // The listener is cleared too, so a hidden line cannot still trigger a retry.
        tvListState.setOnClickListener(null);
    }
}
