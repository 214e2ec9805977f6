/*
 * Shows the speaker's alarm clocks as a vertical list. initView builds the list and its adapter,
 * then asks HttpRequestHelper for the clock list and fills the adapter from the response.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.ClockListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.ClockListItem;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The speaker's alarm clocks.
 */
public class RobotClockListActivity extends KSAbstractActivity {

    /**
     * This is created in initView before the request is sent, so the response callback always
     * finds it set.
     */
    private ClockListAdapter adapter;

    public static void startActivity(Context context) {
        // The page is started with no extras, because the clock list needs no input.
        CommonUtils.startActivity(RobotClockListActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClockListAdapter();
        recyclerView.setAdapter(adapter);
        // The list is filled only when the response parses, errcode is 0 and result.list is
        // non-null. In every other case the adapter keeps its empty data. The parsed bean, even
        // when null, is returned to the callback.
        HttpRequestHelper.getRobotClockList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ClockListItem.Data data = ClockListItem.Data.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "闹钟";
    }

    @Override
    protected String getUmPageName() {
        return "闹钟";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
