/*
 * Loads the story list for one of three radio stations and keeps the latest list in static fields
 * that other classes can read. requestListData wraps the caller's listener in one that refreshes
 * currentFmList and currentFmStory. When nothing came back, the wrapper also removes the station's
 * entry from the caller's list. It then posts a HomeFmLayoutTitle event and forwards the stories.
 * advertType selects the request: 1 the wake-up station, 2 the listeners' favourites, any other
 * value the sleep station. Each loader parses its own response shape and calls the wrapper only
 * when it gets a usable list.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.moringcall.MorningCallStoryListBean;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.BrocastStationDataLisenter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.LisenttoHeartDataUtils;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台数据获取
 */
public class BroadcastStationDataUtils {
    public static StoryBean currentFmStory = null;//电台列表的第一条数据，列表为空时为null
    /**
     * Cleared and refilled in place on each load rather than replaced, so code holding this
     * reference sees the new contents.
     */
    public static List<StoryBean> currentFmList = new ArrayList<>();//保存当前电台播放列表

    /**
     * 电台列表数据获取
     */
    public static void requestListData(int advertType, int index, List<StoryCustomShowItem> wholedata, StoryCustomShowItem fmStory, BrocastStationDataLisenter lisenter) {
        BrocastStationDataLisenter dataListener = new BrocastStationDataLisenter() {
            @Override
            public void onLoadData(List<StoryBean> storys) {
                // The list is cleared before the empty check, so an empty result leaves no stale
                // stories in it.
                if (currentFmList != null) {
                    currentFmList.clear();
                }
                if (storys != null && storys.size() > 0) {
                    StoryBean temStory = storys.get(0);//取出第一条数据
                    if(currentFmList != null){
                        currentFmList.addAll(storys);
                    }
                    currentFmStory = temStory;
                    LogUtil.e("电台数据full");
                } else {
                    currentFmStory = null;
                    // An empty station is dropped from the caller's wholedata list by removing its
                    // fmStory entry.
                    wholedata.remove(fmStory);
                    LogUtil.e("电台数据empty");
                }
                // Posted on both paths and after the static fields are set, so subscribers read
                // the updated list and first story.
                BusProvider.getInstance().post(new HomeFmLayoutTitle());
                if (lisenter != null) {
                    lisenter.onLoadData(storys);
                }
            }
        };

        // For example, advertType 1 loads the wake-up list, 2 the favourites and 0 or 3 the sleep
        // list.
        if (advertType == 1) {
            initMorninCallData(dataListener);
        } else if (advertType == 2) {
            initLisenttoHeartData(dataListener);
        } else {
            initCoaxSleepData(dataListener);
        }
    }

    private static void initCoaxSleepData(final BrocastStationDataLisenter lisenter) {
        // Requests page 1 with 10 items; the stories sit in result.storylist.list. An error code
        // or a missing level means the wrapper is never called, so the static fields keep their
        // previous values.
        HttpRequestHelper.coaxSleepStoryList(1, 10, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                StoryAblumRecommendDataV230 moringCallStoryListBean = StoryAblumRecommendDataV230.parse(response);
                if (moringCallStoryListBean != null && moringCallStoryListBean.errcode == 0 && moringCallStoryListBean.result != null) {
                    StoryBeanData storyBeanData = moringCallStoryListBean.result.storylist;
                    // A present but empty list still reaches the wrapper, which then treats the
                    // sleep station as empty and removes it.
                    if (storyBeanData != null && storyBeanData.list != null) {
                        if (lisenter != null) {
                            lisenter.onLoadData(storyBeanData.list);
                        }
                    }
                }
                return moringCallStoryListBean;
            }
        });
    }

    /*
     * 听友最爱电台数据获取
     * */
    private static void initLisenttoHeartData(final BrocastStationDataLisenter lisenter) {
        // Requests page 1 with 20 items.
        HttpRequestHelper.requestLisenttoHeartStoryList(1, 20, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                StoryBeanData moringCallStoryListBean = StoryBeanData.parse(response);
                if (moringCallStoryListBean != null && moringCallStoryListBean.errcode == 0 && moringCallStoryListBean.result != null) {
                    List<StoryBean> list = moringCallStoryListBean.result.list;
                    // Unlike the sleep loader, an empty list is filtered out here, so this station
                    // never reaches the wrapper's empty branch.
                    if (list != null && !list.isEmpty()) {
                        if (lisenter != null) {
                            lisenter.onLoadData(list);
                            // The saved favourites copy is replaced only when a listener was given
                            // and the save list exists.
                            if (LisenttoHeartDataUtils.mSaveDatas != null) {
                                LisenttoHeartDataUtils.mSaveDatas.clear();
                                LisenttoHeartDataUtils.saveDatas(list);
                            }
                        }
                    }
                }
                return moringCallStoryListBean;
            }
        });
    }

    /*
    * 叫早电台列表数据获取
    * */
    private static void initMorninCallData(final BrocastStationDataLisenter lisenter) {
        HttpRequestHelper.getWakeUpStoryList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallStoryListBean moringCallStoryListBean = MorningCallStoryListBean.parse(response);
                if (moringCallStoryListBean != null && moringCallStoryListBean.errcode == 0 && moringCallStoryListBean.result != null) {
                    MorningCallStoryListBean result = moringCallStoryListBean.result;
                    List<StoryBean> columnList = result.columnList;
                    List<StoryBean> storyList = result.storyList;
                    List<StoryBean> tryStoryList = result.tryStoryList;
                    List<StoryBean> tmsStoryList = new ArrayList<>();
                    // All three lists must be present. The merged order is column stories, regular
                    // stories, then try stories, so item 0 is the first column story whenever
                    // there is one.
                    if (columnList != null && storyList != null && tryStoryList != null) {
                        tmsStoryList.addAll(columnList);
                        tmsStoryList.addAll(storyList);
                        tmsStoryList.addAll(tryStoryList);
                        if (lisenter != null) {
                            lisenter.onLoadData(tmsStoryList);
                            // Stored after the listener returns, so the wrapper's static updates
                            // and event run before the morning-call list is saved.
                            MorningCallStoryLisenterUtils.setMorningCallList(tmsStoryList);//保存叫早列表
                        }
                    }
                }
                return moringCallStoryListBean;
            }
        });
    }

}
