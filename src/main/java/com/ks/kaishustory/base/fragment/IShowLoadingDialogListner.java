/*
 * Lets list code show and hide the host page's loading dialog.
 */
package com.ks.kaishustory.base.fragment;

/**
 * A page that shows and hides the loading dialog while a list works in the background.
 */
public interface IShowLoadingDialogListner {
    void showLoadingDialog();

    void dismissLoadingDialog();
}
