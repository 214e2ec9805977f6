/*
 * Parses a special's contents into an ordered list of ContentlistBean items, plus the ranking flag
 * and comment count. Each item has a contenttype string and two object fields, an album and a
 * story. Which of the two to read depends on contenttype, so code that consumes an item should
 * check it first.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A special's content: its items (albums and stories) in order, whether they are ranked, and its
 * comment count. As an answer, result holds them.
 */
public class SpecialDetailsLayout extends PublicUseBean<SpecialDetailsLayout> {

    /** 0: a plain list, else a ranking. */
    public int issort;
    public int commentcount;
    /**
     * Kept in the order received, which serves as the ranking order when issort is non-zero.
     */
    public List<ContentlistBean> contentlist;

    public static SpecialDetailsLayout parse(String json) {
        return BeanParseUtil.parse(json, SpecialDetailsLayout.class);
    }

    /** One item: contenttype "ablum" with its album or "story" with its story. */
    public static class ContentlistBean implements Serializable {
        private String contenttype;
        private AblumBean ablum;
        private StoryBean story;

        public String getContenttype() {
            return contenttype;
        }

        public void setContenttype(String contenttype) {
            this.contenttype = contenttype;
        }

        public AblumBean getAblum() {
            return ablum;
        }

        public void setAblum(AblumBean ablum) {
            this.ablum = ablum;
        }

        public StoryBean getStory() {
            return story;
        }

        public void setStory(StoryBean story) {
            this.story = story;
        }
    }
}
