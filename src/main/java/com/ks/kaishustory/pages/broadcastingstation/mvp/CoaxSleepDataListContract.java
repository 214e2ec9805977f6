/*
 * Contract between the coax-sleep list screen and its presenter: the view takes paged story or
 * album results and a signal that refreshing has ended, while the presenter requests pages, tears
 * down and logs item clicks.
 */
package com.ks.kaishustory.pages.broadcastingstation.mvp;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

public interface CoaxSleepDataListContract {


    interface View {

        void setStoryDataList(List<StoryBean> list, int totalCount, boolean more, int pageNo);

        void setAblumDataList(List<AblumBean> list, boolean more, int pageNo);

        void onEndFreshingView();

    }

    interface Presenter {

        void requestDataList(int mCurrentMode, int requestType);

        void onDestory();

        void analysisInteractionClick(StoryBean bean);

    }

}
