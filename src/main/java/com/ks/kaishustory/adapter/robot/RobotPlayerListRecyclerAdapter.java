/*
 * Does the same row binding as the channel list adapter, but for the list items of a render
 * play-list message. Each row shows the item's title and an optional image, stores the item in its
 * tag, and posts a PlayListClickEvent with that item when tapped. The row whose audio item id
 * equals the playing id is drawn in the yellow colour.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.utils.BusProvider;

public class RobotPlayerListRecyclerAdapter extends RecyclerArrayAdapter<RenderPlayListMessage.ListItem> {

    public RobotPlayerListRecyclerAdapter(Context context) {
        super(context);
    }



    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }




    public class PersonViewHolder extends BaseViewHolder<RenderPlayListMessage.ListItem> {

        public SimpleDraweeView seed_icon;
        public TextView blogName;
        /**
         * Default text colour captured at construction and restored when a recycled row no longer
         * shows the playing item.
         */
        int oldColor = 0;


        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.robot_item_playingstorylist);
            seed_icon = $(R.id.robot_playerlist_seed_icon);
            blogName = $(R.id.robot_playerlist_seed_name);
            oldColor = blogName.getCurrentTextColor();
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RenderPlayListMessage.ListItem item = (RenderPlayListMessage.ListItem) v.getTag();
                    if (item == null) {
                        return;
                    }
                    BusProvider.getInstance().post(new PlayListClickEvent(item));
                }
            });
        }

        @Override
        public void setData(RenderPlayListMessage.ListItem item) {
            super.setData(item);

            if (item == null) {
                return;
            }
            blogName.setText(item.getTitle());
            RenderPlayListMessage.ImageStructure imageStructure = item.getImage();

            // The icon is only set when both the image structure and its source string are
            // present.
            if (imageStructure != null) {
                if (!TextUtils.isEmpty(imageStructure.getSrc())) {
                    seed_icon.setImageURI(Uri.parse(imageStructure.getSrc()));
                }
            }

            itemView.setTag(item);
            // The audio item id is held as a string and parsed to a long before it is compared, so
            // it must hold a decimal number or Long.parseLong throws; for example "42" matches a
            // playing id of 42.
            if (Long.parseLong(item.getAudioItemId()) == RobotDeviceUtil.getPlayingId()) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
            }else{
                blogName.setTextColor(oldColor);
            }
        }
    }
}
