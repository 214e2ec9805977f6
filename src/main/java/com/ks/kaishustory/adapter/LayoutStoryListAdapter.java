/*
 * Binds a sectioned story/album recommendation list to RecyclerView rows and turns taps on them
 * into playback, purchase, login or analytics actions. Each section item holds either a story or
 * an album, and convert fills the shared row layout differently for the two kinds. It also tags
 * the row, the buy button and iv_state with the bean that innerItemListner later reads back.
 * Header rows go through convertHead, which reads flags the owner sets through setAlbumMore and
 * setStoryListStatus, and the flags bexistAblum and isHaveMoreAlbum decide whether a look-more
 * entry appears. After a purchase, notifyItemChangeBuyed marks the matching paid item as bought
 * and rebinds its row.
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
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.LayoutMoreStoryListActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the views of
     * the row being bound at that moment, never at a fixed row.
     */
    private SimpleDraweeView tv_ablum_flag,seed_icon;
    private TextView  storyName, tv_show_time, tv_show_count,updateDescTv;
    private View relativeLayout_show_count;
    private String layoutString;
    /**
     * Only ever set to true, by convertHead when the album header is bound, so a later story
     * header can see that an album section came first.
     */
    boolean bexistAblum = false;//专辑的更多布局在第一个显示,常规列表在第二个
    private int layoutid;
    private boolean isStoryListEmpty ;
    private boolean isHaveMoreAlbum;
    private boolean isSearchType = false;
    private String keyword;//搜索关键词
    private Button buyBtn;
    /**
     * Click handling for the rows. It depends on convert having put the matching bean or product
     * into the clicked view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping tvadd needs a logged-in user; otherwise it opens phone login with argument 0
            // and does nothing else.
            if (view.getId() == R.id.tvadd) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);

                } else {
                    StoryBean storyBean = (StoryBean) view.getTag();
                    if (storyBean != null) MyAblumListActivity.startActivity(getContext(), storyBean.getStoryid());
                }
            }else if(view.getId() == R.id.bt_buy){
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                } else {
                    // The product comes from the tag convert set on the buy button for unbought
                    // paid items; the context must be an Activity for the cast below to succeed.
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if(null != product) {
                        PayUiUtils.paySelectSheet((Activity)getContext(),product,0);
                    }
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //执行一次动画
            JSONObject object = new JSONObject();
            // Stays empty when the tag is neither a StoryBean nor an AblumBean, and the empty
            // string is still sent to layout_click at the end.
            String clickInfo = "";
            Object object1 = view.getTag();
            if (object1 != null && object1 instanceof StoryBean) {
                // The two animators run in parallel for 300 ms, scaling the row from 1.0 to 1.05
                // and back, a short pulse on tap.
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();

                StoryBean c = (StoryBean) object1;
                if (c == null) return;
                object.put("contentid", c.getStoryid() + "");
                object.put("contenttype", "故事");
                object.put("title", layoutString);
                clickInfo = object.toString();
                // A free story starts playback of the list's free stories; a paid one opens the
                // product detail page, or does nothing beyond analytics if it has no product.
                if (!"01".equals(c.getFeetype())) {//免费
                    toPlayStroy(c);
                } else {//付费
                    CommonProductsBean product = c.getProduct();
                    if (product != null) {
                        VipProductDetailActivity.startActivity(getContext(), product, c,"layout");
                    }
                }
            } else if (object1 != null && object1 instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();

                AblumBean c = (AblumBean) object1;
                if (c == null) return;
                object.put("contentid", c.getAblumid()+"" );
                object.put("contenttype", "专辑");
                object.put("title", layoutString);
                clickInfo = object.toString();
                // Free albums open the album list page; paid albums open product detail with a
                // null story, since the purchase is for the album itself.
                if (!"01".equals(c.getFeetype())) {
                    SystemAblumListActivity.startActivity(getContext(), c);
                } else {//付费
                    CommonProductsBean product = c.getProduct();
                    if (product != null) {
                        VipProductDetailActivity.startActivity(getContext(), product, null,"layout");
                    }
                }
            }
            // The click is logged for every row tap, whichever branch ran.
            AnalysisBehaviorPointRecoder.layout_click(clickInfo);
        }
    };


    /**
     * pretypicalLayout is kept as layoutid for the look-more page, and layout is the title used
     * for analytics and the player.
     */
    public LayoutStoryListAdapter(int pretypicalLayout,String layout) {
        // Passes the item layout, the section header layout and no initial data to the superclass.
        super(R.layout.rrr_item_common_story_list,  R.layout.charge_listtype_head,null);
        // Filled in convert with one holder per story key; a rebind of the same story replaces the
        // earlier holder.
        mViewHolderArray = new HashMap<>();
        this.layoutid = pretypicalLayout;
        // When layout is null, layoutString stays null and that null is what analytics and the
        // player title receive.
        if (layout != null) layoutString = layout;
    }

    /**
     * 去播放推荐的故事,与本专辑故事无关
     * 构造播放列表: 过滤掉付费故事
     */
    private void toPlayStroy(StoryBean ablumStory) {
        // The playing list is built from every section, not only the clicked one, so a tap plays
        // through all free stories in the adapter.
        List<StoryAblumRecommendSection> data = getData();
        if (null == data || data.isEmpty()) return;
        List<StoryBean> realList = new ArrayList<>();
        final int size = getData().size();
        for (int i=0; i<size;i++){
            // Header sections and album entries are skipped by the null checks. For example,
            // sections [free A, album, paid B, free C] give realList [A, C].
            StoryAblumRecommend c = getData().get(i).t;
            if(c!=null && null != c.storyvalue && !"01".equals(c.storyvalue.getFeetype())){
                realList.add(c.storyvalue);
            }
        }
        // With no free story there is nothing to play and the player is not touched.
        if (realList.size()==0) {
            return;
        }
        // Stories are matched by story id; clicking C in the example above gives index 1, and a
        // story not found leaves index at -1, which is passed on unchanged.
        int index = -1;
        for (int i = 0; i < realList.size(); i++) {
            if (realList.get(i).getStoryid() == ablumStory.getStoryid()) {//查找要播放的故事
                index = i;
                break;
            }
        }
        PlayingControlHelper.setAblumBean(null);//告诉播放器无专辑
        PlayingControlHelper.setTitle(layoutString);
        // The order is album cleared, title, list and index, then play, and only then is the
        // player screen shown.
        PlayingControlHelper.setPlayingList(realList, index);
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show(getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryAblumRecommendSection item,int position) {
        // The superclass call runs first, before this class touches the row's views.
        super.convert(helper,item,position);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        /** 播放数 **/
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        /** 听读数 **/
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);

        //更新状态
        updateDescTv = helper.getView(R.id.tv_shoulu);
        //购买按钮
        buyBtn = helper.getView(R.id.bt_buy);
        // Registers iv_state and bt_buy as child-click views so taps reach onItemChildClick with
        // this row's position.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.bt_buy);
        StoryAblumRecommend c = item.t;
        // Play count starts hidden each bind so a reused row never shows the previous item's
        // count.
        relativeLayout_show_count.setVisibility(View.GONE);
        if (c!=null){
            if(c.storyvalue!=null){
                if(TextUtils.isEmpty(c.storyvalue.getSubhead())){
                    helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(c.storyvalue.getSubhead());
                }
                StoryBean ablumStoryBean = c.storyvalue;
                // The story tag on the root view is what onSimpleItemClick reads to choose the
                // story branch.
                helper.getConvertView().setTag(ablumStoryBean);
                // The story's id-type key links this holder to the story for later lookups.
                mViewHolderArray.put(ablumStoryBean.getIdTypeKey(),helper);

                if (!TextUtils.isEmpty(ablumStoryBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(ablumStoryBean.getIconurl()));
                }
                storyName.setText(ablumStoryBean.getStoryname());
                tv_show_time.setText(CommonUtils.getDuration(ablumStoryBean.getDuration()));
                if(ablumStoryBean.getPlaycount()>0) {//为0不显示
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(ablumStoryBean.getPlaycount()));
                }
                else relativeLayout_show_count.setVisibility(View.GONE);
                // For story rows the grey descriptive text shows the story's album name, not an
                // update note.
                String lastupdatedesc = ablumStoryBean.getAblumname();
                if(TextUtils.isEmpty(lastupdatedesc)){
                    updateDescTv.setVisibility(View.GONE);
                }else{
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                }

                helper.itemView.setTag(ablumStoryBean);
                // iv_state and progressBar get the story as tag so the download click handler
                // below can read it back.
                iv_state.setTag(ablumStoryBean);
                progressBar.setTag(ablumStoryBean);
                // Uses the same id-type key as the holder map so the download state shown belongs
                // to this story.
                ylcDownloadState(helper,ablumStoryBean.getIdTypeKey());

                //付费标签显示 购买按钮处理
                if("01".equals(ablumStoryBean.getFeetype())){
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    // The VIP tag image is only set when a URL is stored; with an empty URL the
                    // flag is visible but keeps whatever image it already had.
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));

                    CommonProductsBean product = ablumStoryBean.getProduct();
                    if(product!=null){
                        if(product.isAlreadybuyed()){
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);
                        }else {
                            // An unbought paid story hides and disables iv_state and shows the
                            // price on the buy button instead, with the product as tag for the
                            // bt_buy click.
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        }
                    }
                }else{//普通故事
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }

                /** 点击添加到下载 **/
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean storyBean = (StoryBean) v.getTag();
                        if (KaishuApplication.isLogined())
                            addDownloadTask(storyBean,myFileDownloadListener);
                        else LoginByPhoneActivity.startActivity(getContext(), 2);
                    }
                });
                // Story rows use the duration icon, album rows the story-count icon, so each bind
                // sets it again for reused rows.
                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);

            }else if(c.ablumvalue!=null){
                //专辑
                if(TextUtils.isEmpty(c.ablumvalue.getSubhead())){
                    helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(c.ablumvalue.getSubhead());
                }

                AblumBean ablumBean = c.ablumvalue;
                // Album rows tag the root with the AblumBean so onSimpleItemClick takes the album
                // branch.
                helper.getConvertView().setTag(ablumBean);
                String lastupdatedesc = ablumBean.getLastupdatedesc();
                if(TextUtils.isEmpty(lastupdatedesc)){
                    updateDescTv.setVisibility(View.GONE);
                }else{
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    // Album update notes are shown in orange, unlike the grey album name on story
                    // rows.
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }
                //付费标签显示 购买按钮处理
                if("01".equals(ablumBean.getFeetype())){
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));

                    CommonProductsBean product = ablumBean.getProduct();
                    if(product!=null){
                        if(product.isAlreadybuyed()){
                            iv_state.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        }else {
                            iv_state.setVisibility(View.INVISIBLE);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        }
                    }
                }else{//普通专辑
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                // Album rows turn iv_state into a non-clickable right arrow and hide the progress
                // bar, since albums have no download here.
                iv_state.setImageResource(R.drawable.icon_arrow_right);//右箭头
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
                }
                storyName.setText(ablumBean.getAblumname());
                // The duration slot shows the album's story count followed by a text suffix.
                tv_show_time.setText(ablumBean.getStorycount() + "个故事");
                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            }
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper,StoryAblumRecommendSection item) {
        ((TextView) helper.getView(R.id.header)).setText(item.header.split(";")[0]);
        RelativeLayout layoutFuHead=helper.getView(R.id.fuhe_real_head_layout);
        helper.getView(R.id.iv_header).setVisibility(View.GONE);

        // Only a header that is exactly the album label counts as the album section, and binding
        // it sets bexistAblum for the headers after it.
        if ("专辑".equals(item.header)) {
            bexistAblum = true;
            layoutFuHead.setVisibility(View.VISIBLE);
            helper.getView(R.id.header_end).setVisibility(View.GONE);
            helper.getView(R.id.linexxx).setVisibility(View.GONE);
            helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            helper.getView(R.id.bt_lookmore).setOnClickListener(null);//复用的ViewHolder清除旧的点击事件
        }else {
            // When the story list is empty and the album has a more entry, this header turns into
            // just the look-more row and returns early, so the count part of the header is never
            // read.
            if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum){
                layoutFuHead.setVisibility(View.GONE);
                helper.getView(R.id.linexxx).setVisibility(View.GONE);
                helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject object = new JSONObject();
                        object.put("title", layoutString);
                        AnalysisBehaviorPointRecoder.layout_more(object.toString());
                        // The look-more page is opened with the saved layout id and title, and
                        // with a marker for the album list.
                        LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString,"ablum");//代表专辑
                    }
                });
                return;
            }
            layoutFuHead.setVisibility(View.VISIBLE);
            helper.getView(R.id.header_end).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.header_end)).setText("共" + item.header.split(";")[1] + "个故事");
            // The look-more row is set here in both branches, so a reused header holder never
            // keeps the previous header's state.
            if(bexistAblum && isHaveMoreAlbum){
                //专辑有更多入口时，常规列表显示更多布局
                helper.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject object = new JSONObject();
                        object.put("title", layoutString);
                        AnalysisBehaviorPointRecoder.layout_more(object.toString());
                        LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString,"ablum");//代表专辑
                    }
                });
            }else{
                helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                helper.getView(R.id.linexxx).setVisibility(View.GONE);

            }

        }



    }
    @Override
    public Context getContext() {
        // Returns the superclass context, which the click handlers use to start activities.
        return mContext;
    }



    /**
     * 通过商品id 更新列表中购买状态
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid){
        // Scans data positions in order and stops at the first paid item whose product id matches,
        // so one call updates at most one row.
        for(int i=0;i<getData().size();i++){
            StoryAblumRecommendSection data = getData().get(i);
            if(data==null || data.t ==null) continue;
            StoryAblumRecommend c = data.t;
            if(c!=null && c.ablumvalue!=null){
                String feetype = c.ablumvalue.getFeetype();
                CommonProductsBean product = c.ablumvalue.getProduct();
                // Only items marked "01" with a product are matched; both the bean and its product
                // are flagged as bought.
                if("01".equals(feetype) && product!=null && product.getProductid() == productid){
                    c.ablumvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    // Adds the header count to turn a data index into an adapter position; with
                    // one header, data index 3 rebinds position 4.
                    notifyItemChanged(getHeaderLayoutCount()+i);
                    break;
                }
            }else if(c!=null && c.storyvalue !=null ){
                String feetype = c.storyvalue.getFeetype();
                CommonProductsBean product = c.storyvalue.getProduct();
                if("01".equals(feetype) && product!=null && product.getProductid() == productid){
                    c.storyvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    notifyItemChanged(getHeaderLayoutCount()+i);
                    break;
                }
            }
        }
    }
    /**
     * A null list is ignored; otherwise each id gets its own single-row update, in list order.
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        if(productids!=null){
            if(productids.size()==1){
                notifyItemChangeBuyed(productids.get(0));
            }else {
                for(int i=0;i<productids.size();i++){
                    notifyItemChangeBuyed(productids.get(i));
                }
            }
        }
    }

    /**
     * 精选更多布局
     * @param isHaveMoreAlbum 是否有精选专辑管理入口
     */
    public void setAlbumMore(boolean isHaveMoreAlbum) {
        // Read only when header rows are bound, so a change shows up on the next header rebind.
        this.isHaveMoreAlbum = isHaveMoreAlbum;
    }
    /**
     * @param isSearch 是否为搜索类型
     * @param keyword 搜索关键词
     */
    public void setSearchType(boolean isSearch,String keyword) {
        this.isSearchType = isSearch;
        this.keyword =keyword;
    }

    /**
     * Also read only in convertHead, together with bexistAblum and isHaveMoreAlbum, to decide
     * whether the story header collapses into a look-more row.
     */
    public void setStoryListStatus(boolean storyListEmpty) {
        this.isStoryListEmpty = storyListEmpty;
    }
}
