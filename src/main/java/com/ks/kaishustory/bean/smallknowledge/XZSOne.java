/*
 * Pairs one speaker channel item with its story and its position.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * One item of a speaker's small-knowledge channel: its kind ("story" or "article"), the story, and
 * its 1-based place in the channel, by which the speaker plays it.
 */
public class XZSOne implements Serializable {

    public String contenttype;
    public StoryBean story;
    /**
     * Counts from 1, so the first item of the channel is 1, not 0.
     */
    public int dataIndex;
}
