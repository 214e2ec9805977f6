/*
 * Binds album group titles into a list. The selected group gets a visible marker, a white
 * background and bold dark text; every other group gets the marker hidden, a light grey background
 * and normal grey text.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.robot.CustomAlbumGroupData;

public class CustomAlbumGroupRecylcerAdapter extends BaseQuickAdapter<CustomAlbumGroupData.CustomGroupItem,BaseViewHolder> {

    public CustomAlbumGroupRecylcerAdapter() {
        super(R.layout.robot_item_cusalbum_group,null);
    }

    private View tagView;
    private TextView nameTv;

    @Override
    protected void convert(BaseViewHolder help, CustomAlbumGroupData.CustomGroupItem item, int pos) {
        this.tagView = help.getView(R.id.item_cusalbum_group_tag);
        this.nameTv = help.getView(R.id.item_cusalbum_group_nametv);

        // Each item carries its own selected flag, and both branches set every style they touch,
        // so a reused row never keeps the look of the group it showed before.
        if (item == null) return;
        help.itemView.setTag(item);
        nameTv.setText(item.getTitle());

        if (item.isSelected()){
            tagView.setVisibility(View.VISIBLE);
            help.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            nameTv.setTextColor(Color.parseColor("#333333"));
            nameTv.getPaint().setFakeBoldText(true);

        }else {
            tagView.setVisibility(View.GONE);
            help.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            nameTv.setTextColor(Color.parseColor("#5C5C5C"));
            nameTv.getPaint().setFakeBoldText(false);
        }
    }



    public Context getContext() {
        return mContext;
    }
}
