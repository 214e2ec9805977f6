/*
 * Builds the full section list for the first page or a refresh of the story list screen. The album
 * list and story list in the response become one flat list of header and item sections. Along the
 * way the callback writes the activity's shared state: ablumMore, iconurl, hasMore, page,
 * totalCount, hasHoverList and the header view's flags. The assembled list replaces the adapter's
 * data through adapterFresh, and the empty page is decided separately afterwards. On a network
 * error it installs a retry listener that holds this callback, so a tap reruns onRefresh.
 */
package com.ks.kaishustory.pages.list;

import android.text.TextUtils;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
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
 * Handles the first page or a refresh, building sections in order: album header, albums, story
 * header, stories.
 */
class LayoutStoryListRefreshCallback extends StringCallbackRequestCall {

    LayoutStoryListRefreshCallback (LayoutStoryListActivity a){
        //1.先初始化activity
        activity = a;
    }
    /**
     * Package-visible so the retry listener can reach the activity through this callback.
     */
    final LayoutStoryListActivity activity;

    @Override
    public void netError() {
        activity.setHandlerError();
        //点击错误页面重新刷新
        activity.setOnError(new LayoutStoryListRetryClickListener(this));
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.setHandlerFail();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        activity.setHandlerSuccess();
        // 给控件赋值内容，处理所有的数据，内容，页面等
        StoryAblumRecommendDataV230 page = StoryAblumRecommendDataV230.parse(response);
        if (page != null && page.errcode == 0 && page.result != null) {
            AblumBeanData ablumBeanData = page.result.albumlist;
            StoryBeanData storyBeanData = page.result.storylist;
            // Sections collect in display order, and nothing reaches the adapter until every
            // branch has run.
            List<StoryAblumRecommendSection> sections = new ArrayList<>();
            //专辑列表
            if (ablumBeanData != null && ablumBeanData.list != null) {
                // Stored before the story branch reads it to decide whether an empty story list
                // still gets its header.
                activity.ablumMore = ablumBeanData.more;

                // mHeader may be null, so every header update in this method is guarded.
                if (activity.mHeader != null) {
                    activity.mHeader.setAlbumMore(activity.ablumMore);
                }

                for (int i = 0; i < ablumBeanData.list.size(); i++) {
                    // The album header goes in once, before the first album, and that album's icon
                    // becomes iconurl.
                    if (i == 0){
                        sections.add(new StoryAblumRecommendSection(true, "专辑"));
                        AblumBean hasAblum = ablumBeanData.list.get(0);
                        // Overwrites any earlier iconurl whenever at least one album comes back.
                        activity.iconurl = hasAblum.getIconurl() ;
                    }
                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablumBeanData.list.get(i))));
                }
            }

            if (storyBeanData != null && storyBeanData.list != null) {
                // more is honoured only when this page has stories, e.g. more true with 0 stories
                // gives false.
                activity.hasMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                // Taken from the reply, not counted up locally.
                activity.page = storyBeanData.page_no;//服务器返回的页号
                // add them to quick adapter
                activity.totalCount = storyBeanData.total_count;

                //添加故事头
                if (storyBeanData.list.isEmpty() && activity.ablumMore && activity.mHeader != null){
                    // With no stories but more albums, the story header is still added and the
                    // hover list is turned on; the loop below then adds nothing, so the header
                    // appears once.
                    activity.hasHoverList = true;
                    // Header text carries the count after ';', e.g. totalCount 12 gives 故事;12.
                    sections.add(new StoryAblumRecommendSection(true,"故事;"+activity.totalCount));
                    activity.mHeader.setStoryListStatus(true);
                }

                for (int i = 0; i < storyBeanData.list.size(); i++) {
                    if (i == 0){
                        // Runs only for a non-empty list, so it never duplicates the header added
                        // for the empty case.
                        sections.add(new StoryAblumRecommendSection(true,"故事;"+activity.totalCount));
                        // The first story's icon is used only if no album set one.
                        if (TextUtils.isEmpty(activity.iconurl)) {
                            activity.iconurl = storyBeanData.list.get(0).getIconurl();
                        }
                    }
                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBeanData.list.get(i), null)));
                }

            } else if (activity.mHeader != null) {
                //没有故事列表时也添加故事头
                sections.add(new StoryAblumRecommendSection(true,"故事;"+activity.totalCount));
                // Without a story list, the header uses the totalCount already held.
                activity.mHeader.setStoryListStatus(true);
            }

            // An empty result leaves the current adapter data in place.
            if (sections.size() > 0) {
                // adapterFresh replaces the list as a whole, so the order built above is the order
                // shown.
                activity.adapterFresh(sections);
            }

            // The empty page shows only when a story list came back empty and there are no albums;
            // a missing storylist never triggers it.
            if ((storyBeanData != null && (storyBeanData.list == null || storyBeanData.list.size() == 0)) && (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.size() == 0)){
                // The scroll listener is removed before the empty page shows; -1 and false are
                // passed to setHandlerEmpty as they stand.
                activity.removeRecyclerOnScrollListener();
                activity.setHandlerEmpty(-1, "该标签下没有故事", false);
            }
        }
        // The parsed bean is returned whether or not it was used, and may be null.
        return page;
    }
}
