/*
 * Turns a product-list response into a play queue and starts playback, closing the loading dialog
 * first on both success and error. With errcode 0 and a result, it takes stories from
 * modulelistvalue when that has entries, skipping nulls and items that fail isNotPreparation.
 * Otherwise it takes them from the info list in productlistvalue. It then clears the player's
 * album and title, sets the list from index 0, dismisses the passed dialog, opens
 * StoryPlayerActivity and starts playback.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

class PlayAllRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;
    final DialogPlus dialog;

    PlayAllRequestCall(HomeStoryFragment homeFragment, DialogPlus dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        homeFragment.dismissLoadingDialog();
        super.onError(call, e, id);

    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        homeFragment.dismissLoadingDialog();
        ProdocutListBean33 bean = ProdocutListBean33.parse(response);
        if (bean != null && bean.errcode == 0) {
            ProdocutListBean33 productResult = bean.result;
            List<StoryBean> storyBeans = new ArrayList<>();
            // A null result returns before any player state is changed.
            if (productResult == null) return super.onResponse(call, response, id);
            // Module lists take priority whenever present. Two modules holding 3 and 2 stories,
            // one failing isNotPreparation, give a queue of 4, and productlistvalue is ignored.
            if (productResult.modulelistvalue != null && productResult.modulelistvalue.size() > 0) {
                // 先获取 storyBeans
                List<ModuleProductListBean> moduleList = productResult.modulelistvalue;
                for (ModuleProductListBean module : moduleList) {
                    if (module != null && module.list != null && module.list.size() > 0) {
                        List<StoryBean> storyList = module.list;
                        for (StoryBean item : storyList) {
                            if (item != null && item.isNotPreparation()) {
                                storyBeans.add(item);
                            }
                        }
                    }
                }
            } else {
                if (productResult.productlistvalue != null && productResult.productlistvalue.getInfo() != null) {
                    NormalProductListBean.InfoBean info = productResult.productlistvalue.getInfo();
                    if (info.getList() != null && info.getList().size() > 0) {
                        // Items here are added without the null and isNotPreparation checks used
                        // for module lists.
                        storyBeans.addAll(info.getList());
                    }
                }
            }
            PlayingControlHelper.setAblumBean(null);
            // 标题设置为空
            PlayingControlHelper.setTitle("");
            // Runs even when no stories were found, so the list set here can be empty.
            PlayingControlHelper.setPlayingList(storyBeans, 0);
            // dialog may be null; then there is nothing to close.
            if (dialog != null) dialog.dismiss();
            StoryPlayerActivity.show(homeFragment.getContext());
            PlayingControlHelper.play(homeFragment.getContext());
        }
        // A failed parse or a non-zero errcode reaches only this line and leaves the player
        // untouched.
        return super.onResponse(call, response, id);
    }
}
