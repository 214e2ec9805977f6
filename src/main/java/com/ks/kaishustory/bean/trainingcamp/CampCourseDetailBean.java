/*
 * Parses the detail of one camp course; courseDetail carries the course with its stage and camp,
 * its homework and gas-station extras, play progress and product. A CourseDetail can also stand as
 * a story: getIdTypeKey names it in download lists, and changeToDownloadBean copies it into a
 * StoryBean under that same key, with voice type 6 in both.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class CampCourseDetailBean extends PublicUseBean<CampCourseDetailBean> {

    public CourseDetail courseDetail;

    public static CampCourseDetailBean parse(String json) {
        return BeanParseUtil.parse(json, CampCourseDetailBean.class);
    }

    /** One course of a camp, as played and kept in the course play history. */
    public static class CourseDetail implements Serializable {
        /** Key of the course in download lists: its story id and the camp video voice type, as StoryBean.getIdTypeKey. */
        public String getIdTypeKey() {
            // For example, storyId 1024 gives "1024_6"; this 6 must match the voice type set in
            // changeToDownloadBean, or the queued story and this key would name different items.
            return storyId + "_" + 6;
        }

        /** The course as a story of the download queue, under the same key. */
        public com.ks.kaishustory.bean.StoryBean changeToDownloadBean() {
            // Copies only the id, voice type, name, icon, URL and duration; every other StoryBean
            // field keeps the value a new StoryBean has.
            com.ks.kaishustory.bean.StoryBean story = new com.ks.kaishustory.bean.StoryBean();
            // setStoryid takes an int, so the long id is cast down.
            story.setStoryid((int) storyId);
            story.setVoicetype(6);
            story.setStoryname(storyName);
            story.setIconurl(iconUrl);
            // courseUrl, not voiceUrl, becomes the story's voice URL.
            story.setVoiceurl(courseUrl);
            story.setDuration(duration);
            return story;
        }

        public long courseId;
        public long storyId;
        public String videoCoverUrl;
        public String storyName;
        public String courseUrl;
        public long stageId;
        public int isTask;
        public String taskContent;
        public int hasGasStation;
        public String gasStationTitle;
        public String gasLayoutName;
        public String voiceUrl;
        public int gasVoiceDuration;
        public String startTime;
        public String storyArticle;
        public int duration;
        public long listenedtimestamp;
        public int courseProcess;
        public int voiceType;
        public long campId;
        public String iconUrl;
        public ProductInfo productInfo;
    }

    public static class ProductInfo implements Serializable {
        public int productId;
    }
}
