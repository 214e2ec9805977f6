/*
 * Shows the stories of a channel or album in a recycler list of flat rows. The shared data list
 * mixes Section banners with StoryBean rows, and each row type is chosen with instanceof. Tapping
 * a section banner flips its expanded flag and hands the section to the
 * SectionStateChangeListener; this adapter never adds or removes rows itself. Tapping a story, or
 * the header's play control, posts a DibblingEvent built from CommonHeadData. A single sticky
 * header shows the play or resume control and, once setFirstGroupSectionInfo supplies a section, a
 * floating copy of that section's banner; any banner tap clears that section again.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class RobotSectionedExpandableGroupAdapter extends
        RecyclerView.Adapter implements
        StickyRecyclerHeadersAdapter {

    /**
     * The view types are the layout resource ids themselves, so onCreateViewHolder inflates
     * viewType directly and the ViewHolder branches on the same value.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.robot_item_channel_story_list;

    /**
     * The caller's list is kept by reference and not copied, so changes the caller makes to it
     * show up once the adapter is notified.
     */
    private ArrayList<Object> mDataArrayList;
    private Context mContext;
    /**
     * The section mirrored in the sticky header; null hides the floating banner. It is set by
     * setFirstGroupSectionInfo and cleared by every banner tap.
     */
    private Section mTopFirstSection;

    private final SectionStateChangeListener mSectionStateChangeListener;

    /**
     * Arrows drawn to the right of a section's count text: the packup icon for an expanded section
     * and the dropdown icon otherwise. They are loaded once here rather than on every bind.
     */
    private final Drawable drawableLeftDown;
    private final Drawable drawableLeftUp;
    //头部数据
    private CommonHeadData mCommonHeadData;

    private String mSourceCode;

    /**
     * The listener must not be null, because both banner click handlers call it without a check.
     * commonHeadData may be null; the header text is then left untouched, and play and story taps
     * do nothing.
     */
    public RobotSectionedExpandableGroupAdapter(Context context, ArrayList<Object> arrayList, final SectionStateChangeListener listener, CommonHeadData commonHeadData, String sourceCode) {
        mContext = context;
        mSectionStateChangeListener = listener;
        mDataArrayList = arrayList;
        mSourceCode=sourceCode;
        mCommonHeadData=commonHeadData;

        drawableLeftDown = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        drawableLeftUp = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }

    /**
     * Only Section instances count as banners. Every other element is cast to StoryBean when
     * bound, so the list must hold nothing else.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    /**
     * Every position returns the same id, so the sticky-header library treats the whole list as
     * one group and keeps a single header pinned at the top.
     */
    public long getHeaderId(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.robot_channeldetail_header_layout,parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        //头部逻辑
        if(mCommonHeadData!=null){
            // Albums choose between play-all and resume by the last story id, where below 1 means
            // nothing heard yet. Channels choose by the last index, where 0 means none. The resume
            // state also shows the last-listened name.
            if(mCommonHeadData.isAlbum){
                if(mCommonHeadData.laststoryid<1){
                    headerViewHolder.playTextView.setText("播放全部");
                    headerViewHolder.headLastListenView.setVisibility(View.GONE);
                } else {
                    headerViewHolder.playTextView.setText("继续播放");
                    headerViewHolder.headLastListenView.setVisibility(View.VISIBLE);
                    headerViewHolder.lastNameTv.setText(mCommonHeadData.laststoryname);
                }
            }else{
                if(mCommonHeadData.lastIndex==0){
                    headerViewHolder.playTextView.setText("播放全部");
                    headerViewHolder.headLastListenView.setVisibility(View.GONE);
                } else {
                    headerViewHolder.playTextView.setText("继续播放");
                    headerViewHolder.headLastListenView.setVisibility(View.VISIBLE);
                    headerViewHolder.lastNameTv.setText(mCommonHeadData.lastName);
                }
            }
        }


        // Without a top section the floating banner is hidden and the method returns early; the
        // play controls above are already bound at that point.
        if(mTopFirstSection==null){
            headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
            return;
        }
        headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
        String bgurl = mTopFirstSection.bgurl;
        String iconurl = mTopFirstSection.iconurl;
        int prestorycount = mTopFirstSection.prestorycount;
        int loadstorycount = mTopFirstSection.loadstorycount;
        if(!TextUtils.isEmpty(bgurl)) {

            headerViewHolder.suspensionBgIv.setImageURI(Uri.parse(bgurl));
            // The aspect ratio is set on both branches so the banner keeps a width of 7.5 times
            // its height even when there is no background image.
            headerViewHolder.suspensionBgIv.setAspectRatio(7.5f);
        }else{
            headerViewHolder.suspensionBgIv.setAspectRatio(7.5f);
        }
        if(!TextUtils.isEmpty(iconurl)){
            headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
            headerViewHolder.suspensionIconIv.setImageURI(Uri.parse(iconurl));
        }else{
            headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
        }
        headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());
        // Count label: with 10 loaded of 10 planned it shows just the loaded count, "10期"; with 4
        // loaded of 10 it shows "4/10期".
        if(loadstorycount >= prestorycount){
            headerViewHolder.suspensionGroupNumTv.setText(loadstorycount + "期");
        }else{
            headerViewHolder.suspensionGroupNumTv.setText(loadstorycount + "/" + prestorycount +"期");
        }
        // The tag lets the floating banner's click listener find which section to toggle.
        headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        ViewHolder holder = (ViewHolder) recyclerHolder;
        if(holder == null){
            return;
        }
        // Branches on the view type stored in the holder at creation, which matches
        // getItemViewType for the same position.
        switch (holder.viewType) {
            case VIEW_TYPE_SECTION:
                Section section = (Section) mDataArrayList.get(position);

                if (section == null){
                    return;
                }
                Log.e("dev", "position=" + position);
                //第一个section
                    if (position == 0) {
                        // Only the banner at position 0 shows the top spacer view.
                        holder.groupFirstTopView.setVisibility(View.VISIBLE);
                    } else {
                        holder.groupFirstTopView.setVisibility(View.GONE);
                    }

                    // The closing bottom view is shown only while the section is collapsed.
                    if (section.isExpanded) {
                        holder.groupClosedBottomView.setVisibility(View.GONE);
                    }else {
                        holder.groupClosedBottomView.setVisibility(View.VISIBLE);
                    }
                    String bgurl = section.bgurl;
                    String iconurl = section.iconurl;
                    int prestorycount = section.prestorycount;
                    int loadstorycount = section.loadstorycount;
                    if(!TextUtils.isEmpty(bgurl)) {

                        holder.bgIv.setImageURI(Uri.parse(bgurl));
                        holder.bgIv.setAspectRatio(7.5f);
                    }else{
                        holder.bgIv.setAspectRatio(7.5f);
                    }
                    if(!TextUtils.isEmpty(iconurl)){
                        holder.iconIv.setVisibility(View.VISIBLE);
                        holder.iconIv.setImageURI(Uri.parse(iconurl));
                    }else{
                        holder.iconIv.setVisibility(View.GONE);
                    }
                    holder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, section.isExpanded ? drawableLeftUp : drawableLeftDown, null);

                    holder.groupTv.setText(section.getName());
                    // Sections flagged isQidai show a fixed highlighted label instead of the story
                    // count. Their banner tap is ignored in ViewHolder, so they never expand from
                    // the list.
                    if(section.isQidai){
                        holder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
                        holder.groupNumTv.setText("敬请期待");
                    }else {
                        holder.groupNumTv.setTextColor(Color.parseColor("#999999"));
                        // The same count rule as the sticky header: for example 3 loaded of 8
                        // planned gives "3/8期".
                        if(loadstorycount >= prestorycount){
                            holder.groupNumTv.setText(loadstorycount + "期");
                        }else{
                            holder.groupNumTv.setText(loadstorycount + "/" + prestorycount +"期");
                        }
                    }
                holder.groupLayout.setTag(section);
                break;
            case VIEW_TYPE_ITEM:
                // Any element that is not a Section is cast to StoryBean here.
                StoryBean storyBean = (StoryBean) mDataArrayList.get(position);

                if (storyBean == null) {
                    return;
                }

                if (storyBean.isGroupLast()) {
                }
                // The tag carries the story to the row's click listener, which builds the play
                // event from it.
                holder.itemView.setTag(storyBean);
                if (!TextUtils.isEmpty(storyBean.getIconurl()))
                    holder.seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
                holder.storyNameTv.setText(storyBean.getStoryname());

                //名字增加省略号
                holder.storyNameTv.setSingleLine(true);
                holder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

                //副标题内容
                if(TextUtils.isEmpty(storyBean.getSubhead())){
                    holder.storynamesub.setVisibility(View.GONE);

                }else{
                    holder.storynamesub.setVisibility(View.VISIBLE);
                    holder.storynamesub.setText(storyBean.getSubhead());
                }


                //播放数量取大于0的数值
                if(storyBean.getPlaycount()>0){
                    holder.relativeLayout_show_count.setVisibility(View.VISIBLE);
                    holder.tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
                }else{
                    holder.relativeLayout_show_count.setVisibility(View.GONE);
                }
                holder.tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));

                storyBean.getAuditiduration();

                // Stories whose getIspreparation() is 1 are drawn grey and lose the time row. Any
                // other value gets the normal colour and the time row; both branches must run
                // because rows are recycled.
                if (storyBean.getIspreparation() == 1) {
                    holder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                    holder.bottomTimeView.setVisibility(View.GONE);
                }else {
                    holder.storyNameTv.setTextColor(Color.parseColor("#404040"));
                    holder.bottomTimeView.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns null while the floating banner is hidden, including right after any banner tap.
     */
    public Section getTopFirstSection() {
        return mTopFirstSection;
    }

    /**
     * Holds the sticky header's play control, its last-listened line and the floating section
     * banner. Its click listeners are set once and read the adapter's current fields at click
     * time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View headPlayLayout, headLastListenView, suspensionGroupLayout;
        private TextView playTextView, lastNameTv;

        SimpleDraweeView suspensionBgIv, suspensionIconIv;
        TextView suspensionGroupTv, suspensionGroupNumTv;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            headPlayLayout = itemView.findViewById(R.id.channel_detail_headplay_layout);
            playTextView = itemView.findViewById(R.id.tv_play_status);
            headLastListenView = itemView.findViewById(R.id.channel_detail_head_lastlisten_layout);
            lastNameTv = itemView.findViewById(R.id.channel_detail_head_lastlisten_tv);

            suspensionGroupLayout = itemView.findViewById(R.id.robot_detail_top_group_layout);
            suspensionBgIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv =  (TextView) itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);
            suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object group = v.getTag();
                    if(group != null && group instanceof  Section){
                        Section sectionGroup = (Section)group;
                        // The top section is cleared before the listener is told, so the floating
                        // banner hides the next time the header is bound.
                        mTopFirstSection=null;
                        sectionGroup.isExpanded = !sectionGroup.isExpanded;
                        mSectionStateChangeListener.onSectionStateChanged(sectionGroup, sectionGroup.isExpanded);
                    }
                }
            });

            headPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without head data there is nothing to play, so the tap is ignored.
                    if(mCommonHeadData == null){
                        return;
                    }
                    DibblingEventData dibblingEventData = new DibblingEventData();
                    dibblingEventData.isNeedToPlayer=true;
                    // Albums send the album id and the last story id, each replaced by -1 when not
                    // positive. Channels send the channel id and the last index, with 1 used when
                    // the index is not positive; for example lastIndex 0 gives index 1.
                    if(mCommonHeadData.isAlbum){
                        dibblingEventData.isAlbum=true;
                        dibblingEventData.albumid = mCommonHeadData.albumId > 0 ? mCommonHeadData.albumId : -1;
                        dibblingEventData.storyid = mCommonHeadData.laststoryid > 0 ? mCommonHeadData.laststoryid : -1;
                    }else{
                        dibblingEventData.id=mCommonHeadData.channelId;
                        dibblingEventData.index = mCommonHeadData.lastIndex > 0 ? mCommonHeadData.lastIndex : 1;
                    }
                    BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated as is.
        return new ViewHolder(LayoutInflater
                .from(mContext)
                .inflate(viewType, parent, false),viewType);
    }

    /**
     * One holder class serves both row types. Only the views for its viewType are looked up, so
     * the fields of the other type stay null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {


        public SimpleDraweeView seed_icon;
        public TextView storyNameTv;
        private TextView storynamesub;
        private View bottomTimeView;
        public TextView tv_show_time;
        private View relativeLayout_show_count;
        private TextView tv_show_count;

        //横幅
        SimpleDraweeView bgIv, iconIv;
        TextView groupTv, groupNumTv;
        View groupFirstTopView,groupClosedBottomView, groupLayout;

        int viewType;
        public ViewHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType=viewType;
            if (viewType == VIEW_TYPE_ITEM) {
                storynamesub = itemView.findViewById(R.id.seed_name_sub);
                seed_icon= itemView.findViewById(R.id.seed_icon);
                storyNameTv = itemView.findViewById(R.id.seed_name);
                bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);
                tv_show_time = itemView.findViewById(R.id.tv_show_time);
                relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);
                tv_show_count = itemView.findViewById(R.id.tv_show_count);

                // A story tap builds a DibblingEvent like the header play control, but from the
                // tapped story. Albums use its story id, and channels use its robot index, with 1
                // used when that index is not positive. Nothing is posted while the head data is
                // null.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if(tag != null && tag instanceof StoryBean && mCommonHeadData != null){
                            StoryBean storyBean = (StoryBean)tag;

                            DibblingEventData dibblingEventData = new DibblingEventData();
                            dibblingEventData.isNeedToPlayer=true;
                            if(mCommonHeadData.isAlbum){
                                dibblingEventData.isAlbum=true;
                                dibblingEventData.albumid = mCommonHeadData.albumId > 0 ? mCommonHeadData.albumId : -1;
                                dibblingEventData.storyid = storyBean.getStoryid();
                            }else{
                                dibblingEventData.id=mCommonHeadData.channelId;
                                dibblingEventData.index = storyBean.getRobotIndex() > 0 ? storyBean.getRobotIndex() : 1;
                            }

                            BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
                        }
                    }
                });
                // Story rows return here, so the banner lookups below run only for section rows.
                return;
            }
            groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
            groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
            groupLayout = itemView.findViewById(R.id.product_group_layout);
            bgIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
            iconIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
            groupTv =  (TextView) itemView.findViewById(R.id.product_group_tv);
            groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);
            groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Section sectionGroup = (Section) v.getTag();
                    // Taps on a banner with no bound section, or on an isQidai section, do
                    // nothing.
                    if(sectionGroup == null || sectionGroup.isQidai) {
                        return;
                    }
                    // Clearing the top section first means the sticky header drops its floating
                    // banner when it is next bound.
                    mTopFirstSection=null;
                    sectionGroup.isExpanded = !sectionGroup.isExpanded;
                    mSectionStateChangeListener.onSectionStateChanged(sectionGroup, sectionGroup.isExpanded);
                }
            });
        }
    }

    /**
     * Replaces the contents of the stored story list with tempDatas. The list object itself is
     * kept, and tempDatas must not be null because addAll needs it.
     */
    public void setTempAllDatas(List<StoryBean> tempDatas) {
        if(null != mObjects && !mObjects.isEmpty()){
            mObjects.clear();
        }
        mObjects.addAll(tempDatas);
    }

    private List<StoryBean> mObjects = new ArrayList<>();

    /**
     * Sets the section mirrored by the sticky header and redraws the whole list so the header is
     * rebound; passing null hides the floating banner.
     */
    public void setFirstGroupSectionInfo(Section headerSection){
        this.mTopFirstSection=headerSection;
        notifyDataSetChanged();
    }
}
