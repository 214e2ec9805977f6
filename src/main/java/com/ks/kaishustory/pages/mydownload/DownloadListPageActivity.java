/*
 * Base for the download and history pages, which all share one layout. A subclass must call
 * showList first from initView, since showList also finds the state line that showListState
 * writes. showAction and showBottomBar are optional. tvSelectAll and tvConfirm are set only by
 * showBottomBar, so setView_delete and doSelectAll need it to run first.
 */
package com.ks.kaishustory.pages.mydownload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A page of the downloads, the play history or an own album's story choice (activity_mydownload_list): the title, the list, a line that says
 * when it is empty, and as a page needs them an action in the bar or a bottom bar to tick all and confirm.
 */
public abstract class DownloadListPageActivity extends KSAbstractActivity {

    protected TextView tvListState;
    /**
     * Set by showBottomBar; stays null on pages without the bottom bar.
     */
    protected TextView tvSelectAll;
    protected TextView tvConfirm;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydownload_list;
    }

    /** Titles the page and shows the adapter's rows; their touches go to the given listener. */
    protected void showList(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener touches) {
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(touches);
    }

    protected void showAction(String text, View.OnClickListener listener) {
        TextView action = (TextView) findViewById(R.id.tv_action);
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    protected void showBottomBar(String confirmText) {
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirmText);
    }

    /** Enables the confirm button while a story is ticked. */
    public void setView_delete(boolean enable) {
        tvConfirm.setEnabled(enable);
    }

    public void doSelectAll(boolean all) {
        tvSelectAll.setSelected(all);
        // The selected state drives the label and also decides the next tick-all click, since the
        // pages read isSelected to choose the new state.
        tvSelectAll.setText(all ? "取消全选" : "全选");
    }

    protected void showListState(boolean empty, String emptyText) {
        tvListState.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is cleared when hidden, so each later show writes emptyText fresh.
        tvListState.setText(empty ? emptyText : "");
    }

    @Override
    protected String getUmPageName() {
        // Uses the title as the analytics page name unless a subclass overrides it, as the album
        // list does.
        return getTitleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
