/*
 * Callback that receives the single story whose download a row started.
 */
package com.ks.kaishustory.adapter.groupadapter;

import com.ks.kaishustory.bean.StoryBean;

/**
 * Told when a row's download button starts the download of its story.
 */
public interface IDowloadOneClick {
    void clickOneToDownload(StoryBean story);
}
