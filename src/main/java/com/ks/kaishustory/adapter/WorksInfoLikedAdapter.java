/*
 * Shows the avatars of users who liked a work, loading one image per user from that user's head
 * image URL.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.bandu.WorksUserInfo;

public class WorksInfoLikedAdapter extends BaseQuickAdapter<WorksUserInfo, BaseViewHolder> {

    private SimpleDraweeView seed_icon;

    public WorksInfoLikedAdapter() {
        super(R.layout.item_works_info_liked, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksUserInfo item, int position) {
        seed_icon = helper.getView(R.id.item_works_info_liked_head_iv);
        // With an empty or null URL no image is set, so the view keeps whatever it last showed.
        if (!TextUtils.isEmpty(item.headimgurl)) {
            seed_icon.setImageURI(Uri.parse(item.headimgurl));
        }
    }

    public Context getContext() {
        return mContext;
    }
}
