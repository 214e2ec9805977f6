/*
 * Parses a cached parenting-layout response in the background, then on the main thread turns it
 * into show items and, if there are any, stores the last layout and shows them in
 * HomeWeikeFragment. The fragment is held weakly and is only looked up after parsing, on the main
 * thread.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 在后台线程解析布局数据
 */
class CachedWeikeLayoutParseTask extends AsyncTask<Void, Void, QinziLayoutData> {

    private final WeakReference<HomeWeikeFragment> mHomeWeikeFragmentWeakReference;
    private final String mResponse;

    public CachedWeikeLayoutParseTask(WeakReference<HomeWeikeFragment> homeWeikeFragmentWeakReference, String response) {
        this.mHomeWeikeFragmentWeakReference = homeWeikeFragmentWeakReference;
        this.mResponse = response;
    }

    @Override
    protected QinziLayoutData doInBackground(Void... params) {
        // Only the parse runs off the main thread; every check and the item conversion happen in
        // onPostExecute.
        QinziLayoutData bean = QinziLayoutData.parse(mResponse);
        return bean;
    }

    @Override
    protected void onPostExecute(QinziLayoutData bean) {
        super.onPostExecute(bean);
        // A null, failed or result-less reply, or an empty show list, leaves the fragment
        // unchanged.
        if (bean == null || bean.result == null || bean.errcode != 0) {
            return;
        }
        // Here changeToShowItem runs on the main thread, unlike the story task, which builds its
        // items in the background.
        List<QinziCustomShowItem> shows = bean.result.changeToShowItem();
        if (shows != null && !shows.isEmpty()) {
            // The fragment may have been collected while parsing ran; then the results are
            // dropped.
            if (mHomeWeikeFragmentWeakReference.get() == null) return;
            HomeWeikeFragment homeWeikeFragment = mHomeWeikeFragmentWeakReference.get();
            if (homeWeikeFragment == null) return;
            // The last layout is stored before the items are shown because
            // WeikeLayoutPageNextParseTask passes it to changeToShowItem for the following pages.
            HomeWeikeFragment.setLastLayoutId(homeWeikeFragment,bean.result.getLastlayoutid());
            HomeWeikeFragment.setLastLayout(homeWeikeFragment,bean.result.getLastlayout());
            // Unlike WeikeLayoutParseTask, this neither writes the layout cache nor resets the page
            // counter.
            HomeWeikeFragment.showLayoutItems(homeWeikeFragment,shows);
        }
    }
}
