/*
 * Lists every album found for a keyword. startActivity puts the keyword into the intent, initView
 * reads it back and passes it to getRobotSearchAlbums, and a good response replaces the adapter's
 * data. Row taps go through the adapter's own innerItemListner.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotMoreAblumListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * All albums the speaker's search found for a keyword.
 */
public class RobotMoreStoryAblumListActivity extends KSAbstractActivity {

    /**
     * This is set in initView before the request starts, so the callback can fill it.
     */
    private RobotMoreAblumListAdapter adapter;

    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, RobotMoreStoryAblumListActivity.class);
        // The "keyword" key must match the getStringExtra call in initView.
        intent.putExtra("keyword", keyword);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RobotMoreAblumListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        // When the extra is missing, null is passed as the keyword.
        HttpRequestHelper.getRobotSearchAlbums(getIntent().getStringExtra("keyword"), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AblumBeanData data = AblumBeanData.parse(response);
                // If any check fails, the list stays empty; the parsed bean, or null, is still
                // returned.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    /**
     * This exposes the album list's adapter to code that holds this activity.
     */
    public RobotMoreAblumListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "更多专辑";
    }

    @Override
    protected String getUmPageName() {
        return "音箱更多专辑";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
