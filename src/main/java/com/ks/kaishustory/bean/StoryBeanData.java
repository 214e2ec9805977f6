/*
 * Parses one page of plain stories. list holds StoryBean items directly, more tells whether a
 * further page exists, and page_no and total_count carry the paging.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A page of stories: the answer's result is again a StoryBeanData holding the list and the paging.
 */
public class StoryBeanData extends PublicUseBean<StoryBeanData> {

    public List<StoryBean> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static StoryBeanData parse(String json) {
        return BeanParseUtil.parse(json, StoryBeanData.class);
    }
}
