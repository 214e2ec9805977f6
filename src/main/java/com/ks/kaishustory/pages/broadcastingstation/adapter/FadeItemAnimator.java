/*
 * Sets the remove, move and add animations to 300 ms each and turns off change animations, so an
 * updated item is rebound in place without a crossfade.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the listen-to-heart list: a story taken off the head fades out while the rest
 * move up.
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    public FadeItemAnimator() {
        setRemoveDuration(300);
        setMoveDuration(300);
        setAddDuration(300);
        setSupportsChangeAnimations(false);
    }
}
