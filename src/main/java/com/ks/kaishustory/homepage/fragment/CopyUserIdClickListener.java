/*
 * Copies the user id shown on the mine tab to the clipboard and confirms with a toast.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.ks.kaishustory.utils.ToastUtil;

class CopyUserIdClickListener implements View.OnClickListener {
    final HomeMineFragment fragment;

    CopyUserIdClickListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null mContext would throw here. The toast shows whatever mCopyText held.
        ClipboardManager clipboard = (ClipboardManager) fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // When logged out mCopyText is empty, so an empty string is copied and the toast still
        // shows.
        clipboard.setText(fragment.mCopyText);
        ToastUtil.showMessage("复制成功");
    }
}
