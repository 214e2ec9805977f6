/*
 * Shows a list of course beans as rows, each with an image and a description. setListData swaps in
 * the list and redraws every row, and the item count reads the same list.
 */
package com.ks.kaishustory.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.accompany.CourseItemBean;

import java.util.List;

public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.ViewHolder> {

    private List<CourseItemBean> mListData;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return (mListData == null) ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseItemBean bean = mListData.get(position);
        // An empty image URL falls back to a bundled resource URI. An empty description is shown
        // as blank text.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            holder.iv_story_icon.setImageURI(Uri.parse(bean.getImageUrl()));
        } else {
            holder.iv_story_icon.setImageURI(Uri.parse("res://com.ks.kaishustory/2130838324"));
        }
        holder.tv_story_name.setText(TextUtils.isEmpty(bean.getCourseDesc())?"":bean.getCourseDesc());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false));
    }

    /**
     * Only the reference is stored. Changes the caller makes to the list later show up only after
     * another notify.
     */
    public void setListData(List<CourseItemBean> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_story_icon;
        TextView tv_story_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_story_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_story_icon);
            tv_story_name = (TextView) itemView.findViewById(R.id.tv_story_name);
        }
    }
}
