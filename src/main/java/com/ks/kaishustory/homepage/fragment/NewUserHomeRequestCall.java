/*
 * Loads the new-user story list and shows it under titleStr, appending each returned story to the
 * caller's storyBeens list. When the response has no stories, it scans the fragment's story
 * adapter for the first story item whose feetype is not 01. It then requests that story's info
 * through the fragment's story-info callback. If no such story exists, nothing happens.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

class NewUserHomeRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;
    final List storyBeens;
    final String titleStr;

    NewUserHomeRequestCall(HomeStoryFragment homeFragment, List storyBeens, String titleStr) {
        this.homeFragment = homeFragment;
        this.storyBeens = storyBeens;
        this.titleStr = titleStr;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        e.printStackTrace();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // The superclass runs first and its result is thrown away; this method returns the parsed
        // bean.
        super.onResponse(call, response, id);
        NewUserHomeBean bean = NewUserHomeBean.parse(response);
        // A null parse, a non-zero errcode, a missing result or an empty list all take the
        // fallback path.
        if (bean == null || bean.errcode != 0 || bean.result == null || bean.result.list == null || bean.result.list.size() == 0) {
            // 没有数据时，取出第一个feetype不为01的故事
            StoryBean firstStoryBean = null;
            if (HomeStoryFragment.getStoryAdapter(homeFragment) != null && HomeStoryFragment.getStoryAdapter(homeFragment).getData() != null &&
                    HomeStoryFragment.getStoryAdapter(homeFragment).getData().size() > 0) {
                List<StoryCustomShowItem> items = HomeStoryFragment.getStoryAdapter(homeFragment).getData();
                for (StoryCustomShowItem item : items) {
                    // Only entries whose listenItem has contenttype story count. For items album,
                    // story with feetype 01, story with feetype 02, the third is chosen.
                    if (item.listenItem != null && "story".equals(item.listenItem.contenttype)) {
                        StoryBean firstStory = item.listenItem.story;
                        if (firstStory != null && !"01".equals(firstStory.getFeetype())) {
                            firstStoryBean = firstStory;
                            break;
                        }
                    }
                }
            }
            if (firstStoryBean != null) {
                CommonNetRepUtil.getGlobalStoryInfo(HomeStoryFragment.getStoryInfoCallback(homeFragment), firstStoryBean.getStoryid(), false, false);
            }
            return bean;
        }
        List<NewUserHomeBean.HomeListBean> list = bean.result.list;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                NewUserHomeBean.HomeListBean homeListBean = list.get(i);
                // Stories are added in response order, after any entries already in storyBeens.
                storyBeens.add(homeListBean.getStory());
            }
            // The shared storyBeens list is shown, so entries it held before come ahead of the new
            // stories.
            HomeStoryFragment.showStoryList(homeFragment, storyBeens, true, titleStr, 0, 0L);
        }
        return bean;
    }
}
