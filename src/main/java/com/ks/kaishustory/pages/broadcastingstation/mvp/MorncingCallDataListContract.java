/*
 * Contract for the morning-call screen: the view receives wake-up history, the merged story list
 * and day-task completion, while the presenter interface declares no methods.
 */
package com.ks.kaishustory.pages.broadcastingstation.mvp;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.MorningCallBean;
import com.ks.kaishustory.bean.moringcall.MorningCallStoryListBean;

import java.util.List;

public interface MorncingCallDataListContract {


    interface View {

        void loadTimeDataSuccess(MorningCallBean result);

        void loadStoryListSuccess(List<StoryBean> dataList, MorningCallStoryListBean result);

        void finishTask(MorningCallBean result, boolean dayTaskComplete);

    }

    interface Presenter {

    }

}
