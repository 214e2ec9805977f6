/*
 * Banner page holder for the ConvenientBanner library. initView finds the image view once per
 * page, and updateUI loads each page's URL string through a Fresco controller with animated images
 * set to auto-play.
 */
package com.ks.kaishustory.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

public class DocumentWebHolderAdapter extends Holder<String> {
    private SimpleDraweeView imageView;

    public DocumentWebHolderAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_vip_banner_icon);
    }

    @Override
    public void updateUI(String data) {
        // An empty string leaves the image the recycled page last showed.
        if(!TextUtils.isEmpty(data)){
            Uri uri1 = Uri.parse(data);
            PipelineDraweeControllerBuilder controller1 = Fresco.newDraweeControllerBuilder().setUri(uri1).setAutoPlayAnimations(true);
            AbstractDraweeController abstractDraweeController1 = controller1.build();
            imageView.setController(abstractDraweeController1);
        }
    }
}
