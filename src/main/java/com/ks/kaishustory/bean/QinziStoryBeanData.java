/*
 * Holds a parsed page of stories with its paging fields. Each story sits inside a StoryWrapper
 * rather than directly in the list.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of stories, each in a wrapper.
 */
public class QinziStoryBeanData implements Serializable {

    public List<StoryWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static class StoryWrapper implements Serializable {
        public StoryBean story;
    }
}
