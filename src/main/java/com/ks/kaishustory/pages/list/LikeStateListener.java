/*
 * Reacts to the like button being toggled. Users who are not logged in are sent to login and the
 * button is reset to unliked. Logged-in users trigger an add or a remove only when the activity's
 * stored liked flag differs from the new state.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.like.LikeButton;
import com.like.OnLikeListener;

/**
 * @description 收藏按钮处理回调
 */

class LikeStateListener implements OnLikeListener {

    final SystemAblumListActivity activity;

    LikeStateListener(SystemAblumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void liked(LikeButton likeButton) {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(activity.getContext(), 3);
            // Reset to unliked so the button does not stay checked for a user who is not logged
            // in.
            SystemAblumListActivity.getLikeButton(activity).setLiked(false);
            return;
        }
        // Because of the flag check, a toggle toward the state already recorded sends no request.
        if (!SystemAblumListActivity.isAblumLiked(activity)) {
            SystemAblumListActivity.addToFavorites(activity);
        }
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(activity.getContext(), 3);
            SystemAblumListActivity.getLikeButton(activity).setLiked(false);
            return;
        }
        if (SystemAblumListActivity.isAblumLiked(activity)) {
            SystemAblumListActivity.removeFromFavorites(activity);
        }
    }
}
