/*
 * Turns a load-more response into story sections for the activity's list. The callback is bound to
 * one LayoutStoryListActivity and writes its paging fields hasMore, page and totalCount before
 * handing the wrapped stories to adapterLoadMore. Network errors, request failures and unusable
 * responses each go to one of the activity's handler states. setHandlerSuccess runs before
 * parsing, so even a page that turns out empty first passes through the success state.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Handles a further page of stories, which is passed to adapterLoadMore.
 */
class LayoutStoryListLoadMoreCallback extends StringCallbackRequestCall {

    LayoutStoryListLoadMoreCallback (LayoutStoryListActivity a){
        //1.先初始化activity
        activity = a;
    }
    /**
     * The screen whose paging fields and list this callback updates; set once by the constructor.
     */
    final LayoutStoryListActivity activity;
    @Override
    public void netError() {
        // Unlike the refresh callback, no retry listener is installed on a network error here.
        activity.setHandlerError();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.setHandlerFail();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        activity.setHandlerSuccess();
        // 处理所有的数据，内容，页面等
        StoryAblumRecommendDataV230 page = StoryAblumRecommendDataV230.parse(response);
        // Only errcode 0 is used; anything else shows the empty state.
        if (page != null && page.errcode == 0 && page.result != null) {
            StoryBeanData storyBeanData = page.result.storylist;
                    if (storyBeanData != null) {
                        // Paging ends on an empty page even if more is true.
                        activity.hasMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                        // Taken from the reply rather than incremented here, so the stored page
                        // always matches what the server sent.
                        activity.page = storyBeanData.page_no;//服务器返回的页号
                        List<StoryAblumRecommendSection> sections = new ArrayList<>();
                        // totalCount changes only when the list is present; a null list still
                        // calls adapterLoadMore with no sections.
                        if (storyBeanData.list != null) {
                            // add them to quick adapter
                            activity.totalCount = storyBeanData.total_count;
                            for (int i = 0; i < storyBeanData.list.size(); i++) {
                                // Each story is wrapped with a null album.
                                sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBeanData.list.get(i), null)));
                            }
                        }
                        // Called even when the section list is empty, so the adapter always learns
                        // that this load has finished.
                        activity.adapterLoadMore(sections);
                    } else {
                        // A success code without a storylist also shows the empty state.
                        activity.setHandlerEmpty();
                    }
        }else{
            activity.setHandlerEmpty();
        }
        // The parsed bean is returned whether or not it was used, and may be null.
        return page;
    }
}
