/*
 * A serializable holder that pairs a course comment with its StoryBean in storyInfo.
 */
package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * A comment on a course, with the story it belongs to.
 */
public class CourseCommentItemData implements Serializable {

    public StoryBean storyInfo;
}
