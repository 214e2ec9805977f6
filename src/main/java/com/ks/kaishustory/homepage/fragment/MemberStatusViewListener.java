/*
 * Paints HomeMineFragment's member badge for each status a MemberStatusLisenter can report. It
 * writes the fragment's title and remark views directly, so those views must be bound before any
 * callback runs. Every state sets the title text and the remark visibility, but styling is set
 * only in part, as noted in each method. A state can therefore inherit leftover styling from the
 * state shown before it.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Typeface;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.vip.MemberStatusLisenter;
import com.ks.kaishustory.utils.vip.MemberUtils;

//会员状态
class MemberStatusViewListener implements MemberStatusLisenter {
    /**
     * Each state sets the title text and the remark visibility. Colors and typefaces apply only
     * when mContext is non-null.
     */
    final HomeMineFragment fragment;

    MemberStatusViewListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 过期
     */
    @Override
    public void onVipInvalid() {
        // Text size is not set here, so the title keeps whatever size the last state applied.
        fragment.mTvMemberTitle.setText("会员续费");
        // Three of the four states show the remark; only onVipAvailable hides it.
        fragment.mTvMemberRemark.setVisibility(View.VISIBLE);
        fragment.mTvMemberRemark.setText("会员已过期");

        // Without a context the texts still change, but colors and typefaces keep their previous
        // values.
        if(fragment.mContext != null) {
            fragment.mTvMemberRemark.setTextColor(fragment.mContext.getResources().getColor(R.color.gray_9b));
            fragment.mTvMemberRemark.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            fragment.mTvMemberTitle.setTextColor(fragment.mContext.getResources().getColor(R.color.gray_4a));
            fragment.mTvMemberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 快过期
     */
    @Override
    public void onVipCountDown() {
        // Count-down and active share this title. Only the remark, which is visible here and
        // hidden there, tells them apart.
        fragment.mTvMemberTitle.setText("凯叔会员");
        fragment.mTvMemberRemark.setVisibility(View.VISIBLE);
        // If sUserVip is null, the remark keeps its previous text. For example, remainTime 3 shows
        // "3天后到期".
        if(MemberUtils.sUserVip != null) {
            fragment.mTvMemberRemark.setText(MemberUtils.sUserVip.remainTime + "天后到期");
        }
        if(fragment.mContext != null) {
            fragment.mTvMemberTitle.setTextSize(11);
            fragment.mTvMemberTitle.setTextColor(fragment.mContext.getResources().getColor(R.color.gray_4a));
            fragment.mTvMemberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // The yellow remark matches the non-member state, while the expired remark is gray.
            fragment.mTvMemberRemark.setTextColor(fragment.mContext.getResources().getColor(R.color.Yellow));
            fragment.mTvMemberRemark.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 正常
     */
    @Override
    public void onVipAvailable() {
        fragment.mTvMemberTitle.setText("凯叔会员");
        // The remark is hidden in this state, so it gets no text or color.
        fragment.mTvMemberRemark.setVisibility(View.GONE);
        if(fragment.mContext != null){
            // The title is 12 here and 11 in the count-down and non-member states.
            fragment.mTvMemberTitle.setTextSize(12);
            fragment.mTvMemberTitle.setTextColor(fragment.mContext.getResources().getColor(R.color.gray_4a));
            // The title is bold in the active state, while expired and count-down use normal
            // weight.
            fragment.mTvMemberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void inNotVip() {
        fragment.mTvMemberTitle.setText("开通会员");
        fragment.mTvMemberRemark.setVisibility(View.VISIBLE);
        // The non-member remark is fixed text, unlike the day count shown in count-down.
        fragment.mTvMemberRemark.setText("畅想听");
        if(fragment.mContext != null) {
            fragment.mTvMemberTitle.setTextSize(11);
            fragment.mTvMemberTitle.setTextColor(fragment.mContext.getResources().getColor(R.color.gray_4a));
            // This is the only state that makes the remark bold.
            fragment.mTvMemberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            fragment.mTvMemberRemark.setTextColor(fragment.mContext.getResources().getColor(R.color.Yellow));
            fragment.mTvMemberRemark.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
