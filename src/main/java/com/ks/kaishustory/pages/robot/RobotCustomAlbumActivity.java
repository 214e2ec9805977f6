/*
 * Two linked lists work together here. The group list comes from getCustomChannelGroups, and once
 * it loads, selectGroup(0) marks the first group and loads its albums into the album list through
 * getCustomChannelAlbums. Tapping a group calls selectGroup again, which rewrites every group's
 * selected flag and replaces the albums when the new response arrives. Album taps are handled by
 * the content adapter's own innerItemListener, and both adapters are exposed through getters.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.CustomAlbumContentRecylcerAdapter;
import com.ks.kaishustory.adapter.robot.CustomAlbumGroupRecylcerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.CustomAlbumGroupData;
import com.ks.kaishustory.bean.robot.CustomAlbumListData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * Choosing the speaker's custom channel: album groups on the left, the chosen group's albums on
 * the right, each of which can be made the channel.
 */
public class RobotCustomAlbumActivity extends KSAbstractActivity {

    /**
     * This adapter holds the group items, and selectGroup reads and changes their selected flags
     * in place.
     */
    private CustomAlbumGroupRecylcerAdapter groupAdapter;
    /**
     * Its data is replaced as a whole by each successful album response.
     */
    private CustomAlbumContentRecylcerAdapter contentAdapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(RobotCustomAlbumActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_custom_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView groups = (RecyclerView) findViewById(R.id.robot_cusalbum_group_list);
        groups.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new CustomAlbumGroupRecylcerAdapter();
        groups.setAdapter(groupAdapter);
        // A tap is routed to selectGroup with the adapter position, so position indexes the same
        // list that groupAdapter.getData returns.
        groups.addOnItemTouchListener(new BaseAdapterOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectGroup(position);
            }
        });
        RecyclerView albums = (RecyclerView) findViewById(R.id.robot_cusalbum_content_list);
        albums.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new CustomAlbumContentRecylcerAdapter();
        albums.setAdapter(contentAdapter);
        // Album row taps are handled inside the adapter through its innerItemListener, not in this
        // activity.
        albums.addOnItemTouchListener(contentAdapter.innerItemListener);
        HttpRequestHelper.getCustomChannelGroups(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CustomAlbumGroupData data = CustomAlbumGroupData.parse(response);
                // An empty group list is skipped along with failed responses, because
                // selectGroup(0) below needs at least one item.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null
                        && !data.result.list.isEmpty()) {
                    groupAdapter.setNewData(data.result.list);
                    // Selecting the first group at load time is what fills the album list. Without
                    // this call, the album list would stay empty until the user tapped a group.
                    selectGroup(0);
                }
                return data;
            }
        });
    }

    /** Highlights the group and shows its albums. */
    public void selectGroup(int position) {
        // Precondition: position must be a valid index into the loaded groups.
        List<CustomAlbumGroupData.CustomGroupItem> items = groupAdapter.getData();
        // Exactly one item ends up selected. For example, with position 2 of 4 groups, the flags
        // become false, false, true, false.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        // A full refresh redraws both the previously selected row and the newly selected one.
        groupAdapter.notifyDataSetChanged();
        // This requests the albums for the chosen group's id. On success the album list is
        // replaced; on failure it keeps showing the earlier group's albums.
        HttpRequestHelper.getCustomChannelAlbums(items.get(position).id, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CustomAlbumListData data = CustomAlbumListData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    contentAdapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    /**
     * These getters expose the two adapters to code that holds this activity.
     */
    public CustomAlbumGroupRecylcerAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public CustomAlbumContentRecylcerAdapter getContentAdapter() {
        return contentAdapter;
    }

    @Override
    protected String getTitleName() {
        return "自定义频道";
    }

    @Override
    protected String getUmPageName() {
        return "自定义频道";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
