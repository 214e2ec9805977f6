/*
 * Fills the fragment's navigation buttons from the nav request reply. Each parsed item sets the
 * icon URL, title and tag on the view at the same index, and the raw reply is then cached. An
 * error, a failed reply or an empty list hides the nav view instead. The parsed bean is returned
 * only when the buttons were filled.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

class NavResponseCallback extends StringCallbackRequestCall {

    final HomeWeikeFragment fragment;

    NavResponseCallback(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        HomeWeikeFragment.onNavError(fragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // Hides the loading view before parsing, so it goes away on success and failure alike.
        HomeWeikeFragment.hideLoadingView(fragment);
        PublicUseBean bean = HomeButtonItemData.parse(response);
        if (bean != null && bean.errcode == 0) {
            HomeButtonItemData item = (HomeButtonItemData) bean.result;
            if (item != null && item.getList() != null && !item.getList().isEmpty()) {
                List<HomeButtonItem> tmp = item.getList();
                if (tmp != null) {
                    // With no icon list there is nothing to fill, so this returns null without
                    // hiding the nav or caching.
                    if (HomeWeikeFragment.getNavIcons(fragment) == null) {
                        return null;
                    }
                    // Stops at the shorter of the reply and the icon list: 6 items with 4 icons
                    // fill slots 0 to 3 and drop the rest. Titles and views use the same index, so
                    // those lists must be at least as long as the icon list.
                    for (int i = 0; i < tmp.size() && i < HomeWeikeFragment.getNavIcons(fragment).size(); i++) {
                        HomeButtonItem subItem = tmp.get(i);
                        HomeWeikeFragment.getNavIcons(fragment).get(i).setImageURI(subItem.iconurl);
                        HomeWeikeFragment.getNavTitles(fragment).get(i).setText(subItem.title);
                        HomeWeikeFragment.getNavViews(fragment).get(i).setTag(subItem);
                    }
                    if (tmp.size() > 0){
                        NetCacheUtils.mmwkNavCache(response);
                    }
                }
            } else {
                HomeWeikeFragment.hideNavView(fragment);
                return null;
            }
        } else {
            HomeWeikeFragment.hideNavView(fragment);
            return null;
        }
        return bean;
    }
}
