/*
 * Callback that receives a loaded list of story beans for display.
 */
package com.ks.kaishustory.pages.broadcastingstation.lisenter;

import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

public interface BrocastStationDataLisenter {

    /**
     * 加载列表数据
     */
    void onLoadData(List<StoryBean> list);
}
