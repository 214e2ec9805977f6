/*
 * Lays out white-noise items as a three-column grid of 116 dp tiles with evenly spread horizontal
 * gaps, and marks checked items with a background image and a blue title. The constructor computes
 * the gaps once from the screen width. convert chooses margins from position modulo 3 and gives
 * each tile its own copy of the shared layout parameters. A tile click rewrites the isCheck flag
 * on every bean and redraws the list, while innerItemListner reports the tapped bean and its index
 * to the supplied ItemClickLisenter and logs an analytics event when a tab bean is present.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ItemClickLisenter;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class CoaxSleepWhiteNoiseAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {
    private final int mMarginTop;
    private final int averageMargin;
    private final int halfAverageMargin;
    private final RelativeLayout.LayoutParams mRlLayoutParmars;
    private final CSBottomTabBean msBottComTabBean;
    private final ItemClickLisenter mItemLisenter;

    public CoaxSleepWhiteNoiseAdapter(Context mContext, CSBottomTabBean bottComTabBean, ItemClickLisenter itemLisenter) {
        super(R.layout.coaxsleep_white_noise_list_item, null);
        mItemLisenter = itemLisenter;
        msBottComTabBean = bottComTabBean;
        // Three 116 dp tiles leave the rest of the width split into four equal gaps. For example,
        // on a 1080 px screen where 116 dp is 348 px, 1080 − 3×348 = 36, so averageMargin is 9 and
        // halfAverageMargin is 4 after integer division.
        averageMargin = (int) ((DisplayUtil.screenWidthPx - DisplayUtil.dip2px(mContext, 116) * 3) * 1.0f / 4);
        halfAverageMargin = averageMargin / 2;
        // Shared template whose margins are overwritten on each bind; it is only ever copied,
        // never attached to a view.
        mRlLayoutParmars = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 116), DisplayUtil.dip2px(mContext, 116));
        mMarginTop = DisplayUtil.dip2px(mContext, 18);
    }

    @Override
    protected void convert(BaseViewHolder holder, final StoryBean item, final int position) {

        // Position 1 mod 3 gets the full gap on the left, 0 mod 3 gets it on the right, and 2 mod
        // 3 gets half gaps on both sides. Neighbouring half gaps therefore add up to about one
        // full gap between tiles.
        if (position % 3 == 1) {
            mRlLayoutParmars.setMargins(averageMargin, mMarginTop, halfAverageMargin, 0);
        } else if (position % 3 == 2) {

            mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);

        } else if (position % 3 == 0) {
            mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, averageMargin, 0);

        }

        // The template margins are already updated before this return, but a null item's tile
        // keeps its previous layout.
        if (item == null) {
            return;
        }
        holder.itemView.setTag(item);
        // The copy constructor takes the current size and margins, so later edits to the shared
        // template leave this tile unaffected.
        holder.getView(R.id.fl).setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mRlLayoutParmars));
        ImageView bg = holder.getView(R.id.iv_bg);
        SimpleDraweeView iv_icon = holder.getView(R.id.iv_tab_icon);
        // Checked items show the background and the blue title; unchecked items hide it and use
        // grey text.
        bg.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
        TextView tv_name = holder.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getIconurl())) {
            iv_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        if (item.isCheck) {
            tv_name.setTextColor(Color.parseColor("#5066ef"));
        } else {
            tv_name.setTextColor(holder.itemView.getResources().getColor(R.color.color_9b9b9b));}
        tv_name.setText(item.getStoryname());
        //判断是否当前选中位置的item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StoryBean> list = getData();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        StoryBean bean = list.get(i);
                        if (i + 1 == position) {
                            bean.isCheck = true;
                        } else {
                            bean.isCheck = false;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.OnItemTouchListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            final StoryBean mStoryBean = (StoryBean) view.getTag();
            if (mStoryBean == null) {
                return;
            }
            // indexOf gives the bean's current index; -1 means it is no longer in the data, and
            // the tap is ignored.
            int realPosition = getData().indexOf(mStoryBean);
            if (mItemLisenter != null && realPosition != -1) {
                if (msBottComTabBean!=null) {
                    // The bought flag is sent as 1 or 0, together with the fixed value "free".
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName, mStoryBean.getVoicetype() + "", mStoryBean.getStoryid(), mStoryBean.isAlreadybuyed()?1:0,  "free");
                }
                mItemLisenter.onItemClieck(realPosition, mStoryBean);
            }
        }
    };
}
