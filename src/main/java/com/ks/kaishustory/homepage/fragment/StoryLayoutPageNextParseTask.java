/*
 * Parses a next-page story response in the background, then, on the main thread, updates the
 * fragment's paging state and appends the new items. hasMoreStory is true only when the server
 * reports more and this page brought at least one story. page_no comes from the response. New
 * stories are converted using the last layout, its id, index and title saved by
 * StoryLayoutParseTask, so they continue that layout.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.StoryLayoutPageNextData;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

class StoryLayoutPageNextParseTask extends AsyncTask<Void, Void, StoryLayoutPageNextData> {
    final StoryLayoutPageNextRequestCall owner;
    final String response;

    StoryLayoutPageNextParseTask(StoryLayoutPageNextRequestCall owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected StoryLayoutPageNextData doInBackground(Void... params) {
        return StoryLayoutPageNextData.parse(response);
    }

    @Override
    protected void onPostExecute(StoryLayoutPageNextData bean) {
        super.onPostExecute(bean);
        // A bean with errcode 0 but a null result changes nothing and shows no toast.
        if (bean != null && bean.errcode == 0) {
            if (bean.result != null) {
                StoryLayoutPageNextData result = bean.result;
                List nextPageStories = result.list;
                // A page with more set but an empty list still sets hasMoreStory to false.
                HomeStoryFragment.setHasMoreStory(owner.homeFragment, result.more && nextPageStories != null && nextPageStories.size() > 0);
                HomeStoryFragment.setStoryPageNo(owner.homeFragment, result.page_no);
                List nextPageShowItems = result.changeToShowItem(
                        HomeStoryFragment.getLastLayout(owner.homeFragment),
                        HomeStoryFragment.getLastLayoutId(owner.homeFragment),
                        HomeStoryFragment.getLastLayoutIndex(owner.homeFragment),
                        HomeStoryFragment.getLastLayoutTitle(owner.homeFragment));
                HomeStoryFragment.appendStoryItems(owner.homeFragment, nextPageShowItems);
            }
        } else {
            // On a failed parse or a non-zero errcode, the raw response text is what the toast
            // shows.
            ToastUtil.showMessage(response);
        }
    }
}
