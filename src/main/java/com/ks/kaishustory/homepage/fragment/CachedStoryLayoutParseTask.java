/*
 * Parses a cached story-layout response on a background thread and hands the result to
 * HomeStoryFragment on the main thread. doInBackground parses, rejects failed replies and builds
 * the show items into the fragment's TshowItems field. onPostExecute then stores the last-layout
 * values in the fragment and shows those items, reading the items the background step left there.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.StoryLayoutData;

import java.lang.ref.WeakReference;

class CachedStoryLayoutParseTask extends AsyncTask<Void, Void, StoryLayoutData> {
    /**
     * The weak reference lets the fragment be collected while parsing runs. Both steps check it
     * again before use.
     */
    private final WeakReference<HomeStoryFragment> mHomeStoryFragmentWeakReference;
    private final String mResponse;

    public CachedStoryLayoutParseTask(WeakReference<HomeStoryFragment> reference, String mResponse) {
        this.mHomeStoryFragmentWeakReference = reference;
        this.mResponse = mResponse;
    }

    @Override
    protected StoryLayoutData doInBackground(Void... params) {
        // A null bean, a missing result or any non-zero errcode ends the task with null, which
        // onPostExecute ignores.
        StoryLayoutData bean = StoryLayoutData.parse(mResponse);
        if (bean == null || bean.result == null || bean.errcode != 0) {
            return null;
        }
        // If the fragment is already gone, the bean is still returned. onPostExecute then finds no
        // fragment and does nothing.
        if (null != mHomeStoryFragmentWeakReference.get()) {
            HomeStoryFragment fragment = mHomeStoryFragmentWeakReference.get();
            if (null != fragment) {
                // The show items are built here, off the main thread, and left in the fragment for
                // onPostExecute to read.
                fragment.TshowItems = bean.result.changeToShowItem();
            } else {
                return null;
            }
        }
        return bean;
    }

    @Override
    protected void onPostExecute(StoryLayoutData bean) {
        super.onPostExecute(bean);
        if (bean == null || bean.result == null) {
            return;
        }
        if (null != mHomeStoryFragmentWeakReference.get()) {
            HomeStoryFragment fragment = mHomeStoryFragmentWeakReference.get();
            // Items are shown only when the list is non-empty. An empty list never hides the
            // layout or changes paging.
            if (null != fragment && null != fragment.TshowItems && !fragment.TshowItems.isEmpty()) {
                StoryLayoutData result = bean.result;
                // The last layout id, layout, index and title are all stored before the items are
                // shown, through the fragment's static setters.
                HomeStoryFragment.setLastLayoutId(fragment, result.getLastlayoutid());
                HomeStoryFragment.setLastLayout(fragment, result.getLastlayout());
                HomeStoryFragment.setLastLayoutIndex(fragment, result.getLastLayoutIndex());
                HomeStoryFragment.setLastLayoutTitle(fragment, result.getLastLayoutTitle());
                HomeStoryFragment.showStoryLayoutItems(fragment, fragment.TshowItems);
            }
        }
    }
}
