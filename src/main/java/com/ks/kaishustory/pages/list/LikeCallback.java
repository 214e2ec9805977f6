/*
 * Handles the add-to-favourites reply from the list screen. On errcode 0 it records favourite
 * state 1 for the current album, checks the like button, sets the activity's liked flag and shows
 * a toast.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * @description 收藏请求的回调处理
 */

class LikeCallback extends StringCallbackRequestCall {

    final SystemAblumListActivity activity;

    LikeCallback(SystemAblumListActivity holder) {
        activity = holder;
    }

    /**
     * Only defers to the base class, so no local favourite state is changed on failure.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        PublicUseBean result = PublicUseBean.parse(response);

        if (result != null && result.errcode == 0) {

            SystemAblumListActivity.updateFavoriteState(activity, SystemAblumListActivity.getCurrentAblum(), 1);
            if (SystemAblumListActivity.getLikeButton(activity) != null) {
                SystemAblumListActivity.getLikeButton(activity).setLiked(true);
            }
            SystemAblumListActivity.setAblumLiked(activity, true);
            ToastUtil.showMessage("已添加到我喜欢的");
        }
        // The parsed bean is returned even when errcode is non-zero.
        return result;
    }
}
