package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.robot.RobotSkillListData;

/**
 * The view fields hold only the row bound last, because convert overwrites them on every call.
 * They are not valid outside convert.
 */
public class SkillCenterRecylcerAdapter extends BaseQuickAdapter<RobotSkillListData.SkillItem, BaseViewHolder> {
    private SimpleDraweeView imgIv;
    private TextView nameTv;
    private TextView descTv;

    public SkillCenterRecylcerAdapter() {
        super(R.layout.robot_item_skilllist, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RobotSkillListData.SkillItem item, int positon) {
        imgIv = holder.getView(R.id.item_robot_skillitem_iv);
        nameTv = holder.getView(R.id.item_robot_skillitem_nametv);
        descTv = holder.getView(R.id.item_robot_skillitem_desctv);
        if (item == null) {
            return;
        }
        // An empty image URL skips loading, so the view keeps the image it already shows.
        if (!TextUtils.isEmpty(item.getImg())) {
            imgIv.setImageURI(Uri.parse(item.getImg()));
        }
        nameTv.setText(item.getName());
        descTv.setText(item.getDesc());
    }

    public Context getContext() {
        return mContext;
    }
}
