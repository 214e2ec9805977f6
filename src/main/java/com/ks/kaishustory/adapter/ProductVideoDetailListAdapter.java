/*
 * Binds a product's course list (StoryBean rows) to a RecyclerView under one sticky header, and
 * routes row, trial-button, download-icon and header taps to analytics, login, download listeners
 * or the course detail screen. Row taps go through clickItem, which checks the purchase and trial
 * state and then calls toJumpCourseDetail. That method records the story in scrollToStoryId,
 * stores the play position, refreshes the list and starts the detail activity. The header reads
 * that same scrollToStoryId to show a "last played" row and reads isNormalSort for its sort icon.
 * setProductData should run before binding, because clickItem returns early while mProductData is
 * null and several row branches change with it.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.FastClickChecker;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the download-aware array adapter so each row holder can track download state, and
 * implements the sticky-header adapter to draw the list header.
 */
public class ProductVideoDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


    /**
     * Product whose courses are listed. It is null until setProductData receives a non-null bean,
     * and many branches test it before reading it.
     */
    private CommonProductsBean mProductData;
    /**
     * True while the list is in its supplied order. orderList flips it on each reversal; the
     * header icon, the ranking analytics value and the sort listener all read it.
     */
    public boolean isNormalSort = true;
    /**
     * Story carried by the most recently tapped trial button, set in that button's click handler.
     */
    private StoryBean tempClickStory;
    /**
     * Analytics JSON for the last-played story, rebuilt by setStoryInfoPointJson on every header
     * bind.
     */
    private String mStoryPointJson;
    private int mAlbumId;
    private String mAlbumName;
    /**
     * Counts rows bound in the trial state. The automatic trial jump in setData fires only while
     * it is still zero, and nothing in this class resets it.
     */
    private int tryListenCount = 0;
    private ILastTimeClick mILastClickLisener;
    private ISortClick mISortLisener;
    private IDowloadAllClick mIDownlaodClickLisener;
    private IDowloadOneClick mIDownOneLisener;
    private ProductHeaderInfo mHeaderInfo;
    /**
     * Copied from the product's issort value; a value of 1 makes the header show its sort bar.
     */
    private int sortType;
    /**
     * Id of the story most recently opened through toJumpCourseDetail or set from outside. It
     * starts at -1, and the header's last-played row and the row check in setData look it up.
     */
    private int scrollToStoryId = -1;
    private int searchToStoryId = -1;
    /**
     * When true, the last row shows the "more courses" tip.
     */
    private boolean isShowMoreCourse = true;
    private String mSourceCode;

    public ProductVideoDetailListAdapter(Context context,String mSourceCode) {
        super(context);
        // Inherited map of row holders keyed by each item's id-type key. It is created here
        // because every setData call puts into it.
        mViewHolderArray = new HashMap<>();
        this.mSourceCode = mSourceCode;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, whatever viewType is passed.
        return new ProductListViewHolder(parent);
    }

    @Override
    public long getHeaderId(int position) {
        // A constant id puts all rows under the same header, so the sticky-header library draws
        // one header for the whole list.
        return 1;
    }

    /**
     * 排序
     */
    private void orderList() {
        // Reverses the list returned by getDatas and redraws. A null or empty list changes nothing
        // and leaves isNormalSort unflipped. Example: [A,B,C] becomes [C,B,A], isNormalSort goes
        // from true to false, and the event is sent with ranking "ASC".
        List<StoryBean> list = getDatas();
        if(list != null && !list.isEmpty()) {
            //排序
            Collections.reverse(list);
            isNormalSort = !isNormalSort;
            notifyDataSetChanged();
            // The ranking event is recorded only when a product is set, because its id and
            // purchase flag form the payload.
            if(mProductData != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("product_id", mProductData.getProductid());
                    object.put("ranking", isNormalSort ? "DESC" : "ASC");
                    object.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
                } catch (JSONException e) {
                    // If a put fails, the event is still sent with whatever fields were added
                    // before the failure.
                    e.printStackTrace();
                }
                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(object.toString(), mSourceCode);
            }
        }
    }

    /**
     * Returns silently without a product or item, and also for preview items (ispreparation 1).
     * Otherwise it logs a click event and then opens the course detail when the product is bought,
     * when the item is bought, or when the item has a positive trial duration. Only
     * alwaysPlayAttempt changes the result, by picking the wording of the toast shown when the
     * item is blocked.
     */
    public void clickItem(StoryBean item,boolean isToCourseDeatil,boolean alwaysPlayAttempt) {
        if(mProductData == null || item == null){
            return;
        }
        if(item.getIspreparation() == 1){
            return;
        }
        //用于统计
        JSONObject object = new JSONObject();
        try {
            object.put("story_id", item.getStoryid() + "");
            if(mProductData != null){
                object.put("product_id", mProductData.getProductid() + "");
                object.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
            }
            AnalysisBehaviorPointRecoder.mama_detail_click_class(object.toString(), mSourceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(mProductData.isAlreadybuyed()){
            // For a bought product, the detail opens only if at least one non-preview item exists.
            // For example, a list made only of previews opens nothing.
            List<StoryBean> realList = getRealPlayList();
            if(realList == null || realList.isEmpty()){
                return;
            }
            toJumpCourseDetail(item.getStoryid());

        }else {//未购买
            int auditiduration = item.getAuditiduration();
            // Example: an unbought item with auditiduration 0 shows a toast and stops, while the
            // same item with auditiduration 30 opens the detail as a trial.
            if(!item.isAlreadybuyed() && auditiduration <= 0){
                if(alwaysPlayAttempt) {//提示购买
                    ToastUtil.showMessage("该商品还不支持试看,购买后才能查看哦~");
                }else{
                    ToastUtil.showMessage("购买后才能查看哦~");
                }
                return;
            }else{
                toJumpCourseDetail(item.getStoryid());
            }
        }
    }

    /**
     * 获取真实播放列表
     */
    public List<StoryBean> getRealPlayList() {
        // Returns null, not an empty list, when the adapter has no items, so callers must check
        // both cases. Otherwise it returns a new list with every preview item (ispreparation 1)
        // removed, keeping the original order.
        List<StoryBean> realList = null;
        if(mObjects != null && !mObjects.isEmpty()){
            realList = new ArrayList<StoryBean>();
            for (StoryBean storyBean : mObjects){
                if(storyBean.getIspreparation() != 1){
                    realList.add(storyBean);
                }
            }
        }
        return realList;
    }

    /**
     * 弹出购买提示
     */
    private void popBuyTip() {
        // Content type 4 is reported as "微课" and every other type as "收费故事". The same split
        // repeats for the show, close, cancel and pay events.
        if(mProductData != null){
            if(mProductData.getContenttype() == 4){
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课");
            }else{
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事");
            }
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_to_buy_tip);
        // The dismiss listener logs a close event for every dismissal, including after either
        // button, because the click handler dismisses before it handles the button.
        final DialogPlus payTipdialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if(mProductData != null){
                            if(mProductData.getContenttype() != 4){
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事");
                            }else{
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课");
                            }
                        }
                    }
                })
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(DeviceUtils.dp2px(35.0F), 0, DeviceUtils.dp2px(35.0F), 0)
                .create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means both buttons close the dialog, whichever one is pressed.
                if (payTipdialog != null) {
                    payTipdialog.dismiss();
                }
                switch (v.getId()){
                    case R.id.dialog_buy_tip_cancel_tv:
                        if(mProductData != null){
                            if(mProductData.getContenttype() == 4){
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课");
                            }else{
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事");
                            }
                        }
                        break;
                    case R.id.dialog_buy_tip_pay_tv:
                        if(mProductData != null){
                            if(mProductData.getContenttype() == 4){
                                AnalysisBehaviorPointRecoder.pay_dialog_pay(mProductData.getProductname(), "微课");
                            }else{
                                AnalysisBehaviorPointRecoder.pay_dialog_pay(mProductData.getProductname(), "收费故事");
                            }
                            // Payment is not started here. A ShowPayTipEvent is posted on the
                            // shared bus for a subscriber to handle, and only when a product is
                            // set.
                            BusProvider.getInstance().post(new ShowPayTipEvent());
                        }
                        break;
                }
            }
        };
        TextView titleTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView seed_icon = (SimpleDraweeView) payTipdialog.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView nameTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView priceTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_price_tv);
        payTipdialog.findViewById(R.id.dialog_buy_tip_cancel_tv).setOnClickListener(clickListener);
        payTipdialog.findViewById(R.id.dialog_buy_tip_pay_tv).setOnClickListener(clickListener);

        // The title depends on content type: 1, 2, 3 and 13 each have their own text, and any
        // other type, 4 included, gets the "微课" title.
        if(mProductData != null){
            int contentType = mProductData.getContenttype();
            if(contentType == 1){
                titleTv.setText("您需要先购买专辑");
            }else if(contentType == 2){
                titleTv.setText("您需要先购买故事");
            }else if(contentType == 3){
                titleTv.setText("您需要先购买年包");
            }else if(contentType == 13){
                titleTv.setText("您需要先购买课程");
            }
            else{
                titleTv.setText("您需要先购买微课");
            }
            if(!TextUtils.isEmpty(mProductData.getIconurl())){
                seed_icon.setImageURI(Uri.parse(mProductData.getIconurl()));
            }
            nameTv.setText(mProductData.getProductname());
            // Prefixes the currency sign to the price string, which carries no unit of its own.
            priceTv.setText("\u00a5" + mProductData.getStringShowpriceWithoutYuan());
        }
        payTipdialog.show();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        HeaderViewHolder headHolder = (HeaderViewHolder) holder;
        // With sortType 1 the sort bar is shown. Otherwise it shows only when a download-all
        // listener is set. The download-all layout is hidden whenever such a listener is set.
        if (sortType == 1) { // 可以排序
            headHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null) {
                headHolder.downloadLayout.setVisibility(View.GONE);
            }
        }else{
            if (mIDownlaodClickLisener != null) {
                headHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                headHolder.mOrderLayout.setVisibility(View.GONE);
            }

        }
        String numString = "";
        // The count text needs both the product and the header info, and stays empty otherwise.
        // Example: isfinish 0 with loadallstorycount 12 gives "已更新12个课程", and isfinish 1 gives
        // "已全部更新".
        if (mProductData != null && mHeaderInfo != null) {
            if (mProductData.getIsfinish() == 1) {//全部更新完毕
                numString = "已全部更新";
            } else {
                numString = "已更新" + mHeaderInfo.loadallstorycount + "个课程";
            }
        }
        headHolder.mShowNumTv.setText(numString);

        if (isNormalSort) {
            headHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            headHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }

        //获取上次播放的故事
        int historyId = 0;
        String historyNameString = "";
        // Finds the item whose id equals scrollToStoryId. If none matches, the name stays empty
        // and the id stays 0, which hides the last-played row.
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).getStoryid() == scrollToStoryId) {
                historyNameString = getDatas().get(i).getStoryname();
                historyId = getDatas().get(i).getStoryid();
                break;
            }
        }
        // Called on every header bind, so mStoryPointJson always describes the story currently
        // shown as last played, or the empty/0 defaults.
        setStoryInfoPointJson(historyNameString, historyId);
        //上次播放
        if (TextUtils.isEmpty(historyNameString)) {
            headHolder.lastTimeLayout.setVisibility(View.GONE);
        } else {
            headHolder.lastTimeLayout.setVisibility(View.VISIBLE);
            headHolder.lastTimeNameTv.setText("上次播放: " + historyNameString);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_video_layout, parent, false));
    }

    /**
     * 设置埋点相关信息Json
     */
    private void setStoryInfoPointJson(String storyName, int storyId) {
        // Uses fastjson's JSONObject, whose put throws no checked exception, so no try block is
        // needed, unlike the org.json objects elsewhere.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("story-name", storyName);
        object.put("story-id", storyId);
        if (mProductData != null) {
            object.put("product_id", mProductData.getProductid());
            object.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
        }
        mStoryPointJson = object.toString();
    }
    /**
     * 跳转课程详情
     */
    private void toJumpCourseDetail(int storyId) {
        // The story id is stored before notifyDataSetChanged so that the header's last-played row
        // and the row checks in setData see the new story on the redraw.
        scrollToStoryId = storyId;
        if(mProductData != null && mProductData.getProductid() > 0){
            int producyId = mProductData.getProductid();
            // Marks the current product as the owner of playback, but only for a positive product
            // id.
            PlayingControlHelper.setBelongProductId(producyId);
        }

        // Saves the chosen story as that product's play position, using whatever owner id
        // PlayingControlHelper now holds.
        if(PlayingControlHelper.getBelongProductId() > 0){
            VipPlayPostionUtils.setProductPlayStoryId(PlayingControlHelper.getBelongProductId(),storyId);
        }
        notifyDataSetChanged();
        // The product bean is handed to the activity class before it starts, so the detail screen
        // can read the owning product.
        AccomCourseDetailActivity.setBelongProductBean(mProductData);
        AccomCourseDetailActivity.startActivity(getContext(),storyId);
    }

    public void setProductData(CommonProductsBean item) {
        // A null bean is ignored and the previous product stays. Nothing is redrawn here, so rows
        // already bound keep their old state until the next refresh.
        if (item == null) {
            return;
        }
        this.mProductData = item;
        sortType = item.getIssort();
    }

    /**
     * Row holder for one course. It lays out the name, duration, counts, preview state, trial
     * button, download icon and the optional "more" tip.
     */
    class ProductListViewHolder extends BaseViewHolderDownload<StoryBean> {
        public TextView tv_show_time;
        private View bottomTimeView;
        public SimpleDraweeView seed_icon;
        public TextView storyNameTv;
        public LinearLayout buy_bt;
        private TextView tvItemCourseMoretip;
        private TextView tvshoulu;
        public TextView mTvCommentCount;
        public View llCommentCount;
        private View layoutMoreTip;
        private View addDownloadLayout;
        private View relativeLayout_show_count;
        private TextView tv_show_count;
        private TextView yugaoTv;
        private TextView yugaoUpdateTimeTv;
        /**
         * Ignores repeated taps on the row that fall within a span of 3000 after the last accepted
         * tap.
         */
        private FastClickChecker fastClickChecker = new FastClickChecker();

        public ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.product_video_detail_list);
            fastClickChecker.setView(itemView);
            fastClickChecker.setTimeSpan(3000);
            tvshoulu = (TextView) $(R.id.tv_shoulu);
            seed_icon = (SimpleDraweeView) $(R.id.seed_icon);
            storyNameTv = (TextView) $(R.id.seed_name);
            bottomTimeView = $(R.id.relativeLayout_middle_bottom);
            tv_show_time = (TextView) $(R.id.tv_show_time);
            addDownloadLayout = $(R.id.linearLayout_right);
            buy_bt = (LinearLayout) $(R.id.bt_buy);
            yugaoTv = (TextView) $(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = (TextView) $(R.id.yugao_update_time_tv);
            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = (TextView) $(R.id.tv_show_count);
            mTvCommentCount = (TextView) $(R.id.tv_comment_count);
            layoutMoreTip = $(R.id.layout_more_tip);
            tvItemCourseMoretip = (TextView) $(R.id.item_course_moretip_tv);

            // The row's StoryBean comes from the tag set in setData. A missing product or a tag
            // that is not a StoryBean stops the tap. alwaysPlayAttempt is false, so a blocked item
            // shows the shorter toast.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是否快速连击
                    if(!fastClickChecker.isFastClick(itemView)){
                        Object tag = v.getTag();
                        if(mProductData == null || tag == null || !(tag instanceof StoryBean)){
                            return;
                        }
                        clickItem((StoryBean) tag, true, false);
                    }
                }
            });
            // Download icon. A logged-out user is sent to phone login with code 2 instead. Before
            // downloading, the adapter's product is attached to a story that has none.
            iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryBean storyBean = (StoryBean) v.getTag();
                    if (storyBean != null) {
                        if (!KaishuApplication.isLogined()) {
                            LoginByPhoneActivity.startActivity(getContext(), 2);
                            return;
                        }
                        int type = 0;
                        if(mProductData != null){
                            type = mProductData.getContenttype();
                            if(storyBean.getProduct() == null){
                                storyBean.setProduct(mProductData);
                            }
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("story_id", storyBean.getStoryid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (storyBean.isAlreadybuyed()) {
                            // Content types 4 and 7 log a different download event than the
                            // others. The same split repeats in the trial branch below.
                            if(type == 4 || type == 7){
                                AnalysisBehaviorPointRecoder.mama_detail_download(object.toString(), mSourceCode);
                            }else{
                                AnalysisBehaviorPointRecoder.vip_story_download(object.toString(), mSourceCode);
                            }
                            if(mIDownOneLisener !=null){
                                mIDownOneLisener.clickOneToDownload(storyBean);
                            }
                        } else {
                            // An unbought story downloads only when it has a positive trial
                            // duration; otherwise the tap does nothing.
                            int auditiduration = storyBean.getAuditiduration();
                            if(auditiduration <= 0){
                                return;
                            }else{
                                if(type == 4 || type == 7){
                                    AnalysisBehaviorPointRecoder.mama_detail_download(object.toString(), mSourceCode);
                                }else{
                                    AnalysisBehaviorPointRecoder.vip_story_download(object.toString(), mSourceCode);
                                }
                                //单个下载
                                if(mIDownOneLisener !=null){
                                    mIDownOneLisener.clickOneToDownload(storyBean);
                                }
                            }
                        }
                    }

                }
            });
            // Trial button. The audition event uses the story's own product rather than
            // mProductData. The detail opens under the same rule as clickItem, but without the
            // toast and the preview check.
            buy_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempClickStory = (StoryBean) view.getTag();
                    if(tempClickStory != null){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("story_id", tempClickStory.getStoryid());
                            CommonProductsBean product = tempClickStory.getProduct();
                            if(product != null){
                                object.put("product_id", product.getProductid());
                                object.put("is_buyed", product.isAlreadybuyed() ? "Y" : "N");
                            }
                            AnalysisBehaviorPointRecoder.mama_detail_audition(object.toString(), mSourceCode);
                            int auditiduration = tempClickStory.getAuditiduration();
                            if(!tempClickStory.isAlreadybuyed() && auditiduration <= 0){
                                return;
                            }else{
                                toJumpCourseDetail(tempClickStory.getStoryid());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void setData(final StoryBean item) {
            super.setData(item);
            setDownloadId(item.getIdTypeKey());

            // Registers this holder under the item's key. A second bind with the same key replaces
            // the earlier holder in the map.
            mViewHolderArray.put(item.getIdTypeKey(), this);

            if (!TextUtils.isEmpty(item.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(item.getIconurl()));
            }
            storyNameTv.setText(item.getStoryname());
            tvshoulu.setVisibility(View.GONE);
            storyNameTv.setSingleLine(false);
            storyNameTv.setMaxLines(2);

            mTvCommentCount.setText(CommonUtils.playcountExchange(item.getCommentcount()));
            // Opening the review list requires login; a logged-out tap goes to phone login with
            // code 0.
            llCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                    } else {
                        ReviewUtils.Jump2List(getContext(), item);
                    }
                }
            });

            //判断 是否上次播放
            if (!((VipProductDetailActivity.lasterstoryid > 0 && VipProductDetailActivity.lasterstoryid == item.getStoryid() && mProductData != null && mProductData.getIsfinish() == 0)||
                    (scrollToStoryId>0&&scrollToStoryId==item.getStoryid()))) {
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }

            // The play-count block is shown only for counts above zero, formatted by CommonUtils.
            if (item.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));
            int auditiduration = item.getAuditiduration();

            // Preview items are greyed out and show their update time formatted from the sale
            // time. Their duration, download and trial controls are hidden, and clickItem ignores
            // them as well.
            if (item.getIspreparation() == 1) {
                this.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                yugaoTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setText("更新: " + DateTimeUtil.formatTimeStameToYMDHS(item.getSaletime(), "yyyy-MM-dd HH:mm"));
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            } else {

                this.storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);
                bottomTimeView.setVisibility(View.VISIBLE);
                // With no product set, the controls depend only on the item: the trial button
                // appears for an unbought item with a positive trial duration.
                if (mProductData == null) {
                    if (item.isAlreadybuyed()) {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    } else {
                        if (auditiduration > 0) { //可以试看
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.VISIBLE);
                            // When the fragment asks for a trial and no trial row has been bound
                            // yet, the flag is cleared before the jump. This stops the redraw
                            // triggered inside toJumpCourseDetail from opening the story again.
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                toJumpCourseDetail(item.getStoryid());
                            }
                            tryListenCount++;
                        } else {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mProductData != null && mProductData.isAlreadybuyed() && item.isAlreadybuyed()) {

                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    } else {
                        // With a product set, the trial button needs an unbought product and a
                        // positive trial duration. A bought product with a bought item hides both
                        // controls.
                        if (mProductData != null && mProductData.isNotbuyed() && auditiduration > 0) {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.VISIBLE);
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                toJumpCourseDetail(item.getStoryid());
                            }
                            tryListenCount++;
                        } else {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // indexOf uses equals, so the tip goes on the row whose item equals the last element.
            // Example: with 10 items, index 9 shows "update" wording when isfinish is 0 and "more"
            // wording otherwise.
            int index = mObjects.indexOf(item);
            if(isShowMoreCourse && index == (mObjects.size() -1)){
                layoutMoreTip.setVisibility(View.VISIBLE);
                if(mProductData != null && mProductData.getIsfinish() == 0){
                    tvItemCourseMoretip.setText(R.string.course_list_more_tip_update);
                }else{
                    tvItemCourseMoretip.setText(R.string.course_list_more_tip_more);
                }
            }else{
                layoutMoreTip.setVisibility(View.GONE);
            }
            // A maximum of 100 lets the progress bar take a percentage directly.
            progressBar.setMax(100);
            itemView.setTag(item);
            iv_state.setTag(item);
            progressBar.setTag(item);
            buy_bt.setTag(item);
            //单点故事 都可以下载
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);
        }
    }

    public void setILastTimeClickListener(ILastTimeClick lastclickListener) {
        this.mILastClickLisener = lastclickListener;
    }

    public void setmISortClickListener(ISortClick sortClickListener) {
        this.mISortLisener = sortClickListener;
    }

    public void setIDowloadAllClickListener(IDowloadAllClick downloadallListener){
        this.mIDownlaodClickLisener = downloadallListener;

    }

    /**
     * Only stores the id; the header and rows show it after the next bind.
     */
    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }


    public void setHeaderInfo(ProductHeaderInfo mHeaderInfo) {
        this.mHeaderInfo = mHeaderInfo;
    }

    public void setPointAlbumInfo(String albumName, int productId) {
        this.mAlbumName = albumName;
        this.mAlbumId = productId;
    }

    /**
     * Holder for the single sticky header. It wires the sort, download-all and last-played taps
     * back to the adapter's state and listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View mOrderLayout;
        private ImageView mOrderIv;
        private LinearLayout sortLayout;
        private TextView mShowNumTv;
        private View downloadLayout;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;
        private View layout_delete;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);
            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);
            layout_delete = itemView.findViewById(R.id.layout_delete);


            // Reverses the list first, so the listener receives the updated isNormalSort.
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //排序
                    orderList();
                    if (mISortLisener != null) {
                        mISortLisener.clickToSort(isNormalSort);
                    }

                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Download-all works only through the listener; without one the tap does
                    // nothing.
                    if (mIDownlaodClickLisener != null) {
                        mIDownlaodClickLisener.clickToDownLoad();
                    }
                }
            });

            lastTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens without a last-time listener. With one, the listener is told
                    // to scroll to scrollToStoryId, and then the matching playable story is opened
                    // through clickItem. If the story is a preview or absent, nothing opens.
                    if (mILastClickLisener != null) {
                        mILastClickLisener.clickToScroll(scrollToStoryId);

                        List<StoryBean> realList = getRealPlayList();
                        if(realList == null || realList.isEmpty()){
                            return;
                        }

                        for(int i=0;i<realList.size();i++){
                            if(realList.get(i).getStoryid() == scrollToStoryId){
                                clickItem(realList.get(i), true, false);
                                return;
                            }
                        }


                    }
                }
            });

        }
    }

    public void setIDownOneListener(IDowloadOneClick downOneListener) {
        this.mIDownOneLisener = downOneListener;
    }

    /**
     * Controls whether setData adds the "more courses" tip to the last row; it takes effect on the
     * next bind.
     */
    public void setShowMoreCourse(boolean isShowMoreCourse) {
        this.isShowMoreCourse = isShowMoreCourse;
    }

}
