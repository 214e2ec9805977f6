/*
 * Sets up the fragment's ufo view from the response. With no ufo view, the parsed bean is returned
 * and nothing else happens. A response with errcode 0, an image URL, and a contenttype and
 * contentid that KaishuJumpUtils accepts makes the view visible, loads the image with animations
 * auto-playing, and stores the banner as the view's tag. Every other case hides the view and
 * returns null.
 */
package com.ks.kaishustory.homepage.fragment;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.kszhy.http.okhttp.request.RequestCall;

class UfoRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    UfoRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeUfoBean bean = HomeUfoBean.parse(response);

        // Checked first because every later branch uses the view.
        if (HomeStoryFragment.getUfoView(homeFragment) == null) {
            return bean;
        }

        if (bean != null && bean.errcode == 0) {
            if (bean.result != null && bean.result.ufo != null) {
                AdBanner ufo = bean.result.ufo;
                // An empty or null imgurl hides the view even when the banner type is supported.
                if (ufo == null || TextUtils.isEmpty(ufo.imgurl)) {
                    HomeStoryFragment.getUfoView(homeFragment).setVisibility(View.GONE);
                    return null;
                }
                if (!KaishuJumpUtils.isSupportedType(ufo.contenttype, ufo.contentid)) {
                    HomeStoryFragment.getUfoView(homeFragment).setVisibility(View.GONE);
                    return null;
                }
                HomeStoryFragment.getUfoView(homeFragment).setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(ufo.imgurl)
                        .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                        .build();
                HomeStoryFragment.getUfoView(homeFragment).setController(controller);
                // UfoClickListener reads this tag when the view is tapped.
                HomeStoryFragment.getUfoView(homeFragment).setTag(ufo);
            } else {
                HomeStoryFragment.getUfoView(homeFragment).setVisibility(View.GONE);
                return null;
            }
        } else {
            HomeStoryFragment.getUfoView(homeFragment).setVisibility(View.GONE);
            return null;
        }
        // Only the success path returns the bean.
        return bean;
    }
}
