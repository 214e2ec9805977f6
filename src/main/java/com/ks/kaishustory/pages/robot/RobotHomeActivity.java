/*
 * Ties the speaker page to one device id taken from the intent. initView fills the channel story
 * list over HTTP and registers a ControllerManager observer that refills the play list and stores
 * its token whenever the speaker reports one. It also subscribes to PlayListClickEvent and
 * DibblingEvent on the main thread, then starts LAN discovery. Discovery opens a DlpConnection
 * only to the device whose id matches, then asks for the play-list status, which the observer
 * receives. onDestroy undoes the subscriptions, the discovery, the connection and the observers.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkLanDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RadioButtonClicked;
import com.baidu.duer.smartmate.proxy.DlpConnection;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotPlayerChannelListRecyclerAdapter;
import com.ks.kaishustory.adapter.robot.RobotPlayerListRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.kszhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The speaker's page: finds the speaker (deviceId) on the LAN, connects to it, and shows the play
 * list it sends and the stories of the channel it plays; a tapped row is played on the speaker, and so
 * is what its lists ask to play.
 */
public class RobotHomeActivity extends KSAbstractActivity {

    /**
     * This is the key for the device id extra, written by startActivity and read in initView.
     */
    private static final String EXTRA_DEVICE_ID = "deviceId";
    /**
     * Discovery is limited to 30000 ms, which is 30 seconds.
     */
    private static final int DISCOVERY_TIMEOUT_MILLIS = 30000;

    /**
     * This is the target device. The channel request, the ControllerManager and the discovery
     * match all use it.
     */
    private String deviceId;
    private ControllerManager controllerManager;
    private DuerlinkLanDiscoveryManager discoveryManager;
    /**
     * The connection stays null until a matching device connects. onDiscoveryComplete and
     * onDestroy test it.
     */
    private DlpConnection connection;
    private RobotPlayerListRecyclerAdapter playListAdapter;
    private RobotPlayerChannelListRecyclerAdapter channelListAdapter;
    /**
     * This holds the token from the latest play-list message. It is sent with each play command,
     * and in onDestroy a non-null value shows that a message arrived.
     */
    private String playListToken;
    private TextView tvState;
    /**
     * These bus subscriptions are made in initView and disposed in onDestroy.
     */
    private Disposable playClicks;
    private Disposable dibblings;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, RobotHomeActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        tvState = (TextView) findViewById(R.id.tv_robot_state);
        findViewById(R.id.tv_robot_custom_channel).setOnClickListener(this);
        findViewById(R.id.tv_robot_skill_center).setOnClickListener(this);
        findViewById(R.id.tv_robot_clock).setOnClickListener(this);
        findViewById(R.id.tv_robot_db).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        playListAdapter = new RobotPlayerListRecyclerAdapter(this);
        recyclerView.setAdapter(playListAdapter);
        RecyclerView channelList = (RecyclerView) findViewById(R.id.robot_channel_playlist);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelListAdapter = new RobotPlayerChannelListRecyclerAdapter(this);
        channelList.setAdapter(channelListAdapter);
        // Channel stories load independently of the speaker connection, so this list can fill even
        // when discovery fails.
        HttpRequestHelper.getRobotPlayerChannelList(deviceId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                RobotPlayerChannelListData data = RobotPlayerChannelListData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    // Calling clear and then addAll replaces the rows. A failed response leaves
                    // the previous rows in place.
                    channelListAdapter.clear();
                    channelListAdapter.addAll(data.result.list);
                }
                return data;
            }
        });

        // This is created before discovery starts, because the connection is opened with it and
        // the observer must already be registered when the first status arrives.
        controllerManager = new ControllerManager(deviceId);
        controllerManager.registerPlayListObserver(new DCSDataObserver<RenderPlayListMessage>() {
            @Override
            public void onDataChanged(String name, RenderPlayListMessage data) {
                // The token is stored together with the rows it belongs to, so a later tap sends
                // the token of the list on screen.
                playListToken = data.getToken();
                playListAdapter.clear();
                playListAdapter.addAll(data.getAudioItems());
            }
        });
        // Events are observed on the main thread because the handler redraws the adapters.
        playClicks = BusProvider.getInstance().toObservable(PlayListClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlayListClickEvent>() {
                    @Override
                    public void accept(PlayListClickEvent event) {
                        onPlayListClick(event);
                    }
                });
        // what the speaker's story and channel lists ask it to play goes to the speaker as the app's own data
        dibblings = BusProvider.getInstance().toObservable(DibblingEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DibblingEvent>() {
                    @Override
                    public void accept(DibblingEvent event) {
                        controllerManager.sendDataByThirdParty(JSON.toJSONString(event.data));
                    }
                });
        // Discovery starts last, once the controller and its observer exist, because a match uses
        // both.
        findSpeaker();
    }

    @Override
    public void onClick(View v) {
        // Each of the four entry buttons opens its page and returns. Any other view id goes to the
        // base class.
        if (v.getId() == R.id.tv_robot_custom_channel) {
            RobotCustomAlbumActivity.startActivity(this);
            return;
        }
        if (v.getId() == R.id.tv_robot_skill_center) {
            RobotSkillCenterActivity.startActivity(this);
            return;
        }
        if (v.getId() == R.id.tv_robot_clock) {
            RobotClockListActivity.startActivity(this);
            return;
        }
        if (v.getId() == R.id.tv_robot_db) {
            RobotDBHomeActivity.startActivity(this);
            return;
        }
        super.onClick(v);
    }

    private void findSpeaker() {
        tvState.setText("正在连接音箱…");
        discoveryManager = new DuerlinkLanDiscoveryManager(this);
        discoveryManager.startDiscovery(DISCOVERY_TIMEOUT_MILLIS, new IDuerlinkLanDiscoveryListener() {
            @Override
            public void onDiscovery(DuerDevice device) {
                // Other speakers on the network are ignored, and discovery keeps running until the
                // target appears.
                if (!device.getDeviceId().equals(deviceId)) {
                    return;
                }
                // Discovery is stopped before connecting, so no further devices are handled once
                // the target is found.
                discoveryManager.stopDiscovery();
                try {
                    // Opening the connection with controllerManager is what lets the speaker's
                    // play-list messages reach the observer.
                    connection = DlpConnection.open(device, controllerManager);
                } catch (IOException e) {
                    ConsoleLogger.printException(RobotHomeActivity.class, "connect", e);
                    // showState posts to the UI thread, so these discovery callbacks can update
                    // tvState.
                    showState("连接音箱失败");
                    return;
                }
                showState("音箱已连接");
                // This asks for the current play list. The reply arrives through the observer
                // registered in initView.
                controllerManager.getRenderPlayListStatus();
            }

            @Override
            public void onDiscoveryComplete(List<DuerDevice> devices) {
                // Completion is reported as not found only when no connection was made.
                if (connection == null) {
                    showState("未找到音箱");
                }
            }

            @Override
            public void onDiscoveryFail(DuerlinkError error) {
                showState("未找到音箱");
            }
        });
    }

    /**
     * The text is posted with runOnUiThread, so this method can be called from the discovery
     * callbacks.
     */
    private void showState(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvState.setText(text);
            }
        });
    }

    /** A play-list or channel row asks the speaker to play its audio, which the lists then mark. */
    private void onPlayListClick(PlayListClickEvent event) {
        // The audio id comes from either row type. A play-list item gives its audio item id, and a
        // channel story gives its storyId as a string. Any other item is ignored.
        String audioId;
        if (event.item instanceof RenderPlayListMessage.ListItem) {
            audioId = ((RenderPlayListMessage.ListItem) event.item).getAudioItemId();
        } else if (event.item instanceof RobotPlayerChannelListData.PlayerStoryData) {
            audioId = String.valueOf(((RobotPlayerChannelListData.PlayerStoryData) event.item).getStoryId());
        } else {
            return;
        }
        // The play command is sent with the token from the last play-list message.
        controllerManager.radioBtnClickCommand(new RadioButtonClicked("PlayListItem"), playListToken, audioId);
        // The audio id must be decimal digits for Long.parseLong. After the shared playing id is
        // set, both lists are redrawn so their rows can reflect it.
        RobotDeviceUtil.setPlayingId(Long.parseLong(audioId));
        playListAdapter.notifyDataSetChanged();
        channelListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The bus subscriptions are disposed first, so no event reaches controllerManager while it
        // is being torn down.
        playClicks.dispose();
        dibblings.dispose();
        // Stopping discovery here also covers a page that closes before the speaker was found.
        discoveryManager.stopDiscovery();
        if (connection != null) {
            connection.close();
        }
        controllerManager.unregisterAllObservers();
        if (playListToken != null) {
            // the dispatcher runs once a message came
            controllerManager.close();
        }
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return "我的音箱";
    }

    @Override
    protected String getUmPageName() {
        return "音箱首页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
