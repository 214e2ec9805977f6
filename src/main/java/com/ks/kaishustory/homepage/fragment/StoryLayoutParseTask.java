/*
 * Parses the first page of the home story layout. doInBackground stores devicetag on
 * KaishuApplication and the converted items in the fragment's TshowItems; on failure it calls
 * hideStoryLayout and returns null. onPostExecute sets the login tip text for logged-out users and
 * marks the layout loaded at page 1. It then either hides the layout when no items came out, or
 * saves the last layout's details for paging, shows the items, caches the response and requests
 * the home ad if that has not finished.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

class StoryLayoutParseTask extends AsyncTask<Void, Void, StoryLayoutData> {
    final StoryLayoutRequestCall owner;
    final String response;

    StoryLayoutParseTask(StoryLayoutRequestCall owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected StoryLayoutData doInBackground(Void... params) {
        StoryLayoutData bean = StoryLayoutData.parse(response);
        if (bean == null || bean.result == null || bean.errcode != 0) {
            HomeStoryFragment.hideStoryLayout(owner.homeFragment);
            return null;
        }
        KaishuApplication.devicetag = bean.result.getDevicetag();
        // Written in the background and read in onPostExecute; AsyncTask makes a write from
        // doInBackground visible there.
        owner.homeFragment.TshowItems = bean.result.changeToShowItem();
        return bean;
    }

    @Override
    protected void onPostExecute(StoryLayoutData bean) {
        super.onPostExecute(bean);
        if (bean == null || bean.result == null) {
            return;
        }
        if (HomeStoryFragment.getLoginTipView(owner.homeFragment) != null && !KaishuApplication.isLogined()) {

            // Any devicetag other than OLD_USER_TAG, including null, gets the gift text instead of
            // the achievement text.
            if (!"OLD_USER_TAG".equals(KaishuApplication.devicetag)) {
                HomeStoryFragment.getLoginTipView(owner.homeFragment).setText("首登领取见面礼");

            } else {
                HomeStoryFragment.getLoginTipView(owner.homeFragment).setText("登录查看宝贝成就");

            }
        }
        HomeStoryFragment.setStoryLayoutLoaded(owner.homeFragment, true);
        HomeStoryFragment.setLayoutPageNo(owner.homeFragment, 1);
        if (owner.homeFragment.TshowItems == null || owner.homeFragment.TshowItems.isEmpty())
            HomeStoryFragment.hideStoryLayout(owner.homeFragment);
        else {
            StoryLayoutData result = bean.result;
            // StoryLayoutPageNextParseTask reads these four values to continue the last layout on
            // later pages.
            HomeStoryFragment.setLastLayoutId(owner.homeFragment, result.getLastlayoutid());
            HomeStoryFragment.setLastLayout(owner.homeFragment, result.getLastlayout());
            HomeStoryFragment.setLastLayoutIndex(owner.homeFragment, result.getLastLayoutIndex());
            HomeStoryFragment.setLastLayoutTitle(owner.homeFragment, result.getLastLayoutTitle());
            HomeStoryFragment.showStoryItems(owner.homeFragment, owner.homeFragment.TshowItems);
            NetCacheUtils.dayRecommendCache(response);
            if (!owner.homeFragment.homeAdvertiseLoadedFinished) {
                // The ad is requested only after the layout is shown. HomeAdverRequestCall sets
                // homeAdvertiseLoadedFinished, so later loads skip this.
                HomeStoryFragment.loadHomeAdvertise(owner.homeFragment); //加载完楼层数据以后再请求广告
            }
        }
    }
}
