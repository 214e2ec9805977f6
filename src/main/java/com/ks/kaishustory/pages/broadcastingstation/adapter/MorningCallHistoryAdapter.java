/*
 * Renders one day cell per MoringCallHistoryListData: a one-character weekday label, the day part
 * of its date string, a highlight background for the current day and a check image for completed
 * days. onCreateViewHolder inflates month_day_item into an anonymous plain ViewHolder, so
 * onBindViewHolder looks up the three child views again on each bind.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.moringcall.MoringCallHistoryListData;

public class MorningCallHistoryAdapter extends RecyclerArrayAdapter<MoringCallHistoryListData, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.month_day_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = holder.itemView.getContext().getResources();
        TextView tv_week = holder.itemView.findViewById(R.id.tv_week);
        TextView tv_day = holder.itemView.findViewById(R.id.tv_day);
        ImageView iv_check = holder.itemView.findViewById(R.id.iv_choose);

        MoringCallHistoryListData item = getItem(position);
        String week = "";
        // Uses Sunday-first numbering, where 1 is 日 and 7 is 六. Any value outside 1..7 leaves the
        // label empty.
        switch (item.week) {
            case 1:
                week = "日";
                break;
            case 2:
                week = "一";
                break;
            case 3:
                week = "二";
                break;
            case 4:
                week = "三";
                break;
            case 5:
                week = "四";
                break;
            case 6:
                week = "五";
                break;
            case 7:
                week = "六";
                break;
        }
        tv_week.setText(week);
        tv_day.setText(getCurrentDay(item.dateStr));

        // Both branches set the background so that a recycled cell does not keep the previous
        // day's highlight.
        if (item.currentDay) {
            tv_day.setBackground(resources.getDrawable(R.drawable.shape_morningcall_history_check_bg));
        } else {
            tv_day.setBackground(null);
        }

        // The check image is set again on each bind and hidden with GONE for days that are not
        // complete.
        if (item.complete) {
            iv_check.setVisibility(View.VISIBLE);
            iv_check.setImageDrawable(resources.getDrawable(R.drawable.morningcall_check));
        } else {
            iv_check.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the third dash-separated piece. "a-b-c" gives "c", while an empty string, "a-b" or a
     * string with four pieces gives "".
     */
    public static String getCurrentDay(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return "";
        String[] split = dateStr.split("-");
        if (split != null && split.length == 3)
            return split[2];
        else
            return "";
    }
}
