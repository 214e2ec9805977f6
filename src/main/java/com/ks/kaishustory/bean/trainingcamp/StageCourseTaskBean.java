/*
 * Holds a list of per-course task counts that parse reads via BeanParseUtil. Unlike its
 * neighbours, it does not extend PublicUseBean and declares errcode and result itself.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;
import java.util.List;

public class StageCourseTaskBean implements Serializable {

    public int errcode;
    public List<StageCourseTask> result;

    public static StageCourseTaskBean parse(String json) {
        return BeanParseUtil.parse(json, StageCourseTaskBean.class);
    }

    public static class StageCourseTask implements Serializable {

        public long courseId;
        public String courseName;
        public int taskCount;
    }
}
