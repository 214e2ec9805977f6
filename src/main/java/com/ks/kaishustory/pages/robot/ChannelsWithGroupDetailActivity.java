package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.ChannelDetailListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * A speaker album's stories under a head that plays them all; a row plays its story on the speaker.
 */
public class ChannelsWithGroupDetailActivity extends KSAbstractActivity {

    private ChannelDetailListAdapter adapter;

    public static void startActivity(Context context, int albumId, boolean isCustom) {
        Intent intent = new Intent(context, ChannelsWithGroupDetailActivity.class);
        intent.putExtra("albumid", albumId);
        intent.putExtra("iscustom", isCustom);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final int albumId = getIntent().getIntExtra("albumid", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelDetailListAdapter(this, null);
        CommonHeadData head = new CommonHeadData();
        head.isAlbum = true;
        head.albumId = albumId;
        adapter.setCommonHeadData(head);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        HttpRequestHelper.getSystemAblumBeanByAblumId(String.valueOf(albumId), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AblumBeanDataStoryList data = AblumBeanDataStoryList.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.getList() != null) {
                    adapter.setNewData(data.result.getList());
                }
                return data;
            }
        });
    }

    public ChannelDetailListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "频道";
    }

    @Override
    protected String getUmPageName() {
        return "频道详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
