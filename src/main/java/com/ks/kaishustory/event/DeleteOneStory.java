/*
 * Carries the deleted story in a final field, so receivers know which one went.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

/**
 * Posted when one downloaded story was deleted.
 */
public class DeleteOneStory {
    public final StoryBean story;

    public DeleteOneStory(StoryBean story) {
        this.story = story;
    }
}
