/*
 * parse maps the morning-call story answer onto this class: three StoryBean lists for column,
 * story and try stories, the server's current time as a long, and the tag ids shown on the column
 * and story headers.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

/**
 * The morning call's stories: column, story and try-story lists, the server time and the tags of the
 * column and story headers.
 */
public class MorningCallStoryListBean extends PublicUseBean<MorningCallStoryListBean> {
    public List<StoryBean> columnList;
    public List<StoryBean> storyList;
    public List<StoryBean> tryStoryList;
    public long currentTime;
    public String columnTagId;
    public String storyTagId;

    public static MorningCallStoryListBean parse(String json) {
        return BeanParseUtil.parse(json, MorningCallStoryListBean.class);
    }
}
