/*
 * Binds the rows of a theme detail page: ranked story and album rows, a banner, section dividers,
 * two-column grid cards, a story-count bar with a like button, a comment-count header, single
 * comments and a more-comments link. The constructor maps each numeric view type to a layout, and
 * convert dispatches each bound row to a builder for that type. The builders store the bean or
 * comment on views as tags, so innerItemListener can recover it on click and decide whether to
 * play, buy, open a list, like or open comments. Clicking a story turns every story in the current
 * data into a play queue. The theme data from setSpecialDetailsData and the count from
 * setCommentCount are shared by every bind, so they must be set before the rows that read them are
 * bound; like and praise callbacks change the beans in place and then ask the adapter to rebind.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.photo.LookPictureActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.kszhy.http.okhttp.request.RequestCall;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The download helpers used by story rows (addDownloadTask, ylcDownloadState,
 * myFileDownloadListener and mViewHolderArray) are not declared here and come from the base
 * adapter; this subclass binds views and routes clicks.
 */
public class SpecialRecyclerAdapter extends RecyclerArrayAdaperDownload_V3<SpecialShowItem, BaseViewHolder> {

    /**
     * Image-loader options are built once in the constructor; the banner case only checks them for
     * null and hides the banner when they are missing.
     */
    private DisplayImageOptions options;
    /**
     * Total shown by the comment-count header (type 108); every bind of that row reads it, so it
     * must be updated through setCommentCount before the row is rebound.
     */
    private int commentCount;
    /**
     * These public view fields are reassigned on each buildUI call, so they hold the views of
     * whichever ranking row was bound last, not those of any fixed position.
     */
    public RelativeLayout relativeLayout_show_count,rlCommentCount;
    public View view_show_time_icon;
    public TextView storyName,tv_show_time,tv_show_count,seed_name_sub;
    public SimpleDraweeView seed_icon;
    public View view_show_count_icon;
    public ImageView iv_state;
    public RelativeLayout rl_ranking_container;//排群图标（自控件）
    public TextView  tv_ranking_num;//排名数字
    private View rlShowTime;//显示时间
    private TextView tvStoryCount;
    private TextView updateDescTv;
    /**
     * Adapter position of the story-count row, overwritten each time that row binds; it stays 0
     * until the row has been bound once.
     */
    private int mCommonCountPosition;//数据总数标签


    /**
     * Voice source of the last clip whose playback reached its end; the completion listener in
     * playVoiceComment assigns it.
     */
    public String playingComment;//正在播放的评论

    /**
     * Theme details shared by all rows, read for analytics ids and names, for the comment screens
     * and for the like button's count and state.
     */
    private SpecialDetailsData specialDetailsData;

    /**
     * Call before rows that use the theme are bound or clicked; the adapter keeps the reference
     * rather than copying fields.
     */
    public void setSpecialDetailsData(SpecialDetailsData specialDetailsData) {
        this.specialDetailsData = specialDetailsData;
    }
    /**
     * Starts with no data and registers each numeric view type with its row layout; convert
     * switches on the same numbers, so a new row type needs both an addItemType call here and a
     * case there.
     */
    public SpecialRecyclerAdapter() {
        super(null);

        // Filled by buildUI, which maps each story's id-type key to the holder currently showing
        // it.
        mViewHolderArray = new HashMap<>();

        addItemType(102, R.layout.item_special_ranking);
        addItemType(104, R.layout.item_special_adver);
        addItemType(105, R.layout.item_special_split_line);
        addItemType(106, R.layout.item_special_horizontal);
        addItemType(108, R.layout.item_special_comment_count);
        addItemType(107, R.layout.item_special_comment);
        addItemType(109, R.layout.item_special_story_count);
        addItemType(110, R.layout.item_special_view_more_comment);

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaluticon).showImageForEmptyUri(R.drawable.defaluticon).showImageOnFail(R.drawable.defaluticon)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SpecialShowItem st, final int i) {
        // The view type chosen for the item selects the builder; i is the position, used only by
        // the story-count row to record where it sits.
        switch (holder.getItemViewType()) {
            //赛事详情
            case 102:
            {
                buildUI(holder,st);
                break;
            }
            //广告
            case 104:
                 // The banner is built only when the item carries an ad with a content type; a
                 // missing image URL hides the view instead of loading an image.
                 final SimpleDraweeView  adverView = (SimpleDraweeView)holder.getView(R.id.sdv_adver);
                if(st != null && st.adver != null && st.adver.contenttype != null){

                    if(st.adver.imgurl == null || options == null){
                        adverView.setVisibility(View.GONE);
                    }else {
                        adverView.setImageURI(st.adver.imgurl);
                    }
                    adverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("content_id",st.adver.contentid);
                            jsonObject.put("content_type",st.adver.contenttype);
                            // Theme id and name are added to the event only when the theme data
                            // exists, its id is positive and its name is not null; the same check
                            // guards every analytics event in this adapter.
                            if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.getId() > 0 && specialDetailsData.result.getName() != null) {
                                jsonObject.put("them_id",specialDetailsData.result.getId());
                                jsonObject.put("them_name",specialDetailsData.result.getName());
                            }
                            AnalysisBehaviorPointRecoder.theme_detail_banner_click(jsonObject.toString());

                            KaishuJumpUtils.jumpAdBanner(st.adver,mContext);
                        }
                    });
                }
                break;
            case 105:
                setSplitTitleView(holder, st);
                break;
            //赛事详情内故事列表
            case 106:
                //根据位置设置边距

                if (st.isRightItem) {
                    // In the two-column grid a right-hand card gets 7.5 dp on its inner left side
                    // and 15 dp outside, and a left-hand card the mirror, so the gap between cards
                    // is 7.5 + 7.5 = 15 dp, the same as the screen edges. The cast needs the list
                    // to use a GridLayoutManager.
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
                    params.leftMargin = CommonUtils.dp2px(7.5f);
                    params.rightMargin = CommonUtils.dp2px(15f);
                    holder.getConvertView().setLayoutParams(params);
                } else {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
                    params.leftMargin = CommonUtils.dp2px(15f);
                    params.rightMargin = CommonUtils.dp2px(7.5f);
                    holder.getConvertView().setLayoutParams(params);
                }
                initHorizontalItemUI(holder, st);
                break;


            case 107:
                initCommentView(holder, st);
                break;

            case 108:
                initCommentCountView(holder, st);
                break;
            case 109:
                initStoryCountView(holder,st,i);
                break;
            case 110:
                // Registers the more-comments view for child clicks; onItemChildClick handles
                // item_view_more by logging the theme id and opening the full theme comment list.
                if (st != null) {
                    holder.addOnClickListener(R.id.item_view_more);
                }
                break;

        }
    }

    /**
     * Returns the position recorded the last time the story-count row was bound, or 0 if it has
     * not been bound yet.
     */
    public int getmCommonCountPosition() {
        return mCommonCountPosition;
    }


    /**
     * Fills a type-102 ranking row from st.listenItem, which is an album or a story chosen by its
     * content type string; a null item or any other type leaves the recycled views as they were.
     * Both branches tag the row with its bean for innerItemListener and show either an action icon
     * or a rank badge, depending on issort.
     */
    private void buildUI(final BaseViewHolder holder, final SpecialShowItem st) {
        //封面
        seed_icon= (SimpleDraweeView) holder.getView(R.id.seed_icon);
        //名称
        storyName = (TextView) holder.getView(R.id.seed_name);

        //副标题
        seed_name_sub= (TextView) holder.getView(R.id.seed_name_sub);

        //说书时长
        view_show_time_icon= holder.getView(R.id.view_show_time_icon);
        tv_show_time= (TextView) holder.getView(R.id.tv_show_time);
        //说书数
        relativeLayout_show_count = (RelativeLayout) holder.getView(R.id.relativeLayout_show_count);
        view_show_count_icon = holder.getView(R.id.view_show_count_icon);
        tv_show_count= (TextView) holder.getView(R.id.tv_show_count);
        //排群
        tv_ranking_num= (TextView) holder.getView(R.id.tv_ranking_num);
        rl_ranking_container= (RelativeLayout) holder.getView(R.id.rl_ranking_container);
        // iv_state is registered for child clicks by the next statement; story rows also set their
        // own click listener on it further down, which handles download taps directly.
        iv_state= (ImageView) holder.getView(R.id.iv_state);
        updateDescTv = (TextView) holder.getView(R.id.tv_shoulu);
        //状态按钮点击设置监听
        holder.addOnClickListener(R.id.iv_state);
        rlShowTime = holder.getView(R.id.relativeLayout_show_time);
        rlCommentCount = holder.getView(R.id.relativeLayout_comment_count);
        tvStoryCount = (TextView) holder.getView(R.id.tv_story_count);
        TextView tvCommentCount = (TextView) holder.getView(R.id.tv_item_special_ranking_comment_count);
        //VIP标签
        View tvAblumFlag = holder.getView(R.id.tv_ablum_flag);
        //判断是听单还是故事
        if (st != null && st.listenItem != null && st.listenItem.getContenttype() != null) {
            //听单类型
            if ("ablum".equals(st.listenItem.getContenttype())) {

                final AblumBean ablumBean = st.listenItem.getAblum();
                if (ablumBean != null) {
                    //收录 更新提示
                    String updateDesc = ablumBean.getLastupdatedesc();
                    // An empty or null update note hides the label; any other text is shown in
                    // orange.
                    if(TextUtils.isEmpty(updateDesc)){
                        updateDescTv.setVisibility(View.GONE);
                    }else {
                        updateDescTv.setVisibility(View.VISIBLE);
                        updateDescTv.setText(updateDesc);
                        updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                    }

                    // The tag is what onSimpleItemClick reads to tell an album tap from a story
                    // tap.
                    holder.itemView.setTag(ablumBean);
                    holder.getConvertView().setTag(ablumBean);

                    iv_state.setVisibility(View.VISIBLE);
                    // For albums the icon is only an arrow, so it is made non-clickable and the
                    // download progress view is hidden.
                    iv_state.setClickable(false);
                    holder.getView(R.id.progress).setVisibility(View.GONE);
                    tv_ranking_num.setVisibility(View.GONE);
                    rl_ranking_container.setVisibility(View.GONE);

                    // issort 0 marks an unranked list and shows the arrow. Otherwise the rank
                    // badge shows: rankingNum 0, 1 and 2 get the first, second and third medal
                    // backgrounds with no text, and any other value shows rankingNum + 1 on a
                    // transparent background, so rankingNum 3 displays 4.
                    if(st.issort==0){
                        iv_state.setImageResource(R.drawable.special_right_arrow);
                    }
                    else{
                        iv_state.setVisibility(View.GONE);
                        rl_ranking_container.setVisibility(View.VISIBLE);
                        tv_ranking_num.setVisibility(View.VISIBLE);
                        switch (st.rankingNum){
                            case 0:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                                tv_ranking_num.setText("");
                                break;
                            case 1:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                                tv_ranking_num.setText("");
                                break;
                            case 2:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                                tv_ranking_num.setText("");
                                break;
                            default:
                                tv_ranking_num.setBackgroundResource(R.color.transparent);
                                tv_ranking_num.setText(String.valueOf(st.rankingNum+1));
                                break;
                        }
                    }

                    //赛事封面
                    if (ablumBean.getIconurl() != null) {
                        seed_icon.setImageURI(ablumBean.getIconurl());
                    }
                    //赛事标题名称
                    if (ablumBean.getAblumname() != null) {
                        storyName.setText(ablumBean.getAblumname() );
                    }

                    //副标题
                    if (ablumBean.getSubhead() != null) {
                        seed_name_sub.setText(ablumBean.getSubhead());
                    }
                    else{
                        // Cleared so a recycled row does not keep the previous item's subtitle.
                        seed_name_sub.setText("");
                    }
                    view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time2);
                    //说书次数
                    if(ablumBean.getStorycount() > 0){
                        tvStoryCount.setVisibility(View.VISIBLE);
                        // A storycount of 12 shows 共12个故事; zero or a negative count hides the
                        // label.
                        tvStoryCount.setText("共" + ablumBean.getStorycount() + "个故事");
                    } else {
                        tvStoryCount.setVisibility(View.GONE);
                    }

                    // Album rows hide the story-only play count, duration and comment-count rows.
                    relativeLayout_show_count.setVisibility(View.GONE);
                    rlShowTime.setVisibility(View.GONE);
                    rlCommentCount.setVisibility(View.GONE);
                    //0 是免费，1是收费
                    if ("01".equals(ablumBean.getFeetype())) {
                        tvAblumFlag.setVisibility(View.VISIBLE);
                    } else {
                        tvAblumFlag.setVisibility(View.GONE);
                    }
                }

            } else if ("story".equals(st.listenItem.getContenttype())) {//故事类型
                // Story rows hide the album-only count and update labels and show the duration row
                // instead.
                tvStoryCount.setVisibility(View.GONE);
                updateDescTv.setVisibility(View.GONE);

                rlShowTime.setVisibility(View.VISIBLE);
                //获取到故事内容
                final StoryBean storyBean = st.listenItem.getStory();
                if (storyBean != null) {
                    //Title--父听单名字
                    String title = storyBean.getAblumname();


                    holder.getConvertView().setTag(storyBean);
                    // Registers this holder under the story's key in the base class's map, next to
                    // the download state lookup below that uses the same key.
                    mViewHolderArray.put(storyBean.getIdTypeKey(), holder);
                    holder.itemView.setTag(storyBean);

                    if(st.issort==0) {
                        iv_state.setVisibility(View.VISIBLE);
                        rl_ranking_container.setVisibility(View.GONE);
                        //下载点击监听
                        iv_state.setTag(storyBean);
                        // The story is stored on the progress view as well as on the icon, so the
                        // click listener reads it from the clicked view rather than capturing st.
                        holder.getView(R.id.progress).setTag(storyBean);
                        //设置状态
                        ylcDownloadState(holder, storyBean.getIdTypeKey());


                        // A download tap needs a logged-in user. When logged in, it logs a
                        // download event if the tag holds a story and queues the download with the
                        // base class's listener; otherwise the login screen opens with source code
                        // 2.
                        iv_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoryBean bean = (StoryBean) v.getTag();
                                if (KaishuApplication.isLogined()) {
                                    if (bean != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("content_id",bean.getStoryid());
                                        jsonObject.put("content_type","story");
                                        if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.getId() > 0 && specialDetailsData.result.getName() != null) {
                                            jsonObject.put("them_id",specialDetailsData.result.getId());
                                            jsonObject.put("them_name",specialDetailsData.result.getName());
                                        }
                                        AnalysisBehaviorPointRecoder.theme_detail_download_click(jsonObject.toString());
                                    }
                                    addDownloadTask(bean, myFileDownloadListener);
                                } else {
                                    LoginByPhoneActivity.startActivity(mContext, 2);
                                }

                            }
                        });

                        //收费类型
                        if ("01".equals(storyBean.getFeetype())) {

                            // A paid story whose viewer has no VIP info, or whose VIP info has a
                            // time exception, loses the download controls unless it is bought. The
                            // purchase flag comes from the attached product when there is one,
                            // else from the story itself. INVISIBLE keeps the controls' space, so
                            // the row layout does not shift.
                            boolean isVipTimeException = KaishuApplication.isVipInfoTimeException();
                            if (!KaishuApplication.isHaveVipInfo() || isVipTimeException) {

                                if (storyBean.getProduct() != null) {
                                    //判断商品是否购买
                                    if (!storyBean.getProduct().isAlreadybuyed()) {
                                        //付费商品没有购买
                                        iv_state.setVisibility(View.INVISIBLE);
                                        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
                                        iv_state.setClickable(false);
                                    }

                                } else {
                                    if (!storyBean.isAlreadybuyed()) {
                                        //付费商品没有购买
                                        iv_state.setVisibility(View.INVISIBLE);
                                        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
                                        iv_state.setClickable(false);
                                    }
                                }
                            }
                        }

                    }else{
                        // Ranked story rows hide and disable the download controls and show the
                        // same medal-or-number badge as ranked albums.
                        iv_state.setClickable(false);
                        iv_state.setVisibility(View.GONE);
                        holder.getView(R.id.progress).setVisibility(View.GONE);
                        rl_ranking_container.setVisibility(View.VISIBLE);
                        tv_ranking_num.setVisibility(View.VISIBLE);
                        switch (st.rankingNum){
                            case 0:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                                tv_ranking_num.setText("");
                                break;
                            case 1:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                                tv_ranking_num.setText("");
                                break;
                            case 2:
                                tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                                tv_ranking_num.setText("");
                                break;
                            default:
                                tv_ranking_num.setBackgroundResource(R.color.transparent);
                                tv_ranking_num.setText(String.valueOf(st.rankingNum+1));
                                break;
                        }
                    }




                    //赛事封面
                    if (storyBean.getIconurl() != null) {
                        seed_icon.setImageURI(storyBean.getIconurl());
                    }
                    //赛事标题名称
                    if (storyBean.getStoryname() != null) {
                        storyName.setText(storyBean.getStoryname() );
                    }
                    //副标题
                    if (storyBean.getSubhead() != null) {
                        seed_name_sub.setText(storyBean.getSubhead());
                    }
                    else{
                        seed_name_sub.setText("");
                    }
                    view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time);
                    //说书时长
                    if(storyBean.getDuration() > 0){
                        tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()) );
                    }
                    // The comment-count area is made clickable and tagged with the story;
                    // onItemChildClick then opens that story's comments once the login and network
                    // check passes.
                    rlCommentCount.setVisibility(View.VISIBLE);
                    holder.addOnClickListener(R.id.relativeLayout_comment_count);
                    rlCommentCount.setTag(storyBean);

                //说书次数
                if(storyBean.getPlaycount() > 0){
                    // Play counts are formatted by playcountExchange; a count of zero or less
                    // hides the whole count row.
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));

                }
                else{
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
                    tvCommentCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));

                    // 0 是免费， 1是收费
                    if ("01".equals(storyBean.getFeetype())) {
                        tvAblumFlag.setVisibility(View.VISIBLE);
                    } else {
                        tvAblumFlag.setVisibility(View.GONE);
                    }
                }//获取到故事内容
            }
        }


    }

    /**
     * Gate for actions that need the server. A logged-out user is sent to the login screen with
     * source 1 and gets false; a missing network also gives false, with no prompt here; otherwise
     * the result is true.
     */
    private boolean isCanRequestWithJump() {
        if (!KaishuApplication.isLogined()) { // 登录人
            LoginByPhoneActivity.startActivity(getContext(), 1);
            return false;
        }
        if (!CommonUtils.isNetworkAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Takes effect the next time the comment-count header row is bound.
     */
    public void setCommentCount(int count){
        commentCount=count;
    }
    /**
     * 评论
     */
    private void initCommentView(BaseViewHolder helper, final SpecialShowItem t) {
        // Items that are not CommentItem instances are skipped entirely, so a type-107 row must
        // carry a CommentItem.
        if (t instanceof SpecialShowItem.CommentItem) {
            final KsAvatarView ivUserAvatar = helper.getView(R.id.iv_item_comment_avatar);
            final TextView tvUsername = helper.getView(R.id.tv_item_comment_username);
            TextView tvDate = helper.getView(R.id.tv_item_comment_date);
            TextView tvContent = helper.getView(R.id.tv_item_comment_content);
            TextView tvZanCount = helper.getView(R.id.tv_item_comment_liked_count);
            IconFontTextview ivZan = helper.getView(R.id.iv_item_comment_like);
            //构建语音布局
            View rlVoice = helper.getView(R.id.rl_item_comment_sound);
            //动画iv
            ImageView ivVoiceAnima = helper.getView(R.id.iv_item_comment_voice_anim);
            TextView tvVoiceDuration = helper.getView(R.id.tv_item_comment_voice_duration);

            RecyclerView  recycler_item_comment_content_reply = (RecyclerView)helper.getView(R.id.rv_item_comment_content_reply);//回复评论


            // Comment type 1 shows the text. Type 2 shows the voice bubble and stores the comment
            // and its animation view as tags, which playSound reads back when the bubble is
            // tapped.
            final Comment comment = ((SpecialShowItem.CommentItem) t).comment;
            //文本布局控制
            switch (comment.type) {
                case 1://文字评论类型

                    tvContent.setVisibility(View.VISIBLE);
                    rlVoice.setVisibility(View.GONE);

                    tvContent.setText(comment.comment);

                    break;

                case 2://语音评论类型

                    tvContent.setVisibility(View.GONE);
                    rlVoice.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.rl_item_comment_sound);
                    rlVoice.setTag(R.id.ks_voice_data, comment);
                    rlVoice.setTag(R.id.ks_voice_view, ivVoiceAnima);
                    //语音布局宽度控制
                    setVoiceLayoutWidth(comment, rlVoice);

                    // Duration in seconds followed by a double quote mark, so 15 shows as 15".
                    tvVoiceDuration.setText(comment.duration + "\"");

                    break;

            }

            // The nested reply list keeps its layout manager and adapter across rebinds and
            // creates them only the first time; replies are pushed only when the reply list is
            // non-empty.
            if(comment.hasComment()){
                 recycler_item_comment_content_reply.setVisibility(View.VISIBLE);
                if(recycler_item_comment_content_reply.getLayoutManager() == null){
                    // 1 is the vertical orientation constant of a linear layout manager, and false
                    // keeps the order unreversed.
                    recycler_item_comment_content_reply.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), 1, false));
                }
                if(recycler_item_comment_content_reply.getAdapter() == null){
                    recycler_item_comment_content_reply.setAdapter(new CommentMsgAdapter(getContext()));
                }
                if(comment.replylist != null && !comment.replylist.isEmpty()){
                    ((CommentMsgAdapter)recycler_item_comment_content_reply.getAdapter()).setListData(0, comment.replylist);
                }
            }else{
                recycler_item_comment_content_reply.setVisibility(View.GONE);
            }

            //设置点赞状态
            if (comment.praisestatus == 0) {
                // praisestatus 0 means not yet liked and shows the grey like icon; any other value
                // shows the liked icon in orange.
                ivZan.setText(R.string.like_comment);
                ivZan.setTextColor(Color.parseColor("#999999"));
            } else {
                ivZan.setText(R.string.liked_commont);
                ivZan.setTextColor(Color.parseColor("#ff5000"));
            }

            ivUserAvatar.setNormal(comment.headimgurl, comment.gifthatsurl,"");
            tvUsername.setText(comment.username);
            // createtime is parsed as epoch milliseconds and formatted as yyyy-MM-dd HH:mm;
            // getCommonItemTime then turns that string into the label shown.
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = sdfTime.format(new Date(Long.parseLong(comment.createtime)));
            tvDate.setText(CommonUtils.getCommonItemTime(time));
            // praisecount is kept as a string; praseControl parses and increments it after a
            // successful like.
            tvZanCount.setText(comment.praisecount);
            // Both the comment and the icon go into tags so that the child-click handler can
            // recover them from the clicked view alone.
            ivZan.setTag(R.id.ks_comment_data, comment);
            ivZan.setTag(R.id.ks_comment_view, ivZan);
            ivUserAvatar.setTag(R.id.ks_comment_data, comment);

            helper.addOnClickListener(R.id.iv_item_comment_like);
            helper.addOnClickListener(R.id.tv_item_comment_content);
            helper.addOnClickListener(R.id.iv_item_goto_comment);

            // Tapping the avatar opens its head image full screen. The comment comes from the tag,
            // so the listener uses whichever comment is bound now; an empty image URL does
            // nothing.
            ivUserAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                @Override
                public void onAvatarClick() {
                    Comment comment = (Comment) ivUserAvatar.getTag(R.id.ks_comment_data);
                    if (comment != null && !TextUtils.isEmpty(comment.headimgurl)) {
                        LookPictureActivity.startActivity(getContext(), comment.headimgurl);
                    }
                }
            });
            ImageView ivCommentFlag = helper.getView(R.id.iv_item_comment_flag);
            // A pinned comment shows the top tag even when it is also boutique; an unpinned
            // boutique comment shows the good tag, and anything else hides the flag.
            if (comment.istop != 1) {//非置顶
                if (comment.isboutique == 1) {//精品
                    ivCommentFlag.setVisibility(View.VISIBLE);
                    ivCommentFlag.setImageResource(R.drawable.ic_comment_good_tag);
                } else {
                    ivCommentFlag.setVisibility(View.GONE);
                }
            } else {
                ivCommentFlag.setVisibility(View.VISIBLE);
                ivCommentFlag.setImageResource(R.drawable.ic_comment_top_tag);
            }
        }

    }

    /**
     * 评点击
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        // Row taps are resolved by the tag set during binding: a StoryBean plays or leads to
        // purchase, and an AblumBean opens its product page or story list. Any other tag, or none,
        // does nothing. Each branch then logs a content-click event with the layout number of the
        // item at that position.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object data = view.getTag();
            if(data != null && data instanceof StoryBean){
                //group点击动画效果
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f)
                        .setDuration(300);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f)
                        .setDuration(300);

                // Both animators run together, scaling the card up to 105% and back to full size
                // over 300 ms.
                scaleY.start();
                scaleX.start();

                final StoryBean bean = (StoryBean)data;
                if(bean != null){

                    // A paid story with valid VIP info plays at once. Without valid VIP, a story
                    // with a product plays when the product is bought or the story has a positive
                    // audition duration, and otherwise the product page opens. A story with no
                    // product plays only when it is bought; otherwise nothing happens.
                    if("01".equals(bean.getFeetype())){//付费
                        boolean isVipTimeException = KaishuApplication.isVipInfoTimeException();
                        if(KaishuApplication.isHaveVipInfo() && !isVipTimeException){
                            toPlayStroy(bean);
                        }else{
                            int auditiduration = bean.getAuditiduration();
                            if(bean.getProduct() != null){
                                if(bean.getProduct().isAlreadybuyed() || auditiduration > 0){
                                    toPlayStroy(bean);
                                }else{
                                    //跳转商品
                                    VipProductDetailActivity.startActivity(getContext(), bean.getProduct(), bean, "them_detail");
                                }
                            }else{
                                if(bean.isAlreadybuyed()){
                                    toPlayStroy(bean);
                                }
                            }
                        }
                    }else{
                        //免费播放
                        toPlayStroy(bean);
                    }
                    // The item at the clicked position supplies the layout number for the event;
                    // title and subscript are sent empty.
                    SpecialShowItem specialShowItem = getData().get(position);
                    if(specialShowItem != null){
                        SpecialDetailsLayout.ContentlistBean listenItem = specialShowItem.listenItem;
                        if(listenItem != null){
                            String contenttype = listenItem.getContenttype();
                            if(contenttype != null){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("content_id",bean.getStoryid());
                                jsonObject.put("content_type","story");
                                jsonObject.put("layoutNumber",specialShowItem.layout);
                                jsonObject.put("title","");
                                jsonObject.put("subscript","");
                                if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.getId() > 0 && specialDetailsData.result.getName() != null) {
                                    jsonObject.put("them_id",specialDetailsData.result.getId());
                                    jsonObject.put("them_name",specialDetailsData.result.getName());
                                }
                                AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());
                            }
                        }
                    }

                }
            }else if(data != null && data instanceof AblumBean){

                //group点击动画效果
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f)
                        .setDuration(300);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f)
                        .setDuration(300);
                scaleY.start();
                scaleX.start();
                final AblumBean bean =(AblumBean)data;
                if(bean != null){
                    // A paid album with a product opens the product page, passing the search story
                    // id when it is positive and null otherwise; a paid album without a product
                    // opens nothing. A free album opens its story list.
                    if("01".equals(bean.getFeetype())){//收费
                        CommonProductsBean product = bean.getProduct();
                        if (product != null) {
                            if(bean.getSearchstoryid() > 0){
                                VipProductDetailActivity.startActivity(getContext(), product, bean.getSearchstoryid(), "them_detail");
                            }else{
                                VipProductDetailActivity.startActivity(getContext(), product, null, "them_detail");
                            }
                        }
                    }else{
                        //免费
                        SystemAblumListActivity.startActivity(getContext(), bean);
                    }
                    SpecialShowItem specialShowItem = getData().get(position);
                    if(specialShowItem != null){
                        SpecialDetailsLayout.ContentlistBean listenItem = specialShowItem.listenItem;
                        if(listenItem != null){
                            String contenttype = listenItem.getContenttype();
                            if(contenttype != null){

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("content_id",bean.getAblumid());
                                jsonObject.put("content_type","ablum");
                                jsonObject.put("layoutNumber",specialShowItem.layout);
                                jsonObject.put("title","");
                                jsonObject.put("subscript","");
                                if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.getId() > 0 && specialDetailsData.result.getName() != null) {
                                    jsonObject.put("them_id",specialDetailsData.result.getId());
                                    jsonObject.put("them_name",specialDetailsData.result.getName());
                                }
                                AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());

                            }
                        }
                    }
                }

            }
        }

        //子条目点击事件处理,注意,子条目与整个条目不能同时单击
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Child clicks come from views registered with addOnClickListener during binding; each
            // case reads what it needs from the clicked view's tags or from the theme data.
            switch (view.getId()) {
                //点击评论区
                case R.id.relativeLayout_comment_count:
                    // Opening a story's comments needs login and network; the story comes from the
                    // tag buildUI put on the comment-count area.
                    if (isCanRequestWithJump()) {
                        StoryBean storyBean = (StoryBean)view.getTag();
                        StoryOrSpecialCommentListActivity.showStoryComments(getContext(), storyBean);
                    }
                    break;
                //添加到听单
                case R.id.tvadd:
                    // Adding to a listen list and buying both send a logged-out user to login with
                    // source 0 and stop there; otherwise they act on the bean in the view's tag.
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(mContext, 0);
                        return;
                    }
                    StoryBean bean = (StoryBean)view.getTag();
                    if(bean != null){
                        MyAblumListActivity.startActivity(getContext(),bean.getStoryid());
                    }
                    break;
                case R.id.bt_buy:
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(mContext, 0);
                        return;
                    }

                    CommonProductsBean commonProductsBean = (CommonProductsBean) view.getTag();
                    if(commonProductsBean != null){
                        // The context is cast to Activity for the payment sheet, so this branch
                        // needs the adapter to hold an Activity context.
                        PayUiUtils.paySelectSheet((Activity) getContext(), commonProductsBean, 0);
                    }
                    break;
                case R.id.iv_item_comment_like://点赞
                    Comment comment = (Comment) view.getTag(R.id.ks_comment_data);
                    TextView ivZan = (TextView) view.getTag(R.id.ks_comment_view);
                    // Passes on the comment and the like icon that initCommentView stored as tags
                    // on this view.
                    praseControl(comment, view, ivZan);

                    break;
                case R.id.rl_item_comment_sound://播放语音
                    // 判断无网络标志位
                    playSound(view);
                    break;
                case R.id.tv_item_special_write_comment://去评论
                    // Writing a comment needs login and network and opens the theme comment list
                    // with the last flag set to true; the go-to-comment icon below opens the same
                    // screen without that gate.
                    if(isCanRequestWithJump()) {
                        if (specialDetailsData.result != null) {
                            StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.result.getId(), specialDetailsData.result.getName(), true);
                        }
                    }
                    break;
                case R.id.iv_item_goto_comment://跳转去评论
                    if (specialDetailsData.result != null) {
                        StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.result.getId(), specialDetailsData.result.getName(), true);
                    }
                    break;
                // The comment badge in the story-count row and the more-comments row share one
                // branch: log the theme id, then open the theme comment list with the last flag
                // false.
                case R.id.ll_item_special_comment_count://说说我的看法
                case R.id.item_view_more://更多评论
                    if (specialDetailsData.result != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("them_id",specialDetailsData.result.getId());
                        AnalysisBehaviorPointRecoder.theme_detail_more_comment(jsonObject.toString());

                        StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.result.getId(), specialDetailsData.result.getName(), false);
                    }
                    break;
            }

        }
    };
    /**
     * Toggles voice playback for a tapped bubble, using the comment and animation view tagged on
     * it. It returns at once when there is no network, or when the tag is missing, is not a voice
     * comment or has an empty source.
     */
    private void playSound(View view) {
        if (!CommonUtils.isNetworkAvailable()) {
            return;
        }

        Comment voiceComment = (Comment) view.getTag(R.id.ks_voice_data);
        ImageView ivVoiceAnima = (ImageView) view.getTag(R.id.ks_voice_view);

        if (voiceComment == null || voiceComment.type != 2 || TextUtils.isEmpty(voiceComment.comment)) {
            return;
        }

        //当前没有语音在播放
        if (!ShortVoicePlayManager.isPlaying) {
            // When nothing is playing, the comment is marked as playing, the animated icon is
            // swapped in and started, and playback begins.
            voiceComment.bvoiceing = true;
            ivVoiceAnima.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) ivVoiceAnima.getDrawable()).start();

            playVoiceComment(voiceComment, ivVoiceAnima);


        } else {
            // When something is already playing, its source is remembered and playback stopped,
            // and the tapped bubble's animation is reset to the static icon.
            voiceComment.bvoiceing = false;
            //播放过一条语音，再继续播放另外一条
            String stoppedVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
            ShortVoicePlayManager.stopPlayVoice();

            if (ivVoiceAnima.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable mDrawable = (AnimationDrawable) ivVoiceAnima.getDrawable();
                if (mDrawable != null) {
                    mDrawable.stop();
                    ivVoiceAnima.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
            }

            // A different clip starts right away; tapping the clip that was just stopped leaves it
            // stopped.
            if (!TextUtils.equals(voiceComment.comment, stoppedVoicePath)) {
                playVoiceComment(voiceComment, ivVoiceAnima);
            }

        }

    }

    /**
     * Starts playback of the comment's voice source. On completion it resets the animation,
     * records the source in playingComment, clears the manager's current path to empty, unmarks
     * the comment and rebinds the whole list. After that, a tap in playSound never matches the
     * cleared path, because playSound only goes on for a non-empty source.
     */
    private void playVoiceComment(final Comment comment, final ImageView voiceAnimaIv) {

        if (comment == null || voiceAnimaIv == null) {
            return;
        }

        ShortVoicePlayManager.playVoice(comment.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable mDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (mDrawable != null) {
                        mDrawable.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }

                playingComment = comment.comment;
                ShortVoicePlayManager.mPlayingVoicePath = "";

                comment.bvoiceing = false;

                notifyDataSetChanged();

            }

        });

    }


    /**
     * 设置分割线标题
     */
    private void setSplitTitleView(BaseViewHolder helper, SpecialShowItem t) {
        SimpleDraweeView ivSplitPic = helper.getView(R.id.iv_split_line_pic);
        TextView tvSplitTitle = helper.getView(R.id.tv_split_line_title);

        // A divider shows its image when splitimgurl is non-empty, and otherwise the group name as
        // text, never both.
        if (!TextUtils.isEmpty(t.splitimgurl)) {
            ivSplitPic.setVisibility(View.VISIBLE);
            tvSplitTitle.setVisibility(View.GONE);
            ivSplitPic.setImageURI(t.splitimgurl);
        }
        else {
            ivSplitPic.setVisibility(View.GONE);
            tvSplitTitle.setVisibility(View.VISIBLE);
            tvSplitTitle.setText(t.groupname);
        }
    }


    /**
     * 点击放赞动画处理
     */
    private void praseControl(final Comment commentData, final View ivZanView, final TextView ivZan) {
        // Order of steps: gate on login and network, ignore a null comment, disable the icon to
        // block repeat taps, then either toast that the comment is already liked or colour the
        // icon orange and play the praise animation. The request is sent only when that animation
        // ends.
        if (!isCanRequestWithJump()) {
            return;
        }
        if (commentData == null) {
            return;
        }
        ivZanView.setClickable(false);
        if (commentData.praisestatus == 1) {//已赞
            ToastUtil.showMessage("你已赞过");
            return;
        } else {//没有点赞
            ivZan.setTextColor(Color.parseColor("#ff5000"));
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // On errcode 0 the comment is marked liked and its string count raised, so 12
                    // becomes 13; an empty count stays empty. The list is then rebound. A network
                    // error re-enables the icon, shows a toast and restores the grey colour.
                    HttpRequestHelper.commentPraise(commentData.storycommentid, commentData.ksay, new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall arg0, String arg1, int arg2) {
                            ivZanView.setClickable(true);
                            PublicUseBean useBean = PublicUseBean.parse(arg1);
                            if (useBean != null && useBean.errcode == 0) {
                                ToastUtil.showMessage("点赞成功");
                                commentData.praisestatus = 1;
                                if (!TextUtils.isEmpty(commentData.praisecount)) {
                                    commentData.praisecount = Integer.parseInt(commentData.praisecount) + 1 + "";
                                }
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showMessage("点赞失败");
                            }
                            return useBean;
                        }

                        @Override
                        public void onError(Call arg0, Exception arg1, int arg2) {
                            ivZanView.setClickable(true);
                            ToastUtil.showMessage("点赞失败");
                            ivZan.setTextColor(Color.parseColor("#999999"));
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivZan.startAnimation(animation);
        }

    }

    private void sendAppMsg(Comment mComment) {
        if (mComment == null) {
            return;
        }

        //没有登录
        if (!KaishuApplication.isLogined()) {
            return;
        }

        //自己缠的评论
        if (KaishuApplication.getMasterUserId().equals(mComment.userid)) {
            return;
        }

        SendMsgData data = new SendMsgData();
        data.receiverid = mComment.userid;
        data.contentid = mComment.storycommentid;//评论id
        data.msgbody = mComment.comment;
        data.commentType = mComment.type;

        data.contenttype = 2;

        HttpRequestHelper.sendThumbsupMsg(data,new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean useBean = PublicUseBean.parse(response);
                if(useBean != null && useBean.errcode == 0) {
                    Log.e("SpecialAdapter","发送评论点赞的站内信成功");
                }
                return useBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

    }
    /**
     * Bubble width grows with clip length: up to 60 seconds it is 66 dp plus 2 dp per second, so
     * 10 s gives 86 dp and 60 s gives 186 dp; any longer clip uses the 66 dp base. The dp value is
     * converted to pixels before it is applied.
     */
    private void setVoiceLayoutWidth(Comment comment, View rlItemCommentSound) {
        ViewGroup.LayoutParams params = rlItemCommentSound.getLayoutParams();

        int mDuration = comment.duration;

        int width;
        if (mDuration <= 60) {
            width = 66 + mDuration * 2;
        } else {
            width = 66;
        }
        params.width = DeviceUtils.dp2px(width);
        rlItemCommentSound.setLayoutParams(params);
    }

    /**
     * Header row for comments: shows 留言 followed by commentCount, for example 留言 7, and wires the
     * write-comment button for child clicks.
     */
    private void initCommentCountView(BaseViewHolder helper, SpecialShowItem t) {
        TextView tv_item_special_comment_count = helper.getView(R.id.tv_item_special_comment_count);
        SimpleDraweeView iv_item_special_comment_empty = helper.getView(R.id.iv_item_special_comment_empty);
        LinearLayout ll_special_comment_empty = helper.getView(R.id.ll_special_comment_empty);
        tv_item_special_comment_count.setText("留言 " + commentCount);

        TextView writeCommnet = helper.getView(R.id.tv_item_special_write_comment);
        helper.addOnClickListener(R.id.tv_item_special_write_comment);

        // With zero comments the empty-state block and its blank-page image are shown; any other
        // count hides the block.
        if (commentCount==0) {
            ll_special_comment_empty.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(iv_item_special_comment_empty, R.drawable.icon_special_comment_blankpage);
        } else {
            ll_special_comment_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the story-count row and records its position for getmCommonCountPosition.
     */
    private void initStoryCountView(BaseViewHolder helper, SpecialShowItem t,int position) {
        mCommonCountPosition=position;
        TextView tv_item_special_story_count = helper.getView(R.id.tv_item_special_story_count);
        View llItemSpeciaCommentCount = helper.getView(R.id.ll_item_special_comment_count);
        LinearLayout ll_like_count = helper.getView(R.id.ll_like_count);
        LikeButton mIvLikeCount = helper.getView(R.id.likebutton_view_favor);
        TextView mTVLikeCount = helper.getView(R.id.tv_like_count);
        // The comment badge appears, and is registered for child clicks, only when the item's
        // commentCount is non-zero; the story count is formatted into the count_story_count string
        // resource.
        if (t != null) {
            if(t.commentCount==0){
                llItemSpeciaCommentCount.setVisibility(View.GONE);
            }
            else {//给留言加角标
                llItemSpeciaCommentCount.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.ll_item_special_comment_count);
                TextView tvCommentCount = helper.getView(R.id.tv_item_special_write_comment);
                tvCommentCount.setText(String.valueOf(t.commentCount));
            }
            tv_item_special_story_count.setText(String.format(getContext().getResources().getString(R.string.count_story_count),t.storyCount));

        }
        // Like count and state come from the theme's collection data: a positive count is shown
        // formatted, zero or less hides it, and state 0 means not liked.
        if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.specialCollectionData != null) {
            if (specialDetailsData.result.specialCollectionData.count > 0) {
                mTVLikeCount.setVisibility(View.VISIBLE);
                mTVLikeCount.setText(CommonUtils.playcountExchange(specialDetailsData.result.specialCollectionData.count));
            } else {
                mTVLikeCount.setVisibility(View.GONE);
            }
            if(specialDetailsData.result.specialCollectionData.state==0){
                mIvLikeCount.setLiked(false);
            }else{
                mIvLikeCount.setLiked(true);
            }

        }
        // The listener reads the collection data at click time, so it follows the updates made by
        // toLike and toUnLike. A logged-out tap opens login with source 3 and resets the button to
        // not liked. A logged-in tap sends a request only when the state differs from the one
        // asked for, so liking a theme that is already liked sends nothing.
        mIvLikeCount.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //喜欢事件处理
                if(!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 3);
                    mIvLikeCount.setLiked(false);
                }
                else {
                    if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.specialCollectionData != null)
                    {
                        final SpecialCollectionData specialCollectionData = specialDetailsData.result.specialCollectionData;
                        if (specialCollectionData.state == 0) {
                            toLike(specialCollectionData, mIvLikeCount, position);
                        }
                    }
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //取消喜欢处理
                if(!KaishuApplication.isLogined()){
                    LoginByPhoneActivity.startActivity(getContext(),3);
                    mIvLikeCount.setLiked(false);
                }
                else {
                    if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.result.specialCollectionData != null)
                    {
                        final SpecialCollectionData specialCollectionData = specialDetailsData.result.specialCollectionData;
                        if (specialCollectionData.state == 1) {
                            toUnLike(specialCollectionData, mIvLikeCount, position);
                        }
                    }
                }
            }
        });
    }
    /**
     * Needs theme data and a non-empty user id; the theme id is sent as a string. On errcode 0 it
     * logs the like, sets the state to 1, adds one to the count, marks the button liked and
     * rebinds this row so the count text refreshes.
     */
    private void toLike(final SpecialCollectionData specialCollectionData, final LikeButton mIvLikeCount, final int position) {
        if (specialDetailsData != null && specialDetailsData.result != null) {
            String masterUserId = KaishuApplication.getMasterUserId();
            if (!TextUtils.isEmpty(masterUserId)) {

                final int ablumId = specialDetailsData.result.getId();

                HttpRequestHelper.toLikeSpecial(masterUserId, ablumId+"", new StringCallbackRequestCall() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall arg0, String arg1, int id) {
                        PublicUseBean useBean = PublicUseBean.parse(arg1);
                        if (useBean != null && useBean.errcode == 0) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("them_id",ablumId);
                            AnalysisBehaviorPointRecoder.theme_detail_like_click(jsonObject.toString());

                            if(specialCollectionData!=null)
                            {
                                specialCollectionData.state = 1;
                                specialCollectionData.count++;
                            }
                            mIvLikeCount.setLiked(true);
                            notifyItemChanged(position);
                            ToastUtil.showMessage("已添加到我喜欢的");
                        }
                        return useBean;
                    }
                });
            }
        }
    }

    /**
     * Mirror of toLike, sent only when the count is above zero. On errcode 0 it sets the state to
     * 0, subtracts one from the count (5 becomes 4), clears the button and rebinds the row.
     */
    private void toUnLike(final SpecialCollectionData specialCollectionData, final LikeButton mIvLikeCount, final int position) {
        if (specialDetailsData != null && specialDetailsData.result != null && specialCollectionData.count > 0) {
            String masterUserId = KaishuApplication.getMasterUserId();
            if (!TextUtils.isEmpty(masterUserId)) {

                HttpRequestHelper.toUnLikeSpecial(masterUserId, specialDetailsData.result.getId() + "", new StringCallbackRequestCall() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall arg0, String arg1, int id) {
                        PublicUseBean useBean = PublicUseBean.parse(arg1);
                        if (useBean != null && useBean.errcode == 0) {
                            if (specialCollectionData != null) {
                                specialCollectionData.state = 0;
                                specialCollectionData.count--;
                            }
                            mIvLikeCount.setLiked(false);
                            notifyItemChanged(position);
                            ToastUtil.showMessage("已取消喜欢");
                        }
                        return useBean;
                    }
                });
            }
        }
    }

    /**
     * 水平布局UI设置
     * @param helper
     * @param t
     */
    private  void initHorizontalItemUI(BaseViewHolder helper,SpecialShowItem t){

        if(t == null){
            return;
        }

        SimpleDraweeView iv_item_special_horizontal_icon = (SimpleDraweeView) helper.getView(R.id.iv_item_special_horizontal_icon);
        // Forces a square cover image whatever the cell width.
        iv_item_special_horizontal_icon.setAspectRatio(1.0f);
        TextView tv_item_special_horizontal_play_count = (TextView)helper.getView(R.id.tv_item_special_horizontal_play_count);
        SimpleDraweeView iv_item_special_horizontal_vip_tag = (SimpleDraweeView)helper.getView(R.id.iv_item_special_horizontal_vip_tag);
        TextView tv_item_special_horizontal_title = (TextView)helper.getView(R.id.tv_item_special_horizontal_title);
        TextView tv_item_special_horizontal_desc = (TextView)helper.getView(R.id.tv_item_special_horizontal_desc);
        TextView tv_item_special_horizontal_album_count = (TextView)helper.getView(R.id.tv_item_special_horizontal_album_count);


        setHorizontalItemUI(iv_item_special_horizontal_icon,tv_item_special_horizontal_title,tv_item_special_horizontal_desc,t.listenItem,tv_item_special_horizontal_album_count,helper ,tv_item_special_horizontal_play_count,iv_item_special_horizontal_vip_tag);


    }

    /**
     * Fills a grid card from the listen item. The content type ablum selects the album branch, and
     * every other type, null included, selects the story branch. Both branches tag the row with
     * the bean for innerItemListener, set the cover, title and an optional subtitle, and supply
     * the play count and fee type used after the branch.
     */
    private void setHorizontalItemUI(ImageView horizontalImageView, TextView horizontalTitleTV, TextView horizontalDescTV, SpecialDetailsLayout.ContentlistBean listenItem,TextView tv_item_special_horizontal_album_count,BaseViewHolder helper ,TextView tv_item_special_horizontal_play_count ,SimpleDraweeView iv_item_special_horizontal_vip_tag) {

        String FeeType = "" ;
        int playCount = 0 ;
        if (listenItem != null) {

            //判断是听单还是故事
            if ("ablum".equals(listenItem.getContenttype())) {


                tv_item_special_horizontal_album_count.setVisibility(View.VISIBLE);

                //听单名称
                final AblumBean ablumBean = listenItem.getAblum();

                if (ablumBean != null) {
                    // Album play counts arrive as a string; one that does not parse as an int
                    // leaves playCount at 0.
                    try {
                        playCount = Integer.parseInt(ablumBean.getPlaycount());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    FeeType = ablumBean.getFeetype();
                    helper.itemView.setTag(ablumBean);

                    // The album card shows its story count with a 个 suffix, so 8 stories show as
                    // 8个.
                    tv_item_special_horizontal_album_count.setText(String.valueOf(ablumBean.getStorycount()) + "个");
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView)horizontalImageView;
                    simpleDraweeView.setImageURI(ablumBean.getCoverurl());
                    horizontalTitleTV.setText(ablumBean.getAblumname());
                    if (!TextUtils.isEmpty(ablumBean.getSubhead())) {
                        horizontalDescTV.setVisibility(View.VISIBLE);
                        horizontalDescTV.setText(ablumBean.getSubhead());
                    } else {
                        horizontalDescTV.setVisibility(View.GONE);
                    }


                }
            } else {//故事类型

                tv_item_special_horizontal_album_count.setVisibility(View.GONE);

                //获取到故事内容
                final StoryBean storyBean = listenItem.getStory();
                if (storyBean != null) {
                    FeeType =storyBean.getFeetype();
                    helper.itemView.setTag(storyBean);

                    playCount=storyBean.getPlaycount();


                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView)horizontalImageView;
                    simpleDraweeView.setImageURI(storyBean.getCoverurl());
                    horizontalTitleTV.setText(storyBean.getStoryname());
                    if (!TextUtils.isEmpty(storyBean.getSubhead())) {
                        horizontalDescTV.setVisibility(View.VISIBLE);
                        horizontalDescTV.setText(storyBean.getSubhead());
                    } else {
                        horizontalDescTV.setVisibility(View.GONE);
                    }
                }//获取到故事内容
            }
            // Set even when the bean is missing, in which case it formats 0.
            tv_item_special_horizontal_play_count.setText(CommonUtils.playcountExchange(playCount));
            // 0 是免费， 1是收费
            int visibility = View.GONE;
            // The VIP tag appears only for fee type 01; an empty FeeType from a missing bean, or a
            // null one from the bean, hides it.
            if ("01".equals(FeeType)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            iv_item_special_horizontal_vip_tag.setVisibility(visibility);
        }

    }

    /**
     * Returns the context held by the base adapter, which every navigation call here uses.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * After a purchase, finds the first paid item carrying the bought product id, checking the
     * album first and the story only when there is no album. It marks both the bean and the
     * product as bought and rebinds that row. The adapter position adds the header count to the
     * data index, so with one header the item at index 4 is position 5. Because of the break,
     * later items with the same product id stay unchanged.
     */
    public void notifyItemChangeBuyed(int productId){
        SpecialShowItem t ;
        for(int i = 0;i < getData().size();i++){
            t = getData().get(i);
            if(t!=null && t.listenItem != null){
                SpecialDetailsLayout.ContentlistBean listenItem = t.listenItem;
                if(listenItem.getAblum() != null){
                    String feetype = listenItem.getAblum().getFeetype();
                    CommonProductsBean product = listenItem.getAblum().getProduct();

                    if("01".equals(feetype) && product != null && product.getProductid() == productId){
                        listenItem.getAblum().setAlreadybuy(1);
                        product.setAlreadybuy(1);

                        notifyItemChanged( getHeaderLayoutCount() + i);
                        break;
                    }
                }else if(listenItem.getStory() != null){
                    String feetype = listenItem.getStory().getFeetype();
                    CommonProductsBean product = listenItem.getStory().getProduct();

                    if("01".equals(feetype) && product != null && product.getProductid() == productId){

                        listenItem.getStory().setAlreadybuy(1);
                        product.setAlreadybuy(1);

                        notifyItemChanged( getHeaderLayoutCount() + i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies the single-id version to each id in order; a null or empty list does nothing. Each
     * id scans the data again.
     */
    public void notifyItemChangeBuyed(List<Integer> data){
        if(data != null && data.size() > 0){
            for(int i = 0;i < data.size();i++){
                notifyItemChangeBuyed(data.get(i));
            }
        }
    }

    /**
     * 故事跳转
     * @param data
     */
    private void toPlayStroy(StoryBean data) {

        // Builds the play queue from every item whose content type is story and which has a story
        // bean, in list order, so ranking and grid stories are mixed in the order they appear.
        List<SpecialShowItem> datas = getData();
        if(!datas.isEmpty()) {

            //筛选之后listenItem
            ArrayList<StoryBean> storyBeenList = new ArrayList<>();
            SpecialShowItem specialShowItem;
            for (int i = 0; i < getData().size(); i++) {
                specialShowItem = datas.get(i);
                if (specialShowItem != null && specialShowItem.listenItem != null)
                {
                    String contenttype = specialShowItem.listenItem.getContenttype();
                    if (contenttype != null && "story".equals(contenttype)) {
                        StoryBean storyBean = specialShowItem.listenItem.getStory();
                        //故事
                        if (storyBean != null) {
                            storyBeenList.add(storyBean);
                        }
                    }
                }
            }
            // With no story items there is nothing to queue, so no playback starts.
            if (storyBeenList.size() == 0) {
                return;
            }
            //求故事数据
            //判断故事是否相同
            int ablumIndex = -1;
            StoryBean storyBean;
            // Finds the tapped story's place in the queue by story id; with stories A, B and C and
            // a tap on B, the start index is 1.
            for (int k = 0; k < storyBeenList.size(); k++) {
                storyBean = storyBeenList.get(k);
                if (storyBean != null && data.getStoryid() == storyBean.getStoryid()) {
                    ablumIndex = k;
                    break;
                }
            }
            //设置当前播放列表
            PlayingControlHelper.setAblumBean(null);
            // The queue is not tied to an album, so the album and title are cleared before the
            // list and start index are handed over; then playback starts and the player screen
            // opens.
            PlayingControlHelper.setTitle(null);
            PlayingControlHelper.setPlayingList(storyBeenList, ablumIndex);
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.show(getContext());


        }
    }
}
