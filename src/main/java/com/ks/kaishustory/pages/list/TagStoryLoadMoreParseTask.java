/*
 * Turns the raw answer for a further story page into list sections for TagStoryListActivity.
 * doInBackground only parses the string off the main thread. onPostExecute, on the main thread,
 * reaches the activity through a weak reference and writes more, pageNo and totalStoryCount. Only
 * after that does it call _do_loadMoreResponse, which reads more to decide the footer. A missing
 * story list goes to _onStoryResponseData, and a null parse or a non-zero errcode goes to
 * _onResponseErrorLoad.
 */
package com.ks.kaishustory.pages.list;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a load-more page and passes only story items, with no header, to _do_loadMoreResponse.
 */
class TagStoryLoadMoreParseTask extends AsyncTask<Void, Void, StoryAblumRecommendDataV490> {
        /**
         * Held weakly so a task still parsing does not keep a closed activity alive.
         */
        private final WeakReference<TagStoryListActivity> mActivityRef;
        private final String mResponse;

        public TagStoryLoadMoreParseTask(WeakReference<TagStoryListActivity> mActivityRef, String mResponse) {
            this.mActivityRef = mActivityRef;
            this.mResponse = mResponse;
        }

        @Override
        protected StoryAblumRecommendDataV490 doInBackground(Void... params) {
            // A null result, for example from an unreadable answer, is handled in onPostExecute as
            // an error.
            StoryAblumRecommendDataV490 result = StoryAblumRecommendDataV490.parse(mResponse);
            return result;
        }

        @Override
        protected void onPostExecute(StoryAblumRecommendDataV490 storyAblumRecommendData) {
            super.onPostExecute(storyAblumRecommendData);
            // The activity is checked first, so even error results are dropped once it is gone.
            if (mActivityRef.get() != null) {
                TagStoryListActivity activity = mActivityRef.get();
                if (activity != null) {
                    if (storyAblumRecommendData != null && storyAblumRecommendData.errcode == 0) {
                        QinziStoryBeanData storyData = storyAblumRecommendData.result == null ? null : storyAblumRecommendData.result.storylist;//微课
                        if (storyData != null) {
                            // Paging continues only if the server says more and this page held at
                            // least one item.
                            activity.more = storyData.more && storyData.list != null && storyData.list.size() > 0;
                            // The next load-more asks for this page_no + 1, so the server's number
                            // drives paging, not a local counter.
                            activity.pageNo = storyData.page_no;
                            List<StoryAblumRecommendSection> mList = new ArrayList<>();
                            //微课
                            if (storyData.list != null) {
                                // totalStoryCount is refreshed only when the list field is
                                // present.
                                activity.totalStoryCount = storyData.total_count;
                                for (int i = 0; i < storyData.list.size(); i++) {
                                    // Unlike refresh, items are not filtered and no header is
                                    // added.
                                    mList.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyData.list.get(i).story, null)));
                                }
                            }
                            // This is called even when mList is empty, for example when the list
                            // field is null.
                            activity._do_loadMoreResponse(mList);
                        } else {
                            // The answer was well formed but held no story list, so paging ends
                            // instead of failing.
                            activity._onStoryResponseData();//表示数据回来了，但是是什么都没有的数据
                        }
                    } else {
                        // A null parse or any non-zero errcode makes the footer offer a retry.
                        activity._onResponseErrorLoad();
                    }
                }
            }
        }
    }
