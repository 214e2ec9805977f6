/*
 * Binds a mixed home-tab list in which each QinziCustomShowItem carries a view type. The
 * constructor maps each type to a layout, and convert hands the row to one buildUI_ method per
 * type. That method reads the item's listenItem (an ad, a product or a camp) and sets images,
 * titles, prices and visibility. Each builder stores the bound model in view tags, and
 * innerItemListner reads those tags back on clicks to open detail pages, play stories, record
 * analytics events and hide the red badge. Camp rows with a video preview get a
 * GSYVideoOptionBuilder per holder in onCreateDefViewHolder, which setVideoData then configures.
 * The public notifyItemChange methods let outside code mark products as bought or refresh rows
 * after shared state changes.
 */
package com.ks.kaishustory.adapter.hometab;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.pages.list.LayoutQinziMoreActivity;
import com.ks.kaishustory.pages.list.SmallKnowledgeMoreListActivity;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are QinziCustomShowItem objects whose item type picks the layout; the adapter has no state
 * of its own beyond the video-prepared listener and the click listener object below.
 */
public class HomeQinziRecyclerAdapter extends BaseMultiItemQuickAdapter<QinziCustomShowItem, BaseViewHolder> {
    /**
     * Passed to every preview player through setPlayTag, so all players built here share one tag
     * together with their row position.
     */
    public static final String PLAYTAG = "RecyclerView2List";
    /**
     * May be null; onPrepared checks for null before forwarding the prepared player's key.
     */
    private final OnItemVideoPreparedListener mItemVideoPreparedListener;

    /**
     * Passes null as the initial data, so the list starts empty until data is set elsewhere.
     */
    public HomeQinziRecyclerAdapter(OnItemVideoPreparedListener itemVideoPreparedListener) {
        super(null);
        mItemVideoPreparedListener = itemVideoPreparedListener;
        // Each item's type must be one of the nine registered here, or the base adapter has no
        // layout for it.
        addItemType(20000, R.layout.item_qinzi_title);
        // Type 10006 has a layout but no case in convert, so a spacer row is inflated and never
        // bound.
        addItemType(10006, R.layout.item_space);
        addItemType(10000, R.layout.item_qinziheji_recommend);
        addItemType(10001, R.layout.item_qinzi_recommend_a1);
        addItemType(10002, R.layout.item_qinzi_recommend_a2);
        addItemType(10003, R.layout.item_qinzi_recommend_a3);
        addItemType(20003, R.layout.item_qinzi_training_stress);
        addItemType(20004, R.layout.item_qinzi_training_normal);
        addItemType(10007, R.layout.item_qinzi_recommen_knowledge);
    }

    /**
     * Lets the base class inflate the holder, then attaches a fresh option builder only to
     * type-20003 rows, once per holder rather than once per bind.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // BaseViewHolder.setTag with a view id puts the builder on the video_item_player view
        // itself. setVideoData later reads it back with getTag on that player and reconfigures the
        // same builder on every rebind, so removing this would leave it with a null builder.
        if (viewType == 20003) {
            //视频播放时需要
            baseViewHolder.setTag(R.id.video_item_player, new GSYVideoOptionBuilder());
        }
        return baseViewHolder;
    }

    /**
     * Called by the base adapter for every bind, including rebinds of recycled holders, so each
     * builder must reset any view it may have changed earlier.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final QinziCustomShowItem item, final int position) {

        // Dispatches on the holder's type, not on the item, so the layout inflated for that type
        // and the builder chosen here always agree.
        switch (holder.getItemViewType()) {
            case 20000:
                //标题item
                buildUI_HomeTopItem(holder, item, position);
                break;
            case 10000:
                buildUI_A_SPAN_6(holder, item);
                break;
            case 10001:
                buildUI_A_SPAN_3(holder, item);
                break;
            case 10002:
                buildUI_A_SPAN_2(holder, item);
                break;
            case 10003:
                buildUI_ListItem_SPAN_6(holder, item);
                break;
            case 20003:
                //训练营列表（有视频预览）
                buildUI_CampStress(holder, item, position);
                break;
            case 20004:
                //训练营列表
                buildUI_CampNormal(holder, item);
                break;
            case 10007:
                //小知识
                buildUI_HomeRecommendLatestListen(holder, item, position);
                break;
        }
    }

    /**
     * Fills a camp or video-album row that has an inline preview player. Only the "camp" and
     * "product_wkvideo_ablum" content types are handled. A null camp, camp product or album
     * product returns early and leaves the recycled views as they were; any other type falls
     * through with empty strings.
     */
    private void buildUI_CampStress(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem, int position) {

        SimpleDraweeView main_img_iv = (viewHolder).getView(R.id.main_img);
        // A new thumbnail view is created on each bind; setVideoData hands it to the player as the
        // preview image, so it must not already belong to another layout.
        SimpleDraweeView img = new SimpleDraweeView(getContext());
        TextView bt_joinin = (viewHolder).getView(R.id.bt_joinin);
        TextView tv_state_joinin = (viewHolder).getView(R.id.tv_state_joinin);
        TextView title = (viewHolder).getView(R.id.st_title);
        TextView subject = (viewHolder).getView(R.id.st_subtitle);
        MultiSampleVideo gsyVideoPlayer = (viewHolder).getView(R.id.video_item_player);

        // Registers the player as a child-click target; clicks on it reach onItemChildClick with
        // the player's id.
        viewHolder.addOnClickListener(R.id.video_item_player);

        // An empty cover URL keeps whatever image the recycled views held before.
        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
            img.setImageURI(customShowItem.listenItem.coverurl);
        }

        String rightDes = "";
        String subDes = "";
        CommonProductsBean product = null;
        String bottomDes = "";
        // Not every layout contains rl_count_withjump, so the lookup may return null and is
        // checked before hiding it.
        if (viewHolder.getView(R.id.rl_count_withjump) != null)
        {
            viewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        // For a camp, the camp itself becomes the row tag, and onSimpleItemClick opens the camp
        // detail page from it.
        if ("camp".equals(customShowItem.listenItem.contenttype)) {
            Camp camp = customShowItem.listenItem.camp;
            if (camp != null) {
                CommonProductsBean product_camp = camp.product;
                if (product_camp != null) {
                    // The camp is tagged only when it has a product, because the click handler
                    // needs camp.product to build the detail page id.
                    viewHolder.itemView.setTag(camp);

                    rightDes = camp.title;
                    subDes = camp.subtitle;
                    product = product_camp;

                    //这里处理右下的声明
                    bottomDes = "第" + camp.stage + "期/" + product_camp.getSalenumber()+"人已参加";

                    // bottomDes becomes both the label under the row and the video title. For
                    // example, stage 3 with a sale number of 120 gives "第3期/120人已参加".
                    setVideoData(viewHolder, customShowItem.listenItem.videourl, position, img, bottomDes);

                }else {return;}
            } else {return;}
        } else if ("product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype)) {
            //视频专辑
            product = customShowItem.listenItem.product;
            if (product != null) {
                // Album rows relabel the join button, but nothing here sets it back, so the text
                // set last on this holder stays.
                bt_joinin.setText("查看");

                product.setContentStr(customShowItem.listenItem.contenttype);
                viewHolder.itemView.setTag(product);
                rightDes = product.getProductname();
                subDes = product.getContentdesc();
                // A sale number of 58 shows as "58人已订阅"; the same string is passed to setVideoData
                // as the video title.
                bottomDes = product.getSalenumber()+"人已订阅";

                setVideoData(viewHolder, customShowItem.listenItem.videourl,position, img, bottomDes);
            } else {return;}
        }

        // Reached with an empty string when the content type is neither of the two handled ones.
        tv_state_joinin.setText(bottomDes);

        if (product != null)
        {
            // INVISIBLE rather than GONE keeps the button's space, so bought and unbought rows
            // keep the same layout; when product is null the button keeps its last visibility.
            if (product.isAlreadybuyed())
            {
                bt_joinin.setVisibility(View.INVISIBLE);
            }else {
                bt_joinin.setVisibility(View.VISIBLE);
            }
        }

        //设置值
        title.setText(rightDes);
        // An empty subtitle is hidden but still takes up its space.
        if (TextUtils.isEmpty(subDes)) {
            subject.setVisibility(View.INVISIBLE);
        } else {
            subject.setVisibility(View.VISIBLE);

            subject.setText(subDes);
        }
    }
    /**
     * Fills a camp row without video. Any content type other than "camp", or a missing camp or
     * camp product, returns before the title is set. Otherwise every status view is hidden first,
     * and only the views that fit the camp's bought, started and enrolment state are turned back
     * on.
     */
    private void buildUI_CampNormal(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem) {

        SimpleDraweeView main_img_iv = (viewHolder).getView(R.id.main_img);
        TextView title = (viewHolder).getView(R.id.st_title);//title
        TextView subject = (viewHolder).getView(R.id.st_subtitle);//subject

        TextView realitySub = (viewHolder).getView(R.id.realityprice_tv);
        TextView originSub = (viewHolder).getView(R.id.huaprice_tv);
        // setFlags replaces the paint's whole flag set with strike-through plus anti-alias, so
        // repeating it on every bind gives the same result.
        originSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

        TextView tv_lastupdatedesc = (viewHolder).getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = (viewHolder).getView(R.id.tv_update_flag);//更新flag

        TextView tv_over_flag = (viewHolder).getView(R.id.tv_over_flag);//结束flag
        TextView free_to_listen = (viewHolder).getView(R.id.free_to_listen);//免费试听

        TextView tv_stage_personcount = (viewHolder).getView(R.id.tv_stage_personcount);//学员多少期及人数
        TextView tv_openclass_time = (viewHolder).getView(R.id.tv_openclass_time);//开课时间

        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
        }


        // Hidden here and never shown again in this method, so the count/jump area stays hidden on
        // camp rows.
        if (viewHolder.getView(R.id.rl_count_withjump) != null)
        {
            viewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        //设置列右内容
        String rightDes = "";
        CommonProductsBean product = null;
        // Only camp content is valid for this layout; the chained else-returns mean camp and
        // product are both non-null for the rest of the method.
        if ("camp".equals(customShowItem.listenItem.contenttype)) {
            Camp camp = customShowItem.listenItem.camp;
            if (camp != null) {
                product = camp.product;
                if (product != null) {
                    viewHolder.itemView.setTag(camp);
                    rightDes = camp.title;
                } else {return;}
            } else {return;}
        } else {return;}
        title.setText(rightDes);


        //设置主内容部分，根据是否购买显示不同部分 ****
        realitySub.setVisibility(View.GONE);
        // Resetting all eight status views here matters because holders are recycled; a row that
        // earlier showed prices or an ended flag would otherwise keep them.
        originSub.setVisibility(View.GONE);
        tv_over_flag.setVisibility(View.GONE);
        tv_update_flag.setVisibility(View.GONE);
        tv_lastupdatedesc.setVisibility(View.GONE);
        free_to_listen.setVisibility(View.GONE);
        tv_stage_personcount.setVisibility(View.GONE);
        tv_openclass_time.setVisibility(View.GONE);

        // Bought camps show update information once started, or the stage and start date before
        // that; unbought camps branch on enrolmentstatus below.
        if (product != null && product.isAlreadybuyed()) {
            realitySub.setVisibility(View.GONE);
            originSub.setVisibility(View.GONE);

            Camp camp = customShowItem.listenItem.camp;

            // Both update views are shown first and then hidden again one by one when their text
            // is empty.
            if (camp.started)
            {
                tv_update_flag.setVisibility(View.VISIBLE);
                tv_lastupdatedesc.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(camp.lasterupdatetime)) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(camp.lasterupdatetime);
                } else {
                    tv_update_flag.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(camp.lastertitle)) {
                    tv_lastupdatedesc.setVisibility(View.GONE);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(camp.lastertitle);
                    // A getLastupdateaudition value of 1 colours the latest title with
                    // colorYellow; any other value uses gray_4a.
                    if (product.getLastupdateaudition() == 1) {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                }

            }else {
                // A bought camp that has not started shows the stage with the participant count,
                // such as "第2期/300人已参加", and the start date from classstarttime followed by "开课".
                tv_stage_personcount.setVisibility(View.VISIBLE);
                tv_openclass_time.setVisibility(View.VISIBLE);

                tv_stage_personcount.setText("第"+camp.stage+"期/"+product.getSalenumber()+"人已参加");
                tv_openclass_time.setText(CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime) + "开课");
            }
        } else if (product != null && product.isNotbuyed()) {

            Camp camp = customShowItem.listenItem.camp;
            // enrolmentstatus 1 shows the count, the price and, when available, the trial button;
            // 0 shows the count and the start date; 2 shows the count and the "已结束" flag. Any
            // other value leaves every status view hidden.
            if (camp.enrolmentstatus == 1) {

                tv_stage_personcount.setVisibility(View.VISIBLE);

                tv_stage_personcount.setText("第"+camp.stage+"期/"+product.getSalenumber()+"人已参加");

                realitySub.setVisibility(View.VISIBLE);
                originSub.setVisibility(View.VISIBLE);

                realitySub.setText(product.getStringRealityprice());
                originSub.setText(product.getStringShowprice());
                // Equal prices hide the struck-through original price. For example, 99 and 99
                // shows only 99, while 99 and 199 shows both with 199 struck through.
                if (product.getRealityprice() == product.getShowprice()) {
                    originSub.setVisibility(View.INVISIBLE);
                } else {
                    originSub.setVisibility(View.VISIBLE);
                }

                //显示试听按钮
                if (camp.hasfreetrial == 1) {
                    // The camp goes on the trial button's tag; the free_to_listen branch of
                    // onItemChildClick reads it as a Camp and opens the free-look page for
                    // camp.product.
                    viewHolder.addOnClickListener(R.id.free_to_listen);
                    viewHolder.getView(R.id.free_to_listen).setTag(camp);
                    free_to_listen.setVisibility(View.VISIBLE);
                } else {
                    free_to_listen.setVisibility(View.GONE);
                }

            }else if (camp.enrolmentstatus == 0)
            {
                // Same stage/count text as the other states, plus the start date formatted by
                // CommonUtils.getOnlyMonthDayFormatTime.
                tv_stage_personcount.setVisibility(View.VISIBLE);
                tv_stage_personcount.setText("第"+camp.stage+"期/"+product.getSalenumber()+"人已参加");

                tv_openclass_time.setVisibility(View.VISIBLE);
                tv_openclass_time.setText(CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime) + "开课");
            }else if (camp.enrolmentstatus == 2)
            {
                //已结束

                tv_stage_personcount.setVisibility(View.VISIBLE);
                tv_stage_personcount.setText("第"+camp.stage+"期/"+product.getSalenumber()+"人已参加");

                tv_update_flag.setVisibility(View.GONE);
                // The update flag is hidden here as well, though the reset above has already
                // hidden it.
                tv_over_flag.setVisibility(View.VISIBLE);
                tv_over_flag.setText("已结束");
            }

        }
    }

    /**
     * Binds a section header: the title text plus an optional "more" area driven by showmore.
     */
    private void buildUI_HomeTopItem(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem, int position) {
        TextView title = (viewHolder).getView(R.id.t1);
        if (TextUtils.isEmpty(customShowItem.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(customShowItem.title);
        }
        // Only showmore == 1 shows the more area; the item goes on the view_more tag so the click
        // handler can read layoutid, nextpoint and contentId from it.
        if (customShowItem.showmore == 1) {
            viewHolder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
            viewHolder.addOnClickListener(R.id.view_more);
            (viewHolder.getView(R.id.view_more)).setTag(customShowItem);
        } else {
            // INVISIBLE keeps the header height stable, and clearing the tag makes a stray click
            // on a recycled view read a null item.
            viewHolder.getView(R.id.layout_more).setVisibility(View.INVISIBLE);
            (viewHolder.getView(R.id.view_more)).setTag(null);
        }

    }

    /**
     * Fills a full-width row for an ad or for one of three product types. The local tag "00" or
     * "01" records which kind was bound, and "01" enables the bought or unbought price section. A
     * null ad or product returns early; any other content type leaves tag empty, so only the title
     * and subtitle are set.
     */
    private void buildUI_A_SPAN_6(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem) {

        SimpleDraweeView main_img_iv = viewHolder.getView(R.id.main_img);
        TextView realitySub = viewHolder.getView(R.id.realityprice_tv);
        TextView originSub = viewHolder.getView(R.id.huaprice_tv);
        TextView classCountTv = viewHolder.getView(R.id.tv_class_count);
        TextView buyedCountTv = viewHolder.getView(R.id.tv_buyedcount);
        originSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        TextView title = viewHolder.getView(R.id.st_title);//title
        TextView subtitle = viewHolder.getView(R.id.st_subtitle);//subtitle

        TextView tv_lastupdatedesc = viewHolder.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = viewHolder.getView(R.id.tv_update_flag);//更新flag


        View free_to_listen = viewHolder.getView(R.id.free_to_listen);//免费试听

        //箭头
        View iv_toright = viewHolder.getView(R.id.iv_toright);

        TextView tv_free_to_listen = viewHolder.getView(R.id.tv_free_to_listen);
        SimpleDraweeView iv_video_tag = viewHolder.getView(R.id.iv_video_tag);

        // Some layouts may lack the arrow, hence the null check before hiding it.
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
        }

        //设置列右内容
        String tag = "";
        String rightDes = "";
        CommonProductsBean product = null;
        String bottomDes = "";

        if (viewHolder.getView(R.id.rl_count_withjump) != null)
        {
            viewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        // Ads hide all price, count, trial and video-tag views at once and carry no subtitle.
        if ("adver".equals(customShowItem.listenItem.contenttype)) {
            QinziLayoutAdver adver = customShowItem.listenItem.adver;
            if (adver != null) {
                // "00" marks an ad and keeps the price section below from running.
                tag = "00";
                viewHolder.itemView.setTag(adver);
                rightDes = adver.title;
                bottomDes = "";
                realitySub.setVisibility(View.GONE);
                originSub.setVisibility(View.GONE);
                classCountTv.setVisibility(View.GONE);
                buyedCountTv.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);
                iv_video_tag.setVisibility(View.GONE);

            } else {return;}
        } else if ("product_mmwk".equals(customShowItem.listenItem.contenttype)
                || "product_mmwk_ablum".equals(customShowItem.listenItem.contenttype)
                || "product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype)) {

            //项目
            product = customShowItem.listenItem.product;
            if (product != null) {
                // "01" marks a product and enables the bought/unbought section below.
                tag = "01";

                product.setContentStr(customShowItem.listenItem.contenttype);

                viewHolder.itemView.setTag(product);
                (viewHolder.getView(R.id.free_to_listen)).setTag(product);
                rightDes = product.getProductname();
                bottomDes = product.getContentdesc();

                // Video albums show the video badge and, when an audition text exists, the "free
                // watch" label; other product types use the "free listen" label and hide the
                // badge.
                if ("product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype))
                {
                    //视频
                    iv_video_tag.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(product.getAuditidesc()))
                    {
                        tv_free_to_listen.setText(R.string.btn_free_watch);
                    }
                }else {
                    // When the audition text is empty the label keeps its previous value, but the
                    // trial button stays hidden later in that case anyway.
                    if (!TextUtils.isEmpty(product.getAuditidesc()))
                    {
                        tv_free_to_listen.setText(R.string.btn_free_listen);
                    }
                    iv_video_tag.setVisibility(View.GONE);
                }

            } else {return;}
        }

        //设置值
        title.setText(rightDes);
        if (TextUtils.isEmpty(bottomDes)) {
            subtitle.setVisibility(View.INVISIBLE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(bottomDes);
        }

        //设置主内容部分，根据是否购买显示不同部分 ****
        if ("01".equals(tag)) {
            // Bought products show the latest update line and hide all pricing; unbought products
            // show prices and counts and hide the jump area.
            if (product != null && product.isAlreadybuyed()) {
                viewHolder.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                // With no update text the jump view is still visible but its tag is null, so the
                // view_jumpjump click handler finds no product and does nothing.
                if (TextUtils.isEmpty(product.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                    (viewHolder.getView(R.id.view_jumpjump)).setTag(null);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(product.getLastupdatedesc());

                    // Same colour rule as camp rows: a value of 1 gives colorYellow, anything else
                    // gives gray_4a.
                    if (product.getLastupdateaudition() == 1) {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                    (viewHolder.getView(R.id.view_jumpjump)).setTag(product);
                    //处理跳转
                    viewHolder.addOnClickListener(R.id.view_jumpjump);
                }

                // The update flag may be absent from the layout, so it is touched only when found.
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(product.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }

                realitySub.setVisibility(View.GONE);
                originSub.setVisibility(View.GONE);
                classCountTv.setVisibility(View.GONE);
                buyedCountTv.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);

            } else if (product != null && product.isNotbuyed()) {


                // Count and price views are shown together; the struck-through price may be hidden
                // again below when it equals the real price.
                realitySub.setVisibility(View.VISIBLE);
                originSub.setVisibility(View.VISIBLE);
                classCountTv.setVisibility(View.VISIBLE);
                buyedCountTv.setVisibility(View.VISIBLE);

                buyedCountTv.setText(product.getSalenumber() + "人已订阅");

                realitySub.setText(product.getStringRealityprice());
                originSub.setText(product.getStringShowprice());
                // A story count of 12 shows "/12课"; zero or a negative count clears the text so no
                // stray "/0课" appears.
                if (product.getStorycount() > 0) {
                    classCountTv.setText("/" + product.getStorycount() + "课");
                } else {
                    classCountTv.setText("");
                }

                // Equal prices use GONE here, so the real price closes the gap, unlike the
                // INVISIBLE used in the grid layouts.
                if (product.getRealityprice() == product.getShowprice()) {
                    originSub.setVisibility(View.GONE);
                } else {
                    originSub.setVisibility(View.VISIBLE);
                }

                // Unbought rows have no jump area, so only bought rows can reach the view_jumpjump
                // handler.
                viewHolder.getView(R.id.view_jumpjump).setVisibility(View.GONE);
            }

            // Runs after the branches above and sets the final visibility of the trial button for
            // every product, bought or not.
            if (product != null) {
                if (product.isAlreadybuyed())//已经购买
                {
                    free_to_listen.setVisibility(View.INVISIBLE);
                } else {
                    //订阅专辑和视频专辑有试听文案时才显示试听
                    if (("product_mmwk_ablum".equals(customShowItem.listenItem.contenttype)
                            || "product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype))
                            && !TextUtils.isEmpty(product.getAuditidesc())) {
                        // Only the two album types with a non-empty audition text get a clickable
                        // trial button; product_mmwk rows keep it INVISIBLE.
                        free_to_listen.setVisibility(View.VISIBLE);
                        viewHolder.addOnClickListener(R.id.free_to_listen);
                    } else {
                        free_to_listen.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Fills a half-width grid cell for an ad, camp or product, then shows prices for camps and
     * products. The grid margins are set first from bRightMargin, so neighbouring cells get a 10dp
     * outer edge and a 5dp inner edge.
     */
    private void buildUI_A_SPAN_3(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem) {

        if (customShowItem.bRightMargin) {
            // The cast requires a GridLayoutManager on the RecyclerView; any other layout manager
            // would throw ClassCastException here.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) viewHolder.getConvertView().getLayoutParams();
            lp.leftMargin = CommonUtils.dp2px(5);
            lp.rightMargin = CommonUtils.dp2px(10);
            viewHolder.getConvertView().setLayoutParams(lp);
        }else {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) viewHolder.getConvertView().getLayoutParams();
            lp.leftMargin = CommonUtils.dp2px(10);
            lp.rightMargin = CommonUtils.dp2px(5);
            viewHolder.getConvertView().setLayoutParams(lp);
        }

        SimpleDraweeView main_img_iv = viewHolder.getView(R.id.main_img);
        TextView realitySub = viewHolder.getView(R.id.realityprice_tv);
        TextView originSub = viewHolder.getView(R.id.huaprice_tv);
        originSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        TextView title = viewHolder.getView(R.id.st_title);//title
        TextView subtitle = viewHolder.getView(R.id.st_subtitle);//subtitle

        TextView tv_update_flag = viewHolder.getView(R.id.tv_update_flag);//更新flag
        TextView free_to_listen = viewHolder.getView(R.id.free_to_listen);//免费试听

        //箭头
        View iv_toright = viewHolder.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
        }

        //设置列内容
        String strType = "";
        String rightDes = "";
        CommonProductsBean product = null;
        String bottomDes = "";
        // Ads hide prices and the trial label but keep their space; strType "00" skips the price
        // section.
        if ("adver".equals(customShowItem.listenItem.contenttype)) {
            QinziLayoutAdver adver = customShowItem.listenItem.adver;
            if (adver != null) {
                strType = "00";

                viewHolder.itemView.setTag(adver);

                rightDes = adver.title;
                bottomDes = "";
                realitySub.setVisibility(View.INVISIBLE);
                originSub.setVisibility(View.INVISIBLE);
                free_to_listen.setVisibility(View.INVISIBLE);
            } else {return;}
        } else if ("camp".equals(customShowItem.listenItem.contenttype)) {
            //训练营
            Camp camp = customShowItem.listenItem.camp;
            // A camp without a product still gets strType "01", so the price views are shown but
            // no price text is set for it.
            if (camp != null) {
                strType = "01";
                viewHolder.itemView.setTag(camp);

                rightDes = camp.title;
                bottomDes = "";
                product = camp.product;
            } else {return;}
        } else if ("product_mmwk".equals(customShowItem.listenItem.contenttype)
                || "product_mmwk_ablum".equals(customShowItem.listenItem.contenttype)
                || "product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype)) {
            //项目
            product = customShowItem.listenItem.product;
            // Product types share the same content-type check as the full-width row; setContentStr
            // records the type on the product, and the click handlers later use it to choose the
            // video or the audio detail page.
            if (product != null) {
                strType = "01";

                product.setContentStr(customShowItem.listenItem.contenttype);

                viewHolder.itemView.setTag(product);
                rightDes = product.getProductname();
                bottomDes = product.getContentdesc();

                // The trial label is only updated when the update-flag view exists in this layout.
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(product.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }

                    // In this cell the trial view only shows the audition text; this method
                    // registers no child click for it.
                    if (product.isAlreadybuyed())//已经购买
                    {
                        free_to_listen.setVisibility(View.INVISIBLE);
                    } else if (!TextUtils.isEmpty(product.getAuditidesc())) {
                        free_to_listen.setVisibility(View.VISIBLE);
                        free_to_listen.setText(product.getAuditidesc());
                    } else {
                        free_to_listen.setVisibility(View.INVISIBLE);
                    }
                }
            } else {return;}
        }

        //设置值
        title.setText(rightDes);
        if (TextUtils.isEmpty(bottomDes)) {
            subtitle.setVisibility(View.INVISIBLE);
        } else {
            subtitle.setVisibility(View.VISIBLE);

            subtitle.setText(bottomDes);
        }
        title.setVisibility(View.INVISIBLE);

        //设置主内容部分，根据是否购买显示不同部分 ****
        if ("01".equals(strType)) {
            // Both price views are shown first, then hidden or filled below depending on the
            // bought state.
            realitySub.setVisibility(View.VISIBLE);
            originSub.setVisibility(View.VISIBLE);

            if (product != null && product.isAlreadybuyed())//已经购买
            {
                realitySub.setVisibility(View.INVISIBLE);
                originSub.setVisibility(View.INVISIBLE);
            } else if (product != null && product.isNotbuyed())
            {
                realitySub.setText(product.getStringRealityprice());
                originSub.setText(product.getStringShowprice());


                // Equal real and shown prices hide the original price, for example 49 and 49.
                if (product.getRealityprice() == product.getShowprice()) {
                    originSub.setVisibility(View.INVISIBLE);
                } else {
                    originSub.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Fills a smaller grid cell with the same ad/camp/product branching as buildUI_A_SPAN_3 but
     * without margin changes; the trial label text comes from the product's audition description.
     */
    private void buildUI_A_SPAN_2(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem) {
        SimpleDraweeView main_img_iv = viewHolder.getView(R.id.main_img);
        TextView realitySub = viewHolder.getView(R.id.realityprice_tv);
        TextView originSub = viewHolder.getView(R.id.huaprice_tv);
        originSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        TextView title = viewHolder.getView(R.id.st_title);//title
        TextView subtitle = viewHolder.getView(R.id.st_subtitle);//subtitle

        TextView tv_update_flag = viewHolder.getView(R.id.tv_update_flag);//更新flag
        TextView free_to_listen = viewHolder.getView(R.id.free_to_listen);//免费试听

        //箭头
        View iv_toright = viewHolder.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
        }

        //设置列右内容
        String tag = "";
        String rightDes = "";
        CommonProductsBean product = null;
        String bottomDes = "";
        // Ads hide price and trial views with INVISIBLE so cells of different kinds stay the same
        // size.
        if ("adver".equals(customShowItem.listenItem.contenttype)) {
            QinziLayoutAdver adver = customShowItem.listenItem.adver;
            if (adver != null) {
                tag = "00";

                viewHolder.itemView.setTag(adver);

                rightDes = adver.title;
                bottomDes = "";
                realitySub.setVisibility(View.INVISIBLE);
                originSub.setVisibility(View.INVISIBLE);
                free_to_listen.setVisibility(View.INVISIBLE);
            } else {return;}
        } else if ("camp".equals(customShowItem.listenItem.contenttype)) {
            //训练营
            Camp camp = customShowItem.listenItem.camp;
            if (camp != null) {
                tag = "01";
                viewHolder.itemView.setTag(camp);

                rightDes = camp.title;
                bottomDes = "";
                product = camp.product;
            } else {return;}
        } else if ("product_mmwk".equals(customShowItem.listenItem.contenttype)
                || "product_mmwk_ablum".equals(customShowItem.listenItem.contenttype)
                || "product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype)) {
            //项目
            product = customShowItem.listenItem.product;
            if (product != null) {
                tag = "01";

                product.setContentStr(customShowItem.listenItem.contenttype);

                viewHolder.itemView.setTag(product);
                rightDes = product.getProductname();
                bottomDes = product.getContentdesc();

                // Same update-flag and trial rules as buildUI_A_SPAN_3: a bought product hides the
                // trial label, and an unbought one shows it only with a non-empty audition text.
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(product.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }

                    if (product.isAlreadybuyed())//已经购买
                    {
                        free_to_listen.setVisibility(View.INVISIBLE);
                    } else if (!TextUtils.isEmpty(product.getAuditidesc())) {
                        free_to_listen.setVisibility(View.VISIBLE);
                        free_to_listen.setText(product.getAuditidesc());
                    } else {
                        free_to_listen.setVisibility(View.INVISIBLE);
                    }
                }
            } else {return;}
        }

        //设置值
        title.setText(rightDes);
        if (TextUtils.isEmpty(bottomDes)) {
            subtitle.setVisibility(View.INVISIBLE);
        } else {
            subtitle.setVisibility(View.VISIBLE);

            subtitle.setText(bottomDes);
        }
        subtitle.setVisibility(View.GONE);

        //设置主内容部分，根据是否购买显示不同部分 ****
        if ("01".equals(tag)) {
            realitySub.setVisibility(View.VISIBLE);
            originSub.setVisibility(View.VISIBLE);

            if (product != null && product.isAlreadybuyed())//已经购买
            {
                realitySub.setVisibility(View.INVISIBLE);
                originSub.setVisibility(View.INVISIBLE);
            } else if (product != null && product.isNotbuyed()) {
                realitySub.setText(product.getStringRealityprice());
                originSub.setText(product.getStringShowprice());


                if (product.getRealityprice() == product.getShowprice()) {
                    originSub.setVisibility(View.INVISIBLE);
                } else {
                    originSub.setVisibility(View.VISIBLE);
                }

            }
            realitySub.setTag(null);
            originSub.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills a list row for an ad or a product with author, buyer count and duration. Any other
     * content type returns before the count area is shown. A bought product shows its duration in
     * minutes, and an unbought one shows prices followed by the duration.
     */
    private void buildUI_ListItem_SPAN_6(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem) {

        SimpleDraweeView main_img_iv = viewHolder.getView(R.id.main_img);
        TextView realitySub = viewHolder.getView(R.id.realityprice_tv);
        TextView originSub = viewHolder.getView(R.id.huaprice_tv);
        originSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        TextView title = viewHolder.getView(R.id.st_title);//title

        TextView tv_author = viewHolder.getView(R.id.tv_author);
        TextView tv_buyperson_count = viewHolder.getView(R.id.tv_buyperson_count);
        TextView tv_weike_time = viewHolder.getView(R.id.tv_weike_time);
        TextView tv_weike_time_bak = viewHolder.getView(R.id.tv_weike_time_bak);

        TextView tv_update_flag = viewHolder.getView(R.id.tv_update_flag);//更新flag
        TextView tv_author_desc = viewHolder.getView(R.id.tv_author_desc);

        //箭头
        View iv_toright = viewHolder.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customShowItem.listenItem.coverurl))
        {
            main_img_iv.setImageURI(customShowItem.listenItem.coverurl);
        }

        // Hidden first and shown again only after a supported type is found, so rows that return
        // early keep it hidden.
        if (viewHolder.getView(R.id.rl_count_withjump) != null)
        {
            viewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        //设置列右内容
        String tag = "";
        String rightDes = "";
        CommonProductsBean product = null;
        // Ads hide both price views and both duration views; no author data is set for them, so
        // those views keep their recycled state.
        if ("adver".equals(customShowItem.listenItem.contenttype)) {
            QinziLayoutAdver adver = customShowItem.listenItem.adver;
            if (adver != null) {
                tag = "00";
                viewHolder.itemView.setTag(adver);
                rightDes = adver.title;
                realitySub.setVisibility(View.GONE);
                originSub.setVisibility(View.GONE);
                tv_weike_time_bak.setVisibility(View.GONE);
                tv_weike_time.setVisibility(View.GONE);

            } else {return;}
        } else if ("product_mmwk".equals(customShowItem.listenItem.contenttype)
                || "product_mmwk_ablum".equals(customShowItem.listenItem.contenttype)
                || "product_wkvideo_ablum".equals(customShowItem.listenItem.contenttype)) {

            //项目
            product = customShowItem.listenItem.product;
            if (product != null) {
                tag = "01";

                product.setContentStr(customShowItem.listenItem.contenttype);

                viewHolder.itemView.setTag(product);

                rightDes = product.getProductname();

            } else {return;}
        } else {return;}

        // Reached only for ads and products, since every other path has returned.
        if (viewHolder.getView(R.id.rl_count_withjump) != null)
        {
            viewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
        }

        if (product != null) {
            // An empty author hides the view but keeps its space.
            if (product.getAuthor() == null || TextUtils.isEmpty(product.getAuthor())) {
                tv_author.setVisibility(View.INVISIBLE);
            } else {
                tv_author.setVisibility(View.VISIBLE);
                tv_author.setText(product.getAuthor() != null ? product.getAuthor() : "");
            }
            if (TextUtils.isEmpty(product.getAuthordescribe())) {
                tv_author_desc.setVisibility(View.INVISIBLE);
            } else {
                tv_author_desc.setVisibility(View.VISIBLE);
                tv_author_desc.setText(product.getAuthordescribe());
            }

            // A sale number of 350 shows "350人已购买".
            tv_buyperson_count.setText(product.getSalenumber() + "人已购买");
        }else {
            tv_author.setVisibility(View.INVISIBLE);
            tv_buyperson_count.setVisibility(View.INVISIBLE);
        }

        //设置值
        title.setText(rightDes);

        //设置主内容部分，根据是否购买显示不同部分 ****
        if ("01".equals(tag)) {
            // Price and the secondary duration are shown first; the bought branch then swaps them
            // for the main duration view.
            realitySub.setVisibility(View.VISIBLE);
            originSub.setVisibility(View.VISIBLE);
            tv_weike_time_bak.setVisibility(View.VISIBLE);

            if (product != null && product.isAlreadybuyed()) {
                realitySub.setVisibility(View.GONE);
                originSub.setVisibility(View.GONE);
                (tv_weike_time_bak).setVisibility(View.GONE);
                tv_weike_time.setVisibility(View.VISIBLE);

                // getDuration is parsed as a long and divided by 60 with integer division, so
                // "150" shows "时长：2分钟"; a non-numeric string makes Long.parseLong throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(product.getDuration())) {
                    tv_weike_time.setText("时长：" + Long.parseLong(product.getDuration()) / 60 + "分钟");
                }


            } else if (product != null && product.isNotbuyed()) {
                tv_weike_time.setVisibility(View.GONE);
                realitySub.setText(product.getStringRealityprice());
                originSub.setText(product.getStringShowprice());
                // The unbought form appends the duration after the price, for example "/10分钟" for
                // "600".
                if (!TextUtils.isEmpty(product.getDuration())) {
                    tv_weike_time_bak.setText("/" + Long.parseLong(product.getDuration()) / 60 + "分钟");
                }

                if (product.getRealityprice() == product.getShowprice()) {
                    originSub.setVisibility(View.GONE);
                } else {
                    originSub.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binds the small-knowledge block: a header with an optional more link, a red dot read from
     * shared preferences, and up to three story or article entries. Each entry view carries tags
     * that onItemChildClick reads back to start playback or open a document.
     */
    private void buildUI_HomeRecommendLatestListen(BaseViewHolder viewHolder, QinziCustomShowItem customShowItem, int position) {
        // Same more-link rule as the header row, except that the hidden case also removes the
        // click listener from view_more.
        if (customShowItem.showmore == 1) {
            viewHolder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
            (viewHolder.getView(R.id.view_more)).setTag(customShowItem);
            viewHolder.addOnClickListener(R.id.view_more);
        } else {
            viewHolder.getView(R.id.layout_more).setVisibility(View.INVISIBLE);
            (viewHolder.getView(R.id.view_more)).setTag(null);
            (viewHolder.getView(R.id.view_more)).setOnClickListener(null);
        }

        TextView tv_qinzixiaozhishi = viewHolder.getView(R.id.tv_qinzixiaozhishi);
        tv_qinzixiaozhishi.setText(customShowItem.title);

        View red_point_qinzi = viewHolder.getView(R.id.red_point_qinzi);

        // The red dot shows until the "qinziclick" preference becomes true, which dismissPoint
        // sets on the first more click or entry click.
        boolean bVisableShow = (boolean) SPUtils.get("qinziclick", false);
        if (bVisableShow) {
            red_point_qinzi.setVisibility(View.GONE);
        } else {
            red_point_qinzi.setVisibility(View.VISIBLE);
        }

        TextView tv_zhishi1 = viewHolder.getView(R.id.tv_zhishi1);
        TextView tv_zhishi2 = viewHolder.getView(R.id.tv_zhishi2);
        TextView tv_zhishi3 = viewHolder.getView(R.id.tv_zhishi3);

        // The three title, icon and container views are gathered into parallel lists so one loop
        // can fill slot i from each.
        List<TextView> titleViewList = new ArrayList<>();
        titleViewList.add(tv_zhishi1);
        titleViewList.add(tv_zhishi2);
        titleViewList.add(tv_zhishi3);

        SimpleDraweeView iv_zhishi1 = viewHolder.getView(R.id.iv_zhishi1);
        SimpleDraweeView iv_zhishi2 = viewHolder.getView(R.id.iv_zhishi2);
        SimpleDraweeView iv_zhishi3 = viewHolder.getView(R.id.iv_zhishi3);

        List<SimpleDraweeView> imageViewList = new ArrayList<>();
        imageViewList.add(iv_zhishi1);
        imageViewList.add(iv_zhishi2);
        imageViewList.add(iv_zhishi3);

        View qinzi_shizhi_view_1 = viewHolder.getView(R.id.qinzi_shizhi_view_1);
        View qinzi_shizhi_view_2 = viewHolder.getView(R.id.qinzi_shizhi_view_2);
        View qinzi_shizhi_view_3 = viewHolder.getView(R.id.qinzi_shizhi_view_3);

        List<View> viewList = new ArrayList<>();
        viewList.add(qinzi_shizhi_view_1);
        viewList.add(qinzi_shizhi_view_2);
        viewList.add(qinzi_shizhi_view_3);

        // With a null or empty item list no slot is updated at all.
        if (customShowItem.qinziLayoutItems != null && customShowItem.qinziLayoutItems.size() > 0) {
            List<QinziLayoutItem> qinziLayoutItems = customShowItem.qinziLayoutItems;
            List<StoryBean> storyBeans = new ArrayList<>();
            // The loop always covers three slots; slots past the end of qinziLayoutItems are
            // hidden and their tags reset.
            for (int i = 0; i < viewList.size(); i++) {
                if (i < qinziLayoutItems.size()) {
                    viewList.get(i).setVisibility(View.VISIBLE);
                    QinziLayoutItem qinziLayoutItem = qinziLayoutItems.get(i);
                    // Only stories with a non-null story object are added to storyBeans, so an
                    // article in slot 0 makes the story in slot 1 index 0 in the playing list.
                    if ("story".equals(qinziLayoutItem.contenttype) && qinziLayoutItem.story != null) {
                        storyBeans.add(qinziLayoutItem.story);

                        titleViewList.get(i).setText(qinziLayoutItem.story.getStoryname());
                        viewList.get(i).setTag(qinziLayoutItem.story);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_name, customShowItem.title);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_date, customShowItem.lasterupdatedate);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_id, customShowItem.contentId);
                        // Every story slot gets the same storyBeans instance while it is still
                        // being filled, so by the time of a click each slot's tag holds all the
                        // stories in the block.
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_list, storyBeans);
                        // A story whose id matches the current audio id gets a pause icon (one
                        // drawable while playing, another while not) and a selected title; every
                        // other story gets the play icon.
                        if (MusicServiceUtil.getVoiceId() == qinziLayoutItem.story.getStoryid()) {
                            if (MusicServiceUtil.isPlaying()) {
                                FrescoUtils.bindFrescoFromResource(imageViewList.get(i), R.drawable.qinzi1_topause);
                            } else {
                                FrescoUtils.bindFrescoFromResource(imageViewList.get(i), R.drawable.qinzi1_topause2);
                            }

                            titleViewList.get(i).setSelected(true);
                        } else {
                            FrescoUtils.bindFrescoFromResource(imageViewList.get(i), R.drawable.qinzi1_toplay);
                            titleViewList.get(i).setSelected(false);
                        }
                    } else if ("article".equals(qinziLayoutItem.contenttype) && qinziLayoutItem.article != null) {
                        // Article slots get the document icon and the PlayingArticle as the plain
                        // tag, but no story-list tag; the click handler takes the article branch
                        // for them.
                        FrescoUtils.bindFrescoFromResource(imageViewList.get(i), R.drawable.qinzi1_doc);
                        titleViewList.get(i).setText(qinziLayoutItem.article.articlename);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_name, customShowItem.title);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_date, customShowItem.lasterupdatedate);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_id, customShowItem.contentId);
                        viewList.get(i).setTag(qinziLayoutItem.article);
                    } else {
                        // Unknown or incomplete entries are hidden, and their name, date and id
                        // tags are reset to null, 0 and -1.
                        viewList.get(i).setVisibility(View.GONE);
                        viewList.get(i).setTag(null);

                        viewList.get(i).setTag(R.id.ks_xiaozhishi_name, null);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_date, 0);
                        viewList.get(i).setTag(R.id.ks_xiaozhishi_id, -1);
                    }
                } else {
                    // Slots beyond the available items get the same reset as unknown entries.
                    viewList.get(i).setVisibility(View.GONE);
                    viewList.get(i).setTag(null);

                    viewList.get(i).setTag(R.id.ks_xiaozhishi_name, null);
                    viewList.get(i).setTag(R.id.ks_xiaozhishi_date, 0);
                    viewList.get(i).setTag(R.id.ks_xiaozhishi_id, -1);
                }
            }
        }

        // All three slots are registered every time, even hidden ones, so their clicks go to the
        // qinzi_shizhi_view branch of onItemChildClick.
        viewHolder.addOnClickListener(R.id.qinzi_shizhi_view_1);
        viewHolder.addOnClickListener(R.id.qinzi_shizhi_view_2);
        viewHolder.addOnClickListener(R.id.qinzi_shizhi_view_3);
    }

    /**
     * 去掉亲子小红点
     */
    private void dismissPoint() {
        // Runs its body only the first time: it stores the flag, refreshes the small-knowledge
        // rows so their dots vanish, and hides the badge when the context is a MainTabActivity.
        boolean bVisableShow = (boolean) SPUtils.get("qinziclick", false);

        if (!bVisableShow) {
            SPUtils.put("qinziclick", true);
            // The argument is not used; the method refreshes every row that matches the
            // small-knowledge condition.
            notifyItemChangeListned(-1);
            //隐藏小红点
            if (getContext() != null && getContext() instanceof MainTabActivity) {
                // The instanceof check above makes this cast succeed, so the null check that
                // follows never fails.
                MainTabActivity mainTabActivityRef = (MainTabActivity) getContext();
                if (mainTabActivityRef != null) {
                    mainTabActivityRef.hideQinziBadeItem();
                }
            }
        }
    }
    /**
     * Builds the analytics payload for ad shows, clicks and closes; a null ad gives "". Only
     * "adverid" carries data (the ad's link turned into a string), and the other five keys are
     * empty strings.
     */
    private String getAdverJsonText(QinziLayoutAdver adver) {
        if (adver == null)
        {
            return "";
        }
        JSONObject jsonObject  = new JSONObject();
        // Concatenating with "" turns the link into text; a null link becomes the string "null".
        jsonObject.put("adverid",adver.link+"");
        jsonObject.put("layoutNumber","");
        jsonObject.put("layout","");
        jsonObject.put("title","");
        jsonObject.put("layoutid","");
        jsonObject.put("shownumber","");

        return jsonObject.toString();
    }

    /**
     * Builds the analytics payload for item clicks and auditions from the row's layout fields and
     * its content id. A null item or listenItem gives "".
     */
    private String getItemJsonText(QinziCustomShowItem customShowItem) {
        if (customShowItem == null || customShowItem.listenItem == null)
        {
            return "";
        }

        JSONObject jsonObject  = new JSONObject();
        jsonObject.put("layoutNumber",customShowItem.layoutIndex);
        jsonObject.put("layout",customShowItem.layout);
        jsonObject.put("title",customShowItem.title);
        jsonObject.put("layoutid",customShowItem.layoutid);

        // The content id is picked in order: product contentid if positive, else product productid
        // if positive, else listenItem.contentid if positive, else the row's contentId unless it
        // is -1, else the string "-1". A product whose ids are both 0 or less adds no contentid
        // key at all.
        if (customShowItem.listenItem.product != null)
        {
            if (customShowItem.listenItem.product.getContentid() > 0)
            {
                jsonObject.put("contentid",customShowItem.listenItem.product.getContentid());
            }else if (customShowItem.listenItem.product.getProductid() > 0)
            {
                jsonObject.put("contentid",customShowItem.listenItem.product.getProductid());
            }
        }else if (customShowItem.listenItem != null && customShowItem.listenItem.contentid > 0){
            jsonObject.put("contentid",customShowItem.listenItem.contentid);
        } else if (customShowItem.contentId != -1){
            jsonObject.put("contentid",customShowItem.contentId);
        } else {
            // This fallback stores the string "-1", while the branches above store numbers.
            jsonObject.put("contentid","-1");

        }

        jsonObject.put("shownumber",customShowItem.shownumber);
        // "subscript" is the listenItem's index, which records where the entry sits inside its
        // layout.
        jsonObject.put("subscript",customShowItem.listenItem.index);

        return jsonObject.toString();
    }
    /**
     * Payload for "more" clicks: the layout fields without any content id; a null item gives "".
     */
    private String getMoreJsonText(QinziCustomShowItem customShowItem) {
        if (customShowItem == null)
        {
            return "";
        }

        JSONObject jsonObject  = new JSONObject();
        jsonObject.put("layoutNumber",customShowItem.layoutIndex);
        jsonObject.put("layout",customShowItem.layout);
        jsonObject.put("title",customShowItem.title);
        jsonObject.put("layoutid",customShowItem.layoutid);
        jsonObject.put("shownumber",customShowItem.shownumber);


        return jsonObject.toString();
    }
    /**
     * Handles both child-view clicks and whole-row clicks for this adapter. It reads the models
     * that the buildUI_ methods placed in view tags, so the tag set during binding decides where
     * each click goes. mLastClickTime is shared across calls, but only row clicks update it and
     * check it.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // Starts at 0, so the first row click is never treated as fast.
        private long mLastClickTime = 0;

        // A click within 2000 ms of the last accepted row click counts as fast. For example, one
        // accepted at 10,000 ms blocks a click at 11,500 ms (a gap of 1,500) and allows one at
        // 12,100 ms.
        private boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            long timeD = currentTime - mLastClickTime;
            if (timeD < 2000) {
                return true;
            }
            return false;
        }

        // Dispatches on the clicked view's id. view_more, view_jumpjump, free_to_listen and the
        // three small-knowledge slots read their model from the view's tag; iv_close_ad removes
        // the ad row; the player id does nothing here.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A more click always clears the red dot first, whether or not the tagged item leads
            // anywhere.
            if (view.getId() == R.id.view_more) { //添加更多
                //点击更多去掉小红点
                dismissPoint();

                // The tag is the row item set in buildUI_HomeTopItem or
                // buildUI_HomeRecommendLatestListen, or null when more is hidden.
                QinziCustomShowItem customShowItem = (QinziCustomShowItem) view.getTag();
                if (customShowItem != null) {
                    // Rows need a positive layoutid; nextpoint 0 opens a list page, and any other
                    // value opens the all-VIP-products page.
                    if (customShowItem.layoutid > 0) {
                        // A positive contentId opens the small-knowledge list; otherwise the
                        // layout list opens with an analytics type picked from the layout code.
                        if (customShowItem.nextpoint == 0) {
                            if (customShowItem.contentId > 0)
                            {
                                AnalysisBehaviorPointRecoder.more_detail_show("them");
                                SmallKnowledgeMoreListActivity.startActivity(getContext(), customShowItem.contentId, customShowItem.title, false);
                            }else {
                                String themType = "";
                                // Layout 102 gives "mcore", 101 gives "them", 107 gives "fmxly",
                                // and any other code gives an empty type.
                                if (customShowItem.layout == 102)
                                {
                                    themType = "mcore";
                                }else if (customShowItem.layout == 101)
                                {
                                    themType = "them";
                                }else if (customShowItem.layout == 107)
                                {
                                    themType = "fmxly";
                                }
                                AnalysisBehaviorPointRecoder.more_detail_show(themType);

                                LayoutQinziMoreActivity.startActivity(getContext(), customShowItem.layoutid, customShowItem.title,customShowItem.layout);
                            }
                        } else {
                            // Without a network connection the click is dropped before the page
                            // opens, though the more event below is still skipped too, because
                            // this returns.
                            if (!CommonUtils.isNetworkAvailable()) return;
                            CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                        }
                    }
                }

                // Logged for every more click that reaches here, including a null tag, where the
                // payload is "".
                AnalysisBehaviorPointRecoder.mama_list_more(getMoreJsonText(customShowItem));

            } else if (view.getId() == R.id.view_jumpjump) {
                // Set only by bought full-width rows that have an update text; the tag is null
                // otherwise.
                Object tag = view.getTag();
                if (tag != null && tag instanceof CommonProductsBean) {
                    CommonProductsBean commonProductsBean = (CommonProductsBean) tag;
                    if (commonProductsBean != null) {
                        // The position indexes getData directly to find the row for the analytics
                        // payload.
                        QinziCustomShowItem customShowItem = getData().get(position);
                        AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem));
                        //视频和音频跳转不同的详情页
                        if (commonProductsBean.getContenttype() == 13) {
                            VideoProductDetailActivity.startActivityToMiddle(getContext(), commonProductsBean, null, "parenting-home");
                        } else {
                            VipProductDetailActivity.startActivityToMiddle(getContext(), commonProductsBean, null, "parenting-home");
                        }
                    }
                }
            } else if (view.getId() == R.id.free_to_listen) {
                // The tag is a product from buildUI_A_SPAN_6 or a camp from buildUI_CampNormal,
                // and each kind opens a different trial page.
                Object tag = view.getTag();
                if (tag != null && tag instanceof CommonProductsBean) {
                    CommonProductsBean commonProductsBean = (CommonProductsBean) tag;
                    if (commonProductsBean != null) {
                        // A video album, by content string or by contenttype 13, opens the video
                        // detail page; anything else first sets the play-attempt flag and then
                        // opens the audio product detail page.
                        if ("product_wkvideo_ablum".equals(commonProductsBean.getContentStr()) || commonProductsBean.getContenttype() == 13) {
                            //视频试看
                            if (getData() != null) {
                                QinziCustomShowItem customShowItem = getData().get(position);
                                AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem));
                            }
                            VideoProductDetailActivity.startActivityToMiddle(getContext(), commonProductsBean, null, "parenting-home");

                        } else {
                            AnalysisBehaviorPointRecoder.more_detail_audition(commonProductsBean.getProductid(), "them");
                            //处理专辑试听
                            if (getData() != null) {
                                QinziCustomShowItem customShowItem = getData().get(position);
                                AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem));
                            }

                            // Setting this static flag before starting the activity lets the
                            // opened detail page begin the trial play.
                            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                            VipProductDetailActivity.startActivityToMiddle(getContext(), commonProductsBean, null, "parenting-home");
                        }

                    }
                } else if (tag != null && tag instanceof Camp) {
                    // Camp trials need camp.product, since the trial page is opened by its product
                    // id as a string.
                    Camp camp = (Camp) tag;
                    if (camp != null && camp.product != null) {
                        //跳转到试听页
                        //统计
                        QinziCustomShowItem customShowItem = getData().get(position);
                        if (customShowItem != null) {
                            // Writes the camp id into the row item, narrowed to int, so
                            // getItemJsonText can use it when the row has no product or listenItem
                            // content id; the change stays on the data item afterwards.
                            customShowItem.contentId = (int) camp.id;
                        }
                        AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem));
                        AnalysisBehaviorPointRecoder.more_detail_audition(camp.product.getProductid(),"fmxly");
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), camp.product.getProductid() + "");
                    }
                }
            } else if (view.getId() == R.id.video_item_player) {

            } else if (view.getId() == R.id.iv_close_ad) {
                // Assumes iv_close_ad carries a QinziLayoutAdver tag; a tag of another type would
                // throw ClassCastException.
                QinziLayoutAdver adver = (QinziLayoutAdver) view.getTag();
                if (adver != null)
                {
                    //查看是否登录，如果没有登录，则以全局限制广告
                    if (KaishuApplication.isLogined())
                    {
                        // Logged-in users get a key per ad and user, such as "qinziadforbid7uid42"
                        // for ad 7 and user 42; guests get "qinziadforbid7", which applies on the
                        // device regardless of user.
                        SPUtils.put("qinziadforbid"+adver.adid+"uid"+KaishuApplication.getMasterUser().getUserid(),true);
                    }else {
                        SPUtils.put("qinziadforbid"+adver.adid,true);
                    }

                    //删除此广告的显示
                    getData().remove(position);
                    // A full refresh follows the removal, so the rows after the removed one are
                    // rebound at their new positions.
                    notifyDataSetChanged();

                    AnalysisBehaviorPointRecoder.mama_list_ad_close(getAdverJsonText(adver));
                }
            } else if (view.getId() == R.id.qinzi_shizhi_view_1 || view.getId() == R.id.qinzi_shizhi_view_2 || view.getId() == R.id.qinzi_shizhi_view_3) {
                //小知识模块
                //去掉小红点
                dismissPoint();

                // Clicking any slot logs the whole row before the slot's own tag is checked.
                QinziCustomShowItem customShowItem = getData().get(position);

                AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem));

                Object tag = view.getTag();

                // A story slot carries the shared story list, the block title, the block id and
                // the update date as extra tags; the article branch below reads only the id and
                // the date.
                if (tag != null && tag instanceof StoryBean) {

                    StoryBean storyBean = (StoryBean) tag;

                    // The name, id and date tags are cast to String, int and long, so they must
                    // keep those boxed types when set; the story-slot path sets them from the row
                    // item.
                    List<StoryBean> bgList = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                    String xxName = (String) view.getTag(R.id.ks_xiaozhishi_name);
                    int xxId = (int) view.getTag(R.id.ks_xiaozhishi_id);
                    long xxDate = (long)  view.getTag(R.id.ks_xiaozhishi_date);

                    // Looks for the clicked story's index in the shared list, skipping ids of 0 or
                    // less, and stops at the first match.
                    for (int i = 0; i < bgList.size(); i++) {
                        if (bgList.get(i).getStoryid() > 0) {
                            if (bgList.get(i).getStoryid() == storyBean.getStoryid()) {
                                PlayingControlHelper.setAblumBean(null);
                                PlayingControlHelper.setTitle(xxName);
                                // Playback starts from index i of the block's stories, so with
                                // stories A and B clicking B plays the list from B.
                                PlayingControlHelper.setPlayingList(bgList, i);
                                PlayingControlHelper.setBelongProductId(-1);
                                PlayingControlHelper.play(getContext());
                                // Stories with a positive article id also open their text;
                                // otherwise a toast reports that no text exists.
                                if (storyBean.getArticleid() > 0) {
                                    CommonUtils.getAudioDocument(getContext(), storyBean.getArticleid());
                                }else {
                                    ToastUtil.showMessage("没有对应的文稿");
                                }

                                // Logs the formatted date, the block id, the story id, the "story"
                                // kind and the index in the story list.
                                AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(CommonUtils.longToTimeNotHour(xxDate), xxId, storyBean.getStoryid(), "story", i);
                                return;
                            }
                        }
                    }

                } else if (tag != null && tag instanceof PlayingArticle)
                {

                    PlayingArticle playingArticle = (PlayingArticle)tag;

                    int xxId = (int) view.getTag(R.id.ks_xiaozhishi_id);
                    long xxDate = (long)  view.getTag(R.id.ks_xiaozhishi_date);

                    // Articles are logged with index -1 and then open their text directly, with no
                    // audio started.
                    AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(CommonUtils.longToTimeNotHour(xxDate), xxId, playingArticle.articleid, "article", -1);
                    CommonUtils.getAudioDocument(getContext(), playingArticle.articleid);
                }
            }

        }

        // Handles whole-row clicks, dropping any click within 2000 ms of the last accepted one.
        // The row tag decides the target: a product opens video or audio details, a camp pauses
        // all players and opens the camp page, and an ad may record its click time before jumping.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
            if (isFastClick()) {
                LogUtil.d("fast simple item click!!! ");
                return;
            } else {
                // Recorded before the tag is examined, so even a click whose tag is unknown starts
                // a new 2000 ms window.
                mLastClickTime = System.currentTimeMillis();
                Object tag = view.getTag();
                if (tag != null && tag instanceof CommonProductsBean) {
                    CommonProductsBean commonProductsBean = (CommonProductsBean) tag;
                    if (commonProductsBean != null) {

                        //视频和音频跳转不同的详情页
                        if ("product_wkvideo_ablum".equals(commonProductsBean.getContentStr()) || commonProductsBean.getContenttype() == 13) {
                            // Video products open their detail page without the mama_list_item
                            // event that the audio branch logs.
                            VideoProductDetailActivity.startActivity(getContext(), commonProductsBean, null, "parenting-home");
                        } else {
                            QinziCustomShowItem customShowItem = getData().get(position);

                            AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem));

                            String themType = "";
                            if (customShowItem.layout == 102)
                            {
                                themType = "mcore";
                            }else if (customShowItem.layout == 101)
                            {
                                themType = "them ";
                            }
                            AnalysisBehaviorPointRecoder.more_detail_content_click(commonProductsBean.getProductid(),themType);
                            VipProductDetailActivity.startActivity(getContext(), commonProductsBean, null, "parenting-home");
                        }
                    }
                } else if (tag != null && tag instanceof Camp) {
                    Camp camp = (Camp) tag;
                    if (camp != null) {

                        // Every preview player is paused before leaving for the camp page, so
                        // video does not keep playing behind it.
                        CustomManager.onPauseAll();
                        //跳转到训练营详情页
                        //打点
                        QinziCustomShowItem customShowItem = getData().get(position);

                        AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem));

                        // A camp without a product logs the row but opens nothing.
                        if (camp.product != null)
                        {
                            AnalysisBehaviorPointRecoder.more_detail_content_click(camp.product.getProductid(),"fmxly");
                            TrainingCampDetailActivity.startActivity(getContext(), camp.product.getProductid() + "");
                        }
                    }
                } else if (tag != null && tag instanceof QinziLayoutAdver) {
                    // Ad rows carry the QinziLayoutAdver set by the grid and full-width builders.
                    QinziLayoutAdver adver = (QinziLayoutAdver) tag;
                    if (adver != null) {
                        boolean scrollByDate = false;
                        // Only ads with disposable == 1 record a timestamp under their ad id as
                        // the key, for example "7" → current millis.
                        if (adver.disposable == 1) {
                            scrollByDate = true;
                        }

                        if (scrollByDate) {
                            SPUtils.put(adver.adid + "", System.currentTimeMillis());
                        }

                        //统计
                        AnalysisBehaviorPointRecoder.mama_list_ad(getAdverJsonText(adver));
                        // The jump target is decided inside KaishuJumpUtils from the ad itself.
                        KaishuJumpUtils.homeQinziFlowerAdaverJump(getContext(), adver);

                    }
                }
            }
        }
    };
    /**
     * Opens the window fullscreen player with the adapter's context; the two true flags are passed
     * straight to GSY's startWindowFullscreen.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(getContext(), true, true);
    }

    /**
     * Configures the row's player from the builder stored on it in onCreateDefViewHolder, and only
     * when videoUrl is non-empty. The callbacks pause the story audio when the video starts,
     * report projection events and notify mItemVideoPreparedListener with the player key. The
     * title and back button are hidden in every case.
     */
    private void setVideoData(BaseViewHolder viewHolder, String videoUrl,int position, SimpleDraweeView img, final String title) {
        // A View can have only one parent, so the thumbnail is detached before the builder sets it
        // on the player.
        if (img.getParent() != null) {
            ((ViewGroup) img.getParent()).removeView(img);
        }

        final MultiSampleVideo gsyVideoPlayer = viewHolder.getView(R.id.video_item_player);

        // With an empty URL the player keeps the settings of its previous bind, except for the
        // hidden title and back button below.
        if (!TextUtils.isEmpty(videoUrl)) {
            // This is the builder stored by onCreateDefViewHolder; the same object is reconfigured
            // on every bind of this holder.
            GSYVideoOptionBuilder gsyVideoOption =
                    (GSYVideoOptionBuilder) gsyVideoPlayer.getTag();
            // The play tag and row position are set on each bind so the player is tied to its
            // current row; setSetUpLazy delays setting up the URL until play.
            gsyVideoOption
                    .setIsTouchWiget(false)
                    .setThumbImageView(img)

                    .setUrl(videoUrl)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setVideoTitle(title)

                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setEnablePortraitCastScreen(true)
                    .setEnableLandscapeCastScreen(true)

                    .setLockLand(true)
                    .setDismissControlTime(5000)

                    .setPlayTag(PLAYTAG)
                    .setShowFullAnimation(true)

                    .setNeedLockFull(true)

                    .setPlayPosition(position)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            // Starting a preview pauses any story audio first, so sound never
                            // comes from both players at once.
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);

                            // Takes the first extra callback argument as the title and puts it on
                            // the fullscreen player, which shows the text passed to setVideoTitle.
                            gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        //投屏
                        public void onCastScreen(String url, Object... objects){
                            // Casting to a screen reports a projection event with empty arguments;
                            // the end callback reports the exit the same way.
                            AnalysisBehaviorPointRecoder.projection("","");
                        }

                        public void onCastScreenEnd(String url, Object... objects){
                            AnalysisBehaviorPointRecoder.exitProjection("","");
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // The prepared player's key is forwarded so the listener can tell
                            // which row's video is ready.
                            super.onPrepared(url, objects);
                            if (mItemVideoPreparedListener != null)
                            {
                                mItemVideoPreparedListener.onVideoPrepared(gsyVideoPlayer.getKey());
                            }
                        }

                        // Returns the fixed "preview" content type.
                        public String onGetContentType() {
                            return "preview";
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {
                        }

                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {


                            LogUtil.d("onClickSeekbarFullscreen");
                        }
                    }).build(gsyVideoPlayer);

            // Both the start button and the play icon use TouchListener, so touching either pauses
            // other previews and the audio before GSY handles the press.
            gsyVideoPlayer.getStartButton().setOnTouchListener(new TouchListener(gsyVideoPlayer));
            gsyVideoPlayer.getPlayIcon().setOnTouchListener(new TouchListener(gsyVideoPlayer));

            // Replaces the default fullscreen action: audio is paused, then the player goes
            // fullscreen through resolveFullBtn.
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(getContext());
                    }
                    resolveFullBtn(gsyVideoPlayer);
                }
            });
        }
        //隐藏标题
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Exposes the base adapter's mContext; the builders and click handlers use it for resources
     * and for starting activities.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 更新单个Item
     *
     */
    public void notifyItemChangeBuyed(int productId) {
        // Marks every row whose product id, or camp product id, equals productId as bought and
        // rebinds it. Rows with a product are checked only by that product, and camp rows are
        // checked only when they have no product. Positions are offset by the header count to
        // match adapter positions.
        for (int i = 0; i < getData().size(); i++) {
            QinziLayoutItem item = getData().get(i).listenItem;
            if (item != null) {
                // A row with no product falls back to its camp; when both are null the row is
                // skipped.
                if (item.product == null)
                {
                    if (item.camp != null)
                    {
                        CommonProductsBean commonProductsBeanCamp = item.camp.product;
                        if (commonProductsBeanCamp != null)
                        {
                            if (commonProductsBeanCamp.getProductid() == productId)
                            {
                                //就是此专辑.设置成已经购买
                                item.camp.alreadybuy = 1;
                                commonProductsBeanCamp.setAlreadybuy(1);
                                // Sets alreadybuy on both the camp and its product, so the camp
                                // builders' isAlreadybuyed checks see the change on rebind.
                                notifyItemChanged(getHeaderLayoutCount() + i);
                            }
                        }

                    }
                }else {
                    // Several rows may share a product id, and each match is updated and rebound.
                    if (item.product.getProductid() == productId) {
                        //就是此专辑.设置成已经购买
                        item.product.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }
            }
        }

    }

    /**
     * 更新列表
     *
     */
    public void notifyItemChangeBuyed(List<Integer> productDetailEventList) {

        // A null list does nothing; an empty list also does nothing, because the loop below runs
        // zero times.
        if (productDetailEventList == null)
        {
            return;
        }

        // One id and many ids end up the same way: each id is passed to the single-id version in
        // list order.
        if (productDetailEventList.size() == 1)
        {
            //只有一个，循环也只循环一次。
            notifyItemChangeBuyed(productDetailEventList.get(0).intValue());
        }else {
            for (int i=0; i < productDetailEventList.size(); i++)
            {
                notifyItemChangeBuyed(productDetailEventList.get(i).intValue());
            }
        }


    }

    /**
     * Rebinds each row that has layoutid > 0, nextpoint 0 and contentId > 0, the same condition
     * under which a more click opens the small-knowledge list; dismissPoint uses this so the
     * rebind hides the red dot.
     */
    public void notifyItemChangeListned(int position) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem qinziCustomShowItem = getData().get(i);
            if (qinziCustomShowItem.layoutid > 0)
            {
                if (qinziCustomShowItem.nextpoint == 0)
                {
                    if (qinziCustomShowItem.contentId > 0)
                    {
                        // Adds the header count to turn the data index into the adapter position.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }
            }

        }
    }


    /**
     * Touch hook for the preview start controls: on finger-up it pauses all other preview players
     * and any playing audio, then lets the touch continue to the control's own handling.
     */
    public class TouchListener implements View.OnTouchListener{
        private final MultiSampleVideo mGsyVideoPlayer;

        public TouchListener(MultiSampleVideo player){
            mGsyVideoPlayer = player;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_UP reacts, so a touch that is pressed and then held does nothing here
            // until it is released.
            if (motionEvent != null && motionEvent.getAction() ==MotionEvent.ACTION_UP) {
                if (mGsyVideoPlayer != null)
                {
                    // Every player except the one with this key is paused, so only one preview
                    // plays at a time.
                    CustomManager.onPauseOthers(mGsyVideoPlayer.getKey());

                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(getContext());
                        // Returning false in both cases leaves the touch unconsumed, so the
                        // button's own click still starts the video after the audio is paused.
                        return false;
                    }

                }
            }
            // Any other action, or a null event, passes through untouched.
            return false;
        }
    }

}
