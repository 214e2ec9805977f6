/*
 * Binds story items into list rows and routes taps on those rows. Each row shows subtitle, cover,
 * duration, play and comment counts and download state. Items whose fee type is "01" also get a
 * VIP badge and, if their product is not bought, a price button in place of the download icon.
 * innerItemListner handles taps: free rows start playback, paid rows open product details, and
 * child views lead to the login screen or to add-to-album, download, payment or comments.
 * notifyItemChangeBuyed marks items bought after a purchase and rebinds their rows; the view
 * fields are overwritten on each convert call.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * progressBar, iv_state, mViewHolderArray, ylcDownloadState, addDownloadTask and
 * myFileDownloadListener come from the download-aware base adapter and are shared with its
 * download handling.
 */
public class LastestStroryAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Album context handed to the player in jumpToPlaying; it may be null.
     */
    private AblumBean ablumBean;
    /**
     * These view fields are reassigned in every convert call, so outside convert they point at
     * whichever row was bound last.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView tv_show_count;
    private TextView tv_show_time;
    private TextView storyName;
    private SimpleDraweeView seed_icon;
    private View mRlCommentCount;
    private TextView mTvCount;
    private View relativeLayout_show_count;
    private TextView tvShoulu;

    private ImageView iv_addtoAblum;
    private Button buyBtn;
    /**
     * Its name becomes the player title, replacing the album name that jumpToPlaying sets first.
     */
    private HomeNavItem tag;


    /**
     * The adapter starts with null data, and holders are kept in a fresh map keyed by each story's
     * getIdTypeKey.
     */
    public LastestStroryAdapter(AblumBean ablumBean, HomeNavItem tag) {
        super(R.layout.rrr_item_common_story_list, null);
        mViewHolderArray = new HashMap<>();
        this.ablumBean = ablumBean;
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        super.convert(helper, item, position);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        mRlCommentCount = helper.getView(R.id.rl_show_reviewcount);
        mTvCount = helper.getView(R.id.tv_show_reviewcount);
        tvShoulu = helper.getView(R.id.tv_shoulu);
        iv_addtoAblum = helper.getView(R.id.tvadd);
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
        buyBtn = helper.getView(R.id.bt_buy);

        // Registers child clicks so they reach onItemChildClick; rl_show_reviewcount is registered
        // further down, only for non-null items.
        helper.addOnClickListener(R.id.bt_buy);
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);

        if (item != null) {
            if (TextUtils.isEmpty(item.getSubhead())) {
                // INVISIBLE rather than GONE keeps the subtitle's space, so the row layout stays
                // the same with or without a subtitle.
                helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.seed_name_sub)).setText(item.getSubhead());
            }

            mRlCommentCount.setVisibility(View.VISIBLE);
            // The comment branch of onItemChildClick reads the story back from this tag.
            mRlCommentCount.setTag(item);
            helper.addOnClickListener(R.id.rl_show_reviewcount);
            mTvCount.setText(CommonUtils.playcountExchange(item.getCommentcount()));

            helper.getConvertView().setTag(item);
            // Lets download handling find the holder for a story key; a later row with the same
            // key replaces the earlier holder.
            mViewHolderArray.put(item.getIdTypeKey(), helper);
            // Each clickable view carries the story so the click handlers can read it back with
            // getTag.
            helper.itemView.setTag(item);
            iv_addtoAblum.setTag(item);
            iv_state.setTag(item);
            progressBar.setTag(item);

            // An empty icon URL leaves the image view unchanged.
            if(!TextUtils.isEmpty(item.getIconurl())){
                seed_icon.setImageURI(Uri.parse(item.getIconurl()));
            }
            storyName.setText(item.getStoryname());
            tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));
            // A play count of zero or less hides the whole count block.
            if(item.getPlaycount() > 0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            }else{
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            ylcDownloadState(helper, item.getIdTypeKey());
            // Any fee type other than "01" is treated as free: no badge, the download icon stays
            // clickable and the buy button is hidden.
            if (!"01".equals(item.getFeetype())) {
                tv_ablum_flag.setVisibility(View.GONE);
                iv_state.setClickable(true);
                buyBtn.setVisibility(View.GONE);
            } else {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                // The VIP badge image comes from a URL in preferences and is only set when that
                // URL is non-empty.
                if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
                CommonProductsBean product = item.getProduct();

                if (product != null) {
                    if (product.isAlreadybuyed()) {
                        iv_state.setClickable(true);
                        buyBtn.setVisibility(View.GONE);
                    } else {
                        // Unbought paid items swap the download icon for a button that shows the
                        // price.
                        iv_state.setVisibility(View.INVISIBLE);
                        iv_state.setClickable(false);
                        buyBtn.setVisibility(View.VISIBLE);
                        buyBtn.setText(product.getStringRealityprice());

                        // The bt_buy branch of onItemChildClick reads the product back from this
                        // tag.
                        buyBtn.setTag(product);
                    }
                }
            }
        }

    }


    @Override
    public Context getContext() {
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the tapped row from 1.0 to 1.05 and back on both axes over 300 ms.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            StoryBean storyItem = (StoryBean) view.getTag();

            if (storyItem != null) {
                AnalysisBehaviorPointRecoder.album_click_story(storyItem.getStoryname());

                // Free stories start playback; paid ones open the product detail page with source
                // "album". A paid story with a null product does nothing.
                if (!"01".equals(storyItem.getFeetype())) {
                    jumpToPlaying(storyItem);
                } else {
                    CommonProductsBean product = storyItem.getProduct();
                    if (product != null) {
                        VipProductDetailActivity.startActivity(getContext(), product, null,
                                        "album");
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The add, download and buy branches open the login screen when the user is not logged
            // in; the comment branch has no login check.
            if (view.getId() == R.id.tvadd) {

                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(mContext, 0);
                } else {
                    StoryBean item = (StoryBean) view.getTag();
                    if (item != null) {
                        MyAblumListActivity.startActivity(getContext(), item.getStoryid());
                    }
                }

            } else if(view.getId() == R.id.iv_state){
                // The story is read before the login check, and the analytics call runs only when
                // it is non-null.
                StoryBean item = (StoryBean) view.getTag();
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(mContext, 0);
                }else{
                    if (item != null) {
                        AnalysisBehaviorPointRecoder.album_download(item.getStoryname());
                    }
                    // Hands the story to the base adapter's download queue, which reports progress
                    // through myFileDownloadListener.
                    addDownloadTask(null, item, myFileDownloadListener);
                }
            }else if(view.getId() == R.id.bt_buy){
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(mContext, 0);
                }else{
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    // The payment sheet opens only for a product with a non-empty name, and the
                    // context is cast to Activity for it.
                    if(product != null && !TextUtils.isEmpty(product.getProductname())){
                        PayUiUtils.paySelectSheet((Activity)getContext(), product, 0);
                    }
                }
            }else if(view.getId() == R.id.rl_show_reviewcount){
                // 评论点击
                if(view.getTag() instanceof StoryBean){
                    // The instanceof check skips views whose tag is not a story.
                    StoryBean storyBean = (StoryBean) view.getTag();
                    StoryOrSpecialCommentListActivity.showStoryComments(getContext(), storyBean);
                }
            }

        }
    };

    /**
     * Despite its name, position is compared with the product id of each "01" item. Every match is
     * marked bought on both the story and its product, and its row is rebound at the data index
     * plus the header count. For example, with one header and a match at index 2, row 3 is
     * refreshed.
     */
    public void notifyItemChangeBuyed(int position){
        List<StoryBean> storyBeans = getData();
        if(storyBeans != null && !storyBeans.isEmpty()){
            for(int i = 0; i < storyBeans.size(); i++){
                StoryBean storyBean = storyBeans.get(i);
                if(storyBean != null){

                    if("01".equals(storyBean.getFeetype())){
                        CommonProductsBean product = storyBean.getProduct();
                        if(product != null && product.getProductid() == position){
                            storyBean.setAlreadybuy(1);
                            product.setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    }

                }
            }
        }
    }
    /**
     * Both branches run the single-id method once per id in the list; a null list is ignored.
     */
    public void notifyItemChangeBuyed(List<Integer> lists){
        if(lists != null){
            if(lists.size() == 1){
                notifyItemChangeBuyed(lists.get(0));
            }else{
                for(int i = 0; i < lists.size(); i ++){
                    notifyItemChangeBuyed(lists.get(i));
                }
            }
        }
    }

    /**
     * Builds a playlist of every non-"01" story in list order and starts it at the clicked story,
     * found with indexOf.
     */
    private void jumpToPlaying(StoryBean currentStoryItem){
        List<StoryBean> storyBeans = getData();
        if(storyBeans == null || storyBeans.isEmpty()){
            return;
        }
        List<StoryBean> checkedUnAuthStoryBeans = new ArrayList<>();
        List<StoryBean> storys = storyBeans;
        for(StoryBean story : storys){
                if(!"01".equals(story.getFeetype())){
                    checkedUnAuthStoryBeans.add(story);
                }
            }
            // A paid story is never in this list, but callers only pass free ones.
            int position = checkedUnAuthStoryBeans.indexOf(currentStoryItem);
            // With an album, the player is told this is a system album, not a user album, and
            // receives the album bean; otherwise its album is cleared.
            if(ablumBean != null){
                PlayingControlHelper.setTitle(ablumBean.getAblumname());
                PlayingControlHelper.setSystemAblumFlag(true);
                PlayingControlHelper.setUserAblumFlag(false);
                PlayingControlHelper.setAblumBean(ablumBean);
            }else {
                PlayingControlHelper.setAblumBean(null);
            }
            PlayingControlHelper.setPlayingList(checkedUnAuthStoryBeans, position);
            // This title overrides the album name set above, and with no tag the title becomes
            // empty.
            if(tag != null){
                PlayingControlHelper.setTitle(tag.name);
            }else{
                PlayingControlHelper.setTitle("");
            }
            // Starts playback of the playlist, then opens the player screen.
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.show(getContext());

    }
}
