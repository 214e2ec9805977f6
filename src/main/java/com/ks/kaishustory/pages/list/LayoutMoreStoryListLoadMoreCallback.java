/*
 * Handles the response to a further-page request of a layout's album list: it parses
 * AblumBeanData, stores hasMore and the server page number through the load-more setters, and then
 * appends the albums or ends the load-more footer. Errors mark the footer as failed. A network
 * failure also shows the state view, with a retry that refreshes from page 1.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * Load-more callback for the album list. It updates the load-more state, not the first-page state.
 */
class LayoutMoreStoryListLoadMoreCallback extends StringCallbackRequestCall {
    final LayoutMoreStoryListActivity activity;

    LayoutMoreStoryListLoadMoreCallback(LayoutMoreStoryListActivity layoutMoreStoryListActivity) {
        this.activity = layoutMoreStoryListActivity;
    }

    public PublicUseBean onResponse(RequestCall context, String response, int id) {
        boolean hasMore = true;
        // The load-more loading state is ended before parsing, so it ends even for an unusable
        // response.
        LayoutMoreStoryListActivity.dismissLoadMoreDialog(this.activity);
        AblumBeanData data = AblumBeanData.parse(response);
        // A null parse, nonzero errcode or missing result changes neither the list nor the paging
        // fields.
        if (data != null && data.errcode == 0 && data.result != null) {
            List<AblumBean> ablums = data.result.list;
            LayoutMoreStoryListActivity layoutMoreStoryListActivity = this.activity;
            // For example, more=true with an empty page still stops paging.
            if (!(data.result.more && ablums != null && ablums.size() > 0)) {
                hasMore = false;
            }
            LayoutMoreStoryListActivity.setLoadMoreHasMore(layoutMoreStoryListActivity, hasMore);
            // The server's page_no is stored before the emptiness check, so it is set even for an
            // empty page.
            LayoutMoreStoryListActivity.setLoadMorePageNo(this.activity, data.result.page_no);
            // A null list and an empty list use separate load-more empty views with the same image
            // and text.
            if (ablums == null) {
                LayoutMoreStoryListActivity.showLoadMoreEmptyView(this.activity, R.drawable.empty_album, "没有更多专辑", true);
            } else if (data.result.list.size() == 0) {
                LayoutMoreStoryListActivity.showLoadMoreEmptyListView(this.activity, R.drawable.empty_album, "没有更多专辑", true);
            } else {
                // Reached only with a non-empty list. appendMoreAlbums reads the hasMore just set
                // to choose complete or end for the footer.
                LayoutMoreStoryListActivity.appendMoreAlbums(this.activity, data.result.list);
            }
        }
        return data;
    }

    public void onError(Call call, Exception e, int id) {
        // A non-network failure only marks the footer as failed; the loaded albums and the paging
        // fields stay as they are.
        LayoutMoreStoryListActivity.showLoadMoreError(this.activity);
    }

    public void netError() {
        LayoutMoreStoryListActivity.hideLoadMoreLoadingView(this.activity);
        // The retry button reruns the whole refresh rather than requesting the next page again.
        LayoutMoreStoryListActivity.showNetErrorView(this.activity, new LayoutMoreStoryListRetryClickListener(this));
    }
}
