/*
 * Handles the first-page or refresh response of the latest list: it parses StoryBeanData, records
 * hasMore and the server page number through the first-page setters, and then either shows the
 * empty view or sets the header image and appends the stories. The page number stored here is what
 * later load-more requests build on. On a network failure it hides the loading view and shows a
 * net-error view whose retry listener wraps this callback to rerun onRefresh.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * Callback for the first or refreshed page of the latest list.
 */
class LatestAblumListRefreshCallback extends StringCallbackRequestCall {
    final LatestAblumListActivity activity;

    LatestAblumListRefreshCallback(LatestAblumListActivity latestAblumListActivity) {
        this.activity = latestAblumListActivity;
    }

    public PublicUseBean onResponse(RequestCall context, String response, int id) {
        boolean hasMore = true;
        // The loading dialog is closed before parsing, so it closes even on an unusable response.
        LatestAblumListActivity.dismissLoadingDialog(this.activity);
        StoryBeanData data = StoryBeanData.parse(response);
        // A null parse, nonzero errcode or missing result leaves the list and paging state
        // unchanged.
        if (data != null && data.errcode == 0 && data.result != null) {
            List<StoryBean> stories = data.result.list;
            LatestAblumListActivity latestAblumListActivity = this.activity;
            // Paging continues only if the server says more and this page has stories. For
            // example, more=true with 0 stories gives hasMore=false.
            if (!(data.result.more && stories != null && stories.size() > 0)) {
                hasMore = false;
            }
            LatestAblumListActivity.setHasMore(latestAblumListActivity, hasMore);
            LatestAblumListActivity.setPageNo(this.activity, data.result.page_no);
            // A null or empty list shows the empty view instead of appending.
            if (stories == null || stories.size() <= 0) {
                LatestAblumListActivity.showEmptyView(this.activity, -1, "没有找到相关的故事", true);
            } else {
                // The first story's icon becomes the header image.
                LatestAblumListActivity.setHeaderImageUrl(this.activity, stories.get(0).getIconurl());
                // Only this branch reaches stories.get(0), and here the list holds at least one
                // story. The header URL is set before the stories are appended.
                LatestAblumListActivity.appendStories(this.activity, stories);
            }
        }
        return data;
    }

    public void onError(Call call, Exception e, int id) {
        // A non-network error only reports through showLoadError. Unlike netError, it attaches no
        // retry listener.
        LatestAblumListActivity.showLoadError(this.activity);
    }

    public void netError() {
        LatestAblumListActivity.hideLoadingView(this.activity);
        LatestAblumListActivity.showNetErrorView(this.activity, new LatestAblumListRetryClickListener(this));
    }
}
