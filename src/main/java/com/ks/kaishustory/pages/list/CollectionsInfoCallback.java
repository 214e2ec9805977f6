/*
 * Handles the reply to the favourites query. It parses the favourited album ids, compares each one
 * with the current album's id, and stores the liked flag on the activity before mirroring it on
 * the like button. Error handling is left to the base class.
 */
package com.ks.kaishustory.pages.list;

import android.text.TextUtils;

import com.ks.kaishustory.bean.CollectionsInfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * @description 查询是否已收藏的回调
 */

class CollectionsInfoCallback extends StringCallbackRequestCall {

    final SystemAblumListActivity activity;

    CollectionsInfoCallback(SystemAblumListActivity holder) {
        activity = holder;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        CollectionsInfoBean result = CollectionsInfoBean.parse(response);
        if (result != null && result.result != null) {
            CollectionsInfoBean data = result.result;
            // An empty or missing id list returns the data without changing the liked flag or the
            // button.
            if (data.ablumids != null && data.ablumids.size() != 0) {
                // An album id of 0 counts as no album, and null is returned without touching the
                // flag.
                if (SystemAblumListActivity.getCurrentAblum() != null && SystemAblumListActivity.getCurrentAblum().getAblumid() != 0) {
                    String ablumid = String.valueOf(SystemAblumListActivity.getCurrentAblum().getAblumid());
                    // Ids are compared as strings, so the numeric id is converted once. Each
                    // mismatch sets the flag false and a match sets it true and stops, so it ends
                    // true only when some id matches; e.g. ids ["7","12"] with current id 12 sets
                    // false, then true.
                    for (String id2 : data.ablumids) {
                        if (TextUtils.equals(ablumid, id2)) {
                            SystemAblumListActivity.setAblumLiked(activity, true);
                            break;
                        } else {
                            SystemAblumListActivity.setAblumLiked(activity, false);
                        }
                    }

                    // The button takes the stored flag rather than a loop value, so it shows the
                    // final result of the scan.
                    if (SystemAblumListActivity.getLikeButton(activity) != null) {
                        SystemAblumListActivity.getLikeButton(activity).setLiked(SystemAblumListActivity.isAblumLiked(activity));
                    }

                    return data;
                } else {
                    return null;
                }
            } else {
                return data;
            }
        } else {
            return result;
        }
    }

}
