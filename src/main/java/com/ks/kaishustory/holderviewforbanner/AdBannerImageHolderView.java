/*
 * Binds one banner page: initView finds the image view, and updateUI sets the picture and a click
 * listener. The click calls open, which subclasses override to change what a tap does. This class
 * passes the advert id to home_banner before jumping.
 */
package com.ks.kaishustory.holderviewforbanner;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.utils.KaishuJumpUtils;

/**
 * One page of the story tab's top banner: the advert's picture; a tap opens what it points to.
 */
public class AdBannerImageHolderView extends Holder<AdBanner> {

    private SimpleDraweeView mImage;

    public AdBannerImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mImage = itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void updateUI(final AdBanner data) {
        // With null data nothing is rebound, so the view keeps its previous picture and listener.
        if (data == null) {
            return;
        }
        mImage.setImageURI(data.imgurl);
        // The advert is also stored as the view's tag, for code that only has the view.
        mImage.setTag(data);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v, data);
            }
        });
    }

    /** What a tap on the page does. */
    protected void open(View v, AdBanner data) {
        AnalysisBehaviorPointRecoder.home_banner(String.valueOf(data.adid));
        // "homebanner" tells the jump where the tap came from.
        KaishuJumpUtils.homeTopJumpLoopAdBanner(v.getContext(), data, "homebanner");
    }
}
