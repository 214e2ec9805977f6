/*
 * Binds a sectioned list of stories and albums for a tag or search result into rows and section
 * headers, and routes taps to playback, album pages, product detail, purchase, reviews or
 * download. convert fills each row from whichever of storyvalue or ablumvalue is set and stores
 * that bean as view tags, which innerItemListener later reads back to decide what a tap does.
 * convertHead lays out headers from a ";"-separated header string and depends on the flags the
 * host sets through setAlbumMore, setStoryListStatus and setSearchType, plus bexistAblum, which
 * becomes true once the album header has been bound. notifyItemChangeBuyed marks matching items as
 * bought and refreshes their rows.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.MoreStoryAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专辑/精彩故事-列表
 */

public class TagStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder>   {
    
    /**
     * These view references are reassigned on every convert call, so they only point at the row
     * bound most recently; the click handlers read their beans from view tags rather than from
     * these fields.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView updateDescTv;
    private SimpleDraweeView tv_ablum_flag;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private TextView tv_show_reviewcount;
    private View relativeLayout_show_count;
    private View rl_show_reviewcount;
    private Button buyBtn;

    /**
     * Set true when the album header is bound in convertHead; a story header bound afterwards
     * reads it to decide whether to offer the look-more button, so the order in which headers bind
     * matters.
     */
    boolean bexistAblum = false;

    /**
     * Public listener that the host must attach itself; it dispatches on the bean that convert
     * stored in the clicked view's tag, so a row tagged with neither a StoryBean nor an AblumBean
     * does nothing on a simple click.
     */
    public BaseAdapterOnItemClickListener innerItemListener  = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object o = view.getTag();
            if (o != null && o instanceof StoryBean) {

                // Pulses the row 1 → 1.05 → 1 on both axes over 300 ms as tap feedback; the two
                // animators run at the same time.
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

                StoryBean k = (StoryBean) o;
                if(k!=null) {

                    // The analytics payload pairs the search keyword, which stays null unless
                    // setSearchType was called, with the story id.
                    JSONObject object = new JSONObject();
                    object.put("keyword", keyword);
                    object.put("story_id", k.getStoryid());
                    AnalysisBehaviorPointRecoder.abulmClick(object.toString());

                    AnalysisBehaviorPointRecoder.tag_click_story(k.getStoryname());

                    // Stories whose fee type is not "01" go straight to playback; "01" stories
                    // open the product detail page only when a product is attached, and otherwise
                    // the tap does nothing further.
                    if (!"01".equals(k.getFeetype())) {
                        toPlayStroy(k);
                    }else{
                        CommonProductsBean product = k.getProduct();
                        if(null!=product){
                            VipProductDetailActivity.startActivity(getContext(),product,k,"tag");
                        }
                    }
                }
            }else if (o != null && o instanceof AblumBean) {

                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

                AblumBean ablumBean = (AblumBean) o;
                if(ablumBean!=null) {

                    AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());

                    JSONObject object = new JSONObject();
                    object.put("keyword", keyword);
                    object.put("album_id", ablumBean.getAblumid());
                    AnalysisBehaviorPointRecoder.abulmClick(object.toString());

                    // Same fee-type split as for stories: other albums open the album list page,
                    // while "01" albums open product detail, passing the search story id with
                    // source "search" when it is positive and no story with source "tag"
                    // otherwise.
                    if (!"01".equals(ablumBean.getFeetype())) {
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else {
                        CommonProductsBean product = ablumBean.getProduct();
                        if (null != product) {
                            if (ablumBean.getSearchstoryid() > 0) {
                                VipProductDetailActivity.startActivity(getContext(), product, ablumBean.getSearchstoryid(), "search");
                            } else {
                                VipProductDetailActivity.startActivity(getContext(), product, null, "tag");
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Child clicks only arrive for ids registered with addOnClickListener; each branch
            // casts the view tag to the bean that was stored there.
            if (view.getId() == R.id.tvadd) {
                if (KaishuApplication.isLogined()) {
                    StoryBean k = (StoryBean) view.getTag();
                    if (k != null) {
                        MyAblumListActivity.startActivity(getContext(), k.getStoryid());
                    }
                } else {
                    LoginByPhoneActivity.startActivity(getContext(), 4);
                }
            }else if (view.getId() == R.id.bt_buy) {
                // Buying needs a login; when logged out, the login screen opens with argument 0
                // instead. The tag is the product that convert puts on bt_buy for an unbought "01"
                // story or album.
                if (KaishuApplication.isLogined()) {
                    CommonProductsBean k = (CommonProductsBean) view.getTag();
                    if (k != null) {

                        JSONObject object = new JSONObject();
                        object.put("keyword", keyword);
                        object.put("story_id", k.getContentid());
                        AnalysisBehaviorPointRecoder.clickPricePay(object.toString());

                        // The context is cast to Activity, so the adapter's context must be an
                        // Activity for the payment sheet to open.
                        PayUiUtils.paySelectSheet((Activity) getContext(),k,0);
                    }
                } else {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                }
            } else if (view.getId() == R.id.rl_show_reviewcount) {
                Object tag = view.getTag();
                if (tag instanceof StoryBean) {
                    StoryBean storyBean = (StoryBean) tag;
                    ReviewUtils.Jump2List(getContext(), storyBean);
                }
            }
        }
    };

    /**
     * The tag this list belongs to; its name becomes the playback title, and the whole bean is
     * passed to the more-albums page.
     */
    private TagBean mTagBean;

    private String tagName;
    /**
     * Uses one layout for content rows and another for section headers, and starts with no data;
     * tagName stays null when tagBean is null.
     */
    public TagStoryListAdapter(TagBean tagBean) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        this.mTagBean = tagBean;
        if (mTagBean != null) {
            tagName = mTagBean.getTagname();
        }
        // Story rows register their holders in this map, keyed by each story's id-type key.
        mViewHolderArray = new HashMap<>();
    }

    /**
     * Search keyword set by setSearchType; it is sent with analytics events and passed to the
     * more-albums page.
     */
    private String keyword;

    private boolean isSearchType = false;
    /**
     * Set through setStoryListStatus; when true, convertHead can replace the story header with a
     * look-more button.
     */
    private boolean isStoryListEmpty;

    /**
     * Set through setAlbumMore; it gates every look-more button in convertHead.
     */
    private boolean isHaveMoreAlbum;

    /**
     * 跳到播放页
     */
    private void toPlayStroy(StoryBean k) {
        // Playback is built from the adapter's own rows, so nothing happens when there is no data.
        if (getData() == null || getData().isEmpty()) {
            return;
        }
        // The playlist holds, in list order, every story row's bean whose fee type is not "01";
        // album rows and "01" stories are left out, and an empty result returns before playback is
        // touched.
        List<StoryBean> playList = new ArrayList<>();
        for (int i = 0;i < getData().size();i++) {
            StoryAblumRecommendSection section = getData().get(i);
            StoryAblumRecommend one = section.t;
            if(one!=null){
                if(one.storyvalue!=null){
                    StoryBean result = one.storyvalue;
                    if(!"01".equals(result.getFeetype())) {
                        playList.add(result);
                    }
                }
            }
        }
        if(playList.size()==0){
            return;
        }
        //获取当前播放条目
        int newPosition = -1;
        // Finds the tapped story's position within the filtered playlist by story id; for rows
        // [album, S1, S2 with "01", S3] the playlist is [S1, S3], so tapping S3 gives 1. When no
        // id matches, -1 is passed on.
        for (int j = 0; j < playList.size(); j++) {
                StoryBean playStoryBean = playList.get(j);
                if (playStoryBean.getStoryid() == k.getStoryid()) {
                    newPosition = j;
                    break;
                }
        }
        // Clears any album context, titles the queue with the tag name, loads the playlist and
        // starts playback before the player screen opens.
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(playList, newPosition);
        PlayingControlHelper.play(getContext());

        // The product id is sent as an empty string when the story carries no product.
        String productId = "";
        if(k.getProduct()!=null){
            productId= String.valueOf(k.getProduct().getProductid());
        }
        StoryPlayerActivity.show(getContext(), String.valueOf(k.getAblumId()),productId,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryAblumRecommendSection storyAblumRecommendSection, int position) {
        super.convert(holder, storyAblumRecommendSection, position);

        // Looks up this row's views and keeps them in fields for the rest of this call.
        tv_ablum_flag = (SimpleDraweeView) holder.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        storyName = (TextView) holder.getView(R.id.seed_name);
        tv_show_time = (TextView) holder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
        tv_show_reviewcount = (TextView) holder.getView(R.id.tv_show_reviewcount);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        rl_show_reviewcount = holder.getView(R.id.rl_show_reviewcount);
        updateDescTv = holder.getView(R.id.tv_shoulu);
        buyBtn = (Button) holder.getView(R.id.bt_buy);

        mRlCommentCount = holder.getView(R.id.rl_show_reviewcount);
        mTvCount = (TextView) holder.getView(R.id.tv_show_reviewcount);
        // Registers the download icon and buy button as child-click targets, so
        // innerItemListener.onItemChildClick receives their taps.
        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.bt_buy);
        StoryAblumRecommend storyAblumRecommend = storyAblumRecommendSection.t;
        // A row shows a story when storyvalue is set, or otherwise an album when ablumvalue is
        // set; a section with neither keeps whatever the recycled views last showed.
        if (storyAblumRecommend != null) {

            //故事
            if (storyAblumRecommend.storyvalue != null) {
                StoryBean result = storyAblumRecommend.storyvalue;

                // Story rows show the comment count and hide the album update line; because rows
                // are recycled, each visibility is set explicitly in both branches.
                rl_show_reviewcount.setVisibility(View.VISIBLE);
                updateDescTv.setVisibility(View.GONE);

                // An empty subhead removes the subtitle with GONE, whereas album rows use
                // INVISIBLE and so keep its space.
                if(TextUtils.isEmpty(storyAblumRecommend.storyvalue.getSubhead())){
                    holder.getView(R.id.seed_name_sub).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.seed_name_sub)).setText(storyAblumRecommend.storyvalue.getSubhead());
                }

                StoryBean k = result;
                //评论数
                mRlCommentCount.setVisibility(View.VISIBLE);
                mTvCount.setText(CommonUtils.playcountExchange(k.getCommentcount()));

                // Both the convert view and itemView carry the story, which innerItemListener
                // reads on a row click.
                holder.getConvertView().setTag(k);
                // Registers this holder under the story's id-type key in mViewHolderArray; a later
                // bind of the same story replaces the entry.
                mViewHolderArray.put(k.getIdTypeKey(), holder);

                if (!TextUtils.isEmpty(k.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(k.getIconurl()));
                }
                storyName.setText(k.getStoryname());
                tv_show_time.setText(CommonUtils.getDuration(k.getDuration()));
                tv_show_reviewcount.setText(String.valueOf(k.getCommentcount()));
                // The review area carries the story, so the rl_show_reviewcount child click can
                // open its review list.
                rl_show_reviewcount.setTag(k);
                holder.addOnClickListener(R.id.rl_show_reviewcount);

                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(k.getPlaycount()));

                holder.itemView.setTag(k);
                // The inherited download icon and progress bar also carry the story, so the
                // download click handler set below reads the story this row currently shows.
                iv_state.setTag(k);
                progressBar.setTag(k);

                // Updates the download-state views for this story's key before the fee-type logic
                // below adjusts the download icon and buy button.
                ylcDownloadState(holder, k.getIdTypeKey());
                // "01" stories show the list tag image from PrefStore, but only when its URL is
                // non-empty.
                if ("01".equals(k.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean product = k.getProduct();
                    if (null != product) {

                        // Bought: download stays clickable and no buy button is shown. Not bought:
                        // download is hidden and disabled, and the buy button shows the price and
                        // carries the product for the bt_buy click. No product: no buy button.
                        if(product.isAlreadybuyed()) {
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);
                        }else{
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        }

                    } else {
                        // With no product attached, the download icon keeps its earlier state and
                        // the buy button is hidden.
                        buyBtn.setVisibility(View.GONE);
                    }

                } else {
                    // Stories of any other fee type show no tag image, keep the download icon
                    // clickable and hide the buy button.
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }

                //下载
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean k = (StoryBean) v.getTag();
                        if (KaishuApplication.isLogined()) {
                            if(k!=null) {
                                AnalysisBehaviorPointRecoder.tag_download(k.getStoryname());

                                JSONObject object = new JSONObject();
                                object.put("keyword", keyword);
                                object.put("story_id", k.getStoryid());
                                AnalysisBehaviorPointRecoder.search_result_download_story(object.toString());
                            }
                            addDownloadTask(k,myFileDownloadListener);
                        } else {
                            LoginByPhoneActivity.startActivity(getContext(), 2);
                        }
                    }
                });

                // Story rows use the clock icon beside the duration, while album rows use a second
                // icon.
                holder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);

            } else if (storyAblumRecommend.ablumvalue != null) {

                // Album rows hide the comment and play counts and show the last-update
                // description, in the highlight color, only when one exists.
                rl_show_reviewcount.setVisibility(View.GONE);
                if(TextUtils.isEmpty(storyAblumRecommend.ablumvalue.getSubhead())){
                    holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                }else{
                    holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.seed_name_sub)).setText(storyAblumRecommend.ablumvalue.getSubhead());
                }

                //专辑
                relativeLayout_show_count.setVisibility(View.GONE);

                AblumBean k = storyAblumRecommend.ablumvalue;
                holder.getConvertView().setTag(k);

                String desc = k.getLastupdatedesc();
                if (TextUtils.isEmpty(desc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(desc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }
                // "01" albums show the tag image; a bought album or one with no product keeps the
                // icon visible, while an unbought one hides it and shows its price on the buy
                // button, tagged with the product for the bt_buy click.
                if ("01".equals(k.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean product = k.getProduct();
                    if (null != product) {

                        if(product.isAlreadybuyed()) {
                            iv_state.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        }else{
                            iv_state.setVisibility(View.INVISIBLE);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        }
                    } else {
                        iv_state.setVisibility(View.VISIBLE);
                        buyBtn.setVisibility(View.GONE);
                    }

                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                // After the fee-type branch, the album icon always becomes a non-clickable arrow
                // and the progress bar is hidden, so taps fall through to the row click that opens
                // the album.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);

                progressBar.setVisibility(View.GONE);//进度条GONE

                if (!TextUtils.isEmpty(k.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(k.getIconurl()));
                }
                storyName.setText(k.getAblumname());
                // The duration slot shows the story count instead; for example, 8 gives "8个故事".
                tv_show_time.setText(k.getStorycount() + "个" + "故事");

                holder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            }
        }
    }

    /**
     * Header strings have the form "title;count", and the part before the first ";" is the title
     * for every header; for example, "故事;12" shows the title "故事" and the count "共12个故事".
     */
    @Override
    protected void convertHead(BaseViewHolder holder, StoryAblumRecommendSection item) {

        ((TextView) holder.getView(R.id.header)).setText(item.header.split(";")[0]);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.fuhe_real_head_layout);
        holder.getView(R.id.iv_header).setVisibility(View.GONE);

        // Only a header exactly equal to "专辑" counts as the album header; it records that albums
        // exist, hides the count, divider and look-more row, and clears any look-more listener
        // left over from reuse.
        if(item.header.equals("专辑")){//头前面专辑

            bexistAblum = true;//有专辑

            relativeLayout.setVisibility(View.VISIBLE);
            holder.getView(R.id.header_end).setVisibility(View.GONE);
            holder.getView(R.id.linexxx).setVisibility(View.GONE);
            holder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            holder.getView(R.id.bt_lookmore).setOnClickListener(null);
            return;
        }

        // When the story list is empty but albums exist and more are available, this header hides
        // its title block and shows only the look-more button, which also logs the keyword.
        if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum){//有专辑  有更多专辑显示查看更多专辑
            relativeLayout.setVisibility(View.GONE);
            holder.getView(R.id.linexxx).setVisibility(View.GONE);
            holder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
            holder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                    MoreStoryAblumListActivity.startActivity(getContext(),mTagBean,isSearchType,keyword);
                }
            });
            return;
        }

        relativeLayout.setVisibility(View.VISIBLE);
        holder.getView(R.id.header_end).setVisibility(View.VISIBLE);
        TextView storyOrAblumCountTV = (TextView) holder.getView(R.id.header_end);
        String[] headerArray = item.header.split(";");
        // Without a part after ";", the count text is cleared, so a reused header never shows a
        // stale count.
        if (headerArray.length > 1) {
            storyOrAblumCountTV.setText("共" + headerArray[1] + "个" + "故事");
        }else{
            storyOrAblumCountTV.setText("");
        }

        // Otherwise, the look-more row appears under this header only when the album header has
        // already been bound and setAlbumMore(true) was called.
        if(bexistAblum && isHaveMoreAlbum) {
            holder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
            holder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreStoryAblumListActivity.startActivity(getContext(), mTagBean,isSearchType,keyword);
                }
            });
        }else{
            holder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            holder.getView(R.id.linexxx).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the base adapter's mContext; the click handlers use it to start screens.
     */
    @Override
    public Context getContext() {
        return mContext;
    }
    
    /**
     * A null list is ignored; each id goes in order through the single-id overload, which
     * refreshes at most one row per id.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        if (productIds != null) {
            if (productIds.size() == 1) {
                notifyItemChangeBuyed(productIds.get(0));
            } else {
                for (int i = 0; i < productIds.size(); i++) {
                    int productId = productIds.get(i);
                    notifyItemChangeBuyed(productId);
                }
            }
        }
    }

    /**
     * Scans the rows in order for the first "01" story or album whose product id matches, marks
     * both the bean and its product as bought, refreshes that row and stops; rows of other fee
     * types are never matched.
     */
    public void notifyItemChangeBuyed(int productId) {
        for (int i = 0; i < getData().size(); i++) {
            StoryAblumRecommendSection section = getData().get(i);
            if (section != null && section.t != null) {
                StoryAblumRecommend one = section.t;
                if (one.ablumvalue != null) {
                    String feetype = one.ablumvalue.getFeetype();
                    CommonProductsBean product = one.ablumvalue.getProduct();
                    if ("01".equals(feetype)) {
                        if (product != null && product.getProductid() == productId) {
                            one.ablumvalue.setAlreadybuy(1);
                            product.setAlreadybuy(1);
                            // Adding the header count to the data index gives the adapter
                            // position; for example, index 3 with one header refreshes position 4.
                            notifyItemChanged(i + getHeaderLayoutCount());
                            break;
                        }
                    }
                } else if (one.storyvalue != null) {
                    String feetype = one.storyvalue.getFeetype();
                    CommonProductsBean product = one.storyvalue.getProduct();
                    if ("01".equals(feetype)) {
                        if (product != null && product.getProductid() == productId) {
                            one.storyvalue.setAlreadybuy(1);
                            product.setAlreadybuy(1);
                            notifyItemChanged(i + getHeaderLayoutCount());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * These are the same views as tv_show_reviewcount and rl_show_reviewcount, looked up by the
     * same ids in convert.
     */
    private TextView mTvCount;
    private View mRlCommentCount;

    /**
     * convertHead reads this on the next header bind, so it must be set before the headers are
     * bound or refreshed.
     */
    public void setAlbumMore(boolean moreAlbum) {
        isHaveMoreAlbum = moreAlbum;
    }

    /**
     * Besides the search flag, the keyword feeds the analytics payloads and the more-albums page.
     */
    public void setSearchType(boolean isSearchType, String keyword) {
        this.isSearchType = isSearchType;
        this.keyword = keyword;
    }

    /**
     * When set, convertHead can replace the story header with a look-more button for albums.
     */
    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }

}
