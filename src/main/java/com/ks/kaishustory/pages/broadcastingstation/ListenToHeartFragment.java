/*
 * A one-at-a-time story queue for the broadcasting station: the head of the adapter list is the
 * current story, and the like, play and next buttons all act on it. Stories come from the cached
 * LisenttoHeartDataUtils.mSaveDatas when it is non-empty, otherwise from paged requests that
 * advance pageNum. Each page is appended to the adapter, its first item's like state is looked up
 * in the background, and playback starts 500 ms later. Next drops the head from both the saved
 * list and the adapter, then plays the new head. Playback callbacks from the base class keep the
 * play animation and like icon in step with the player.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.pages.broadcastingstation.adapter.FadeItemAnimator;
import com.ks.kaishustory.pages.broadcastingstation.adapter.LisentoHeartStoryRecyclerAdapter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.LisenttoHeartDataUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.frame_animation.FrameImageView;
import com.kszhy.http.okhttp.request.RequestCall;
import com.sobot.chat.utils.FastClickChecker;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

/**
 * Handles its own button clicks and the adapter's load-more callback, which fires two items before
 * the end of the list.
 */
public class ListenToHeartFragment extends BroadcastStationFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Next page to request; starts at 1 and goes up after every non-empty page and after every
     * failed request.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    private RecyclerView mRecyclerView;
    private LisentoHeartStoryRecyclerAdapter adapter;
    private FadeItemAnimator itemDecoration;


    private ImageView mIvLIke;
    private FrameImageView mIvPlay;
    private ImageView mIvNext;
    /**
     * True until a page or the cached list has loaded, and set again by a failed request; while
     * true, each accepted next tap sends another list request.
     */
    private boolean mCreateError;
    /**
     * Registered for mIvNext only, so repeat taps within 1000 ms are ignored by onClick.
     */
    private FastClickChecker fastClickChecker;


    /**
     * Only the most recent lookup is kept here, which is the one onDestroy can cancel.
     */
    private LikeStatusCheckTask likeStatusCheckTask;
    private Resources resources;

    public ListenToHeartFragment() {
        this.mCreateError = true;
    }

    @Override
    protected void showTipDialog() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lisenttoheart;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AnalysisBehaviorPointRecoder.random_show();
        // Cached for the places that swap the play button back to its static drawable: here,
        // stopPlayAnimation and onPause.
        resources = getActivity().getResources();
        mIvLIke = (ImageView) view.findViewById(R.id.iv_like);
        mIvLIke.setOnClickListener(this);
        mIvPlay = (FrameImageView) view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);

        // Static icon until startPlayAnimation replaces it with the frame loop.
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        mIvNext = (ImageView) view.findViewById(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        fastClickChecker.setView(new View[]{mIvNext});

        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new LisentoHeartStoryRecyclerAdapter();
        itemDecoration = new FadeItemAnimator();
        mRecyclerView.setItemAnimator(itemDecoration);
        mRecyclerView.setAdapter(adapter);


        adapter.setEnableLoadMore(true);
        // With 2, onLoadMoreRequested is called once the list is within two items of its end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(adapter.innerItemListner);

        //屏蔽adapter里联动的item部分移动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming every touch stops the user from scrolling the list; items move only
                // when the code removes the head.
                return true;
            }
        });

        /** 请求数据
         * 1. 如果保存的集合不为空,直接加载
         * 2. 集合空，则请求接口
         */
        final List<StoryBean> mSaveDatas = LisenttoHeartDataUtils.mSaveDatas;
        // Cached path: no request is made and pageNum stays at its initial value. Setting
        // mCreateError to false keeps next taps from requesting.
        if (mSaveDatas != null && !mSaveDatas.isEmpty()) {
            mCreateError = false;
            checkLickStatus(mSaveDatas.get(0));
            adapter.addData(mSaveDatas);
            // Autoplay waits 500 ms after the items are added to the adapter.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlay(mSaveDatas, true);
                }
            }, 500);
        } else {
            requestStoryList(pageNum, pageSize);
        }


    }

    private void requestStoryList(int pageNum, int pageSize) {
        HttpRequestHelper.requestLisenttoHeartStoryList(pageNum, pageSize, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Flags the failure so the next accepted next tap retries via onClick; pageNum is
                // still advanced, so the retry asks for the following page.
                mCreateError = true;
                ListenToHeartFragment.this.pageNum++;
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String data, int id) {

                StoryBeanData bean = StoryBeanData.parse(data);
                // Only a parsed bean with errcode 0 and a result counts as success; otherwise
                // neither loadMoreComplete nor loadMoreEnd is called.
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    mCreateError = false;
                    final List<StoryBean> list = bean.result.list;
                    if (list != null && !list.isEmpty()) {// 有数据
                        // Looks up the first item of this page, which is the current head only
                        // when the adapter was empty before.
                        checkLickStatus(list.get(0));
                        adapter.addData(list);
                        // Hands the page to LisenttoHeartDataUtils, whose mSaveDatas is what
                        // initRecyclerView checks on start-up.
                        LisenttoHeartDataUtils.saveDatas(list);
                        adapter.loadMoreComplete();
                        // For example, once page 1 loads, the next load-more asks for page 2.
                        ListenToHeartFragment.this.pageNum++;
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoPlay(list, true);
                            }
                        }, 500);
                    } else {
                        // An empty page ends load-more, so the adapter stops asking for more
                        // pages.
                        adapter.loadMoreEnd();
                    }
                }
                // Returned even when null or carrying a non-zero errcode.
                return bean;
            }
        });
    }


    @Override
    protected int getIdArray() {
        return R.array.listentoheart_animation_list;
    }

    private void checkLickStatus(final StoryBean mStoryBean) {
        // onPlayBegin may pass a null playing story; no lookup runs then.
        if (mStoryBean == null)
            return;
        // Each call replaces likeStatusCheckTask, so onDestroy cancels only the latest lookup. Earlier
        // tasks still finish, but they hold the fragment only weakly.
        likeStatusCheckTask = new LikeStatusCheckTask(new WeakReference<ListenToHeartFragment>(this), mStoryBean);
        likeStatusCheckTask.execute();
    }

    /**
     * Static and holding the fragment only through a WeakReference, so a pending task does not
     * keep a destroyed fragment reachable.
     */
    private static class LikeStatusCheckTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<ListenToHeartFragment> mReference;
        private StoryBean mStoryBean;

        public LikeStatusCheckTask(WeakReference<ListenToHeartFragment> mReference, StoryBean storyBean) {
            this.mReference = mReference;
            this.mStoryBean = storyBean;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SystemClock.sleep(50);
            if (mStoryBean == null)
                return false;
            // Reads the local favourite cache, not the server, so the result reflects
            // addFovorStoryId and removeFovorStoryId calls made in addToMyLove.
            return FavorStoryCacheUtil.containInFavorStoryList(mStoryBean.getStoryid());
        }

        @Override
        protected void onPostExecute(Boolean liked) {
            // Results are dropped when the fragment has been collected or is detached from its
            // activity.
            if (mReference != null) {
                ListenToHeartFragment fragment = mReference.get();
                if (fragment != null && fragment.getActivity() != null) {
                    Resources resources = fragment.getActivity().getResources();
                    // This flag decides whether the next like tap adds or cancels the favourite.
                    fragment.mCurretStoryLiked = liked;
                    if (resources != null && fragment.mIvLIke != null && resources != null)
                        fragment.mIvLIke.setImageDrawable(liked ? resources.getDrawable(R.drawable.lisenttoheart_liked) : resources.getDrawable(R.drawable.lisenttoheart_like));
                }
            }
        }
    }


    /**
     * Set by LikeStatusCheckTask and by successful add or cancel responses; addToMyLove reads it
     * to pick the request.
     */
    private boolean mCurretStoryLiked;

    /**
     * Toggles the favourite state of the given story on the server. The icon and mCurretStoryLiked
     * change only after errcode 0; failures reset the icon to the state before the tap.
     */
    private void addToMyLove(final StoryBean mStoryBean) {
        if (mStoryBean == null)
            return;
        if (getActivity() == null)
            return;

        // Assumes the host is a BroadcastingStationActivity; any other host makes this cast throw
        // ClassCastException.
        final BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (!mCurretStoryLiked) {
            HttpRequestHelper.favoriteStory(mStoryBean.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("添加喜欢失败");
                    // Restores the unliked icon, since the story stays unliked.
                    if (activity != null)
                        mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                }

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    PublicUseBean bean = PublicUseBean.parse(response);
                    if (bean != null) {
                        if (bean.errcode == 0) {
                            mCurretStoryLiked = true;
                            ToastUtil.showMessage("已添加到我喜欢的");
                            if (activity != null)
                                mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));

                            // Keeps the local cache in step so later LikeStatusCheckTask lookups
                            // report the story as liked.
                            FavorStoryCacheUtil.addFovorStoryId(mStoryBean.getStoryid());
                            MediaNotificationManager.setPauseOrStartDelay(getContext(), !MusicServiceUtil.isPlaying());

                        } else if (activity != null)
                            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                    }
                    return bean;
                }
            });
        } else {
            // Already liked, so the tap cancels; this mirrors the add branch with the icons and
            // cache update reversed.
            HttpRequestHelper.favoriteStoryCancel(mStoryBean.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("取消喜欢失败");
                    if (activity != null)
                        mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));

                }

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    PublicUseBean bean = PublicUseBean.parse(response);
                    if (bean != null) {
                        if (bean.errcode == 0) {
                            mCurretStoryLiked = false;
                            ToastUtil.showMessage("已取消喜欢");
                            if (activity != null)
                                mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                            FavorStoryCacheUtil.removeFovorStoryId(mStoryBean.getStoryid());
                            MediaNotificationManager.setPauseOrStartDelay(getContext(), !MusicServiceUtil.isPlaying());
                        } else if (activity != null)
                            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
                    }
                    return bean;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // With no stories, every button is ignored.
        if (this.adapter == null || this.adapter.getData().isEmpty())
            return;

        // Index 0 is always the current story, so each button acts on the head.
        StoryBean mStoryBean = adapter.getData().get(0);
        switch (v.getId()) {
            case R.id.iv_like:
                if (mStoryBean != null)
                    AnalysisBehaviorPointRecoder.random_interaction_click("collect", mStoryBean.getStoryid(), mStoryBean.getStoryname(), mStoryBean.iscolumn);

                // 添加我喜欢
                StoryBean bean = null;
                List<StoryBean> data = adapter.getData();
                if (data == null || data.isEmpty())
                    return;
                bean = data.get(0);

                addToMyLove(bean);
                break;
            case R.id.iv_play:
                // 播放点击事件
                dealWithPlayControlLisentoheart(adapter.getData(), 0);
                break;
            case R.id.iv_next:
                // Taps within 1000 ms of the previous accepted one do nothing.
                if (fastClickChecker != null && !fastClickChecker.isFastClick(mIvNext)) {
                    if (mStoryBean != null)
                        AnalysisBehaviorPointRecoder.random_interaction_click("next", mStoryBean.getStoryid(), mStoryBean.getStoryname(), mStoryBean.iscolumn);

                    // Drops the head from the saved list and then from the adapter, so both lists
                    // keep the same order and the cache stays aligned with what is shown.
                    LisenttoHeartDataUtils.removeOneStory();


                    // 跳转下一曲
                    adapter.remove(0);

                    // Posted so the play call runs on a later main-thread pass, after the removal
                    // has been handed to the adapter.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            dealWithPlayControlLisentoheart(adapter.getData(), 0);
                        }
                    });


                    // A failed or never-successful load is retried here using the current pageNum.
                    if (mCreateError) {
                        requestStoryList(pageNum, pageSize);
                    }
                }
                break;
        }
    }

    @Override
    protected void startPlayAnimation() {
        AnalysisBehaviorPointRecoder.random_play_click("play", true);
        if (mIvPlay != null) {
            mIvPlay.setResources(getRes());
            mIvPlay.setOneShot(false);
            // Loops the frames from getRes() every 1150 ms until stopPlayAnimation or onPause
            // clears it.
            mIvPlay.setTotalDuration(1150);
            mIvPlay.startAnimation();
        }
    }

    @Override
    protected void stopPlayAnimation() {
        // Restores the static play icon that initView first set.
        AnalysisBehaviorPointRecoder.random_play_click("pause", true);
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (resources != null)
                mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        }
    }


    @Override
    protected void onVisible() {
        isVisible = true;
        // Refreshes the playing state whenever the page becomes visible again.
        if (adapter != null)
            updateLisentPlayingStatus(adapter.getData());
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }

    @Override
    public void onLoadMoreRequested() {
        requestStoryList(pageNum, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops the frame loop and shows the static icon; it restarts only
        // through startPlayAnimation.
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (resources != null)
                mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (likeStatusCheckTask != null) {
            // Only the latest lookup is cancelled; older ones still finish but find no fragment,
            // or one already detached.
            likeStatusCheckTask.cancel(true);
        }
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
        }
    }

    @Override
    public void onPlayBegin(String albumId, int type) {
        super.onPlayBegin(albumId, type);
        // 控制图标变化
        final StoryBean story = PlayingControlHelper.getPlayingStory();
        checkLickStatus(story);
        if (adapter != null) {
            final List<StoryBean> data = adapter.getData();
            // Decided by the base class isInCurrentList: when the playing list is this one, the
            // animation runs, otherwise it stops.
            if (isInCurrentList(data)) {
                if (story != null) {
                    int position = 0;
                    // Finds the playing story's index by id; if none matches, position stays 0 and
                    // nothing is removed.
                    for (int i = 0; i < data.size(); i++) {
                        final StoryBean storyBean = data.get(i);
                        if (storyBean.getStoryid() == story.getStoryid()) {
                            position = i;
                            break;
                        }
                    }
                    // Only one item is removed even when the match is further down. For example, a
                    // match at index 1 becomes the new head, but a match at index 3 moves only to
                    // index 2.
                    if (position != 0) {
                        LisenttoHeartDataUtils.removeOneStory();
                        adapter.remove(0);
                    }
                }
                startPlayAnimation();
            } else
                stopPlayAnimation();
        }
    }

    @Override
    public void onPlaybackStatusChanged(String albumId, int type, int playbackState) {
        super.onPlaybackStatusChanged(albumId, type, playbackState);
        if (adapter != null)
            updatePlayingStatus(adapter.getData());
    }
}
