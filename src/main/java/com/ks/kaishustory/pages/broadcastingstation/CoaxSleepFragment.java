/*
 * Runs the sleep section of the broadcasting station screen. It loads the bottom tab buttons from
 * the server into a horizontal list. Choosing a tab, tapping the play icon or an auto-play request
 * builds a bottom panel inside mRlContainer and slides it up. The panel holds one or two
 * story-list child fragments in a ViewPager. A tap or scroll on the panel's gesture view slides it
 * back down and tears it down. mBottomTabBean, mCoaxTabBean, inflate and isShowBottom carry the
 * panel state between these paths, and playback callbacks are forwarded to the child fragments and
 * drive the play icon's frame animation.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.bean.moringcall.CoaxSleepTabListBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.pages.broadcastingstation.adapter.CoaxSleepBottomTabAdapter;
import com.ks.kaishustory.pages.mycollection.MyPagerAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.frame_animation.FrameImageView;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives tab taps from the bottom tab adapter through onItemClick, and taps on the play icon
 * through onClick.
 */
public class CoaxSleepFragment extends BroadcastStationFragment implements CoaxSleepBottomTabAdapter.ItemClickLisenter, View.OnClickListener {

    private RelativeLayout mRlContainer;
    private TextView mTvTabName;
    private TextView mTvBottomTabListName;
    private FrameImageView mIvPlayStatus;
    private BetterRecyclerView mBetterRecyclerView;
    private CoaxSleepBottomTabAdapter mAdapter;
    /**
     * Root the panel is built into. It is non-null from the first initBottomDialog until a
     * slide-down starts, and its being null is what makes the next initBottomDialog build the
     * panel again.
     */
    private View inflate;
    /**
     * Tab whose list the panel shows and whose stories are played. It is set by tab clicks and by
     * auto-play, or copied from mCoaxTabBean when it is still null.
     */
    private CSBottomTabBean mBottomTabBean;
    /**
     * Tab of type "coax_sleep_album" from the server response, used as the default tab.
     */
    private CSBottomTabBean mCoaxTabBean;
    /**
     * Copied from the "is_coax" argument and cleared after the first onVisible that sees it true,
     * so the first-entry tip is requested at most once per fragment instance.
     */
    private boolean isInitialEnterCoaxSleep;
    MyGestureView myView;
    private LinearLayout mLlXtab;
    private MyPagerAdapter myPagerAdapter;
    private CoaxSleepTabStoryListFragment storyListFragment;
    private CoaxSleepTabStoryListFragment albumFragment;
    private CoaxSleepTabStoryListFragment commonStoryListFragment;
    /**
     * mTitles and mFragments are the lists handed to MyPagerAdapter, so changing them and calling
     * notifyDataSetChanged changes the pager's pages.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    ViewPager mViewpager;
    XTabLayout mXTabLayout;
    private DialogPlus mDialog;

    public static final String BEAN = "coax_tab_bean";
    public static final String IS_ABLUM = "is_ablum";
    /**
     * Pixel sizes computed once in initView and passed to zoomViewIn when the panel opens.
     */
    private int dp_143;
    private int dp_138;
    /**
     * Set to true when a slide-up starts and to false when a slide-down starts; onItemClick only
     * rebuilds the panel while it is false.
     */
    public boolean isShowBottom;
    private Resources resources;

    @Override
    protected int getIdArray() {
        return R.array.coaxsleep_animation_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIvPlayStatus != null) {
            mIvPlayStatus.clearAnimation();

        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // For example, 143 dp becomes 429 px on a 3x density screen.
        dp_143 = CommonUtils.dp2px(143.0F);
        dp_138 = CommonUtils.dp2px(138.0F);
        resources = getActivity().getResources();
        mRlContainer = view.findViewById(R.id.rl_bcontainer);
        mTvTabName = view.findViewById(R.id.tv_bottom_tab_name);
        mIvPlayStatus = view.findViewById(R.id.iv_play_status);
        mIvPlayStatus.setOnClickListener(this);
        initBottomTabRecycleView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coaxsleep;
    }

    private void initBottomTabRecycleView(View view) {
        mBetterRecyclerView = view.findViewById(R.id.rv_bottom_tab);
        mAdapter = new CoaxSleepBottomTabAdapter(this);
        mBetterRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mBetterRecyclerView.setLayoutManager(manager);
        mBetterRecyclerView.setAdapter(mAdapter);
        // The request is sent right after the adapter is attached, so the response can fill it
        // directly.
        requestBottomTabsData();
    }

    private void requestBottomTabsData() {
        HttpRequestHelper.coaxSleepTabs(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                final CoaxSleepTabListBean bean = CoaxSleepTabListBean.parse(response);
                // The response is used only when errcode is 0 and result is non-null; otherwise
                // the tab list stays empty, but the parsed bean is still returned to the callback.
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    List<CSBottomTabBean> list = bean.result.tagButtons;
                    // The null check is part of the loop condition, so a null tag list skips the
                    // loop. If several tabs have type "coax_sleep_album", each is marked checked
                    // and logged, and the last one becomes mCoaxTabBean.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        CSBottomTabBean tabBean = list.get(i);
                        if (TextUtils.equals("coax_sleep_album", tabBean.type)) {
                            mCoaxTabBean = tabBean;
                            mCoaxTabBean.isCheck = true;
                            AnalysisBehaviorPointRecoder.radio_sleep_button_click(mCoaxTabBean.displayName);
                        }
                    }
                    if (list != null) {
                        mAdapter.addAll(list);
                    }
                    if (mCoaxTabBean != null) {
                        mTvTabName.setText(mCoaxTabBean.displayName);
                    }
                    //处理自动播放逻辑
                    final BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
                    if (activity != null && activity.isAutoPlay() && mBetterRecyclerView != null) {
                        // The 500 ms delay lets the new tabs settle first; coaxAutoPlay checks
                        // visibility again when it actually runs.
                        mBetterRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coaxAutoPlay(activity);
                            }
                        }, 500);
                    }
                }
                return bean;
            }
        });
    }

    private void coaxAutoPlay(BroadcastingStationActivity activity) {
        // When the fragment is hidden nothing happens, and the activity's auto-play flag stays
        // set.
        if (!isVisible) {
            return;
        }
        // Auto-play always switches the selection to the default tab, dropping any tab chosen
        // earlier.
        mBottomTabBean = mCoaxTabBean;
        if (mBottomTabBean == null || !TextUtils.equals("coax_sleep_album", mBottomTabBean.type)) {
            return;
        }
        if (!isVisible) {
            return;
        }
        // Auto-play only opens the panel. It then clears the activity flag so later tab loads do
        // not open the panel again.
        if (activity != null) {
            initBottomDialog();
            //这里取消代码设置的自动播放
            activity.setAutoPlay(false);
        }
    }


    private void initBottomDialog() {
        // Falls back to the default tab. With neither tab known the panel cannot be filled, so the
        // method returns.
        if (mBottomTabBean == null) {
            if (mCoaxTabBean == null) {
                return;
            } else {
                mBottomTabBean = mCoaxTabBean;
            }
        }
        // The views and listeners are built only once per open. A second call while the panel
        // exists just rebuilds the pages below.
        if (inflate == null) {
            try {
                // With attachToRoot set to true the inflater returns mRlContainer itself, so
                // inflate refers to the container. The slide animation therefore moves the
                // container, and the lookups below search inside it.
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.coas_bottom_list_layout, mRlContainer, true);
                mLlXtab = inflate.findViewById(R.id.ll_xtab);
                mTvBottomTabListName = inflate.findViewById(R.id.tv_bottom_tab_list_name);
                myView = inflate.findViewById(R.id.my_gesture_view);
                mViewpager = inflate.findViewById(R.id.myviewpager);
                mXTabLayout = inflate.findViewById(R.id.xtab);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A single tap and a scroll both slide the panel from 0 down to the screen height,
            // which closes it.
            myView.setMyGestureClickListener(new MyGestureView.OnGestureDetectorClickListener() {

                @Override
                public void onSingleClick() {
                    loadBottmListAnimator(0, DisplayUtil.screenhightPx);
                }

                @Override
                public void onScroll() {
                    loadBottmListAnimator(0, DisplayUtil.screenhightPx);
                }
            });
            ImageView imageView = inflate.findViewById(R.id.iv_tip);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCoaxStoryListTipDialog();
                }
            });
            // The help icon is shown only for "coax_sleep_album" tabs; opening the panel for such
            // a tab logs a layer click for page 0.
            if (mBottomTabBean != null) {
                if ("coax_sleep_album".equals(mBottomTabBean.type)) {
                    imageView.setVisibility(View.VISIBLE);
                    AnalysisBehaviorPointRecoder.radio_sleep_layer_click(mBottomTabBean.displayName, 0);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // The adapter keeps the shared title and fragment lists, which are refilled below on
            // every call.
            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
            mViewpager.setAdapter(myPagerAdapter);
            mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
            mXTabLayout.setupWithViewPager(mViewpager);

            // Keeps the pager on the chosen tab and logs the selected page index for the current
            // tab.
            mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    if (mViewpager != null) {
                        mViewpager.setCurrentItem(tab.getPosition());
                    }
                    if (mBottomTabBean != null) {
                        AnalysisBehaviorPointRecoder.radio_sleep_layer_click(mBottomTabBean.displayName, tab.getPosition());
                    }

                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        }
        // The pages are rebuilt on every call. Template 2 gives two pages, "故事" (is_ablum false)
        // and "专辑" (is_ablum true), with the tab strip visible. Any other template gives one page
        // with an empty title and hides the strip.
        mTitles.clear();
        mFragments.clear();
        if (mBottomTabBean.template == 2) {
            mLlXtab.setVisibility(View.VISIBLE);
            mTitles.add("故事");
            mTitles.add("专辑");
            storyListFragment = getStoryListFragment(false);
            mFragments.add(storyListFragment);
            albumFragment = getStoryListFragment(true);
            mFragments.add(albumFragment);
        } else {
            mTitles.add("");
            commonStoryListFragment = getStoryListFragment(false);
            mFragments.add(commonStoryListFragment);
            mLlXtab.setVisibility(View.GONE);
        }
        // Tells the pager the page lists were replaced.
        myPagerAdapter.notifyDataSetChanged();
        if (mBottomTabBean != null) {
            mTvBottomTabListName.setText(mBottomTabBean.displayName);
            AnalysisBehaviorPointRecoder.radio_sleep_layer_show(mBottomTabBean.displayName);
        }
        // A positive start value (screen height down to 0) marks this as an opening slide for
        // loadBottmListAnimator.
        loadBottmListAnimator(DisplayUtil.screenhightPx, 0);
    }

    private CoaxSleepTabStoryListFragment getStoryListFragment(boolean is_ablum) {
        // Each page gets the current tab bean and the is_ablum flag as arguments. If no tab is
        // selected, it gets no arguments at all.
        CoaxSleepTabStoryListFragment coaxsleepTabStoryListFragment = new CoaxSleepTabStoryListFragment();
        if (mBottomTabBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BEAN, mBottomTabBean);
            bundle.putBoolean(IS_ABLUM, is_ablum);
            coaxsleepTabStoryListFragment.setArguments(bundle);
        }
        return coaxsleepTabStoryListFragment;
    }

    /**
     * Animates inflate's translationY over 300 ms, and the sign of startValue tells the direction.
     * Opening runs screen height → 0, closing runs 0 → screen height. The icon and teardown work
     * runs when the animation starts; a refresh of each existing list fragment runs only when an
     * opening slide ends.
     */
    public void loadBottmListAnimator(float startValue, float endValue) {
        ObjectAnimator oba = new ObjectAnimator();
        oba = ObjectAnimator.ofFloat(inflate, "translationY", startValue, endValue);//改变的方式
        oba.setDuration(300);//改变的时间
        oba.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startLogoAnimaton(startValue);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an opening slide refreshes, so lists load once the panel is fully in place.
                if (startValue > 0) {
                    if (storyListFragment != null) {
                        storyListFragment.onRefresh();
                    }
                    if (albumFragment != null) {
                        albumFragment.onRefresh();
                    }
                    if (commonStoryListFragment != null) {
                        commonStoryListFragment.onRefresh();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oba.start();

    }

    private void startLogoAnimaton(float startValue) {
        // Opening shrinks the play icon to the 143 dp × 138 dp sizes. Closing restores the icon,
        // empties the pages, removes the panel views and nulls inflate so the next open inflates
        // again.
        if (startValue > 0) {
            isShowBottom = true;
            zoomViewIn(mIvPlayStatus, dp_143, dp_138, true);
        } else {
            isShowBottom = false;
            zoomViewOut(mIvPlayStatus,true);
            if (myPagerAdapter != null) {
                mTitles.clear();
                mFragments.clear();
                myPagerAdapter.notifyDataSetChanged();
            }
            mRlContainer.removeAllViews();
            inflate = null;
        }

    }

    @Override
    public void onPause() {
        // The frame animation is stopped and the static play drawable shown, so a paused screen
        // never keeps a running animation.
        super.onPause();
        if (mIvPlayStatus != null) {
            mIvPlayStatus.clearAnimation();
            if (resources != null) {
                mIvPlayStatus.setImageDrawable(resources.getDrawable(R.drawable.coaxsleep_play));
            }
        }
    }

    @Override
    public void onItemClick(CSBottomTabBean tabBean, int position) {
        if (tabBean != null) {
            // The click is stored even while the panel is open; the panel keeps its current pages
            // until it is opened again.
            mBottomTabBean = tabBean;
            AnalysisBehaviorPointRecoder.radio_sleep_button_click(mBottomTabBean.displayName);
            // The tab label is left unchanged while the play state is 3.
            if (MusicServiceUtil.getCurrentPlayState() != 3) {
                mTvTabName.setText(tabBean.displayName);
            }
            // A new panel is built only when none is showing.
            if (!isShowBottom) {
                initBottomDialog();
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_status:
                // With a selected tab, the current list is played from index 0; getStoryList may
                // return null here. Without one, the panel is opened for the default tab.
                if (mBottomTabBean != null) {
                    dealWithPlayControl(getStoryList(), 0);

                } else if (mCoaxTabBean != null) {
                    initBottomDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is used without a null check, so this fragment must be created with
        // arguments containing "is_coax".
        setRetainInstance(true);
        isInitialEnterCoaxSleep = getArguments().getBoolean("is_coax");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onVisible() {
        // Marks the fragment visible, which coaxAutoPlay checks, requests the tip on first entry,
        // and syncs the list's playing state.
        isVisible = true;
        if (isInitialEnterCoaxSleep) {
            showCoaxSleepTip();
            isInitialEnterCoaxSleep = false;
        }
        updatePlayingStatus(getStoryList());
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }


    //显示首次进入安心音频界面的提示
    private void showCoaxSleepTip() {
        // The preference defaults to true, so the tip activity opens until some other code stores
        // false. This method only reads the preference and never writes it.
        Boolean isFirstCome = (Boolean) SPUtils.get("first_enter_coaxsleep", true);
        if (!isFirstCome) {
            return;
        }
        CommonUtils.startActivity(CoaxSleepTipActivity.class,getActivity());
        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    //显示整理声音列表使用说明弹窗
    private void showCoaxStoryListTipDialog() {
        ViewHolder holderGoodEvaluate = new ViewHolder(R.layout.coaxsleep_story_list_tip_show_dialog);
        // A new dialog is created only when none exists or the existing one is hidden. The dismiss
        // listener nulls mDialog, so each showing after a dismiss uses a fresh dialog.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(holderGoodEvaluate)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            mDialog = null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }


        // Both the back icon and the confirm text just dismiss the dialog; their listeners are set
        // again on every call.
        TextView tvKnow = (TextView) mDialog.findViewById(R.id.tv_updata_remind);
        ImageView back = (ImageView) mDialog.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

    }

    @Override
    protected void startPlayAnimation() {
        if (mBottomTabBean != null) {
            AnalysisBehaviorPointRecoder.radio_sleep_play_click(mBottomTabBean.displayName, "play");
        }
        if (mIvPlayStatus != null) {
            // Loops the icon's frame animation with a total cycle of 1150 ms.
            mIvPlayStatus.setResources(getRes());
            mIvPlayStatus.setOneShot(false);
            mIvPlayStatus.setTotalDuration(1150);
            mIvPlayStatus.startAnimation();
        }
    }

    @Override
    protected void stopPlayAnimation() {
        if (mBottomTabBean != null) {
            AnalysisBehaviorPointRecoder.radio_sleep_play_click(mBottomTabBean.displayName, "pause");
        }
        if (mIvPlayStatus != null) {
            mIvPlayStatus.clearAnimation();
            if (resources != null) {
                mIvPlayStatus.setImageDrawable(resources.getDrawable(R.drawable.coaxsleep_play));
            }
        }
    }

    private List<StoryBean> getStoryList() {
        // Returns the stories of the page that playback uses: the story page for template 2 (never
        // the album page) or the single page otherwise. It returns null when no tab is selected or
        // that page has not been built.
        if (mBottomTabBean == null) {
            return null;
        }
        if (mBottomTabBean.template == 2) {
            if (storyListFragment != null)
                return storyListFragment.getStoryList();
        } else {
            if (commonStoryListFragment != null) {
                return commonStoryListFragment.getStoryList();
            }
        }
        return null;
    }

    /**
     * 界面tab上的播放状态改变后 本界面的进行了相应的改变
     */
    public void setTabName() {
        // The tab label shows the playing story's name only when that story belongs to the panel's
        // current list.
        if (isInCurrentList(getStoryList())) {
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            if (playingStory != null) {
                if (mTvTabName != null) {
                    mTvTabName.setText(playingStory.getStoryname());
                }
            }
        }
    }

    @Override
    public void showTipDialog() {
        showCoaxSleepTip();
    }

    @Override
    public void onPlayBegin(String event, int isUnicast) {
        // Play start is forwarded to the story page and the single page, but not to the album
        // page.
        if (storyListFragment != null) {
            storyListFragment.onPlayBegin(event, isUnicast);
        }
        if (commonStoryListFragment != null) {
            commonStoryListFragment.onPlayBegin(event, isUnicast);
        }
        startPlayAnimation();
    }

    @Override
    public void onPlaybackStatusChanged(String event, int state, int resPage) {
        super.onPlaybackStatusChanged(event, state, resPage);
        setTabName();
        // Only resPage 1 resyncs the list's playing status; every status change updates the tab
        // label.
        if (resPage == 1) {
            updatePlayingStatus(getStoryList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventpayOk(PayOkEvent event) {
        // Only the album page is told about a completed payment.
        if (albumFragment != null) {
            albumFragment.payForOk();
        }
    }
}
