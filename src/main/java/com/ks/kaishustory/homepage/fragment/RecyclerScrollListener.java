/*
 * Releases video playback once the playing item scrolls out of view. After each scroll it reads
 * the visible range from the layout manager. If the fragment's video manager is playing an item
 * from the list tagged RecyclerView2List and that item lies outside the range, it releases all
 * videos, unless the fragment is in full screen.
 */
package com.ks.kaishustory.homepage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ks.kaishustory.video.CustomManager;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    final HomeWeikeFragment fragment;
    /**
     * These hold the first and last visible adapter positions and are refreshed on every
     * onScrolled.
     */
    int firstVisibleItem;
    int lastVisibleItem;

    RecyclerScrollListener(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This cast requires the fragment's list to use a LinearLayoutManager or a subclass of it,
        // or it throws.
        LinearLayoutManager recyclerManager = (LinearLayoutManager) HomeWeikeFragment.getRecyclerView(fragment).getLayoutManager();
        firstVisibleItem = recyclerManager.findFirstVisibleItemPosition();
        lastVisibleItem = recyclerManager.findLastVisibleItemPosition();
        if (!TextUtils.isEmpty(HomeWeikeFragment.getVideoTag(fragment)) && CustomManager.getCustomManager(HomeWeikeFragment.getVideoTag(fragment)).getPlayPosition() >= 0) {
            //不小于0说明有播放
            int position = CustomManager.getCustomManager(HomeWeikeFragment.getVideoTag(fragment)).getPlayPosition();
            if (CustomManager.getCustomManager(HomeWeikeFragment.getVideoTag(fragment)).getPlayTag().equals("RecyclerView2List")) {
                //对应的播放列表TAG
                if (position < firstVisibleItem || position > lastVisibleItem) {
                    if (!fragment.mFull) {
                        // A dy of 0 means no vertical movement, such as the call RecyclerView
                        // makes after a layout, so playback is kept.
                        if (dy != 0) {
                            CustomManager.releaseAllVideos(HomeWeikeFragment.getVideoTag(fragment));
                        }
                    }
                    return;
                }
            }
        }
    }
}
