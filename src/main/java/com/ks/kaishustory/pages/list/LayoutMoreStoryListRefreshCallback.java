/*
 * Handles the first-page or refresh response of a layout's album list: it parses AblumBeanData,
 * stores hasMore and page_no through the first-page setters, and then replaces the adapter data or
 * shows the empty state. Later load-more requests start from the page number stored here. An error
 * shows the failure state view, and a network failure only ends the loading view.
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
 * Callback for the first or refreshed page of the album list.
 */
class LayoutMoreStoryListRefreshCallback extends StringCallbackRequestCall {
    final LayoutMoreStoryListActivity activity;

    LayoutMoreStoryListRefreshCallback(LayoutMoreStoryListActivity layoutMoreStoryListActivity) {
        this.activity = layoutMoreStoryListActivity;
    }

    public PublicUseBean onResponse(RequestCall context, String response, int id) {
        boolean hasMore = true;
        // The loading dialog is closed before parsing, so it closes even on an unusable response.
        LayoutMoreStoryListActivity.dismissLoadingDialog(this.activity);
        AblumBeanData data = AblumBeanData.parse(response);
        // A null parse, nonzero errcode or missing result leaves the list and paging state
        // unchanged.
        if (data != null && data.errcode == 0 && data.result != null) {
            List<AblumBean> ablums = data.result.list;
            LayoutMoreStoryListActivity layoutMoreStoryListActivity = this.activity;
            // Paging continues only if the server says more and albums came back. For example,
            // more=true with 0 albums gives hasMore=false.
            if (!(data.result.more && ablums != null && ablums.size() > 0)) {
                hasMore = false;
            }
            LayoutMoreStoryListActivity.setHasMore(layoutMoreStoryListActivity, hasMore);
            // Stored even when the list is empty, so the next load-more request asks for this
            // number plus one.
            LayoutMoreStoryListActivity.setPageNo(this.activity, data.result.page_no);
            // A null list and an empty list use different empty views, both with the empty-album
            // image and the same text.
            if (ablums == null) {
                LayoutMoreStoryListActivity.showEmptyView(this.activity, R.drawable.empty_album, "没有更多专辑", true);
            } else if (data.result.list.size() == 0) {
                LayoutMoreStoryListActivity.showEmptyListView(this.activity, R.drawable.empty_album, "没有更多专辑", true);
            } else {
                // appendAlbums replaces the adapter data with this page, so a refresh discards
                // earlier pages. With hasMore false it also ends the footer.
                LayoutMoreStoryListActivity.appendAlbums(this.activity, data.result.list);
            }
        }
        return data;
    }

    public void onError(Call call, Exception e, int id) {
        LayoutMoreStoryListActivity.showLoadError(this.activity);
    }

    public void netError() {
        // No state view or retry listener is shown here; only the loading indicator is ended.
        LayoutMoreStoryListActivity.hideLoadingView(this.activity);
    }
}
