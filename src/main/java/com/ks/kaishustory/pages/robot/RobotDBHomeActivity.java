/*
 * Loads the on-demand home from getRobotDBHome and flattens its nested blocks into one row list
 * for a multi-type adapter. Each non-empty block gives one title row, followed by one row per
 * item. When no rows result, the adapter's empty view is set and its tv_go_home view is hidden.
 * Row taps are handled by the adapter's innerItemListner.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotDBMutiListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaker's on-demand home: each block's title over its stories and albums, to play on the
 * speaker or open; an empty home says so.
 */
public class RobotDBHomeActivity extends KSAbstractActivity {

    /**
     * This is filled once from the home response and exposed through getAdapter.
     */
    private RobotDBMutiListAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(RobotDBHomeActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The variable is final so the response callback can pass it to setEmptyView.
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RobotDBMutiListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        HttpRequestHelper.getRobotDBHome(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                RobotDBHomeData data = RobotDBHomeData.parse(response);
                // A failed response returns early, leaving the list untouched and without an empty
                // view. A good response with a null result.list still reaches the empty-view
                // branch below.
                if (data == null || data.errcode != 0 || data.result == null) {
                    return data;
                }
                List<MultiRobotDBItem> rows = new ArrayList<>();
                if (data.result.list != null) {
                    for (RobotDBHomeData.ListBeanX block : data.result.list) {
                        // A block with no items is skipped entirely, title included, so a title
                        // row never stands alone.
                        if (block.list == null || block.list.isEmpty()) {
                            continue;
                        }
                        // Example: block A with 2 items and block B with 0 items give the rows
                        // [title A, item, item]; B adds nothing.
                        rows.add(new MultiRobotDBItem(block.title));
                        for (RobotDBHomeData.ListBeanX.DBListItem item : block.list) {
                            rows.add(new MultiRobotDBItem(item));
                        }
                    }
                }
                // Rows are empty here only when result.list was null or every block was empty.
                if (rows.isEmpty()) {
                    adapter.setEmptyView(R.layout.view_adapter_empty, recyclerView);
                    // The empty layout's tv_go_home view is hidden on this page.
                    adapter.getEmptyView().findViewById(R.id.tv_go_home).setVisibility(View.GONE);
                }
                // This is called in the empty case too, replacing any earlier rows with the new
                // list.
                adapter.setNewData(rows);
                return data;
            }
        });
    }

    public RobotDBMutiListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "点播";
    }

    @Override
    protected String getUmPageName() {
        return "音箱点播";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
