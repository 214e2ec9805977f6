/*
 * Wraps one history entry that holds either a story or a course, depending on which constructor
 * ran; the other reference stays null. isVoicetype_video tells the two apart, so callers know
 * whether to read getSt or getCd.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * One entry of the play history: a story or a camp course, with when it was last played.
 */
public class LatestPlayItem implements Serializable {

    private StoryBean st;
    private CampCourseDetailBean.CourseDetail cd;
    private long listenedtimestamp;

    public LatestPlayItem(StoryBean st, long listenedtimestamp) {
        this.st = st;
        this.listenedtimestamp = listenedtimestamp;
    }

    public LatestPlayItem(CampCourseDetailBean.CourseDetail cd, long listenedtimestamp) {
        this.cd = cd;
        this.listenedtimestamp = listenedtimestamp;
    }

    public StoryBean getSt() { return st; }
    public CampCourseDetailBean.CourseDetail getCd() { return cd; }
    public long getListenedtimestamp() { return listenedtimestamp; }

    /** True for a camp course (played as video), false for a story. */
    public boolean isVoicetype_video() {
        // Only the course constructor sets cd, so a course entry built with a null cd reports
        // false, like a story.
        return cd != null;
    }
}
