/*
 * Binds a page of comments, the total count in pageinfo, and the story the comments belong to.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A page of a story's comments.
 */
public class CommentData extends PublicUseBean<CommentData> {

    public List<Comment> list;
    public PageInfo pageinfo;
    /** The story (course video) the comments are on. */
    public StoryBean storyinfo;

    /**
     * Only total_count is bound; any other paging fields in the JSON are ignored.
     */
    public static class PageInfo {
        public int total_count;
    }

    public static CommentData parse(String json) {
        return BeanParseUtil.parse(json, CommentData.class);
    }
}
