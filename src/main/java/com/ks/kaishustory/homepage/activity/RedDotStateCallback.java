/*
 * Applies the server's red dot state to MainTabActivity and its fragments. After a reply parses
 * with errcode 0 and has a result, it handles five independent sections in turn. Coupon drives the
 * mine tab number badge and a stored flag, and message drives the mine tab dot unless a local flag
 * blocks it. storyUpdate drives the home story fragment's purchase point, wkcolumn the qinzi
 * badge, and hint the game task badge.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.homepage.fragment.HomeStoryFragment;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

class RedDotStateCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;

    RedDotStateCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        ReddotStateInfo budeBean = ReddotStateInfo.parse(response);
        if (budeBean == null || budeBean.errcode != 0 || budeBean.result == null) {
            return budeBean;
        }
        if (budeBean.result.coupon != null) {
            // A showflag of 3 shows a badge numbered 3, while zero or negative hides it. The flag
            // is stored under is_coupon_red either way.
            if (budeBean.result.coupon.showflag > 0) {
                activity.showMineBadeNumberItem(budeBean.result.coupon.showflag);
                SPUtils.put("is_coupon_red", budeBean.result.coupon.showflag);
            } else {
                activity.hideMineBadeNumberItem();
                SPUtils.put("is_coupon_red", budeBean.result.coupon.showflag);
            }
            // The mine fragment may be absent, so it is refreshed only when present.
            if (activity.getMineFragment() != null) {
                activity.getMineFragment().showOrHideCoponRed();
            }
        }
        // When message is missing, the mine dot is left as it was, unlike wkcolumn and hint, which
        // hide their badges.
        if (budeBean.result.message != null) {
            // While is_have_red is true, the server flag cannot show or hide the mine dot. The
            // fragment below is still updated.
            if (!(Boolean) SPUtils.get("is_have_red", false)) {
                // Only exactly 1 shows the dot. Any other value hides it.
                if (budeBean.result.message.showflag == 1) {
                    activity.showMineBadeItem();
                } else {
                    activity.hideMineBadeItem();
                }
            }
            if (activity.getMineFragment() != null) {
                activity.getMineFragment().showOrHideMsgRed(budeBean.result.message);
            }
        }
        // Skipped entirely if either the section or the home story fragment is missing.
        if (budeBean.result.storyUpdate != null && activity.getHomeStoryFragment() != null) {
            HomeStoryFragment fragment = activity.getHomeStoryFragment();
            fragment.showMybuyUpdatePoint(budeBean.result.storyUpdate.showflag == 1);
        }
        if (budeBean.result.wkcolumn != null) {
            if (budeBean.result.wkcolumn.showflag == 1) {
                // A stored qinziclick of true keeps the badge hidden even when the server asks to
                // show it.
                if ((Boolean) SPUtils.get("qinziclick", false)) {
                    activity.hideQinziBadeItem();
                } else {
                    activity.showQinziBadeItem();
                }
            } else {
                activity.hideQinziBadeItem();
            }
        } else {
            activity.hideQinziBadeItem();
        }
        // Only a showflag of exactly 1 shows the game task badge. A missing section hides it.
        if (budeBean.result.hint != null) {
            if (budeBean.result.hint.showflag == 1) {
                activity.showGameTaskBadeItem();
            } else {
                activity.hideGameTaskBadeItem();
            }
        } else {
            activity.hideGameTaskBadeItem();
        }
        return budeBean;
    }
}
