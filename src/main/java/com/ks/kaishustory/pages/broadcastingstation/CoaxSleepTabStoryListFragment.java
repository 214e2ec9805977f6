/*
 * Shows one bottom tab of the coax-sleep screen as a paged list: a three-column grid when the tab
 * type is "album", otherwise a story list or an album list chosen by the "is_ablum" argument.
 * onCreateView reads the tab bean and flag from the arguments and builds the presenter, and
 * createAdapter picks the matching adapter. onRefresh asks the presenter for the first page once.
 * The presenter answers through setStoryDataList or setAblumDataList, which replace or append rows
 * according to mIsLoadMore and update page and bCanloadMore for onLoadMoreRequested. Item clicks
 * either toggle the story already playing or hand the whole list to the player, and the parent
 * CoaxSleepFragment is told to update its animation and play state.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.pages.broadcastingstation.adapter.CoaxSleepAblumListAdapter;
import com.ks.kaishustory.pages.broadcastingstation.adapter.CoaxSleepStoryListAdapter;
import com.ks.kaishustory.pages.broadcastingstation.adapter.CoaxSleepWhiteNoiseAdapter;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ItemClickLisenter;
import com.ks.kaishustory.pages.broadcastingstation.mvp.CoaxSleepDataListContract;
import com.ks.kaishustory.pages.broadcastingstation.mvp.CoaxSleepDataListPresenter;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 哄睡底部导航栏故事列表 、哄睡底部专辑列表
 */
public class CoaxSleepTabStoryListFragment extends AbstractLinearRecycleViewFregmengTwinkling implements  CoaxSleepDataListContract.View, ItemClickLisenter, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Header line that shows the item count; it is shown for story lists and set to GONE for album
     * lists.
     */
    private TextView mTvStoryCount;
    private CSBottomTabBean csBottomTabBean;
    private BaseQuickAdapter mAdapter;
    private CoaxSleepDataListContract.Presenter mPresenter;
    /**
     * Set to true by onLoadMoreRequested and to false by onRefresh, and read by both data
     * callbacks to decide whether a result replaces the rows or is appended to them.
     */
    private boolean mIsLoadMore;
    /**
     * It is never cleared, so each fragment instance requests its first page at most once, however
     * often onRefresh runs.
     */
    private boolean initData;//防止重复初始化数据
    private boolean isAblum;//哄睡底部导航是否为专辑列表
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 强制retain,使listview保存状态
        setRetainInstance(true);
        // getArguments must hold a CSBottomTabBean under "coax_tab_bean"; "is_ablum" defaults to
        // false when it is absent.
        Bundle bundle = getArguments();
        csBottomTabBean = (CSBottomTabBean) bundle.getSerializable("coax_tab_bean");
        isAblum = bundle.getBoolean("is_ablum");
        // The presenter receives this fragment both as its contract view and as a weak reference.
        mPresenter = new CoaxSleepDataListPresenter(this, new WeakReference<>(this), csBottomTabBean,isAblum);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Page number sent with the next request; it starts at 0 and is replaced by the presenter's
     * pageNo only while more pages remain.
     */
    protected int page = 0;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coaxsleep_tabbasestyle;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Pull-to-refresh is turned off, so data arrives only through onRefresh and load-more.
        refreshLayout.setEnableRefresh(false);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.coaxsleep_tab_story_list_header, null, false);
        mTvStoryCount = headerView.findViewById(R.id.tv_story_count);
        // The adapter is kept across view re-creation of this retained fragment. The header and
        // load-more listener are attached only when it is first built; the item touch listener
        // is attached to each new list view.
        if (mAdapter == null && csBottomTabBean != null) {
            // The "album" type is tested before isAblum, so such a tab always gets the grid and
            // the white-noise adapter.
            if (!TextUtils.isEmpty(csBottomTabBean.type) && "album".equals(csBottomTabBean.type)) {
                getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 3));
                mAdapter = new CoaxSleepWhiteNoiseAdapter(getActivity(), csBottomTabBean, this);
                CoaxSleepWhiteNoiseAdapter tempAdapter = (CoaxSleepWhiteNoiseAdapter) mAdapter;
                getRecyclerView().addOnItemTouchListener(tempAdapter.innerItemListner);
            } else {
                if (!isAblum) {
                    mAdapter = new CoaxSleepStoryListAdapter(csBottomTabBean, this);
                    CoaxSleepStoryListAdapter tempAdapter = (CoaxSleepStoryListAdapter) mAdapter;
                    getRecyclerView().addOnItemTouchListener(tempAdapter.innerItemListner);
                } else { //专辑列表
                    mAdapter = new CoaxSleepAblumListAdapter(csBottomTabBean);
                    CoaxSleepAblumListAdapter tempAdapter = (CoaxSleepAblumListAdapter) mAdapter;
                    getRecyclerView().addOnItemTouchListener(tempAdapter.innerItemListner);
                }
            }
            // With this listener, scrolling near the end calls onLoadMoreRequested.
            mAdapter.setOnLoadMoreListener(this);
            //添加故事数
            mAdapter.addHeaderView(headerView);
        } else if (mAdapter instanceof CoaxSleepWhiteNoiseAdapter) {
            getRecyclerView().addOnItemTouchListener(((CoaxSleepWhiteNoiseAdapter) mAdapter).innerItemListner);
        } else if (mAdapter instanceof CoaxSleepStoryListAdapter) {
            getRecyclerView().addOnItemTouchListener(((CoaxSleepStoryListAdapter) mAdapter).innerItemListner);
        } else if (mAdapter instanceof CoaxSleepAblumListAdapter) {
            getRecyclerView().addOnItemTouchListener(((CoaxSleepAblumListAdapter) mAdapter).innerItemListner);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        mIsLoadMore = false;
        if (mPresenter != null && !initData) {
            initData = true;
            showFreshingView();
            mPresenter.requestDataList(page, page_size);
        }
    }

    @Override
    public void setStoryDataList(List<StoryBean> result, int countNum,boolean hasnext, int pageNo) {
        if (!isAblum && mAdapter != null) {
            if (!mIsLoadMore) {
                mTvStoryCount.setVisibility(View.VISIBLE);
                // The header wording depends on the tab type; countNum is the total the presenter
                // reports, not result.size().
                if (csBottomTabBean != null && TextUtils.equals("album", csBottomTabBean.type))
                    mTvStoryCount.setText("共" + countNum + "个声音 (限时免费体验)");
                else
                    mTvStoryCount.setText("共" + countNum + "个故事");

                adapterFresh(result);
                CoaxSleepFragment parentFragment = (CoaxSleepFragment) getParentFragment();
                if (parentFragment != null) {
                    // Posted after adapterFresh so the parent reads the new rows through
                    // getStoryList. For the "coax_sleep_album" type it hands the list to play
                    // control from index 0; other types only update the playing status.
                    getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (csBottomTabBean != null && TextUtils.equals("coax_sleep_album", csBottomTabBean.type))
                                parentFragment.dealWithPlayControlNoPause(getStoryList(),0);
                            else
                                parentFragment.updatePlayingStatus(getStoryList());
                        }
                    }, 200);
                    // Runs after the 200 ms task: the parent refreshes the tab name, then the item
                    // that is playing is marked.
                    getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parentFragment.setTabName();
                            isInCurrentListAndChangeStatus(getStoryList());
                        }
                    }, 500);
                }
            } else {
                adapterLoadMore(result);
            }
            boolean bCanloadMore = false;
            if(hasnext){
                if(result.size() == page_size){
                    bCanloadMore = true;
                }
            }
            this.bCanloadMore = bCanloadMore;
            if (this.bCanloadMore) {
                this.page = pageNo;
            } else {
                adapterLoadComplete();
            }
        }
    }

    //是否当前播放的声音还属于当前列表中，改变状态
    private void isInCurrentListAndChangeStatus(List<StoryBean> storyList){
        if(storyList != null){
            StoryBean playingStoryBean = PlayingControlHelper.getPlayingStory();
            if(playingStoryBean != null){
                for(int i = 0;i<storyList.size();i++){
                    StoryBean storyBean = storyList.get(i);
                    if(storyBean!=null && playingStoryBean.getStoryid() == storyBean.getStoryid()){
                        storyBean.isCheck = true;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public void setAblumDataList(List<AblumBean> result, boolean present, int pageNo) {
        if (isAblum && mAdapter != null) {
            if (!mIsLoadMore) {
                mTvStoryCount.setVisibility(View.GONE);
                adapterFresh(result);
            } else {
                adapterLoadMore(result);
            }
            bCanloadMore = present;
            if (bCanloadMore) {
                page = pageNo;
            } else {
                adapterLoadComplete();
            }
        }
    }

    @Override
    public void onItemClieck(int pos, StoryBean storyBean) {
        mPresenter.analysisInteractionClick(storyBean);
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        CoaxSleepFragment parentFragment = (CoaxSleepFragment) getParentFragment();
        if(parentFragment != null){
            if (playingStory != null && storyBean.getStoryid() == playingStory.getStoryid()) {
                // 3 为正在播放
                if (MusicServiceUtil.getCurrentPlayState()!=3){
                    MusicServiceUtil.reStart();
                    parentFragment.startPlayAnimation();
                }else {
                    MusicServiceUtil.pausePlay(getActivity());
                    parentFragment.stopPlayAnimation();
                }
            }else if (mAdapter != null) {
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setTitle("叫早");
                PlayingControlHelper.setPlayingList(mAdapter.getData(), pos);
                PlayingControlHelper.setBelongProductId(-1);
                PlayingControlHelper.play(getContext());
                parentFragment.startPlayAnimation();
            }
        }
        
    }

    @Override
    public void onLoadMoreRequested() {
        if (bCanloadMore) {
            mIsLoadMore = true;
            if (mPresenter != null) {
                mPresenter.requestDataList(page, page_size);
            }
        }
    }

    /**
     * Marks the album at the adapter's pay position as bought, but only when that position lies
     * inside the data. The refresh is posted to the list view, so it runs on the next UI pass.
     */
    public void payForOk() {
        if (mAdapter != null && isAblum) {
            final CoaxSleepAblumListAdapter adapter = (CoaxSleepAblumListAdapter) mAdapter;
            int payForPosition = adapter.getmPayForPosition();
            List<AblumBean> data = adapter.getData();
            if (data!=null && payForPosition<data.size()){
                AblumBean payBean = data.get(payForPosition);
                payBean.setAlreadybuy(1);
                if (recyclerView!=null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }

        }
    }

    /**
     * Exposes the adapter's rows for the parent fragment and the delayed tasks; returns null
     * before createAdapter has built an adapter.
     */
    public List<StoryBean> getStoryList(){
        if(mAdapter != null){
            return mAdapter.getData();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestory();
    }

    /**
     * Passes the adapter and position to the parent, which recolors the item.
     */
    public void onPlayBegin(String title,final int pos) {
        CoaxSleepFragment parentFragment = ((CoaxSleepFragment) getParentFragment());
        if (parentFragment != null) {
            parentFragment.changeStoryItemColor(mAdapter, pos);
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }
}
