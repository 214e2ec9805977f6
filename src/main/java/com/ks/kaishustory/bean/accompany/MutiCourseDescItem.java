/*
 * A row of the course detail list; getItemType hands layoutType to the multi-type adapter so each
 * part gets its own view, and contentInfo carries the video list of the part that shows videos.
 */
package com.ks.kaishustory.bean.accompany;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a course detail page (title, video list, introduction, tips, psychology item,
 * comments); its layout type says which.
 */
public class MutiCourseDescItem implements MultiItemEntity, Serializable {
    public int layoutType;
    public String title;
    public String content;
    public int contentId;
    public String contentImg;
    public ContentInfo contentInfo;

    /** The videos of the part that lists them. */
    public static class ContentInfo implements Serializable {
        public List<VideoName> videoList;
    }

    @Override
    public int getItemType() {
        // Returns the raw layoutType, so server values must match the view types the adapter
        // registers.
        return layoutType;
    }
}
