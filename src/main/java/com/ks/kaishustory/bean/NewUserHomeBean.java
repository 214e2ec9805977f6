/*
 * The result, another NewUserHomeBean, gives a title, a subhead and a list of entries, each
 * pairing a content type with a story; the entry class keeps its fields private behind getters and
 * setters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Stories recommended to a new user.
 */
public class NewUserHomeBean extends PublicUseBean<NewUserHomeBean> {

    public String title;
    public String subhead;
    /**
     * Text, not an int, unlike the contenttype of several other answers.
     */
    public String contenttype;
    public List<HomeListBean> list;

    public static NewUserHomeBean parse(String json) {
        return BeanParseUtil.parse(json, NewUserHomeBean.class);
    }

    public static class HomeListBean implements Serializable {
        private String contenttype;
        private StoryBean story;

        public String getContenttype() { return contenttype; }
        public void setContenttype(String contenttype) { this.contenttype = contenttype; }
        public StoryBean getStory() { return story; }
        public void setStory(StoryBean story) { this.story = story; }
    }
}
