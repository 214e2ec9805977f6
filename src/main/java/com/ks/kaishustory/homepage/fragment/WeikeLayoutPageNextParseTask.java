/*
 * Finishes a load-more request for HomeWeikeFragment. The reply string is parsed on a background
 * thread. onPostExecute then runs on the main thread, sets the paging state and appends the items.
 * The fragment is held only weakly, so a fragment destroyed before parsing ends gets no update.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Parses a next-page reply off the main thread and appends its items to the fragment's list.
 */
class WeikeLayoutPageNextParseTask extends AsyncTask<Void, Void, QinziLayoutPageNextData> {

    private final WeakReference<HomeWeikeFragment> mhomeWeikeFragmentWeakReference;
    private final String mResponse;

    public WeikeLayoutPageNextParseTask(WeakReference<HomeWeikeFragment> homeWeikeFragment, String response) {
        this.mhomeWeikeFragmentWeakReference = homeWeikeFragment;
        this.mResponse = response;
    }

    @Override
    protected QinziLayoutPageNextData doInBackground(Void... params) {
        QinziLayoutPageNextData bean = QinziLayoutPageNextData.parse(mResponse);
        return bean;
    }

    @Override
    protected void onPostExecute(QinziLayoutPageNextData bean) {
        super.onPostExecute(bean);
        // A null or failed parse shows a toast and returns, leaving mHasMore and mPageNo as they
        // were.
        if (bean == null || bean.errcode != 0) {
            ToastUtil.showMessage(mResponse);
            return;
        }
        if (bean == null || bean.result == null) return;
        List<?> pageItems = bean.result.list;
        if(mhomeWeikeFragmentWeakReference.get() == null) return;
        HomeWeikeFragment homeWeikeFragment = mhomeWeikeFragmentWeakReference.get();
        if(homeWeikeFragment == null) return;
        // Paging continues only if the server reports more and this page had items; an empty page
        // stops it even when more is true.
        HomeWeikeFragment.setHasMore(homeWeikeFragment,bean.result.more && pageItems != null && pageItems.size() > 0 ? true : false);
        // The server's page_no replaces the local count, so after page_no 3 the next request asks
        // for page 4.
        HomeWeikeFragment.setPageNo(homeWeikeFragment,bean.result.page_no);
        // Items are converted with the last layout stored by the first-page task.
        HomeWeikeFragment.appendPageItems(homeWeikeFragment,bean.result.changeToShowItem(HomeWeikeFragment.getLastLayout(homeWeikeFragment)));
    }
}
