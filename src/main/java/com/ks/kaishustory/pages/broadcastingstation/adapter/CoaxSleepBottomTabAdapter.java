/*
 * Shows the bottom tab row of the sleep-story screen, with one icon, background and name per
 * CSBottomTabBean. Selection lives in each bean's isCheck flag: the checked tab shows its
 * background image and the pressed text colour. A tap passes the bean and position to the
 * constructor's listener. It then marks only that position as checked and rebinds the whole list
 * so the highlight moves.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.sobot.chat.utils.FastClickChecker;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;

public class CoaxSleepBottomTabAdapter extends RecyclerArrayAdapter<CSBottomTabBean, RecyclerView.ViewHolder> {
    /**
     * May be null; taps then only move the selection.
     */
    private final ItemClickLisenter mItemClickLisenter;
    private FastClickChecker fastClickChecker;

    public interface ItemClickLisenter {
        void onItemClick(CSBottomTabBean data, int postion);
    }

    public CoaxSleepBottomTabAdapter(ItemClickLisenter itemClickLisenter) {
        mItemClickLisenter = itemClickLisenter;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        Resources res = context.getResources();

        final CSBottomTabBean bean = getItem(position);
        TextView tvName = holder.itemView.findViewById(R.id.tv_tab_name);
        SimpleDraweeView imgIcon = holder.itemView.findViewById(R.id.iv_tab_icon);
        SimpleDraweeView imgBg = holder.itemView.findViewById(R.id.iv_tab_icon_bg);

        // Only the last tab gets 20 dp of right padding. The else branch resets the padding
        // because views are reused.
        if (position == getItemCount() - 1) {
            holder.itemView.setPadding(0, 0, DisplayUtil.dip2px(holder.itemView.getContext(), 20), 0);
        }else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // A null bean leaves the row unbound apart from its padding.
        if (bean == null){
            return;
        }

        // One checker is shared by all binds. Taps on the same view less than 1000 ms apart are
        // ignored.
        if (fastClickChecker == null) {
            fastClickChecker = new FastClickChecker();
            fastClickChecker.setTimeSpan(1000);
            // The checker is created on the first non-null bind and is given that row's view.
            fastClickChecker.setView(holder.itemView);
        }
        tvName.setText(bean.displayName);
        imgIcon.setImageURI(Uri.parse(bean.contentImgUrl));
        imgBg.setImageURI(Uri.parse(bean.backImgUrl));
        if (bean.isCheck) {
            imgBg.setVisibility(View.VISIBLE);
            tvName.setTextColor(res.getColor(R.color.coax_tab_color_press));
        } else {
            tvName.setTextColor(res.getColor(R.color.coax_tab_color));
            imgBg.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before isCheck changes, so it still sees the previous
                // selection in the list.
                if (!fastClickChecker.isFastClick(holder.itemView)) {
                    if (mItemClickLisenter != null) {
                        mItemClickLisenter.onItemClick(bean, position);
                    }
                    // Example with three tabs and a tap on position 1: the flags become false,
                    // true, false, and notifyDataSetChanged redraws all three.
                    ArrayList<CSBottomTabBean> items = getItems();
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            CSBottomTabBean csBottomTabBean = items.get(i);
                            if(i == position){
                                csBottomTabBean.isCheck = true;
                            }else {
                                csBottomTabBean.isCheck = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coaxsleep_bottom_tab_item, parent, false);
        // An anonymous subclass is needed because ViewHolder is abstract; binding looks up the
        // child views by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
