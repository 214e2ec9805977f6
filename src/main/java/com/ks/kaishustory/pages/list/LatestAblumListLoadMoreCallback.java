/*
 * Handles the response to a further-page request of the latest list: it parses the body as
 * StoryBeanData, stores a has-more flag and the server's page number through the activity's
 * load-more setters, and then either appends the stories or calls rollBackPage. Network failures
 * and other errors go to the activity's load-more error hooks instead. The parsed data is returned
 * to the caller whether it was usable or not, including null.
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
 * Load-more callback. It follows the first-page rules but updates the load-more state.
 */
class LatestAblumListLoadMoreCallback extends StringCallbackRequestCall {
    /**
     * The activity whose paging state and list this callback updates; it is set once in the
     * constructor.
     */
    final LatestAblumListActivity activity;

    LatestAblumListLoadMoreCallback(LatestAblumListActivity latestAblumListActivity) {
        this.activity = latestAblumListActivity;
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        boolean hasMore = true;
        // The load-more dialog is dismissed before parsing, so it closes even when the response is
        // unusable or carries a nonzero errcode.
        LatestAblumListActivity.dismissLoadMoreDialog(this.activity);
        StoryBeanData data = StoryBeanData.parse(response);
        // Only a parsed body with errcode 0 and a result changes paging state; otherwise the
        // dismissal is the only effect.
        if (data != null && data.errcode == 0 && data.result != null) {
            List<StoryBean> stories = data.result.list;
            LatestAblumListActivity latestAblumListActivity = this.activity;
            // For example, more=true with an empty page still stops paging.
            if (!(data.result.more && stories != null && stories.size() > 0)) {
                hasMore = false;
            }
            LatestAblumListActivity.setLoadMoreHasMore(latestAblumListActivity, hasMore);
            // The server's page_no is stored before the emptiness check, so it is set even for an
            // empty page.
            LatestAblumListActivity.setLoadMorePageNo(this.activity, data.result.page_no);
            if (stories == null || stories.size() <= 0) {
                // An empty page beyond the first calls rollBackPage. Page 1 is never rolled back.
                if (LatestAblumListActivity.getCurrentPageNo(this.activity) > 1) {
                    LatestAblumListActivity.rollBackPage(this.activity);
                }
            } else {
                LatestAblumListActivity.appendMoreStories(this.activity, stories);
            }
        }
        return data;
    }

    public void onError(Call call, Exception e, int id) {
        LatestAblumListActivity.showLoadMoreError(this.activity);
    }

    public void netError() {
        // Network failure only reports through the load-more error. Already loaded stories stay.
        LatestAblumListActivity.showLoadMoreNetError(this.activity);
    }
}
