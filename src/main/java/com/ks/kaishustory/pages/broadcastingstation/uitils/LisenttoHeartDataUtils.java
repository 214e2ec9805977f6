/*
 * Keeps one process-wide list of stories: saveDatas appends a batch to the end and removeOneStory
 * drops the head, so callers use it from the front.
 */
package com.ks.kaishustory.pages.broadcastingstation.uitils;

import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

public class LisenttoHeartDataUtils {

    public static List<StoryBean> mSaveDatas = new ArrayList<>();

    public static void saveDatas(List<StoryBean> mDatas) {
        if (null == mSaveDatas) {
            return;
        }
        mSaveDatas.addAll(mDatas);
    }

    public static void removeOneStory() {
        if (null==mSaveDatas || mSaveDatas.isEmpty()){
            return;
        }
        mSaveDatas.remove(0);
    }
}
