/*
 * Binds the stories of a robot channel play list into rows of a recycler list and highlights the
 * story that is playing now. Each row keeps its story in the item view's tag. A tap reads that tag
 * and posts a PlayListClickEvent on the shared bus, so no playback is handled here.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.utils.BusProvider;

public class RobotPlayerChannelListRecyclerAdapter extends RecyclerArrayAdapter<RobotPlayerChannelListData.PlayerStoryData> {

    public RobotPlayerChannelListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }

    public class PersonViewHolder extends BaseViewHolder<RobotPlayerChannelListData.PlayerStoryData> {

        public SimpleDraweeView seed_icon;

        public TextView blogName;
        /**
         * Text colour read from the inflated layout before any binding, so a row reused after
         * showing the playing story can get its default colour back.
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
                    // The tag is set only in setData, so a tap before the first binding finds null
                    // and is ignored.
                    RobotPlayerChannelListData.PlayerStoryData item = (RobotPlayerChannelListData.PlayerStoryData) v.getTag();
                    if (item == null) {
                        return;
                    }
                    BusProvider.getInstance().post(new PlayListClickEvent(item));
                }
            });
        }

        @Override
        public void setData(RobotPlayerChannelListData.PlayerStoryData item) {
            super.setData(item);

            if (item == null) {
                return;
            }
            blogName.setText(item.getStoryName());
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                seed_icon.setImageURI(Uri.parse(item.getIconUrl()));
            }
            itemView.setTag(item);
            // Compares the story id with the playing id held by RobotDeviceUtil. Both branches set
            // a colour because recycled rows keep the colour from their previous binding.
            if (item.getStoryId() == RobotDeviceUtil.getPlayingId()) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
            } else {
                blogName.setTextColor(oldColor);
            }
        }
    }
}
