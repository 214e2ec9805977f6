/*
 * Callback fired when an ObservableScrollView scrolls, with its new and previous offsets.
 */
package com.ks.kaishustory.pages.broadcastingstation.lisenter;

import com.ks.kaishustory.pages.broadcastingstation.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
