/*
 * Builds the first-page sections for TagStoryListActivity from the raw refresh answer. Parsing
 * happens off the main thread, and onPostExecute, on the main thread, builds the sections. That
 * step also writes the activity's album and story flags, the staged paging state, the total and
 * the page icon, and passes settings to the adapter. The album part runs first because the story
 * part reads isAlbumMore and only falls back to a story icon when no album icon was set.
 * _onTagListResponse then makes the staged paging state live, and an answer with nothing to show
 * ends loading with an empty tip.
 */
package com.ks.kaishustory.pages.list;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a refresh response into sections: an album header and albums, then a story header with
 * the total, then stories.
 */
class TagStoryRefreshParseTask extends AsyncTask<Void, Void, StoryAblumRecommendDataV490> {
        private final WeakReference<TagStoryListActivity> mActivityRef;
        private final String mResponse;

        public TagStoryRefreshParseTask(WeakReference<TagStoryListActivity> mActivityRef, String mResponse) {
            this.mActivityRef = mActivityRef;
            this.mResponse = mResponse;
        }

        @Override
        protected StoryAblumRecommendDataV490 doInBackground(Void... params) {
            // May return null; onPostExecute then drops the result.
            StoryAblumRecommendDataV490 result = StoryAblumRecommendDataV490.parse(mResponse);
            return result;
        }

        @Override
        protected void onPostExecute(StoryAblumRecommendDataV490 storyAblumRecommendData) {
            super.onPostExecute(storyAblumRecommendData);
            // The result is dropped when parsing fails, errcode is non-zero, or the activity is
            // gone.
            if (storyAblumRecommendData != null && storyAblumRecommendData.errcode == 0 && mActivityRef.get() != null) {
                TagStoryListActivity activity = mActivityRef.get();
                if (activity != null) {
                    // The album and story lists are each optional inside the result and are
                    // checked separately below.
                    if (storyAblumRecommendData.result != null) {
                        QinziAblumBeanData ablumData = storyAblumRecommendData.result.albumlist;//专栏
                        QinziStoryBeanData storyData = storyAblumRecommendData.result.storylist;//微课
                        List<StoryAblumRecommendSection> mList = new ArrayList<>();
                        //专辑
                        if (ablumData != null && ablumData.list != null ) {

                            // Stored on the activity because the story part below reads it to
                            // decide on a header for an empty story list.
                            activity.isAlbumMore = ablumData.more;
                            // The adapter gets the album paging flag before the list is handed
                            // over.
                            activity.mAdapter.setAlbumMore(ablumData.more);

                            // The header is added only at i == 0, so an empty album list adds
                            // neither a header nor an icon.
                            for (int i = 0; i < ablumData.list.size(); i++) {
                                if (i == 0) {
                                    mList.add(new StoryAblumRecommendSection(true, "专辑"));
                                    // The first album's icon becomes the page icon. A story icon
                                    // is used only if this leaves it empty.
                                    AblumBean ablumBean = ablumData.list.get(0).ablum;
                                    if (ablumBean != null) {
                                        activity.iconUrl = ablumBean.getIconurl();
                                    }
                                }
                                mList.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablumData.list.get(i).ablum)));
                            }
                        }
                        //微课
                        if (storyData != null && storyData.list != null) {
                            // Example: more true with 0 stories gives false, so paging ends even
                            // if the server says more.
                            activity.refreshMore = storyData.more && storyData.list != null && storyData.list.size() > 0;
                            // Staged only; _onTagListResponse later makes these the live paging
                            // state.
                            activity.refreshPageNo = storyData.page_no;
                            activity.totalStoryCount = storyData.total_count;
                            // Stories are empty but more albums exist: the story header is still
                            // shown with its total, and the adapter is told the story list is
                            // empty.
                            if (storyData.list.isEmpty() && activity.isAlbumMore && activity.mAdapter != null) {
                                activity.isStoryListEmpty = true;//标记微课列表为空
                                // The title packs label and count with ";". Example: total 12
                                // gives "故事;12".
                                mList.add(new StoryAblumRecommendSection(true, "故事" + ";" + activity.totalStoryCount));
                                // With an empty list the loop below adds nothing, so this is the
                                // only story header in that case.
                                activity.mAdapter.setStoryListStatus(true);//传递微课相关参数
                            }

                            //微课
                            for (int i = 0; i < storyData.list.size(); i++) {
                                if (i == 0) {
                                    // The header title carries the count after ";" for the adapter
                                    // to show, as in "故事;12" for 12 stories.
                                    mList.add(new StoryAblumRecommendSection(true, "故事" + ";" + activity.totalStoryCount));
                                    // The story icon is taken only when the album part left
                                    // iconUrl empty.
                                    if (TextUtils.isEmpty(activity.iconUrl)) {
                                        StoryBean storyBean = storyData.list.get(0).story;
                                        if (storyBean != null) {
                                            activity.iconUrl = storyBean.getIconurl();
                                        }
                                    }

                                }
                                mList.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyData.list.get(i).story, null)));
                            }
                        }else {
                            // This branch does not update totalStoryCount, so the header shows the
                            // count left from an earlier response.
                            mList.add(new StoryAblumRecommendSection(true, "故事" + ";" + activity.totalStoryCount));
                            // The adapter is told there is no story list, just as for an empty
                            // list with more albums.
                            activity.mAdapter.setStoryListStatus(true);//传递微课相关参数
                        }

                        // Only a non-empty list is passed on.
                        if (mList.size() > 0) {
                            // This is what copies refreshMore and refreshPageNo into the list's
                            // live paging state.
                            activity._onTagListResponse(mList);
                        }

                        // The empty tip needs a story list object with no items, plus a missing or
                        // empty album list. A missing story list object never shows it.
                        if ((storyData != null && (storyData == null || storyData.list == null || storyData.list.size() == 0))
                                && (ablumData == null || (ablumData != null && (ablumData.list == null || ablumData.list.size() == 0)))) {
                            // Example: a story list object with no items and a null album list add
                            // nothing to mList, so loading ends here and the tip is shown instead.
                            activity._onResponseData();
                            // The tip has no button and no click action.
                            activity._onIntentNullTip(R.drawable.ic_my_album, "还没有相关的专辑哦~", false,null);
                        }
                    }
                }
            }
        }
    }
