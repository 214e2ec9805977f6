/*
 * Implementors must supply both answers; neither method has a default body.
 */
package com.ks.kaishustory.listner;

/**
 * The two answers of a confirm dialog.
 */
public interface DialogClickListener {
    void onClickOk();

    void onClickCancel();
}
