/*
 * Fetches the product detail and gathers its stories: first the top-level list, then each module's
 * list in order. When the index falls inside that combined list, it sets up the playing state,
 * starts playback and opens the player. A failed or unparseable answer, or an index out of range,
 * returns without playing. The shared instance holds no state; everything passes through the
 * request callback.
 */
package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.ProductDetailData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an owned product straight from a list: loads the product's stories, plays the one at the
 * given index as the product's album and opens the player.
 */
public class ProductAlbumDataHelper {

    private static final ProductAlbumDataHelper INSTANCE = new ProductAlbumDataHelper();

    public static ProductAlbumDataHelper get() {
        return INSTANCE;
    }

    public void startProductDetailActivity(final Context context, final CommonProductsBean product, final int index) {
        if (product == null) {
            return;
        }
        HttpRequestHelper.getProductDetail(product.getProductid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductDetailData data = ProductDetailData.parse(response);
                // A failed answer leaves the current playback untouched.
                if (data == null || !data.isOK() || data.result == null) {
                    return data;
                }
                // The index counts across the top list first and then the modules: with 3 top
                // stories and a module of 2, index 4 is the module's second story.
                List<StoryBean> stories = new ArrayList<>();
                if (data.result.list != null) {
                    stories.addAll(data.result.list);
                }
                if (data.result.modulelist != null) {
                    for (ModuleProductListBean module : data.result.modulelist) {
                        if (module.list != null) stories.addAll(module.list);
                    }
                }
                if (index < 0 || index >= stories.size()) {
                    return data;
                }
                // The product stands in as the album: its name, its content id as the album id,
                // the fixed fee type and its bought flag.
                AblumBean ablum = new AblumBean();
                ablum.setAblumname(product.getProductname());
                ablum.setAblumid(product.getContentid());
                ablum.setFeetype("01");
                ablum.setAlreadybuy(product.getAlreadybuy());
                // All of the playing state is set before play, so playback starts with this album,
                // title, list, index and product id.
                PlayingControlHelper.setAblumBean(ablum);
                PlayingControlHelper.setTitle(product.getProductname());
                PlayingControlHelper.setPlayingList(stories, index);
                PlayingControlHelper.setBelongProductId(product.getProductid());
                PlayingControlHelper.play(context);
                StoryPlayerActivity.showFromProduct(context, String.valueOf(product.getProductid()));
                return data;
            }
        });
    }
}
