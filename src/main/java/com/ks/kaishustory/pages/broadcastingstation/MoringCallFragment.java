/*
 * Drives the morning-call tab of the broadcasting station: a wake-up time window, a horizontal
 * history of past days, a vertical story list with a header, and a play button that animates and
 * moves. The presenter loads data and calls back into loadStoryListSuccess, loadTimeDataSuccess
 * and finishTask. These fill the lists, use the current clock to choose the big or small play
 * button, and set the task text and remaining time. The music service calls onCountDown,
 * onCountDownComplete, onPlayBegin and onPlaybackStatusChanged during playback to update the
 * countdown, save listened time and highlight the playing item. canZoom, set from the wake-up
 * window, decides which button is animated and whether scrolling moves the big one.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.happy.lyrics.utils.TimeUtils;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.MoringCallHistoryListData;
import com.ks.kaishustory.bean.moringcall.MorningCallBean;
import com.ks.kaishustory.bean.moringcall.MorningCallStoryListBean;
import com.ks.kaishustory.pages.broadcastingstation.adapter.MorningCallHistoryAdapter;
import com.ks.kaishustory.pages.broadcastingstation.adapter.MorningCallStoryListAdapter;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ScrollViewListener;
import com.ks.kaishustory.pages.broadcastingstation.mvp.MorncingCallDataListContract;
import com.ks.kaishustory.pages.broadcastingstation.mvp.MorningCallDataPresenter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallCountDownLisenter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.GiftHatCardUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.frame_animation.FrameImageView;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays several roles at once: it handles clicks, story item clicks, countdown callbacks from the
 * music service and presenter view callbacks.
 */
public class MoringCallFragment extends BroadcastStationFragment implements View.OnClickListener,
        MorningCallStoryListAdapter.ItemClick, MorningCallCountDownLisenter, MorncingCallDataListContract.View {
    //当前月份
    private TextView mTvCurrentMonth;
    //头像
    private KsAvatarView mIvICon;
    //用户名和奖杯数
    private TextView mTvNameAndCount;
    //整个头像
    private RelativeLayout mRlIcon;
    //点击开启礼帽动画
    private ImageView mIvToGif;
    //历史记录列表
    private BetterRecyclerView mBetterRecyclerView;
    //播放动画
    private FrameImageView mIvPlay;
    //播放动画小
    private FrameImageView mIvPlaySmall;
    //记录的时间
    private TextView mTvRecorderTime;
    //滑动的视图
    private ObservableScrollView mScrollView;
    //故事RecyclerView
    private RecyclerView mRecyclerView;
    //headerView
    private View mHeaderView;

    //播放中动画是否在头部按钮上
    private boolean canZoom;

    /**
     * Length of the daily listening task in milliseconds: 5 * 60 * 1000 = 300000, that is five
     * minutes.
     */
    private final long EVEVY_TASK_DURATION = 5 * 60 * 1000;
    //当前页面是否在顶部
    private boolean isUp;
    //剩余任务时间
    private long mRemindTime;
    //时间
    private String startTime;
    /**
     * Both strings are formatted as hours and minutes in finishTask and stay null until it runs;
     * avatar and icon clicks pass them to the presenter.
     */
    private String entTime;
    private Resources resources;
    private MorningCallBean mCurrentBean;
    //历史列表
    private List<MoringCallHistoryListData> mMonthList = new ArrayList<>();
    //历史列表适配器
    private MorningCallHistoryAdapter mMorningCallHistoryAdapter;
    //故事列表适配器
    private MorningCallStoryListAdapter mAdapter;
    //是否初次进入时显示提示
    private boolean isInitalEnterMorningCall;
    //是否完成任务
    private boolean mIsFinishTask;
    //控制类
    private MorningCallDataPresenter mPrsenter;
    /**
     * Last countdown value from onCountDown, saved by onPlaybackStatusChanged so listened time
     * survives pauses and story changes.
     */
    private int mLastRecoderTime;
    private List<StoryBean> mList = new ArrayList<>();
    /**
     * Records whether playback was started from a play button (true) or from a story item (false);
     * it is sent with the play and pause analytics events.
     */
    private boolean isList;
    private View mView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moringcall;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so fields such as mList and
        // the adapters outlive the view.
        setRetainInstance(true);
        // Arguments must be present; a missing "is_morning" entry reads as false, so the
        // first-visit tip is not shown.
        isInitalEnterMorningCall = getArguments().getBoolean("is_morning");
        // Registers for countdown callbacks; onDestroy unregisters, so the service stops calling
        // into this fragment after it is gone.
        MusicServiceUtil.setMusicServiceCountDownLisenter(this);
        // The presenter is created before super.onCreateView because initView and
        // initStoryRecyclerview call it straight away.
        mPrsenter = new MorningCallDataPresenter(getActivity(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //统计
        AnalysisBehaviorPointRecoder.radio_morning_show();
        // Cached so the animation reset code can reload the static play drawable; those paths
        // check it for null.
        resources = getActivity().getResources();
        mTvCurrentMonth = (TextView) rootView.findViewById(R.id.tv_month);
        mIvICon = (KsAvatarView) rootView.findViewById(R.id.ksavatar);
        mTvNameAndCount = (TextView) rootView.findViewById(R.id.tv_name_and_daycount);
        mRlIcon = (RelativeLayout) rootView.findViewById(R.id.rl_icon);
        mRlIcon.setOnClickListener(this);
        mIvToGif = (ImageView) rootView.findViewById(R.id.iv_to_gift);
        mIvToGif.setOnClickListener(this);
        mIvPlay = (FrameImageView) rootView.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
        mIvPlaySmall = (FrameImageView) rootView.findViewById(R.id.iv_play_small);
        mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
        mIvPlaySmall.setOnClickListener(this);
        mScrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        mTvRecorderTime = (TextView) rootView.findViewById(R.id.tv_recoder_time);
        // The story list is set up before the scroll listener and before any data arrives;
        // addHeader, inside it, sets mView, which loadTimeDataSuccess later reads.
        initBetterRecyclerview(rootView);
        initStoryRecyclerview(rootView);
        initScorllLisenter();
        //打开奖状弹窗
        mPrsenter.openGiveGiftCompleteDialogBox();
        // Avatar clicks record the same analytics event and open the same screen as clicks on
        // rl_icon in onClick.
        mIvICon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                AnalysisBehaviorPointRecoder.radio_morning_button_click();
                if (null != mPrsenter) {
                    mPrsenter.startActivity(startTime, entTime);
                }
            }
        });
    }

    private void initScorllLisenter() {
        // Scroll thresholds and zoom targets are converted from dp to pixels once, then captured
        // by the listener.
        final int dip2px_55 = DisplayUtil.dip2px(getActivity(), 55);
        final int dip2px_90 = DisplayUtil.dip2px(getActivity(), 90);
        final int dip2px_172 = DisplayUtil.dip2px(getActivity(), 172);
        final int dip2px_140 = DisplayUtil.dip2px(getActivity(), 140);
        final int dip2px_206 = DisplayUtil.dip2px(getActivity(), 206);
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Scrolling only moves the big button while inside the wake-up window. The isUp
                // flag makes the two branches alternate, so each zoom runs once per crossing of
                // the 55dp mark, not on every scroll event.
                if (canZoom) {
                    if (y > 0 && x < dip2px_90) {
                        // Example: scrolling from y=50dp to y=60dp while isUp is true meets y -
                        // oldY > 0 and y > 55dp, so both views zoom in and isUp becomes false.
                        if (y - oldY > 0 && y > dip2px_55 && isUp) {
                            //向上滑动
                            zoomViewIn(mIvPlay, dip2px_172, dip2px_140, true);
                            zoomViewIn(mTvRecorderTime, dip2px_206, dip2px_90, false);
                            isUp = false;
                        } else if (y - oldY < 0 && y < dip2px_55 && !isUp) {
                            isUp = true;
                            //向下滑动
                            zoomViewOut(mIvPlay, true);
                            zoomViewOut(mTvRecorderTime, false);
                        }
                    }
                }
            }
        });
    }

    private void initStoryRecyclerview(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.story_recyclerview);
        mAdapter = new MorningCallStoryListAdapter();
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on this list, so it does not take part in nested scroll
        // handling with its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLisenter(this);
        // The adapter supplies its own item touch listener, which must be attached for item clicks
        // to reach onClickItem.
        mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        addHeader();
        // The list is emptied before the request; the loaded stories arrive later through
        // loadStoryListSuccess.
        mList.clear();
        // 请求故事列表
        mPrsenter.requestStoryList();
    }

    /**
     * 加载故事列表成功
     *
     * @param list
     * @param data
     */
    @Override
    public void loadStoryListSuccess(List<StoryBean> list, MorningCallStoryListBean data) {
        // The list reference itself is kept and shared with the adapter, so later changes to it
        // are seen by both. MorningCallStoryLisenterUtils keeps its own copy.
        mList = list;
        // Only the first story whose id matches the playing story is marked checked, so the
        // playing item is highlighted when the list first appears.
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null) {
            for (int i = 0; i < mList.size(); i++) {
                StoryBean storyBean = mList.get(i);
                if (storyBean.getStoryid() == playingStory.getStoryid()) {
                    storyBean.isCheck = true;
                    break;
                }
            }
        }
        mAdapter.setCurrentTime(data.currentTime, data.columnTagId, data.storyTagId);
        if (null != mAdapter) {
            mAdapter.setNewData(mList);
        }
        MorningCallStoryLisenterUtils.setMorningCallList(mList);
        mPrsenter.updataStatus(this, mAdapter, mRecyclerView);
        // The runnable reads the mList field when it runs 500 ms later, not the list passed in, so
        // a newer load in that time wins.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoPlay(mList, false);
            }
        }, 500);
    }

    /**
     * 加载时间成功
     *
     * @param morningCallData
     */
    @Override
    public void loadTimeDataSuccess(MorningCallBean morningCallData) {
        mCurrentBean = morningCallData;
        mTvCurrentMonth.setText(mCurrentBean.currentMonth + "");
        // The gift icon appears only after five or more completed days: completeCount 4 hides it,
        // 5 shows it.
        mIvToGif.setVisibility(mCurrentBean.completeCount >= 5 ? View.VISIBLE : View.GONE);
        // Both the local copy and the adapter are cleared first, so a null or empty history leaves
        // the row empty instead of showing stale days.
        mMonthList.clear();
        mMorningCallHistoryAdapter.clear();
        if (mCurrentBean.historyList != null && !mCurrentBean.historyList.isEmpty()) {
            mMonthList.addAll(mCurrentBean.historyList);
            mMorningCallHistoryAdapter.addAll(mMonthList);
        }
        long currentTimeMillis = System.currentTimeMillis();
        //动画是否显示在中间
        canZoom = currentTimeMillis >= mCurrentBean.wakeUpBeginTime && currentTimeMillis <= mCurrentBean.wakeUpEndTime;
        // Outside the window the header spacer, big button and countdown are hidden and only the
        // small button shows; inside, the reverse.
        if (!canZoom) {
            mView.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvPlaySmall.setVisibility(View.VISIBLE);
            mTvRecorderTime.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
            mIvPlay.setVisibility(View.VISIBLE);
            mIvPlaySmall.setVisibility(View.GONE);
            mTvRecorderTime.setVisibility(View.VISIBLE);
        }
        MorningCallStoryLisenterUtils.isMorningTime(canZoom);
    }

    @Override
    public void finishTask(MorningCallBean morningCallData, boolean isFinishTask) {
        // A null bean returns early and leaves the task flag, time strings and text unchanged.
        if (morningCallData == null) {
            return;
        }
        mIsFinishTask = isFinishTask;
        long currentTimeMillis = System.currentTimeMillis();
        boolean isDuration = false;
        if (currentTimeMillis >= morningCallData.wakeUpBeginTime && currentTimeMillis <= morningCallData.wakeUpEndTime) {
            isDuration = true;
        }
        StringBuilder stringBuilder = new StringBuilder();
        startTime = TimeUtils.getStringByFormat(morningCallData.wakeUpBeginTime, TimeUtils.dateFormatHM);
        entTime = TimeUtils.getStringByFormat(morningCallData.wakeUpEndTime, TimeUtils.dateFormatHM);
        mPrsenter.setTime(startTime, entTime);
        // Three messages: outside the window, an invitation with the HH:mm range; inside and
        // finished, the completed day count in bold colour; inside and not finished, the
        // five-minute hint.
        if (!isDuration) {
            stringBuilder.append("每天(").append(startTime).append("-").append(entTime).append(")早起听故事吧!");

        } else if (isFinishTask) {
            stringBuilder.append("本周已经早起 ").append("<b><font color=#ffb307>").append(morningCallData.completeCount).append("</b><font/>").append(" 天!");
        } else {
            stringBuilder.append("听故事5分钟可完成今日任务～");
        }
        mTvNameAndCount.setText(Html.fromHtml(stringBuilder.toString()));
        if (!isFinishTask) {
            // Saved listened time is multiplied by 1000 to match the millisecond constant; 120
            // gives 300000 - 120000 = 180000 remaining.
            mRemindTime = EVEVY_TASK_DURATION - MorningCallStoryLisenterUtils.getCUrrentTaskTime() * 1000;
            mTvRecorderTime.setText(TimeUtils.parseString((int) mRemindTime));
        } else {
            // Once the task is done, the helper is marked complete and the countdown shows zero.
            MorningCallStoryLisenterUtils.setCompleteStatus();
            mTvRecorderTime.setText("00:00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
            case R.id.iv_play_small:
                // Both play buttons start list playback at index 0 of the current story list.
                isList = true;
                dealWithPlayControl(mList, 0);
                break;
            case R.id.rl_icon:
                AnalysisBehaviorPointRecoder.radio_morning_button_click();
                mPrsenter.startActivity(startTime, entTime);
                break;
            case R.id.iv_to_gift:
                GiftHatCardUtil.showDialog(getActivity(), false);
                break;
        }
    }

    /**
     * 故事item的点击
     *
     * @param item
     */
    @Override
    public void onClickItem(StoryBean item) {
        // A null item is ignored. isList is set to false before the empty-list check, so an item
        // click on an empty list still changes the analytics flag.
        if (item == null) {
            return;
        }
        isList = false;
        if (mList == null || mList.isEmpty()) {
            return;
        }
        playOneStory(mList, item, false);
    }

    private void initBetterRecyclerview(View rootView) {
        mBetterRecyclerView = (BetterRecyclerView) rootView.findViewById(R.id.better_recyclerview);
        mMorningCallHistoryAdapter = new MorningCallHistoryAdapter();
        mBetterRecyclerView.setHasFixedSize(true);
        // History days scroll horizontally, one item per entry of historyList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mBetterRecyclerView.setLayoutManager(layoutManager);
        mBetterRecyclerView.setAdapter(mMorningCallHistoryAdapter);
    }

    @Override
    protected void onVisible() {
        isVisible = true;
        // The tip shows only on the first visit when the argument asked for it; the flag is then
        // cleared so later visits skip it.
        if (isInitalEnterMorningCall) {
            if (null != mPrsenter) {
                mPrsenter.showMorningCallTip();
            }
            isInitalEnterMorningCall = false;
        }
        // onVisible can run before initView has built the views, so the refresh runs only once the
        // presenter, list and avatar exist.
        if (null != mPrsenter && null != mPrsenter && mRecyclerView != null && mIvICon != null) {
            // Each time the tab becomes visible, the time data and play status are reloaded and
            // the avatar icon is refreshed.
            mPrsenter.requestTimeData(false, false);
            mPrsenter.updataStatus(this, mAdapter, mRecyclerView);
            mIvICon.setLoginNormalIcon();
        }
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }

    /**
     * 添加故事列表头部
     */
    private void addHeader() {
        // The header is inflated once per adapter, so a view re-created on a configuration change
        // gets its own header and mView.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mHeaderView = View.inflate(getActivity(), R.layout.header_morningcall, null);
            mView = mHeaderView.findViewById(R.id.view);
            mAdapter.removeAllHeaderView();
            mAdapter.addHeaderView(mHeaderView);
        }
    }

    @Override
    protected void startPlayAnimation() {
        //统计
        AnalysisBehaviorPointRecoder.radio_morning_play_click("play", isList);
        // Only the button visible for the current window is animated, matching the choice made in
        // loadTimeDataSuccess.
        if (canZoom) {
            if (mIvPlay != null) {
                mIvPlay.setResources(getRes());
                mIvPlay.setOneShot(false);
                // The frames from getRes() loop continuously (one-shot off), with a total cycle
                // length of 1150 ms.
                mIvPlay.setTotalDuration(1150);
                mIvPlay.startAnimation();
            }
        } else {
            if (null != mIvPlaySmall) {
                mIvPlaySmall.setResources(getRes());
                mIvPlaySmall.setOneShot(false);
                mIvPlaySmall.setTotalDuration(1150);
                mIvPlaySmall.startAnimation();
            }
        }
    }

    @Override
    protected void stopPlayAnimation() {
        //统计
        AnalysisBehaviorPointRecoder.radio_morning_play_click("pause", isList);
        // Clearing the frame animation alone leaves the last frame shown, so the static play
        // drawable is set again afterwards.
        if (canZoom) {
            if (mIvPlay != null) {
                mIvPlay.clearAnimation();
                if (resources != null) {
                    mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        } else {
            if (null != mIvPlaySmall) {
                mIvPlaySmall.clearAnimation();
                if (resources != null) {
                    mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        }
    }

    @Override
    protected int getIdArray() {
        return R.array.moringcall_animation_list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets the visible button as stopPlayAnimation does, but records no pause
        // analytics event.
        if (canZoom) {
            if (mIvPlay != null) {
                mIvPlay.clearAnimation();
                if (resources != null) {
                    mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        } else {
            if (mIvPlaySmall != null) {
                mIvPlaySmall.clearAnimation();
                if (resources != null) {
                    mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreateView.
        MusicServiceUtil.removeMusicServiceCountDownLisenter();
        // The header view is removed from the adapter so the adapter no longer holds it.
        if (mHeaderView != null && mAdapter != null) {
            mAdapter.removeHeaderView(mHeaderView);
        }
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
        }
        if (mIvPlaySmall != null) {
            mIvPlaySmall.clearAnimation();
        }
    }

    @Override
    protected void showTipDialog() {
        mPrsenter.showMorningCallTip();
    }

    @Override
    public void onCountDown(int currentCount) {
        if (!mIsFinishTask) {
            mLastRecoderTime = currentCount;
            // currentCount is scaled by 1000 like the saved task time; a count of 30 shows 300000
            // - 30000 = 270000 remaining.
            mTvRecorderTime.setText(TimeUtils.parseString((int) (EVEVY_TASK_DURATION - currentCount * 1000)));
        } else {
            mTvRecorderTime.setText("00:00");
        }
    }

    @Override
    public void onCountDownComplete() {
        // Completion sets the countdown to zero and has the presenter show the task tip.
        mTvRecorderTime.setText("00:00");
        mPrsenter.showTaskTip();
    }

    /**
     * 音频服务播放开始回调
     *
     * @param title
     * @param playPosition
     */
    @Override
    public void onPlayBegin(String title, int playPosition) {
        // The item at playPosition is highlighted before the animation starts, so list and button
        // change together.
        changeStoryItemColor(mAdapter, playPosition);
        startPlayAnimation();
    }

    @Override
    public void onPlaybackStatusChanged(String title, int playPosition, int playbackStatus) {
        //保存当前任务已听时间
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(mLastRecoderTime);
        // Only status value 1 refreshes the playing marks in the list, using the adapter's current
        // data.
        if (playbackStatus == 1 && mAdapter != null) {
            updatePlayingStatus(mAdapter.getData());
        }
    }
}
