/*
 * Carries the course's videos in a final field; the constructor stores the list passed in rather
 * than a copy, so the sender and receivers share it.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.accompany.VideoName;

import java.util.List;

/**
 * Posted on the bus by the course page's download button: the videos of the course to offer for
 * download.
 */
public class DownloadCourseEvent {
    public final List<VideoName> videoList;

    public DownloadCourseEvent(List<VideoName> videoList) {
        this.videoList = videoList;
    }
}
