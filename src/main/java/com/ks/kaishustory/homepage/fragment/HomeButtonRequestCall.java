/*
 * Fills the home button row from the button-list response. Errors go to onButtonListError, and a
 * failed parse, a non-zero errcode or an empty list go to onButtonListEmpty. Otherwise each item
 * is bound by index to the fragment's button views. The raw response is cached only after binding.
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

class HomeButtonRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    HomeButtonRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        HomeStoryFragment.onButtonListError(homeFragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeStoryFragment.onButtonListLoading(homeFragment);
        HomeButtonItemData bean = HomeButtonItemData.parse(response);
        if (bean == null || bean.errcode != 0) {
            HomeStoryFragment.onButtonListEmpty(homeFragment);
            // The empty paths return null instead of the parsed bean.
            return null;
        }
        if (bean.result == null || bean.result.getList() == null || bean.result.getList().isEmpty()) {
            HomeStoryFragment.onButtonListEmpty(homeFragment);
            return null;
        }
        // 渲染数据
        List<HomeButtonItem> buttonItems = bean.result.getList();
        // Binds only as many items as both lists hold. Six items with four button views bind
        // indices 0 to 3; three items with four views leave the fourth view untouched by this
        // call.
        for (int i = 0; i < buttonItems.size() && i < HomeStoryFragment.getButtonItemList(homeFragment).size(); i++) {
            HomeButtonItem item = buttonItems.get(i);
            HomeStoryFragment.bindButtonItem(homeFragment, item, i);
            // 第一个按钮的数据另外设置到对应视图的tag上
            if (i == 0 && HomeStoryFragment.getFirstButtonView(homeFragment) != null) {
                // The first item becomes the first view's tag and replaces any tag from an earlier
                // response.
                HomeStoryFragment.getFirstButtonView(homeFragment).setTag(item);
            }
        }
        NetCacheUtils.getHomeVipListCache(response);
        return bean;
    }
}
