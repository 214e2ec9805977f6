/*
 * Holds one course of a camp stage, with its start state, class flag, progress and homework flags,
 * read by field or through getters that only return them. MultiCourseTabItem carries it in
 * courseItemData for a course row. The int flags isInClass, hasTask and isSubmitTask and the
 * process value come straight from the answer, with no check here.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * One course of a camp stage: its state for the user (started, attended, progress, homework).
 */
public class CampCourseItemData implements Serializable {

    public long courseId;
    public long campId;
    public long stageId;
    public String courseUrl;
    public String iconUrl;
    public String storyName;
    /** 0 not started yet, 1 started. */
    public int startStatus;
    public long startTime;
    public int isInClass;
    public int process;
    public int hasTask;
    public int isSubmitTask;

    public long getCourseId() {
        return courseId;
    }

    public long getCampId() {
        return campId;
    }

    public long getStageId() {
        return stageId;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStoryName() {
        return storyName;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getIsInClass() {
        return isInClass;
    }

    public int getProcess() {
        return process;
    }

    public int getHasTask() {
        return hasTask;
    }

    public int getIsSubmitTask() {
        return isSubmitTask;
    }
}
