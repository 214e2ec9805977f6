/*
 * Lists a channel's or album's StoryBean rows under one sticky header that offers "play all" or
 * "continue" and the last-listened title. Neither a header tap nor a row tap plays anything here;
 * each posts a DibblingEvent on the BusProvider bus carrying either album and story ids or a
 * channel id and 1-based index. The header texts and both tap paths read mCommonHeadData from
 * setCommonHeadData, and until it is set the header keeps its layout defaults and taps do nothing.
 * convert writes each row's 1-based position into its StoryBean, which the row tap later sends as
 * the channel index.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ChannelDetailListAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter {
    private String mSourceCode;
    private CommonHeadData mCommonHeadData;
    private View view;

    public ChannelDetailListAdapter(Context context, String sourceCode) {
        super(R.layout.robot_item_channel_story_list, null);
        mSourceCode = sourceCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // These view fields are reassigned on every bind, so they always point at the most
        // recently bound row.
        storynamesub = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        storyNameTv = helper.getView(R.id.seed_name);
        bottomTimeView = helper.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = helper.getView(R.id.tv_show_time);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_show_count = helper.getView(R.id.tv_show_count);
        // Example: position 0 stores robot index 1, which innerItemListener sends as the channel
        // index.
        item.setRobotIndex(position + 1);
        // innerItemListener reads this tag to know which story was tapped.
        helper.itemView.setTag(item);
        // An empty icon URL leaves the icon unchanged; an empty subhead clears the text.
        if(!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        storyNameTv.setText(item.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

        if(!TextUtils.isEmpty(item.getSubhead())) {
            storynamesub.setText(item.getSubhead());
        } else {
            storynamesub.setText("");
        }

        // A play count of zero or less hides the whole count block.
        if (item.getPlaycount()>0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));

        item.getAuditiduration();
        // Both branches set the color and visibility, so a recycled row never keeps the previous
        // story's greyed state.
        if (item.getIspreparation() == 1) {
            storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
            bottomTimeView.setVisibility(View.GONE);
        } else {
            storyNameTv.setTextColor(Color.parseColor("#404040"));
            bottomTimeView.setVisibility(View.VISIBLE);
        }

    }

    private TextView storynamesub, tv_show_count, tv_show_time;
    public SimpleDraweeView seed_icon;
    public TextView storyNameTv;
    private View relativeLayout_show_count, bottomTimeView;

    /**
     * Every position returns the same id, so the sticky-header list draws one header for the whole
     * list.
     */
    @Override
    public long getHeaderId(int i) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated unattached; the sticky-header decoration handles placing it.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.robot_channeldetail_header_layout, viewGroup, false);
        return new HeaderViewHolder(view);

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        Log.e("lzm", "headview set");
        // Without head data the header keeps whatever text the layout or an earlier bind left.
        if (mCommonHeadData == null) {
            return;
        }
        if (mCommonHeadData.isAlbum) {
            //set album header
            if (mCommonHeadData.laststoryid < 1) {
                holder.playTextView.setText("播放全部");
                holder.headLastListenView.setVisibility(View.GONE);
            } else {
                holder.playTextView.setText("继续播放");
                holder.headLastListenView.setVisibility(View.VISIBLE);
                holder.lastNameTv.setText(mCommonHeadData.laststoryname);
            }
            return;
        }
        // Only a lastIndex of exactly 0 means play all; any other value, including a negative one,
        // shows continue with lastName.
        if (mCommonHeadData.lastIndex == 0) {
            holder.playTextView.setText("播放全部");
            holder.headLastListenView.setVisibility(View.GONE);
        } else {
            holder.playTextView.setText("继续播放");
            holder.headLastListenView.setVisibility(View.VISIBLE);
            holder.lastNameTv.setText(mCommonHeadData.lastName);
        }
    }

    /**
     * The click listener is set once when the header holder is created and reads mCommonHeadData
     * at tap time, so later data changes take effect without rebinding.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headPlayLayout;
        private View headLastListenView;
        private TextView playTextView;
        private TextView lastNameTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headPlayLayout = itemView.findViewById(R.id.channel_detail_headplay_layout);
            playTextView = (TextView) itemView.findViewById(R.id.tv_play_status);
            headLastListenView = itemView.findViewById(R.id.channel_detail_head_lastlisten_layout);
            lastNameTv = (TextView) itemView.findViewById(R.id.channel_detail_head_lastlisten_tv);
            headPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放所有
                    if (mCommonHeadData == null) {
                        return;
                    }
                    DibblingEventData eventData =new DibblingEventData();
                    eventData.isNeedToPlayer = true;
                    if (mCommonHeadData.isAlbum) {
                        eventData.isAlbum =true;
                        // Ids of zero or less become -1; for example, albumId 0 and laststoryid 0
                        // send -1 and -1.
                        eventData.albumid = mCommonHeadData.albumId>0?mCommonHeadData.albumId:-1;
                        eventData.storyid = mCommonHeadData.laststoryid>0?mCommonHeadData.laststoryid:-1;
                    } else {
                        eventData.id =mCommonHeadData.channelId;
                        // A lastIndex of zero or less starts from index 1; lastIndex 7 sends 7.
                        eventData.index = mCommonHeadData.lastIndex>0?mCommonHeadData.lastIndex:1;
                    }
                    BusProvider.getInstance().post(new DibblingEvent(eventData));
                }
            });

        }
    }

    /**
     * Only stores the reference; the header shows the new data at its next bind.
     */
    public void setCommonHeadData(CommonHeadData data) {
        mCommonHeadData = data;
    }

    /**
     * Row tap handler: takes the StoryBean from the row's tag and ignores rows whose tag is
     * something else.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object data = view.getTag();
            if (data == null || !(data instanceof StoryBean)) {
                return;
            }
            if (mCommonHeadData == null) {
                return;
            }
            StoryBean item = (StoryBean) data;
            DibblingEventData eventData =new DibblingEventData();
            eventData.isNeedToPlayer = true;
            if (mCommonHeadData.isAlbum) {
                eventData.isAlbum =true;
                eventData.albumid = mCommonHeadData.albumId>0?mCommonHeadData.albumId:-1;
                // In album mode the tapped story's own id is sent, not the last-listened one.
                eventData.storyid = item.getStoryid();
            } else {
                eventData.id =mCommonHeadData.channelId;
                // Uses the robot index written in convert, falling back to 1 if it is not
                // positive.
                eventData.index = item.getRobotIndex()>0?item.getRobotIndex():1;
            }
            BusProvider.getInstance().post(new DibblingEvent(eventData));

        }
    };
}
