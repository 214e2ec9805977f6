/*
 * A serializable course-list entry whose image URL and description are private, so any binding or
 * mapping reaches them only through these getters and setters or through reflection.
 */
package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

/**
 * One course of a training camp's course list: its cover and its description.
 */
public class CourseItemBean implements Serializable {
    private String imageUrl;
    private String courseDesc;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getCourseDesc() { return courseDesc; }
    public void setCourseDesc(String courseDesc) { this.courseDesc = courseDesc; }
}
