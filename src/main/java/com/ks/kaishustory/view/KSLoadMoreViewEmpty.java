/*
 * Keeps the parent's loading and failed footers but gives no view id for the end state.
 */
package com.ks.kaishustory.view;

/**
 * Footer that shows the loading and failed states but no end line: the row is dropped once every
 * page is in.
 */
public class KSLoadMoreViewEmpty extends KSLoadMoreViewmeiyougengduo {

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
