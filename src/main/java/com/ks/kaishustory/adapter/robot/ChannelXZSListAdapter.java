/*
 * Lists XZSOne entries grouped into sections with their own title rows, under one sticky header
 * that offers "play all" or "continue" for a channel. Section title rows show the section's header
 * text, while content rows clear every field first and then fill story details only when the
 * entry's contenttype is "story" and it carries a story. Header taps and row taps both post a
 * DibblingEvent on the BusProvider bus with the channel id from mCommonHeadData and an index: the
 * header uses lastIndex with a floor of 1, and rows use the entry's own dataIndex. Until
 * setCommonHeadData supplies data, taps do nothing and the header keeps its defaults.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ChannelXZSListAdapter extends BaseSectionQuickAdapter<RobotXZSTypeSection, BaseViewHolder> implements StickyRecyclerHeadersAdapter {
    private String mSourceCode;
    private View view;
    private CommonHeadData mCommonHeadData;

    public ChannelXZSListAdapter(Context context, String sourceCode) {
        // The first layout is for content rows and the second for section title rows; a null list
        // starts the adapter empty.
        super(R.layout.robot_item_channel_story_list, R.layout.robotxzs_timeline_head, null);
        mSourceCode = sourceCode;
    }

    @Override
    protected void convertHead(BaseViewHolder holder, RobotXZSTypeSection item) {
        ((TextView) holder.getView(R.id.robot_xzs_tv_header)).setText(item.header);
    }


    @Override
    protected void convert(BaseViewHolder helper, RobotXZSTypeSection item, int position) {
        // These view fields are reassigned on every bind, so they always point at the most
        // recently bound row.
        storynamesub = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        storyNameTv = helper.getView(R.id.seed_name);
        bottomTimeView = helper.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = helper.getView(R.id.tv_show_time);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_show_count = helper.getView(R.id.tv_show_count);
        // Every field is reset before any early return, so a recycled holder never keeps the
        // previous entry's content or tag.
        helper.itemView.setTag(null);
        // The Uri cast picks the setImageURI(Uri) overload so the icon is cleared.
        seed_icon.setImageURI((Uri) null);
        storyNameTv.setText("");
        storynamesub.setText("");
        tv_show_time.setText("");
        relativeLayout_show_count.setVisibility(View.GONE);
        // A section without an entry keeps a null tag, so innerItemListener ignores taps on it.
        if (item.t == null) {
            return;
        }
        // The tag is set before the content-type check, so non-story entries stay blank but can
        // still be tapped.
        helper.itemView.setTag(item.t);
        // Non-story rows and rows without a story return with the views left cleared above, so a
        // recycled holder shows no earlier content.
        if (!"story".equals(item.t.contenttype)) {
            return;
        }
        if (item.t.story == null){
            return;
        }
        StoryBean seed = item.t.story;
        // An empty icon URL leaves the icon cleared from the reset above.
        if(!TextUtils.isEmpty(seed.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(seed.getIconurl()));
        }
        storyNameTv.setText(seed.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

        // An empty subhead leaves the "" set above.
        if(!TextUtils.isEmpty(seed.getSubhead())) {
            storynamesub.setText(seed.getSubhead());
        }

        // A play count of zero or less keeps the count block hidden.
        if (seed.getPlaycount()>0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(seed.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonUtils.getDuration(seed.getDuration()));

    }

    private TextView storynamesub, tv_show_count, tv_show_time;
    public SimpleDraweeView seed_icon;
    public TextView storyNameTv;
    private View relativeLayout_show_count, bottomTimeView;

    /**
     * Every position returns the same id, so one sticky header covers the whole list.
     */
    @Override
    public long getHeaderId(int i) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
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

        // Only a lastIndex of exactly 0 shows "播放全部" (play all); any other value shows "继续播放"
        // (continue) with lastName.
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
     * The click listener is set once when the holder is created and reads mCommonHeadData at tap
     * time.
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
                    eventData.id =mCommonHeadData.channelId;
                    // A lastIndex of zero or less starts from index 1; lastIndex 4 sends 4.
                    eventData.index = mCommonHeadData.lastIndex>0?mCommonHeadData.lastIndex:1;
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

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object data = view.getTag();
            // Only rows whose tag is an XZSOne, set in convert, respond.
            if (data == null || !(data instanceof XZSOne)) {
                return;
            }
            if (mCommonHeadData == null) {
                return;
            }
            XZSOne item = (XZSOne) data;
            DibblingEventData eventData = new DibblingEventData();
            eventData.isNeedToPlayer = true;

            eventData.id = mCommonHeadData.channelId;
            Log.e("lzm", "dataIndex=" + item.dataIndex);
            // dataIndex is sent unchanged, with no fallback to 1 as the header tap has.
            eventData.index = item.dataIndex;
            BusProvider.getInstance().post(new DibblingEvent(eventData));

        }
    };
}
