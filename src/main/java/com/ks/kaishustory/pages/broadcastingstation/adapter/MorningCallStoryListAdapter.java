/*
 * Binds the morning call list: section headers appear above positions 1 and 5, and story rows show
 * an icon, an optional subtitle, the name, counts, duration and a download control. setCurrentTime
 * supplies the date text for the first header and the two tag ids that the headers open. Until it
 * is called, the first header shows empty parentheses and header taps do nothing. Row taps go to
 * the ItemClick listener, comment taps open the review list after a login check, and download-icon
 * taps reach innerItemListner through the child-click registration of iv_state.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.happy.lyrics.utils.TimeUtils;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SmallKnowledgeMoreListActivity;
import com.ks.kaishustory.pages.list.TagStoryListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

public class MorningCallStoryListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Starts empty so that the first header text never contains "null".
     */
    private String mCurrentTime = "";
    private String mColumTagId;
    private String mStoryTagId;

    public MorningCallStoryListAdapter() {
        super(R.layout.fragment_moringcall_story_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StoryBean item, final int position) {
        // The base binding runs before the header and row views are configured.
        super.convert(helper, item, position);
        View rl_title = helper.getView(R.id.rl_title);
        View ll_story_item = helper.getView(R.id.ll_story_item);
        View ll_commont_view = helper.getView(R.id.ll_sub_title);
        ll_commont_view.setVisibility(View.VISIBLE);

        View ll_comment_count = helper.getView(R.id.ll_comment_count);
        // A null item returns after only the subtitle area has been made visible.
        if (item == null) {
            return;
        }
        // Position 1 gets the knowledge header with the date and no top padding. Position 5 gets
        // the story header with 20dp of top padding. Every other row hides the header.
        if (position == 1 || position == 5) {
            rl_title.setVisibility(View.VISIBLE);
            TextView mTvTitle = helper.getView(R.id.tv_title);
            if (position == 1) {
                rl_title.setPadding(0, 0, 0, 0);
                mTvTitle.setText("冯叔小知识 (" + mCurrentTime + ")");
            } else {
                rl_title.setPadding(0, DisplayUtil.dip2px(getContext(), 20), 0, 0);
                mTvTitle.setText("叫早故事");
            }
        } else {
            rl_title.setVisibility(View.GONE);
        }

        // Position 4 and the position equal to the data size get the card background drawable, and
        // all others get plain white. For example, with 8 items these are positions 4 and 8.
        if (position == 4 || position == getData().size()) {
            ll_story_item.setBackground(getContext().getResources().getDrawable(R.drawable.morningcall_story_list_item_bg));
        } else {
            ll_story_item.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // The listener is attached on every bind. Position 1 opens the knowledge list for
        // mColumTagId and position 5 opens the tag story list for mStoryTagId. Each does nothing
        // while its id is empty.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagBean item = new TagBean();
                if (position == 1) {
                    if (!TextUtils.isEmpty(mColumTagId))
                        SmallKnowledgeMoreListActivity.startActivity(getContext(), Integer.valueOf(mColumTagId), "冯叔小知识", false);
                } else if (position == 5) {
                    if (!TextUtils.isEmpty(mStoryTagId)) {
                        item.setTagname("叫早故事");
                        item.setTagid(mStoryTagId);
                        TagStoryListActivity.startActivity(getContext(),item);
                    }
                }
            }
        });

        if (item != null) {
            final SimpleDraweeView seed_icon = helper.getView(R.id.seed_icon);
            final TextView seed_name = helper.getView(R.id.seed_name);
            final TextView tv_show_time = helper.getView(R.id.tv_show_time);
            final TextView tv_show_count = helper.getView(R.id.tv_show_count);
            final TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
            final TextView seed_name_sub = helper.getView(R.id.seed_name_sub);

            // Only iv_state is registered as a child click. The comment area and the row get
            // direct listeners below instead.
            helper.addOnClickListener(R.id.iv_state);
            helper.getConvertView().setTag(item);
            mViewHolderArray.put(item.getIdTypeKey(), helper);
            iv_state.setTag(item);
            helper.itemView.setTag(item);
            // The row, icon and progress bar carry the story. innerItemListner reads the story
            // from the tapped icon's tag.
            progressBar.setTag(item);

            final String s = item.getIconurl();
            if (!TextUtils.isEmpty(s)) {
                seed_icon.setImageURI(Uri.parse(s));
            }

            //副标题
            String subheadStr = item.getSubhead();
            // The subtitle is hidden with GONE when it is empty, so a recycled row does not show
            // an old subtitle.
            if (!TextUtils.isEmpty(subheadStr)) {
                seed_name_sub.setVisibility(View.VISIBLE);
                seed_name_sub.setText(subheadStr);
            } else {
                seed_name_sub.setVisibility(View.GONE);
            }

            final String name = item.getStoryname();
            seed_name.setText(name);
            // A checked item's name is drawn in yellow. Every other item is reset to the normal
            // text color.
            if (item.isCheck)
                seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.colorYellow));
            else
                seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.textcolor_4a));

            //更新播放数
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            //更新评论
            tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
            //更新时间
            tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));

            // Same rule as the other story lists: an unbought priced story, with either no VIP
            // info or VIP without the story right, hides the download icon.
            boolean show = (item.isNotbuyed() && item.getProduct() != null
                    && item.getProduct().getProductid() > 0
                    && !KaishuApplication.isHaveVipInfo()) ||
                    (item.isNotbuyed() && item.getProduct() != null
                            && item.getProduct().getProductid() > 0
                            && KaishuApplication.isHaveVipInfo()
                            && !item.isHaveVipStoryRight());//没购买，没有vip 或者有VIP 但是没有vip 权益

            if (!show) {
                ylcDownloadState(helper, item.getIdTypeKey());
            } else {
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            }

            // The row listener is replaced on each bind. Without a registered ItemClick, row taps
            // do nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickLisenter != null) {
                        mItemClickLisenter.onClickItem(item);
                    }
                }
            });

            // The login check comes first, with value 1. A logged-in tap records a comment event
            // and opens the review list for this item.
            ll_comment_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isLogin = KaishuApplication.isLogined();
                    if (!isLogin) {
                        LoginByPhoneActivity.startActivity(mContext,1);
                        return;
                    }
                    if (item != null) {
                        AnalysisBehaviorPointRecoder.radio_morning_interaction_click("comment",item.getStoryid(),item.getStoryname(),item.iscolumn);
                        ReviewUtils.Jump2List(mContext, item);
                    }
                }
            });
        }
    }

    /**
     * Formats the time in milliseconds with TimeUtils.dateFormatMDofChinese for the first header.
     * The two tag ids are used only by the header taps.
     */
    public void setCurrentTime(long currentTime, String columTagId, String storyTagId) {
        this.mCurrentTime = TimeUtils.getStringByFormat(currentTime, TimeUtils.dateFormatMDofChinese);
        this.mColumTagId = columTagId;
        this.mStoryTagId = storyTagId;
    }

    /**
     * Handles only the download icon. A logged-out user is sent to login with value 2 before any
     * event is recorded or a task is added.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_state) {
                StoryBean storyBean = (StoryBean) view.getTag();
                boolean isLogin = KaishuApplication.isLogined();
                if (!isLogin) {
                    LoginByPhoneActivity.startActivity(getContext(), 2);
                    return;
                }
                AnalysisBehaviorPointRecoder.radio_morning_interaction_click("download",storyBean.getStoryid(),storyBean.getStoryname(),storyBean.iscolumn);
                addDownloadTask(null, storyBean, myFileDownloadListener);
            }
        }
    };

    /**
     * Callback through which a row tap hands its story to the screen that owns the list.
     */
    public interface ItemClick {
        void onClickItem(StoryBean item);
    }

    /**
     * Holds a single listener, replaced by each call to setOnItemClickLisenter.
     */
    private ItemClick mItemClickLisenter;

    public void setOnItemClickLisenter(ItemClick mItemClickLisenter) {
        this.mItemClickLisenter = mItemClickLisenter;
    }

}
