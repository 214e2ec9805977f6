/*
 * Base fragment for the radio-station pages. It binds a background image and root layout, and
 * turns resume, pause, hide and pager visibility changes into onVisible and onInvisible calls. It
 * drives playback through PlayingControlHelper and MusicServiceUtil. The play-control methods
 * first call isInCurrentList, which tests whether the playing story is in a list and records its
 * position in mIndex; later steps read mIndex, so that call must come first. Tapping a list that
 * holds the playing story toggles pause and resume, while any other list replaces the playing list
 * and starts playback. Subclasses supply the resource array, the animations and the tip dialog.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.util.List;

public abstract class BroadcastStationFragment extends AbstractFatherFragment {
    /**
     * Set to true only when the pager makes this page visible, and never cleared here; autoPlay
     * requires it.
     */
    public boolean isVisible;
    public RelativeLayout mRootBg;
    public SimpleDraweeView mIvBg;
    /**
     * Position of the playing story in the last list isInCurrentList matched; left unchanged when
     * no match is found, so it can still hold the position from an earlier list.
     */
    private int mIndex;

    @Override
    protected void initView(View view) {
        mIvBg = (SimpleDraweeView) view.findViewById(R.id.sv_bg);
        // Keeps the background at a width-to-height ratio of 0.833; for example, 500 px wide gives
        // 600 px tall.
        mIvBg.setAspectRatio(0.833f);
        mRootBg = (RelativeLayout) view.findViewById(R.id.rl_root_bg);
    }

    /**
     * Id of an array resource whose entries getRes turns into resource ids.
     */
    protected abstract int getIdArray();

    /**
     * Reads each entry of the typed array as a resource id, using -1 for an entry that is not a
     * resource; returns an empty array when the fragment has no activity.
     */
    public int[] getRes() {
        if (getActivity() != null) {
            Resources res = getActivity().getResources();
            if (res == null) {
                return new int[]{};
            }
            TypedArray typedArray = res.obtainTypedArray(getIdArray());
            int[] resId = new int[typedArray.length()];
            int i = 0;
            for (i = 0; i < resId.length; i++) {
                resId[i] = typedArray.getResourceId(i, -1);
            }
            // Returns the TypedArray to the system pool; it must not be read after this.
            typedArray.recycle();
            return resId;
        } else {
            return new int[]{};
        }
    }

    /**
     * Empty playback hooks that subclasses override as needed.
     */
    public void onPlayBegin(String path, int position) {
    }

    public void onPlaybackStatusChanged(String path, int status, int position) {
    }

    public void onCompletion(String path, int status, String realUrl) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks stop a page that is off-screen in the pager, or hidden, from reporting
        // itself visible on resume.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
    }

    /**
     * 界面可见
     */
    protected abstract void onVisible();


    /**
     * 界面不可见
     */
    protected abstract void onInvisible();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端界面显示
            onInvisible();
        } else {
            // 重新显示到最前端中
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super stores the new hint, so only a real change fires callbacks; before
        // resume the hint is just stored and onResume acts on it.
        boolean needRefresh = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && needRefresh) {
            if (!getUserVisibleHint()) {
                onInvisible();
            } else {
                isVisible = true;
                onVisible();
                showDialog();
            }
        }
    }

    private void showDialog() {
        showTipDialog();
    }

    protected abstract void showTipDialog();


    /**
     * 启动动画
     */
    protected abstract void startPlayAnimation();

    /**
     * 停止动画
     */
    protected abstract void stopPlayAnimation();


    /**
     * When the list holds the playing story, state 3 (playing) pauses, state 2 (paused) resumes
     * and any other state replays from item 0. Otherwise the list replaces the playing list and
     * starts at pos. The same fixed title is set whichever station calls this.
     */
    public void dealWithPlayControl(List<StoryBean> storys, int pos) {
        if (storys == null || storys.size() == 0)
            return;

        if (isInCurrentList(storys)) {//要播放的列表是正在播放的列表
            if (MusicServiceUtil.getCurrentPlayState() == 3) {//播放中
                MusicServiceUtil.pausePlay(getContext());
                stopPlayAnimation();
            } else if (MusicServiceUtil.getCurrentPlayState() == 2) {//已暂停
                MusicServiceUtil.reStart();
                startPlayAnimation();
            } else {
                PlayingControlHelper.setPlayFrom(0);
                PlayingControlHelper.play(getContext());
                startPlayAnimation();
            }
        } else {
            PlayingControlHelper.setAblumBean(null);//统一设置列表数据，不再使用ablumBean
            PlayingControlHelper.setTitle("叫早");
            PlayingControlHelper.setPlayingList(storys, pos);
            PlayingControlHelper.setBelongProductId(-1);
            PlayingControlHelper.play(getContext());
            startPlayAnimation();
        }
    }

    /*
    * 听亲最爱电台列表的状态处理，只处理列表数据
    * */
    public void dealWithPlayControlLisentoheart(List<StoryBean> storys, int pos) {
        if (storys == null || storys.size() == 0)
            return;

        // Toggles only when the playing story is item 0 of this list. For example, if the playing
        // story sits at index 3, mIndex is 3, so the list is reloaded and starts at pos instead.
        if (isInCurrentList(storys)&&mIndex==0) {//要播放的列表是正在播放的列表
            if (MusicServiceUtil.getCurrentPlayState() == 2) {//已暂停
                MusicServiceUtil.reStart();
                startPlayAnimation();
            } else if (MusicServiceUtil.getCurrentPlayState() == 3) {//播放中
                MusicServiceUtil.pausePlay(getContext());
                stopPlayAnimation();
            } else {
                PlayingControlHelper.setPlayFrom(0);
                PlayingControlHelper.play(getContext());
                startPlayAnimation();
            }
        } else {
            PlayingControlHelper.setAblumBean(null);//统一设置列表数据，不再使用ablumBean
            PlayingControlHelper.setTitle("叫早");
            PlayingControlHelper.setPlayingList(storys, pos);
            PlayingControlHelper.setBelongProductId(-1);
            PlayingControlHelper.play(getContext());
            startPlayAnimation();
        }
    }

    /*
    * 听亲最爱电台列表的状态处理，只处理列表数据，不会触发暂停
    * */
    public void dealWithPlayControlNoPause(List<StoryBean> storys, int pos) {
        if (storys == null || storys.size() == 0)
            return;

        // Never pauses: a paused story resumes, and any other state, including playing, replays
        // from mIndex, the playing story's position. The animation starts on every path.
        if (isInCurrentList(storys)) {//要播放的列表是正在播放的列表
            if (MusicServiceUtil.getCurrentPlayState() == 2) {//已暂停
                MusicServiceUtil.reStart();
            } else {
                PlayingControlHelper.setPlayFrom(mIndex);
                PlayingControlHelper.play(getContext());
            }
        } else {
            PlayingControlHelper.setAblumBean(null);//统一设置列表数据，不再使用ablumBean
            PlayingControlHelper.setTitle("叫早");
            PlayingControlHelper.setPlayingList(storys, pos);
            PlayingControlHelper.setBelongProductId(-1);
            PlayingControlHelper.play(getContext());
        }
        startPlayAnimation();
    }

    /**
     * 刷新列表选中状态
     */
    public void changeStoryItemColor(BaseQuickAdapter baseQuickAdapter, int checkedNum) {
        // checkedNum is a story id; 0 means no selection and leaves every flag as it was.
        if (baseQuickAdapter == null || checkedNum == 0)
            return;

        List<StoryBean> storys = baseQuickAdapter.getData();
        // Marks each story whose id equals checkedNum, clears the flag on the rest, then redraws
        // the whole list.
        for (StoryBean temStoryModel : storys) {
            if (checkedNum == temStoryModel.getStoryid()) {
                int checkedIndex = storys.indexOf(temStoryModel);
                if (checkedIndex != -1) {
                    temStoryModel.isCheck = true;
                }
            } else {
                temStoryModel.isCheck = false;
            }
        }
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by story id, not by object identity, and scans from the start, so mIndex is the
     * first match. A null list or no playing story returns false.
     */
    public boolean isInCurrentList(List<StoryBean> playList) {
        if (playList != null) {
            StoryBean mPlayingStroy1 = PlayingControlHelper.getPlayingStory();
            if (mPlayingStroy1 == null)
                return false;
            int size = playList.size();
            for (int i = 0; i < size; i++) {
                StoryBean storyModel = playList.get(i);
                if (storyModel != null) {
                    if (mPlayingStroy1.getStoryid() == storyModel.getStoryid()) {
                        mIndex = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void updatePlayingStatus(List<StoryBean> storys) {
        // The animation follows playback only when this list holds the playing story; otherwise it
        // is always stopped.
        if (isInCurrentList(storys)) {
            if (MusicServiceUtil.isPlaying()) {//如果在播放下状态就显示动画效果
                startPlayAnimation();
            } else {
                stopPlayAnimation();
            }
        } else {//非本列表，则停止动画
            stopPlayAnimation();
        }

    }

    /*
    * 听亲最爱电台列表数据更新
    * */
    public void updateLisentPlayingStatus(List<StoryBean> storys) {
        if (isInCurrentList(storys)) {
            if (MusicServiceUtil.isPlaying()) {//如果在播放下状态就显示动画效果
                // In the favourites list, only item 0 counts as this station playing.
                if(mIndex==0){
                    startPlayAnimation();
                }else {
                    stopPlayAnimation();
                }
            } else {
                stopPlayAnimation();
            }
        } else {//非本列表，则停止动画
            stopPlayAnimation();
        }

    }

    /**
     * items 平移
     *
     * @param view       view
     * @param translateY y轴
     * @param translateX x轴
     * @param showScale  是否缩放
     */
    public void zoomViewIn(View view, int translateY, int translateX, boolean showScale) {
        // Pivot at the bottom centre, so scaling shrinks the view toward its bottom edge.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xScale = null;
        ObjectAnimator yScale = null;
        if (showScale) {
            xScale = ObjectAnimator.ofFloat(view, "scaleX",
                    1f, 0.5f);
            yScale = ObjectAnimator.ofFloat(view, "scaleY",
                    1f, 0.5f);
        }
        ObjectAnimator resetX = ObjectAnimator.ofFloat(view, "translationX", 0f, translateX);
        // translateY is negated, so a positive value moves the view up, while translateX moves it
        // right as given.
        ObjectAnimator resetY = ObjectAnimator.ofFloat(view, "translationY", 0f, -translateY);
        animatorSet.playTogether(resetX, resetY);
        // The play().with() calls start the scale animators together with the translations, so all
        // four run for the same 250 ms.
        if (showScale && xScale != null && yScale != null) {
            animatorSet.play(resetY).with(xScale);
            animatorSet.play(xScale).with(yScale);
        }
        animatorSet.setDuration(250);
        animatorSet.start();

    }

    public void setBgColorAndGif(String newBgGifUrl, String bgColor) {
        try {
            if (mIvBg != null && mRootBg != null) {
                // The GIF is bound before the colour is parsed, so a bad colour still leaves the
                // new image in place.
                FrescoUtils.bindGifFromResourceNew(mIvBg, newBgGifUrl);
                if (!TextUtils.isEmpty(bgColor)) {
                    mRootBg.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * items 恢复初始位置
     */
    public void zoomViewOut(View view, boolean showScale) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xScale = null;
        ObjectAnimator yScale = null;
        if (showScale) {
            xScale = ObjectAnimator.ofFloat(view, "scaleX",
                    0.5f, 1f);
            yScale = ObjectAnimator.ofFloat(view, "scaleY",
                    0.5f, 1f);
        }
        // Animates from the current offsets back to 0, so it also undoes a zoomViewIn that was
        // stopped part way.
        ObjectAnimator resetX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
        ObjectAnimator resetY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        animatorSet.playTogether(resetX, resetY);
        if (showScale) {
            animatorSet.play(resetY).with(xScale);
            animatorSet.play(xScale).with(yScale);
        }
        animatorSet.setDuration(250);
        animatorSet.start();

    }

    /**
     * Plays at most once per activity flag, which is cleared after playing. flag true starts at
     * item 0; false starts at the playing story's position, or item 0 when it is not in the list.
     * The host must be a BroadcastingStationActivity.
     */
    public void autoPlay(List<StoryBean> bannerStorylist, boolean flag) {
        if(getActivity() == null){
            return;
        }
        BroadcastingStationActivity activity = ((BroadcastingStationActivity)getActivity());
        if (activity.isAutoPlay() && isVisible && bannerStorylist != null && bannerStorylist.size() > 0) {
            int position = 0;
            if (!flag) {
                position = isInCurrentList(bannerStorylist) ? mIndex : 0;
            }
            // checkByDraw is true, so if the chosen story is already playing, auto play never
            // pauses it.
            playOneStory(bannerStorylist, bannerStorylist.get(position), true);
            // Cleared only after a play attempt, so an invisible page or an empty list leaves the
            // flag set for a later call.
            activity.setAutoPlay(false);
        }
    }

    /**
     * If checkedStory is playing and checkByDraw is set, a paused story resumes and any other
     * state replays from the playing position. Without checkByDraw, playing pauses, paused resumes
     * and other states replay from item 0. Otherwise the whole list is installed at checkedStory's
     * index.
     */
    public void playOneStory(List<StoryBean> storys, StoryBean checkedStory, boolean checkByDraw) {
        StoryBean mPlayingStroy = PlayingControlHelper.getPlayingStory();
        if (mPlayingStroy != null && checkedStory.getStoryid() == mPlayingStroy.getStoryid()) {//如果是正在播放的记录
            if(checkByDraw){
                if (MusicServiceUtil.getCurrentPlayState() == 2) {//已暂停
                    MusicServiceUtil.reStart();
                    startPlayAnimation();
                } else {
                    // mIndex is the playing story's position in the playing list.
                    isInCurrentList(PlayingControlHelper.getPlayingList());
                    PlayingControlHelper.setPlayFrom(mIndex);
                    PlayingControlHelper.play(getContext());
                    startPlayAnimation();
                }
            }else {
                if (MusicServiceUtil.getCurrentPlayState() == 3) {//播放中
                    MusicServiceUtil.pausePlay(getContext());
                    stopPlayAnimation();
                } else if (MusicServiceUtil.getCurrentPlayState() == 2) {//已暂停
                    MusicServiceUtil.reStart();
                    startPlayAnimation();
                } else {
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    startPlayAnimation();
                }
            }
        } else {
            int pos = storys.indexOf(checkedStory);
            // If checkedStory is not found in storys, nothing plays.
            if (pos != -1) {
                PlayingControlHelper.setAblumBean(null);//统一设置列表数据，不再使用ablumBean
                PlayingControlHelper.setTitle("叫早");
                PlayingControlHelper.setPlayingList(storys, pos);
                PlayingControlHelper.setBelongProductId(-1);
                PlayingControlHelper.play(getContext());
                startPlayAnimation();
            }
        }
    }


}
