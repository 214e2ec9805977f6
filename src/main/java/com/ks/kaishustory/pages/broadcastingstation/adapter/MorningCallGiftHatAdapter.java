/*
 * Lays out gift hat items four to a row, with computed horizontal margins, and keeps at most one
 * item marked as worn through each GiftHatInfo's adorn flag. Tapping an item's avatar or its row
 * calls clickItem with the bound position. clickItem toggles that item, clears every other item,
 * redraws the whole list and then notifies the ItemClickLisenter set through
 * setItemClickClisenter. convert reads adorn to show the check mark and the highlighted name
 * color.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.moringcall.GiftHatInfo;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ItemClickLisenter;
import com.ks.kaishustory.view.KsAvatarView;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class MorningCallGiftHatAdapter extends BaseQuickAdapter<GiftHatInfo, BaseViewHolder> {

    private final int averageMargin;
    private final int halfAverageMargin;
    private final RelativeLayout.LayoutParams mRlLayoutParmars;
    private final int mMarginTop;
    private ItemClickLisenter mLisenter;
    private final Resources resources;

    public MorningCallGiftHatAdapter(Context context) {
        super(R.layout.morningcall_gift_list_item, null);
        // This is the screen width minus four 90dp tiles, divided into five gaps. At 1080 px and
        // density 2, 1080 − 4·180 = 360, so the gap is 72 and the half-gap is 36.
        averageMargin = (int) ((DisplayUtil.screenWidthPx - DisplayUtil.dip2px(context, 90) * 4) * 1f / 5);
        halfAverageMargin = averageMargin / 2;
        // Serves only as a size template. convert copies its width and height into a fresh
        // LayoutParams on each bind.
        mRlLayoutParmars = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 90), DisplayUtil.dip2px(context, 90));
        mMarginTop = DisplayUtil.dip2px(context, 18);

        resources = context.getResources();
    }

    /**
     * Toggles the tapped item and clears all the others, so zero or one item is worn. Tapping the
     * worn item again clears every item.
     */
    private void clickItem(int position) {
        List<GiftHatInfo> mData = getData();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                GiftHatInfo giftHatInfo = mData.get(i);
                if (i == position) {
                    giftHatInfo.adorn = !giftHatInfo.adorn;
                } else {
                    giftHatInfo.adorn = false;
                }
            }
        }
        // The full refresh rebinds every row, so the check marks and colors follow the new flags.
        // The listener then receives the position and null.
        notifyDataSetChanged();
        if (mLisenter != null) {
            mLisenter.onItemClieck(position, null);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, GiftHatInfo item, final int position) {
        // A new params object on each bind keeps the views from sharing margins that a later bind
        // would overwrite.
        RelativeLayout.LayoutParams mRlLayoutParmars = new RelativeLayout.LayoutParams(this.mRlLayoutParmars.width, this.mRlLayoutParmars.height);
        // The column is position % 4. Column 0 gets the full outer left margin, column 3 gets the
        // full outer right margin, and columns 1 and 2 get a half-gap on both sides. With the
        // 72/36 example, every gap in a row adds up to 72 px; position 5 lands in column 1.
        if (position % 4 == 0) {
            mRlLayoutParmars.setMargins(averageMargin, mMarginTop, halfAverageMargin, 0);
        } else if (position % 4 == 1 || position % 4 == 2) {
            mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);
        } else if (position % 4 == 3) {
            mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, averageMargin, 0);
        }
        View view = helper.getView(R.id.rl_avatar);
        view.setLayoutParams(mRlLayoutParmars);

        KsAvatarView avatarView = helper.getView(R.id.ksavatar);
        ImageView iv_choose = helper.getView(R.id.iv_choose);
        TextView tv_gift_name = helper.getView(R.id.tv_gift_name);

        avatarView.setBigIcon(item.modelImgUrl, item.giftImgUrl);

        tv_gift_name.setText(item.giftName);
        iv_choose.setVisibility(item.adorn ? View.VISIBLE : View.GONE);
        tv_gift_name.setTextColor(item.adorn ? resources.getColor(R.color.colorYellow) : resources.getColor(R.color.gray_4a4a4a));

        // Both click paths capture the position at bind time. clickItem always triggers a full
        // rebind, which refreshes these captured positions.
        avatarView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                clickItem(position);
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    /**
     * Holds a single listener, replaced on each call. A null listener turns off the notification
     * in clickItem.
     */
    public void setItemClickClisenter(ItemClickLisenter lisenter) {
        this.mLisenter = lisenter;
    }
}
