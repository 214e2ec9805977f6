/*
 * Holds a course's detail answer: parse maps the JSON onto this class, whose generic payload is a
 * MultiCourseResultData with the course story and the list of parts shown on the detail page; each
 * part's layoutType picks its row view.
 */
package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer holding a course's detail: the course story (with the saved progress) and its parts.
 */
public class MultiCourseResult extends PublicUseBean<MultiCourseResult.MultiCourseResultData> {

    public static class MultiCourseResultData implements Serializable {
        public StoryBean storyinfo;
        public List<MutiCourseDescItem> list;
    }

    public static MultiCourseResult parse(String json) {
        return BeanParseUtil.parse(json, MultiCourseResult.class);
    }
}
