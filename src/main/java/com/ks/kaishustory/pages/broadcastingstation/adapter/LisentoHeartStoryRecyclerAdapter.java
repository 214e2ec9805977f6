/*
 * Binds a list of StoryBean rows showing duration, play count, comment count, name and icon, and
 * handles taps on those rows. convert tags the row, the download icon, the progress bar and the
 * comment area with the bound StoryBean, so the handlers in innerItemListner read the story back
 * from the tapped view instead of from the position. Each bound holder is also stored in the
 * inherited mViewHolderArray under the story's id-type key. A row tap either blocks playback with
 * a dialog or a toast, or builds a playable list, starts playback and opens the player screen.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LisentoHeartStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields hold only the views of the most recently bound row, because every call to
     * convert overwrites them.
     */
    private View mLlCommentLayout;
    private TextView tv_comment_count;
    private TextView tv_show_count;
    private SimpleDraweeView seed_icon;
    private TextView seed_name;

    /**
     * No initial data is passed. mViewHolderArray is a fresh map from a story's id-type key to the
     * holder that last bound it.
     */
    public LisentoHeartStoryRecyclerAdapter() {
        super(R.layout.lisenttoheart_story_list_item, null);
        mViewHolderArray = new HashMap<>();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final StoryBean storyBean, int position) {
        // The base binding runs first. iv_state and progressBar, which are tagged further down,
        // are base-class fields and are not looked up in this method.
        super.convert(holder, storyBean, position);

        seed_name = holder.getView(R.id.seed_name);
        seed_icon = holder.getView(R.id.seed_icon);

        mLlCommentLayout = holder.getView(R.id.ll_comment_count);
        final TextView tvShowTime = holder.getView(R.id.tv_show_time);

        tv_show_count = holder.getView(R.id.tv_show_count);
        tv_comment_count = holder.getView(R.id.tv_comment_count);

        // The alpha is set in both branches because holders are recycled. Without the reset, a row
        // reused from position 1 would stay at 0.5 opacity.
        if (position == 1) 
            ViewCompat.setAlpha(holder.itemView, 0.5f);
 else
            ViewCompat.setAlpha(holder.itemView, 1f);
        
        // A null story leaves the row with only its alpha set, with no texts, tags or click
        // registrations.
        if (storyBean == null) return;
        //更新时间
        tvShowTime.setText(CommonUtils.getDuration(storyBean.getDuration()));
        //更新播放数
        tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
        //更新评论
        tv_comment_count.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
        final String name = storyBean.getStoryname();
        seed_name.setText(name);
        //图标
        final String s = storyBean.getIconurl();

        if (!TextUtils.isEmpty(s))
            seed_icon.setImageURI(Uri.parse(s));

        //下载的相关
        holder.getConvertView().setTag(storyBean);
        // A later binding of the same key overwrites the entry, so the map keeps the last holder
        // bound for each story.
        mViewHolderArray.put(storyBean.getIdTypeKey(), holder);
        iv_state.setTag(storyBean);
        holder.itemView.setTag(storyBean);
        progressBar.setTag(storyBean);

        // The comment area carries the story so that the ll_comment_count branch of
        // onItemChildClick can read it from the view. addOnClickListener routes both child taps to
        // that method.
        mLlCommentLayout.setTag(storyBean);
        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.ll_comment_count);

        // show is true for a story that is not bought and has a product id above 0, and where
        // either the user has no VIP info or has VIP info but no VIP right for this story. For
        // example, not bought, product id 5 and VIP without the right gives true, so the download
        // icon is hidden.
        boolean show = (storyBean.isNotbuyed() && storyBean.getProduct() != null
                && storyBean.getProduct().getProductid() > 0
                && !KaishuApplication.isHaveVipInfo()) ||
                (storyBean.isNotbuyed() && storyBean.getProduct() != null
                        && storyBean.getProduct().getProductid() > 0
                        && KaishuApplication.isHaveVipInfo()
                        && !storyBean.isHaveVipStoryRight());//没购买，没有vip 或者有VIP 但是没有vip 权益

        // INVISIBLE rather than GONE keeps the icon's space in the layout. Otherwise the base
        // ylcDownloadState decides the icon's state from the story key.
        if (!show)
            ylcDownloadState(holder, storyBean.getIdTypeKey());
        else
            holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    /**
     * This listener is not attached inside this class. The code that owns the adapter must
     * register it for the taps below to arrive.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.iv_state) {
                StoryBean storyBean = (StoryBean) view.getTag();
                boolean isLogin = KaishuApplication.isLogined();
                // A missing tag and a logged-out user both lead to the login screen with request
                // value 2. A download task is only queued for a logged-in user with a story.
                if (storyBean != null && isLogin) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("download",storyBean.getStoryid(),storyBean.getStoryname(),storyBean.iscolumn);
                    addDownloadTask(null, storyBean, myFileDownloadListener);
                } else {
                    LoginByPhoneActivity.startActivity(getContext(), 2);
                }

            } else if (view.getId() == R.id.ll_comment_count) {
                StoryBean storyBean = (StoryBean) view.getTag();
                boolean isLogin = KaishuApplication.isLogined();
                // The login check comes before the null check, so a logged-out user is sent to
                // login (value 1) even when the tag is empty.
                if (!isLogin) {
                    LoginByPhoneActivity.startActivity(mContext,1);
                    return;
                }
                if (storyBean != null) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("comment",storyBean.getStoryid(),storyBean.getStoryname(),storyBean.iscolumn);
                    ReviewUtils.Jump2List(mContext, storyBean);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse 1 → 1.05 → 1 over 300 ms. This starts before any check, so taps that
            // are later blocked still animate.
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.05F, 1F);
            a1.setDuration(300).start();
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.05F, 1F);
            a2.setDuration(300).start();

            // The story comes from the itemView tag set in convert. An untagged row does nothing
            // beyond the animation.
            StoryBean storyBean = (StoryBean)view.getTag();
            if (storyBean != null) {
                AnalysisBehaviorPointRecoder.my_collect_click_story(storyBean.getStoryname());
                boolean isVipExpired = KaishuApplication.isVipInfoTimeException();
                // The checks run in order: no VIP info shows the purchase dialog; VIP info with an
                // expired time shows the VIP-time dialog, whether or not the story right exists;
                // VIP without the story right shows a toast. Only stories passing all three checks
                // play.
                if (storyBean.isNotbuyed() && storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", storyBean.getProduct(), "CollectionStoryRecyclerAdapter");
                } else if (storyBean.isNotbuyed() && storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && isVipExpired) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                }else if(storyBean.isNotbuyed() && storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !storyBean.isHaveVipStoryRight()){
                    ToastUtil.showMessage("购买后才能收听哦~");
                }else{
                    // The player list is the adapter data filtered by CommonUtils.getCanPlayData.
                    // A null or empty result stops here. index is the tapped story's place in that
                    // filtered list.
                    ArrayList<StoryBean> datas = CommonUtils.getCanPlayData(getData());
                    if (datas == null || datas.size() == 0) return;
                    int index = datas.indexOf(storyBean);
                    // The album is cleared, then the list and index are set and the title is set,
                    // before play is called and the player screen is opened.
                    PlayingControlHelper.setAblumBean(null);
                    PlayingControlHelper.setPlayingList(datas,index);
                    PlayingControlHelper.setTitle("我喜欢的");
                    PlayingControlHelper.play(getContext());
                    CommonUtils.startActivity(StoryPlayerActivity.class, getContext());
                }
            }
        }
    };

    /**
     * Returns the base adapter's mContext, which the click handlers use to start screens and
     * dialogs.
     */
    @Override
    public Context getContext() {
        return mContext;
    }
}
