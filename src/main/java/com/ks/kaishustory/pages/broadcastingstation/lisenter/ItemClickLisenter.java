/*
 * Callback reporting a tapped list item with its position and story bean.
 */
package com.ks.kaishustory.pages.broadcastingstation.lisenter;

import com.ks.kaishustory.bean.StoryBean;

public interface ItemClickLisenter {

    /**
     * 条目点击事件
     */
    void onItemClieck(int position, StoryBean data);
}
