/*
 * Shows a product's stories as rows with icon, name, subhead, play and comment counts, duration
 * and a play-state icon read from MusicServiceUtil, and turns taps into playback actions. A row
 * tap builds a playlist from the bound list through toPlayAudio and hands it to
 * PlayingControlHelper. A comment tap goes through a login check before opening the review list. A
 * play-button tap either pauses the story already playing or passes the story to the hosting
 * VipProductDetailActivity. No rows appear until setListData supplies a list, because getItemCount
 * returns 0 while the list is null or empty.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailStoryItemAdapter extends RecyclerView.Adapter<ProductDetailStoryItemAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Null until setListData is called, and kept by reference, so later changes the caller makes
     * to the same list show up on the next bind.
     */
    private List<StoryBean> mListData;
    /**
     * May be null; when set, its product id becomes the playlist's owning product in toPlayAudio.
     */
    private CommonProductsBean mProduct;
    private String mSourceCode;
    /**
     * Last story whose play button was tapped, overwritten on every such tap.
     */
    private StoryBean tempClickStory;

    public ProductDetailStoryItemAdapter(Context context, CommonProductsBean product, String sourceCode) {
        mContext = context;
        mProduct = product;
        mSourceCode = sourceCode;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_free_story_list_floor_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void onAudioCompletion(String voiceUrl, int ablumId, String ablumName) {
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and never
     * searches the view tree again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mIvStoryIcon;
        TextView mTvStoryName;
        TextView mTvStoryTitle;
        LinearLayout mLlStoryTotalDuration;
        TextView mTvStoryTotalDuration;
        LinearLayout mLlStoryTotalPlayTimes;
        TextView mTvStoryTotalPlayTimes;
        LinearLayout mLlStoryTotalComments;
        TextView mTvStoryTotalComments;
        LinearLayout mLlPlayStory;
        SimpleDraweeView mIvPlayStatus;

        public MyViewHolder(View view) {
            super(view);
            mIvStoryIcon = (SimpleDraweeView) view.findViewById(R.id.iv_story_icon);
            mTvStoryName = (TextView) view.findViewById(R.id.tv_story_name);
            mTvStoryTitle = (TextView) view.findViewById(R.id.tv_story_title);
            mLlStoryTotalDuration = (LinearLayout) view.findViewById(R.id.ll_story_total_duration);
            mTvStoryTotalDuration = (TextView) view.findViewById(R.id.tv_story_total_duration);
            mLlStoryTotalPlayTimes = (LinearLayout) view.findViewById(R.id.ll_story_total_play_times);
            mTvStoryTotalPlayTimes = (TextView) view.findViewById(R.id.tv_story_total_play_times);
            mLlStoryTotalComments = (LinearLayout) view.findViewById(R.id.ll_story_total_comments);
            mTvStoryTotalComments = (TextView) view.findViewById(R.id.tv_story_total_comments);
            mLlPlayStory = (LinearLayout) view.findViewById(R.id.ll_play_story);
            mIvPlayStatus = (SimpleDraweeView) view.findViewById(R.id.iv_play_status);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Guards against binding before setListData, which leaves both the row and its listeners
        // unset.
        if (mListData != null && !mListData.isEmpty()) {
            final StoryBean storyBean = mListData.get(position);
            if (storyBean != null) {
                // The story is stored as a tag on the row and on the play button so each click
                // listener reads the story bound at tap time, not one captured from an earlier
                // binding of a recycled row.
                holder.itemView.setTag(storyBean);
                holder.mLlPlayStory.setTag(storyBean);
                if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                    holder.mIvStoryIcon.setImageURI(Uri.parse(storyBean.getIconurl()));
                }
                holder.mTvStoryName.setText(storyBean.getStoryname());
                String title = storyBean.getSubhead();
                // An empty subhead hides the subtitle line with GONE, so the row closes the gap.
                holder.mTvStoryTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                holder.mTvStoryTitle.setText(storyBean.getSubhead());
                holder.mTvStoryTotalPlayTimes.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
                holder.mTvStoryTotalComments.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
                holder.mTvStoryTotalDuration.setText(CommonUtils.getDuration(storyBean.getDuration()));

                // Only the row whose story id equals the playing voice id gets page_icon_play;
                // every other row, and every row when nothing is playing, gets page_icon_suspend.
                // The icon changes only when the row is bound again.
                if (MusicServiceUtil.isPlaying()) {
                    if (MusicServiceUtil.getVoiceId() == storyBean.getStoryid()) {
                        FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_play);
                    } else {
                        FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
                    }
                } else {
                    FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
                }

                // A row tap plays the story with isFree true, so the player screen is opened as
                // well.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof StoryBean) {
                            StoryBean storyBean1 = (StoryBean) tag;
                            toPlayAudio(storyBean1, true);
                        }

                    }
                });


                holder.mLlStoryTotalComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without login the tap opens the phone login screen with request code 1
                        // and is dropped; the user has to tap again after logging in.
                        if (!KaishuApplication.isLogined()) {
                            //登录
                            LoginByPhoneActivity.startActivity(mContext, 1);
                            return;
                        }
                        ReviewUtils.Jump2List(mContext, storyBean);
                    }
                });

                holder.mLlPlayStory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof StoryBean) {
                            tempClickStory = (StoryBean) tag;
                            // Tapping the story that is already playing pauses it and stops here.
                            if (MusicServiceUtil.isPlaying()) {
                                if (MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {
                                    MusicServiceUtil.pausePlay(mContext);
                                    return;
                                }
                            }
                            // Otherwise the tap is forwarded only when a story in the list with a
                            // positive id matches the tapped id, and only when the context is a
                            // VipProductDetailActivity; in every other case nothing happens.
                            for (int i = 0; i < mListData.size(); i++) {
                                if (mListData.get(i).getStoryid() > 0 && mListData.get(i).getStoryid() == tempClickStory.getStoryid()) {
                                    if (mContext != null && mContext instanceof VipProductDetailActivity) {
                                        ((VipProductDetailActivity) mContext).leftStoryLayoutClick(tempClickStory);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list counts as zero rows, the same as a null list.
        if (mListData != null && !mListData.isEmpty()) {
            return mListData.size();
        }
        return 0;

    }

    public List<StoryBean> getListData() {
        return mListData;
    }

    public void setListData(List<StoryBean> listData) {
        // Replaces the list reference and redraws every row, which also refreshes the play-state
        // icons.
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Keeps only the stories that are already bought or have a positive audition duration, then
     * plays the tapped one within that list. For example, with A bought, B unbought with audition
     * 0 and C with audition 30, the list becomes [A, C] and tapping C gives start index 1. A
     * tapped story that was filtered out yields -1 from indexOf, and -1 is passed on as is.
     */
    public void toPlayAudio(StoryBean storyBean, boolean isFree) {
        if (storyBean == null) {
            return;
        }
        // Works on a local reference to the bound list, so a null or empty list does nothing at
        // all, not even play.
        final List<StoryBean> data = mListData;
        if (data != null && !data.isEmpty()) {
            List<StoryBean> realDataList = new ArrayList<>();
            for (StoryBean temp : data) {
                int auditiduration = temp.getAuditiduration();
                if (temp.isAlreadybuyed() || auditiduration > 0) {
                    realDataList.add(temp);
                }
            }

            //设置当前播放的专辑
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(storyBean.getStoryname());
            // indexOf finds the tapped story using StoryBean's equals.
            int index = realDataList.indexOf(storyBean);
            PlayingControlHelper.setPlayingList(realDataList, index);
            if (mProduct != null) {
                PlayingControlHelper.setBelongProductId(Integer.valueOf(mProduct.getProductid()));
            }
            // Playback starts in every case; isFree only decides whether the player screen is
            // opened as well.
            PlayingControlHelper.play(mContext);
            if (isFree) {
                StoryPlayerActivity.show(mContext);
            }
        }


    }

}
