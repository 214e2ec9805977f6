/*
 * Shows a speaker channel or album for one id. initView first asks for a robot channel; on a good
 * answer it shows the channel, and on any other answer it falls back to the plain album list. A
 * channel with modules becomes groups built by RobotSectionedExpandableLayoutHelper, with only the
 * first section added with the flag true. A channel without modules becomes a sticky-headed list
 * of days for ChannelXZSListAdapter. The album path uses ChannelDetailListAdapter under a head
 * marked as an album. Only one of the three paths installs its view, so the getters for the others
 * return null or an adapter never shown.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.ChannelDetailListAdapter;
import com.ks.kaishustory.adapter.robot.ChannelXZSListAdapter;
import com.ks.kaishustory.adapter.robot.RobotSectionedExpandableLayoutHelper;
import com.ks.kaishustory.adapter.robot.RobotXZSTypeSection;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.RobotChannelData;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A speaker album's stories under a head that plays them all; a row plays its story on the speaker.
 * A channel shows its groups of stories, one open at a time, or its small-knowledge days instead.
 */
public class ChannelsWithGroupDetailActivity extends KSAbstractActivity {

    /**
     * Built in initView for every page, but placed on the list only by showAlbum.
     */
    private ChannelDetailListAdapter adapter;
    /**
     * Shared by all three paths, so whichever path runs sets its adapter, decoration and listener
     * on this one view.
     */
    private RecyclerView recyclerView;
    /**
     * Set only when the channel answer has a non-empty module list.
     */
    private RobotSectionedExpandableLayoutHelper groupHelper;
    /**
     * Set only for a channel answer without modules.
     */
    private ChannelXZSListAdapter xzsAdapter;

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
        // 0 when the extra is missing, and that 0 is still sent to both requests.
        final int albumId = getIntent().getIntExtra("albumid", 0);
        recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The album adapter and its head are prepared before the request, though only the album
        // path puts them on the list.
        adapter = new ChannelDetailListAdapter(this, null);
        CommonHeadData head = new CommonHeadData();
        head.isAlbum = true;
        head.albumId = albumId;
        adapter.setCommonHeadData(head);
        HttpRequestHelper.getRobotChannel(albumId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                RobotChannelData data = RobotChannelData.parse(response);
                // A non-zero errcode, an unparsable answer or a missing result all lead to the
                // album path, which starts a second request.
                if (data != null && data.errcode == 0 && data.result != null) {
                    showChannel(albumId, data.result);
                } else {
                    showAlbum(albumId);
                }
                return data;
            }
        });
    }

    private void showAlbum(int albumId) {
        // The decoration and touch listener are added only here, and showAlbum runs at most once
        // per initView, so they are not stacked.
        recyclerView.setAdapter(adapter);
        // Sticky headers are drawn from this adapter's header data.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        HttpRequestHelper.getSystemAblumBeanByAblumId(String.valueOf(albumId), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AblumBeanDataStoryList data = AblumBeanDataStoryList.parse(response);
                // Only a null list is refused. An empty story list still replaces the adapter's
                // data.
                if (data != null && data.errcode == 0 && data.result != null && data.result.getList() != null) {
                    adapter.setNewData(data.result.getList());
                }
                return data;
            }
        });
    }

    /**
     * Builds a fresh head rather than reusing the album one, carrying the id plus lastindex and
     * lastname from the answer.
     */
    private void showChannel(int channelId, RobotChannelData channel) {
        CommonHeadData head = new CommonHeadData();
        head.channelId = channelId;
        head.lastIndex = channel.lastindex;
        head.lastName = channel.lastname;
        if (channel.modulelist != null && !channel.modulelist.isEmpty()) {
            // The helper is handed the RecyclerView itself, and no adapter, decoration or listener
            // is set on it here.
            groupHelper = new RobotSectionedExpandableLayoutHelper(this, recyclerView, head, null);
            // Clears the helper before adding, so it holds only the sections of this answer.
            groupHelper.cleanDatas();
            for (int i = 0; i < channel.modulelist.size(); i++) {
                ModuleProductListBean module = channel.modulelist.get(i);
                // Only index 0 is passed true, and a null module list becomes an empty list so
                // every module still gets a section. Example: three modules give three sections,
                // flagged true, false, false.
                groupHelper.addSection(i == 0, module, module.list == null ? new ArrayList<StoryBean>() : module.list);
            }
            // A single refresh after all sections have been added.
            groupHelper.notifyDataSetChanged();
            // Returning here keeps the days path from running for a channel that has modules.
            return;
        }
        xzsAdapter = new ChannelXZSListAdapter(this, null);
        xzsAdapter.setCommonHeadData(head);
        recyclerView.setAdapter(xzsAdapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(xzsAdapter));
        recyclerView.addOnItemTouchListener(xzsAdapter.innerItemListener);
        // One flat list: a header row for each day, followed by that day's items.
        List<RobotXZSTypeSection> rows = new ArrayList<>();
        if (channel.days != null) {
            for (RobotChannelData.Day day : channel.days) {
                // Example: days with 2 items and with none give header, item, item, header, which
                // is 4 rows. Each item row carries its day's saletime.
                rows.add(new RobotXZSTypeSection(true, day.grouptitle, day.saletime));
                if (day.list != null) {
                    for (XZSOne one : day.list) {
                        rows.add(new RobotXZSTypeSection(one, day.saletime));
                    }
                }
            }
        }
        // Called even when days is null, which installs an empty list.
        xzsAdapter.setNewData(rows);
    }

    /**
     * Null unless the channel answer had modules.
     */
    public RobotSectionedExpandableLayoutHelper getGroupHelper() {
        return groupHelper;
    }

    /**
     * Null unless the channel answer had no modules.
     */
    public ChannelXZSListAdapter getXZSAdapter() {
        return xzsAdapter;
    }

    /**
     * Created in initView, but it is on screen only after the album fallback.
     */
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
