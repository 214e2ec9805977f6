/*
 * Loads a paged story or album list for one bottom tab of the coax-sleep screen and hands it to
 * the view. requestDataList picks one of three endpoints from the tab bean's type. Each endpoint
 * callback first ends the view's refresh state, then parses the response off the main thread in an
 * AsyncTask. The two story-list endpoints are parsed by StoryListParseTask. The tag endpoint is
 * parsed by TagListParseTask, which chooses between album and story results using the isAblume
 * flag fixed at construction. onDestory cancels the latest task of each kind so its result never
 * reaches the view.
 */
package com.ks.kaishustory.pages.broadcastingstation.mvp;

import android.os.AsyncTask;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.pages.broadcastingstation.CoaxSleepTabStoryListFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CoaxSleepDataListPresenter implements CoaxSleepDataListContract.Presenter {

    private CoaxSleepDataListContract.View mView;

    /**
     * Tab description whose type selects the endpoint and whose ablumId, contentId and displayName
     * feed the requests and click analytics; when it is null, no request is sent.
     */
    private CSBottomTabBean mCsBottomTabBean;
    /**
     * Passed to each parse task, which drops its result once the fragment has been collected.
     */
    private WeakReference<CoaxSleepTabStoryListFragment> mFragmentWeakReference;
    /**
     * Latest tag parse task, kept so onDestory can cancel it.
     */
    private TagListParseTask tagListParseTask;


    private boolean  isAblume;//是否为专辑列表

    /**
     * @param view 视图
     * @param bottomTabBean bean
     */
    public CoaxSleepDataListPresenter(CoaxSleepDataListContract.View view, WeakReference<CoaxSleepTabStoryListFragment> fragmentWeakReference, CSBottomTabBean bottomTabBean,boolean isAblume) {
        mView = view;
        mCsBottomTabBean = bottomTabBean;
        mFragmentWeakReference = fragmentWeakReference;
        this.isAblume=isAblume;
    }

    /**
     * Latest story parse task, shared by the coax-sleep and white-noise endpoints and kept so
     * onDestory can cancel it.
     */
    private StoryListParseTask storyListParseTask;

    /**
     * 具体功能请求方法
     * 哄睡模式- 哄睡专辑下故事列表
     */
    private void coaxSleepStoryList(int mCurrentMode, int requestType) {
        if (mCsBottomTabBean == null) {
            return;
        }
        // The mode is sent one higher than the caller passes, so mode 0 goes out as 1; requestType
        // is forwarded unchanged.
        HttpRequestHelper.coaxSleepStoryList(mCurrentMode + 1, requestType, new StringCallbackRequestCall() {
            @Override
            public void netError() {
                mView.onEndFreshingView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mView.onEndFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // The refresh indicator is stopped before parsing, so the view stops refreshing
                // even if the response later proves unusable.
                mView.onEndFreshingView();
                // Parsing runs on a background thread and the result reaches the view from
                // onPostExecute on the main thread; returning null hands no bean back to the
                // callback wrapper.
                storyListParseTask = new StoryListParseTask(mView, mFragmentWeakReference, response);
                storyListParseTask.execute();
                return null;
            }
        });
    }


    /**
     * Parses a response in the V230 format and delivers its story list together with the total
     * count, more flag and page number.
     */
    private class StoryListParseTask extends AsyncTask<Void, Void, StoryAblumRecommendDataV230> {

        private WeakReference<CoaxSleepTabStoryListFragment> mFragmentWeakReference;
        private CoaxSleepDataListContract.View mView;
        private String mResponse;

        public StoryListParseTask(CoaxSleepDataListContract.View view,
                            WeakReference<CoaxSleepTabStoryListFragment> fragmentWeakReference, String response) {
            this.mView = view;
            this.mFragmentWeakReference = fragmentWeakReference;
            this.mResponse = response;
        }

        @Override
        protected StoryAblumRecommendDataV230 doInBackground(Void... params) {
            return StoryAblumRecommendDataV230.parse(mResponse);
        }

        @Override
        protected void onPostExecute(StoryAblumRecommendDataV230 bean) {
            super.onPostExecute(bean);
            if (bean == null || bean.errcode != 0) {
                return;
            }
            if (mFragmentWeakReference.get() == null) {
                return;
            }
            CoaxSleepTabStoryListFragment fragment = mFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (bean.result == null) {
                return;
            }
            StoryBeanData storyList = bean.result.storylist;
            if (storyList != null && storyList.list != null) {
                List<StoryBean> dataList = storyList.list;
                if(mView!=null){
                    mView.setStoryDataList(dataList, storyList.total_count, storyList.more, storyList.page_no);
                }
            }
        }
    }


    /**
     * 具体功能请求方法
     * 哄睡模式- 电台或者商单->故事列表
     */
    private void requestWhiteNoiseList(int mCurrentMode, int requestType) {
        if (mCsBottomTabBean == null) {
            return;
        }
        // Same shape as coaxSleepStoryList but scoped to the tab's ablumId; the response is in the
        // same V230 format, so it reuses StoryListParseTask.
        HttpRequestHelper.requestWhiteNoiseList(mCsBottomTabBean.ablumId, mCurrentMode + 1, requestType, new StringCallbackRequestCall() {
            @Override
            public void netError() {
                mView.onEndFreshingView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mView.onEndFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                mView.onEndFreshingView();
                storyListParseTask = new StoryListParseTask(mView, mFragmentWeakReference, response);
                storyListParseTask.execute();
                return null;
            }
        });
    }

    /**
     * 具体功能请求方法
     * 哄睡模式- 故事或者电台的-推荐tab的列表
     */
    private void tagRecommandStoryAndAblumList(int mCurrentMode, int requestType) {
        if (mCsBottomTabBean == null) {
            return;
        }
        // contentId is sent as a string, and the mode again goes out one higher than passed.
        HttpRequestHelper.tagRecommandStoryAndAblumList(mCsBottomTabBean.contentId + "", mCurrentMode + 1, requestType, new StringCallbackRequestCall() {
            @Override
            public void netError() {
                mView.onEndFreshingView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                mView.onEndFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                mView.onEndFreshingView();
                // The album-or-story choice is copied into the task when it is created, so it
                // stays fixed while the task parses.
                tagListParseTask = new TagListParseTask(mView, mFragmentWeakReference, response,isAblume);
                tagListParseTask.execute();
                return null;

            }
        });
    }


    /**
     * Parses a V490 response, whose list entries wrap each album or story, and unwraps them into
     * plain bean lists for the view.
     */
    private static class TagListParseTask extends AsyncTask<Void, Void, StoryAblumRecommendDataV490> {

        private WeakReference<CoaxSleepTabStoryListFragment> mFragmentWeakReference;
        private CoaxSleepDataListContract.View mView;
        private String mResponse;

        private  boolean  mIsAblume;

        public TagListParseTask(CoaxSleepDataListContract.View view,
                           WeakReference<CoaxSleepTabStoryListFragment> fragmentWeakReference, String response,boolean  isAblume) {
            this.mView = view;
            this.mFragmentWeakReference = fragmentWeakReference;
            this.mResponse = response;
            this.mIsAblume=isAblume;
        }

        @Override
        protected StoryAblumRecommendDataV490 doInBackground(Void... params) {
            return StoryAblumRecommendDataV490.parse(mResponse);
        }

        @Override
        protected void onPostExecute(StoryAblumRecommendDataV490 bean) {
            super.onPostExecute(bean);
            if (bean == null || bean.errcode != 0) {
                return;
            }
            if (mFragmentWeakReference.get() == null) {
                return;
            }
            CoaxSleepTabStoryListFragment fragment = mFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (bean.result == null) {
                return;
            }

            // Album tabs read only albumlist and story tabs read only storylist, so the other list
            // in the response is ignored; album results are passed on without a total count.
            if(mIsAblume){
                QinziAblumBeanData ablumList = bean.result.albumlist;
                if (ablumList != null && ablumList.list != null) {
                    List<QinziAblumBeanData.AblumWrapper> wrapperList = ablumList.list;
                    List<AblumBean> dataList=new ArrayList<>();
                    // Each wrapper yields its inner bean in order, so three wrappers give a
                    // three-item list; a wrapper whose inner bean is null adds a null entry.
                    for (QinziAblumBeanData.AblumWrapper wrapper : wrapperList) {
                        dataList.add(wrapper.ablum);
                    }
                    if(mView!=null){
                        mView.setAblumDataList(dataList, ablumList.more, ablumList.page_no);
                    }
                }
            }else{
                QinziStoryBeanData storyList = bean.result.storylist;
                if (storyList != null && storyList.list != null) {
                    List<QinziStoryBeanData.StoryWrapper> wrapperList = storyList.list;
                    List<StoryBean> dataList=new ArrayList<>();
                    for (QinziStoryBeanData.StoryWrapper wrapper : wrapperList) {
                        dataList.add(wrapper.story);
                    }
                    if(mView!=null){
                        mView.setStoryDataList(dataList, storyList.total_count, storyList.more, storyList.page_no);
                    }
                }
            }

        }
    }


    @Override
    public void requestDataList(int mCurrentMode, int requestType) {
        // Without a tab bean there is nothing to request, so the refresh state is ended at once.
        if (mCsBottomTabBean == null) {
            mView.onEndFreshingView();
            return;
        }

        if (mCsBottomTabBean.type == null) {
            return;
        }
        switch (mCsBottomTabBean.type) {
            case "coax_sleep_album":
                //哄睡模式-》哄睡专辑下故事列表
                coaxSleepStoryList(mCurrentMode, requestType);
                break;
            case "album":
                //哄睡模式-》电台
                requestWhiteNoiseList(mCurrentMode, requestType);
                break;
            case "tag":
                //哄睡模式-》tag:推荐
                tagRecommandStoryAndAblumList(mCurrentMode, requestType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestory() {
        if (tagListParseTask != null) {
            tagListParseTask.cancel(true);
        }
        if (storyListParseTask != null) {
            storyListParseTask.cancel(true);
        }
    }

    @Override
    public void analysisInteractionClick(StoryBean bean) {
        if (mCsBottomTabBean.type == null) {
            return;
        }
        //商单数据
        if ("album".equals(mCsBottomTabBean.type)) {
            AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(mCsBottomTabBean.displayName, "", bean.getStoryid());
        }
    }
}
