/*
 * Immutable: the flag is final and set once in the constructor.
 */
package com.ks.kaishustory.bean;

/**
 * Bus event: the playing story was favoured (true) or unfavoured (false).
 */
public class NotifyStoryPlayingBean {

    public final boolean favor;

    public NotifyStoryPlayingBean(boolean favor) {
        this.favor = favor;
    }
}
