/*
 * Lists cast-target devices from the Lelink SDK by name. Favourites are shown in one text colour
 * and other devices in another, and each row is tagged with its device info. An item with no name
 * is not bound at all, so its recycled row keeps its old text, colour and tag.
 */
package com.ks.kaishustory.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.R;

public class CastScreenListAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {
    public CastScreenListAdapter() {
        super(R.layout.cast_screen_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item, int position) {
        TextView titleTv = helper.getView(R.id.tvCastScreenItem);
        if (item != null && item.getName() != null) {
            titleTv.setText(item.getName());
            helper.itemView.setTag(item);
            if (!item.isFavorite()) {
                titleTv.setTextColor(ContextCompat.getColor(mContext,R.color.color494949));
            } else {
                titleTv.setTextColor(ContextCompat.getColor(mContext,R.color.color82ce6a));
            }
        }
    }


}
