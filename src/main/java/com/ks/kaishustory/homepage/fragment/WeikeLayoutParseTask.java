/*
 * Turns one layout reply string into show items on a worker thread, then on the main thread writes
 * them into a HomeWeikeFragment through its static setters and stores the raw reply with
 * NetCacheUtils.mmwkLayoutCache. Parsing happens in doInBackground and every fragment change in
 * onPostExecute, so the fragment's views are only touched on the main thread. Each task carries
 * one reply and, like any AsyncTask, can be executed once.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Parses the first-page layout reply off the main thread and replaces the fragment's items with
 * it.
 */
class WeikeLayoutParseTask extends AsyncTask<Void, Void, QinziLayoutData> {

    /**
     * A weak reference, so a task that is still parsing does not keep a closed fragment reachable;
     * it is read again after parsing, and a cleared reference drops the result.
     */
    private final WeakReference<HomeWeikeFragment> mHomeWeikeFragmentWeakReference;
    private final String mResponse;

    public WeikeLayoutParseTask(WeakReference<HomeWeikeFragment> homeWeikeFragmentWeakReference, String response) {
        this.mHomeWeikeFragmentWeakReference = homeWeikeFragmentWeakReference;
        this.mResponse = response;
    }

    @Override
    protected QinziLayoutData doInBackground(Void... params) {
        // Runs on the worker thread; whatever parse returns, null included, is passed unchanged to
        // onPostExecute.
        QinziLayoutData bean = QinziLayoutData.parse(mResponse);
        return bean;
    }

    @Override
    protected void onPostExecute(QinziLayoutData bean) {
        super.onPostExecute(bean);
        // A null parse, a missing result or any nonzero errcode returns before the fragment or the
        // cache is touched, so the page state stays exactly as it was.
        if (bean == null || bean.result == null || bean.errcode != 0) {
            return;
        }
        // The show items are built before the fragment is looked up, so this conversion still runs
        // when the fragment is already gone.
        List<QinziCustomShowItem> shows = bean.result.changeToShowItem();
        if (mHomeWeikeFragmentWeakReference.get() == null) return;
        HomeWeikeFragment homeWeikeFragment = mHomeWeikeFragmentWeakReference.get();
        if (homeWeikeFragment == null) return;
        // The first-load flag and page 1 are set for any successful reply, even one whose show
        // list is empty.
        HomeWeikeFragment.setFirstLoaded(homeWeikeFragment,true);
        HomeWeikeFragment.setCurrentPage(homeWeikeFragment,1);
        // An empty show list keeps the current items and last layout and is not cached, so the
        // cached layout is not overwritten.
        if (shows != null && !shows.isEmpty()) {
            HomeWeikeFragment.setLastLayoutId(homeWeikeFragment,bean.result.getLastlayoutid());
            HomeWeikeFragment.setLastLayout(homeWeikeFragment,bean.result.getLastlayout());
            HomeWeikeFragment.replaceLayoutItems(homeWeikeFragment,shows);
            if (shows != null && shows.size() > 0) {
                // The raw reply string is cached, not the converted items.
                NetCacheUtils.mmwkLayoutCache(mResponse);
            }
        }
    }
}
