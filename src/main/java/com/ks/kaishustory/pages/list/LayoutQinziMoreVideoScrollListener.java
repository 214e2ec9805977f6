/*
 * Watches scrolling of the parenting grid and releases the videos under the last prepared key when
 * the playing item leaves the visible range. It reads the activity's fullKey, set by
 * onVideoPrepared, and its mFull flag.
 */
package com.ks.kaishustory.pages.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ks.kaishustory.video.CustomManager;

/**
 * Releases the playing video once its row scrolls out of view, but never while the player is full
 * screen.
 */
class LayoutQinziMoreVideoScrollListener  extends RecyclerView.OnScrollListener{
    /**
     * Recomputed on every scroll event from the layout manager; they bound the range the playing
     * position must stay within.
     */
    int firstVisibleItem,lastVisibleItem;//第几个可见的位置

    LayoutQinziMoreVideoScrollListener (LayoutQinziMoreActivity a){
        //1.先初始化activity
        activity = a;
    }
    final LayoutQinziMoreActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast holds for any LinearLayoutManager, GridLayoutManager included.
        LinearLayoutManager layoutManager = (LinearLayoutManager)activity.getRecyclerView().getLayoutManager();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (!TextUtils.isEmpty(activity.fullKey) && CustomManager.getCustomManager(activity.fullKey).getPlayPosition() >= 0) {
            //大于等于0说明有播放
            int playPosition = CustomManager.getCustomManager(activity.fullKey).getPlayPosition();
            String playTag = CustomManager.getCustomManager(activity.fullKey).getPlayTag();
            //对应的播放列表TAG
            if (playTag.equals("RecyclerView2List") && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
                if (!activity.mFull) {//全屏时不释放视频
                    CustomManager.releaseAllVideos(activity.fullKey);
                }
            }
        }
    }
}
