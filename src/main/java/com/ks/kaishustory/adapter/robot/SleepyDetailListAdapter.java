package com.ks.kaishustory.adapter.robot;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Binds story rows. A tap posts a DibblingEvent built from the tapped story's 1-based position.
 */
public class SleepyDetailListAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {

    /**
     * 类型标识
     */
    private String mSourceCode;

    /**
     * Supplies channelId for click events. It must be set before any row is tapped, because the
     * listener reads it without a null check.
     */
    private CommonHeadData mCommonHeadData;

    public TextView storyNameTv;

    private boolean isChoiceSleepy;

    public SleepyDetailListAdapter(String sourceId, boolean isChoiceSleepy) {
        super(R.layout.robot_item_channel_story_list, null);
        this.mSourceCode = sourceId;
        this.isChoiceSleepy = isChoiceSleepy;
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean bean, int position) {
        storynamesub = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        storyNameTv = holder.getView(R.id.seed_name);
        bottomTimeView = holder.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = holder.getView(R.id.tv_show_time);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        tv_show_count = holder.getView(R.id.tv_show_count);

        // The position is stored 1-based, so position 0 becomes index 1. The click listener reads
        // this value back from the tag.
        bean.setRobotIndex(position + 1);
        // innerItemListener finds the story only through this tag. If the tag is missing, a tap
        // posts nothing.
        holder.itemView.setTag(bean);
        if (!TextUtils.isEmpty(bean.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(bean.getIconurl()));
        }
        storyNameTv.setText(bean.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);// 结尾显示省略号
        // An empty subhead clears the text a recycled row already had.
        if (!TextUtils.isEmpty(bean.getSubhead())) {
            storynamesub.setText(bean.getSubhead());
        } else {
            storynamesub.setText("");
        }

        if (bean.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(bean.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonUtils.getDuration(bean.getDuration()));
        int auditiduration = bean.getAuditiduration();
        // When ispreparation is 1, the name is greyed and the duration and play count area is
        // hidden.
        if (bean.getIspreparation() == 1) {
            storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
            bottomTimeView.setVisibility(View.GONE);
        } else {
            storyNameTv.setTextColor(Color.parseColor("#404040"));
            bottomTimeView.setVisibility(View.VISIBLE);
        }
    }

    private TextView storynamesub;
    public SimpleDraweeView seed_icon;
    public TextView tv_show_time;
    private View relativeLayout_show_count;
    private TextView tv_show_count;
    private View bottomTimeView;

    public void setCommonHeadData(CommonHeadData headData) {
        this.mCommonHeadData = headData;
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            int index = 1;
            Object tagObj = view.getTag();
            if (tagObj != null && tagObj instanceof StoryBean && mCommonHeadData != null) {
                StoryBean storyBean = (StoryBean) tagObj;
                DibblingEventData data = new DibblingEventData();
                data.isNeedToPlayer = true;
                data.id = mCommonHeadData.channelId;
                // A missing or non-positive index falls back to the first item.
                if (storyBean.getRobotIndex() > 0) {
                    index = storyBean.getRobotIndex();
                } else {
                    index = 1;
                }
                data.index = index;
                // "1" marks the choice-sleepy list and "2" marks every other list.
                if (isChoiceSleepy) {
                    data.tabIndex = "1";
                } else {
                    data.tabIndex = "2";
                }
                BusProvider.getInstance().post(new DibblingEvent(data));
            }
        }
    };
}
