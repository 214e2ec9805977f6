/*
 * A plain BaseAdapter for the member rights grid, built on the list it receives at construction.
 * getCount returns zero for a null list, so the grid then asks for no cells. getView reuses a
 * recycled cell when one is offered, then fills in that cell's name and icon.
 */
package com.ks.kaishustory.pages.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.member.beans.MemberOpenPageBean.VipRightsBean.CardRightsBean;

import java.util.List;

/**
 * Cells of the member rights grid: icon and name of each right; no list shows no cells.
 */
public class MemberOpenRightAdapter extends BaseAdapter {

    private final Context context;
    private final List<CardRightsBean> data;

    public MemberOpenRightAdapter(Context context, List<CardRightsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CardRightsBean getItem(int position) {
        // There is no null check here; the method is called from getView only for positions below
        // getCount, which is zero when the list is null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the rights carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_open_right, parent, false);
        }
        CardRightsBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        // Without an icon address the image view is left untouched.
        if (item.icon != null) {
            ((SimpleDraweeView) convertView.findViewById(R.id.seed_icon)).setImageURI(item.icon);
        }
        return convertView;
    }
}
