/*
 * Shows the stories of one product as rows in a RecyclerView, under a single sticky header that
 * offers sorting, download-all, play-all and resume-last-heard. Each row binds a StoryBean and
 * picks its controls from purchase state, VIP state and isWeikeType: either a download icon, a
 * trial-play button, or neither. Row and header clicks go through clickItem. It either hands the
 * full playable list to PlayingControlHelper and opens the player, or falls back to toPlayAudio,
 * which plays only bought or trial-eligible stories. Rows and header read shared state, so
 * setProductData, setHeaderInfo and setScrollToStoryId should run before binding: mProductData,
 * isWeikeType, sortType, isNormalSort, scrollToStoryId and tryListenCount.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list adapter, which also acts as the sticky-header adapter; rows come from the base class's
 * download-aware array adapter, and the one header is built by onCreateHeaderViewHolder.
 */
public class ProdocutDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter {

    /**
     * Optional callbacks registered by the setters below; each use checks for null, so an unset
     * listener just disables that action. A null download-all listener also changes which header
     * controls onBindHeaderViewHolder shows.
     */
    private IDowloadAllClick mIDownlaodClickLisener;
    private IDowloadOneClick mIDownOneLisener;
    private ISortClick mISortLisener;
    private ILastTimeClick mILastClickLisener;
    /**
     * Stays null until setProductData receives a non-null bean. clickItem returns early while it
     * is null, and row binding uses a separate rule set for that case.
     */
    private CommonProductsBean mProductData;
    private ProductHeaderInfo mHeaderInfo;
    /**
     * Flipped by orderList on each reversal; true means the list is in the order it was loaded.
     * Play-all and the sort icon both read it.
     */
    public boolean isNormalSort = true;
    /**
     * Passed to almost every analytics call; the value "album" sends the last-heard header events
     * to the album-specific recorder instead.
     */
    private String mSourceCode;//from_source
    private String mAlbumName;//专辑name
    private int mAlbumId;//专辑id
    /**
     * Built by setStoryInfoPointJson during header binding and read later by the last-heard click
     * handler, so the click reports the story found at the last bind.
     */
    private String mStoryPointJson;//故事信息json

    /**
     * Creates the map that setData fills: every bound row registers itself under its story's
     * id-type key, and a later bind with the same key replaces the entry.
     */
    public ProdocutDetailListAdapter(Context context, String mSourceCode) {
        super(context);
        this.mSourceCode = mSourceCode;
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return new ProductListViewHolder(parent);
    }

    public void setmISortClickListener(ISortClick mISortLisener) {
        this.mISortLisener = mISortLisener;
    }
    /**
     * 数据列表
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        ArrayList<CommonProductsBean> mCurPlayingAlbumList = null;
        if (mProductData != null && mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null) {
            mCurPlayingAlbumList = new ArrayList<>(mProductData.getChildproductinfo().list);
        }

        return mCurPlayingAlbumList;
    }

    /**
     * 切换排序
     */
    private void orderList() {
        List<StoryBean> list =getDatas();
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.reverse(list);
        isNormalSort = !isNormalSort;
        notifyDataSetChanged();

        // The ranking event is only recorded when product data is set. After a toggle back to
        // normal order it reports "DESC", otherwise "ASC".
        if (mProductData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", mProductData.getProductid());
                if(isNormalSort) {
                    jsonObject.put("ranking", "DESC");
                }else{
                    jsonObject.put("ranking", "ASC");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(isWeikeType){
                AnalysisBehaviorPointRecoder.mama_detail_ranking_click( jsonObject.toString(),mSourceCode);
            }else {
                AnalysisBehaviorPointRecoder.vip_story_ranking_click( jsonObject.toString(),mSourceCode);
            }

        }
    }

    /**
     * Row holder. Its listeners are attached once in the constructor and read the story from view
     * tags, which setData refreshes on every bind, so a recycled holder always acts on its current
     * story.
     */
    class ProductListViewHolder extends BaseViewHolderDownload<StoryBean>{

        public SimpleDraweeView seed_icon;
        private TextView storynamesub;
        public TextView storyNameTv;
        private View bottomTimeView;
        private View addDownloadLayout;
        public LinearLayout buy_bt;
        private TextView tv_show_count;
        public TextView tv_show_time;
        private View relativeLayout_show_count;
        public View llCommentCount;
        public TextView mTvCommentCount;
        public SimpleDraweeView mIvPlayStatus;
        private TextView yugaoTv;
        private TextView yugaoUpdateTimeTv;
        private TextView tvshoulu = $(R.id.tv_shoulu);
        private View mLlSubTtitle;
        public View tvSubtitleDot;

        public  ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.vipdetail_mid_story_list);
            storynamesub = $(R.id.seed_name_sub);
            tvSubtitleDot = $(R.id.tv_subtitle_dot);
            seed_icon = $(R.id.seed_icon);
            storyNameTv = $(R.id.seed_name);
            bottomTimeView = $(R.id.relativeLayout_middle_bottom);
            tv_show_time = $(R.id.tv_show_time);
            addDownloadLayout = $(R.id.linearLayout_right);
            buy_bt = $(R.id.bt_buy);
            yugaoTv = $(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = $(R.id.yugao_update_time_tv);
            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = $(R.id.tv_show_count);
            mTvCommentCount = $(R.id.tv_comment_count);
            mIvPlayStatus = $(R.id.iv_play_status);
            mLlSubTtitle = $(R.id.ll_sub_title);

            // A row click needs product data and a StoryBean tag. It goes through clickItem with
            // autoplay true, so the player screen opens if playback starts.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tagValue = v.getTag();

                    if(mProductData != null && tagValue != null && tagValue instanceof StoryBean) {
                        StoryBean  storyBean = (StoryBean) tagValue;
                        clickItem(storyBean, true, false);
                    }
                }
            });
            // Download icon. Logged-out users are sent to the login screen and nothing downloads.
            iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final StoryBean storyBean = (StoryBean) v.getTag();
                    if (storyBean != null) {
                        if (!KaishuApplication.isLogined()) {
                            LoginByPhoneActivity.startActivity(getContext(), 2);
                        } else {
                            // Without product data the type stays 0, so the event logged below is
                            // the vip_story one.
                            int _productType = 0;

                            if(mProductData != null) {
                                _productType = mProductData.getContenttype();

                                // The product is attached to the story before queuing the
                                // download, but only when the story has none.
                                if(storyBean.getProduct() == null) {
                                    storyBean.setProduct(mProductData);
                                }
                            }

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("story_id", storyBean.getStoryid());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            boolean bVipTimeException = KaishuApplication.isVipInfoTimeException();
                            // Restricted path: the story is not bought, and either there is no VIP
                            // info, the VIP time is in error, isWeikeType is set, or the VIP card
                            // is excluded. Here a VIP time error only shows the dialog; otherwise
                            // the story downloads only if its audition duration is above 0. This
                            // path always returns.
                            if(!storyBean.isAlreadybuyed()) {
                                if (!KaishuApplication.isHaveVipInfo() || bVipTimeException|| isWeikeType || VipProductDetailActivity.bVipCardExclude) {
                                    if(bVipTimeException) {
                                        CommonUtils.vipTimeExceptionDialog(getContext());
                                        return;
                                    }

                                    if (storyBean.getAuditiduration() > 0) {
                                        if(_productType == 4
                                                || _productType == 7) {
                                            AnalysisBehaviorPointRecoder.mama_detail_download( jsonObject.toString(),mSourceCode);
                                        } else {
                                            AnalysisBehaviorPointRecoder.vip_story_download( jsonObject.toString(),mSourceCode);
                                        }

                                        addDownloadTask(getContext(),storyBean, myFileDownloadListener);
                                        if(mIDownOneLisener != null) {
                                            mIDownOneLisener.clickOneToDownload(storyBean);
                                        }
                                    }
                                    return;
                                }
                            }

                            // Bought stories, and unbought ones on a valid VIP path, download
                            // without any audition check. Example: story not bought, VIP info
                            // present, no time error, not weike, not excluded: the check at 210 is
                            // false and the story reaches this full download. Only types 4 and 7
                            // log the mama event here, so type 13, though counted as weike, logs
                            // vip_story.
                            if(_productType == 4
                                    || _productType == 7) {
                                AnalysisBehaviorPointRecoder.mama_detail_download( jsonObject.toString(),mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_download( jsonObject.toString(),mSourceCode);
                            }

                            addDownloadTask(getContext(),storyBean, myFileDownloadListener);
                            if(mIDownOneLisener != null) {
                                mIDownOneLisener.clickOneToDownload(storyBean);
                            }
                        }
                    }
                }
            });
            // The trial button toggles: if the service is playing this very story, it pauses;
            // otherwise it logs an audition event and starts the trial through toPlayAudio with
            // autoplay false, so the player screen is not opened.
            buy_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped story is also kept in the adapter field tempClickStory.
                    tempClickStory = (StoryBean) v.getTag();
                    if (tempClickStory != null) {
                        if (MusicServiceUtil.isPlaying() && (MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid())) {
                            MusicServiceUtil.pausePlay(itemView.getContext());
                        }
                        else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("story_id", tempClickStory.getStoryid());
                                if(isWeikeType)
                                    AnalysisBehaviorPointRecoder.mama_detail_audition( jsonObject.toString(),mSourceCode);
                                else {
                                    // The bought flag sent here describes the whole product, not
                                    // this story; it defaults to "N" without product data.
                                    String _is_buyed = "N";
                                    if(mProductData != null) {
                                        _is_buyed = mProductData.isAlreadybuyed() ? "Y" : "N";
                                    }
                                    jsonObject.put("is_buyed", _is_buyed);
                                    jsonObject.put("tab", "收听故事");
                                    AnalysisBehaviorPointRecoder.vip_story_audition( jsonObject.toString(),mSourceCode);
                                }

                                // A story that is not bought and has an audition duration of 0 or
                                // less is not played.
                                int duration = tempClickStory.getAuditiduration();
                                if (!tempClickStory.isAlreadybuyed() && duration <= 0) {
                                } else {
                                    toPlayAudio(tempClickStory, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void setData(final StoryBean storyBean) {
            super.setData(storyBean);
            setDownloadId(storyBean.getIdTypeKey());
            // Registers this holder under the story's key in the adapter-wide map created by the
            // constructor.
            mViewHolderArray.put(storyBean.getIdTypeKey(), ProductListViewHolder.this);

            if(!TextUtils.isEmpty(storyBean.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
            }
            storyNameTv.setText(storyBean.getStoryname());

            tvshoulu.setVisibility(View.GONE);
            // Weike rows allow a two-line name and never show a subtitle. Other rows use one
            // ellipsized line and show the subhead only when it is non-empty.
            if(isWeikeType) {
                storyNameTv.setSingleLine(false );
                storyNameTv.setMaxLines(2);
                mLlSubTtitle.setVisibility(View.GONE);
            } else {
                storyNameTv.setSingleLine(true );
                storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
                if(TextUtils.isEmpty(storyBean.getSubhead())) {
                    mLlSubTtitle.setVisibility(View.GONE);
                } else {
                    mLlSubTtitle.setVisibility(View.VISIBLE);
                    storynamesub.setText(storyBean.getSubhead());
                }
            }

            mTvCommentCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));

            // The play icon appears only while the service is playing and its voice id equals this
            // story's id; every other case gets the suspend icon.
            if(MusicServiceUtil.isPlaying()) {
               if(MusicServiceUtil.getVoiceId() == storyBean.getStoryid()) {
                   FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_play);

               } else {
                   FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);

               }
            } else {
                FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);

            }

            // Reattached on every bind because the listener captures this bind's story instead of
            // reading a tag.
            llCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewUtils.Jump2List(getContext(), storyBean);
                }
            });

            //副标题（最新更新、上次听到这里）
            String _subTile = "";
            // Subtitle priority: "latest update" wins over "last heard". It needs lasterstoryid
            // above 0, equal to this story's id, and an unfinished product (isfinish 0). Example:
            // if both lasterstoryid and scrollToStoryId are 42 on an unfinished product, story 42
            // shows the latest-update text.
            if(VipProductDetailActivity.lasterstoryid> 0      //最新
                    && VipProductDetailActivity.lasterstoryid == storyBean.getStoryid()
                    && mProductData != null && mProductData.getIsfinish() == 0) {
                _subTile = "最新更新";
                tvSubtitleDot.setVisibility(View.VISIBLE);
            }
            else if(scrollToStoryId > 0 && scrollToStoryId == storyBean.getStoryid()) {
                _subTile = "上次听到这里";
                tvSubtitleDot.setVisibility(View.VISIBLE);
            }
            else {
                tvSubtitleDot.setVisibility(View.GONE);
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }

            // A chosen subtitle replaces any subhead text and turns yellow. Without one, only the
            // colour is reset to grey, and the subhead text set above stays.
            if(!TextUtils.isEmpty(_subTile)) {
                mLlSubTtitle.setVisibility(View.VISIBLE);
                storyNameTv.setSingleLine(true );
                storynamesub.setVisibility(View.VISIBLE);
                storynamesub.setText(_subTile);
                storynamesub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
            } else {
                if(isWeikeType) {
                    storyNameTv.setSingleLine(false );
                } else {
                    storyNameTv.setSingleLine(true );
                }

                storynamesub.setTextColor(getContext().getResources().getColor(R.color.textcolor_9b));
            }

            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
            tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));

            //AudtiDuration值为０全部不能播放，值大于０可以试听
            int nauditiDuration = storyBean.getAuditiduration();

            // Stories marked ispreparation 1 are greyed out and show the expected update date from
            // their sale time. Their time row, download icon and trial button are hidden, so no
            // action control is left on the row.
            if (storyBean.getIspreparation() == 1) {
                storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                yugaoTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setText("预计" + CommonUtils.getOnlyMonthDayFormatTime(storyBean.getSaletime()) + "更新");
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            }else {
                storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);
                bottomTimeView.setVisibility(View.VISIBLE);
                // Without product data, the row relies on the story's own bought flag or a usable
                // VIP state. With product data, both the product and the story must be bought,
                // unless the VIP condition holds.
                if(mProductData == null) {
                    if (storyBean.isAlreadybuyed() || (KaishuApplication.isHaveVipInfo() && !isWeikeType && !VipProductDetailActivity.bVipCardExclude)) {
                        addDownloadLayout.setVisibility(View.VISIBLE);
                        buy_bt.setVisibility(View.GONE);
                    } else {
                        if (nauditiDuration <= 0) {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        } else {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.VISIBLE);
                            // Auto-trial: if the fragment asked for a trial and no trial row has
                            // been bound yet, the first trial-eligible row bound clears the
                            // request and starts playback without opening the player.
                            // tryListenCount grows on every trial-row bind, and nothing in this
                            // class resets it.
                            if(VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                toPlayAudio(storyBean, false);
                            }

                            tryListenCount++;
                        }
                    }
                } else if((mProductData != null && mProductData.isAlreadybuyed() && storyBean.isAlreadybuyed()) || (KaishuApplication.isHaveVipInfo() && !isWeikeType && !VipProductDetailActivity.bVipCardExclude) ){
                    addDownloadLayout.setVisibility(View.VISIBLE);
                    buy_bt.setVisibility(View.GONE);
                } else {
                    // A trial button appears only when the product reports not bought and the
                    // story has a positive audition duration. Otherwise neither the download icon
                    // nor the trial button is shown.
                    if (mProductData != null && mProductData.isNotbuyed() && nauditiDuration > 0) {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.VISIBLE);

                        if(VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(storyBean, false);
                        }

                        tryListenCount++;
                    } else {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }
                }
            }

            // Tags are set on every clickable view so the constructor's listeners read this bind's
            // story.
            progressBar.setMax(100);
            itemView.setTag(storyBean);
            iv_state.setTag(storyBean);
            progressBar.setTag(storyBean);
            buy_bt.setTag(storyBean);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);
            ylcDownloadStateRRR(myFileDownloadListener, storyBean.getIdTypeKey());
        }
    }

    private boolean isWeikeType;
    private View view;
    /**
     * A null argument is ignored and keeps the previous product. Neither this method nor
     * setHeaderInfo calls notifyDataSetChanged, so callers must refresh to see the new sortType
     * and isWeikeType.
     */
    public void setProductData(CommonProductsBean productData) {
        if (productData == null) {
            return;
        }
        mProductData = productData;
        sortType = productData.getIssort();

        int nProductType = mProductData.getContenttype();

        // Content types 4, 7 and 13 count as weike. Other adapter code treats these types
        // differently at various points, for example only 4 and 7 select the mama analytics
        // events.
        if(nProductType == 4
                || nProductType == 7
                || nProductType == 13) {

            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
    }

    /**
     * Counts trial rows bound so far; auto-trial in setData only fires while it is 0.
     */
    private int tryListenCount = 0;

    public void setHeaderInfo(ProductHeaderInfo info) {
        mHeaderInfo =    info;
    }
    private StoryBean tempClickStory;
    /**
     * Handles a story tap. Nothing happens without product data or for stories still in
     * preparation. The isList flag only picks the wording of the toast shown when the story cannot
     * be played.
     */
    public void clickItem(StoryBean storyBean, boolean autoplay, boolean isList) {
        if (mProductData ==null || storyBean==null){
            return;
        }
        if (storyBean.getIspreparation() == 1) return;

        int productType =    mProductData.getContenttype();
        JSONObject infoObject = new JSONObject();
        try {
            infoObject.put("story_id", storyBean.getStoryid() + "");
            if(productType == 4
                    || productType == 7) {
                AnalysisBehaviorPointRecoder.mama_detail_click_class( infoObject.toString(),mSourceCode);

            }else {
                String _is_buyed = "N";
                if(mProductData != null) {
                    _is_buyed = mProductData.isAlreadybuyed() ? "Y" : "N";
                }
                infoObject.put("is_buyed", _is_buyed);
                AnalysisBehaviorPointRecoder.vip_story_click_story(infoObject.toString(),mSourceCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean bVipTimeException = KaishuApplication.isVipInfoTimeException();
        // && binds tighter than ||, so this reads: (product bought) or (VIP info present, no VIP
        // time error, not weike, card not excluded).
        if(mProductData != null && mProductData.isAlreadybuyed()
                || (KaishuApplication.isHaveVipInfo() && !bVipTimeException && !isWeikeType && !VipProductDetailActivity.bVipCardExclude) ) {
            // Full-access playback uses every non-preparation story, including ones with no
            // audition time, in the current display order.
            List<StoryBean> playList = getRealPlayList();
            if (playList ==null || playList.isEmpty())    return;

            // Types 1 and 3 register a system album built from the product's name, content id and
            // bought flag. Other types clear the album and title playback with the story name.
            if(productType == 1
                    || productType == 3) {
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(mProductData.getProductname());
                ablumBean.setAblumid(mProductData.getContentid());
                ablumBean.setFeetype("01");
                ablumBean.setAlreadybuy(mProductData.getAlreadybuy());

                PlayingControlHelper.setTitle(ablumBean.getAblumname());
                PlayingControlHelper.setSystemAblumFlag(true);
                PlayingControlHelper.setUserAblumFlag(false);
                PlayingControlHelper.setAblumBean(ablumBean);
            } else {
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setTitle(storyBean.getStoryname());
            }

            // indexOf relies on StoryBean equality to find the tapped story in the playlist.
            int playIndex = playList.indexOf(storyBean);
            PlayingControlHelper.setPlayingList(playList, playIndex);

            String productId = null;
            if (mProductData != null) {
                productId = String.valueOf(mProductData.getProductid());
                PlayingControlHelper.setBelongProductId(mProductData.getProductid());
            }

            // Unlike toPlayAudio, this branch opens the player screen whatever autoplay is set to.
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.showFromProduct(getContext(), productId, getAlbumList());

        } else {
            // A VIP time error shows the dialog instead of any playback or toast.
            if(bVipTimeException) {
                CommonUtils.vipTimeExceptionDialog(getContext());
            } else {
                int duration = storyBean.getAuditiduration();
                if (!storyBean.isAlreadybuyed() && duration <= 0) {
                    if(isList)
                        ToastUtil.showMessage("该商品还不支持试听,购买后才能收听哦~");
                    else
                        ToastUtil.showMessage("购买后才能收听哦~");
                }else {
                    toPlayAudio(storyBean,autoplay);
                }
            }
        }
    }

    /**
     * Trial playback. The playlist keeps only stories that are bought or have a positive audition
     * duration, in current display order. Example: A bought, B unbought with duration 0, C with
     * duration 30 gives [A, C], and playing C starts at index 1.
     */
    private void toPlayAudio(StoryBean storyBean, boolean autoplay) {
        if (storyBean == null || mObjects == null || mObjects.isEmpty())    return;

        List<StoryBean>   tempList = new ArrayList<>();
        int duration = 0;
        for (StoryBean bean:mObjects) {
            duration = bean.getAuditiduration();
            if (bean.isAlreadybuyed() || duration > 0) {
                tempList.add(bean);
            }
        }
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setTitle(storyBean.getStoryname());

        Log.e("lzm", "tempList.indexOf(storyBean)=" + tempList.indexOf(storyBean));
        PlayingControlHelper.setPlayingList(tempList, tempList.indexOf(storyBean));

        String productId = null;
        // The product id is passed and registered only when it is above 0; otherwise the player
        // gets a null id.
        if (mProductData != null && mProductData.getProductid() > 0) {
            productId = String.valueOf(mProductData.getProductid());
            PlayingControlHelper.setBelongProductId(mProductData.getProductid());
        }

        PlayingControlHelper.play(getContext());
        // The player screen opens only when autoplay is true; playback starts either way.
        if(autoplay)
        StoryPlayerActivity.showFromProduct(getContext(), productId, getAlbumList());
    }

    private int sortType;
    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    /**
     * The most recently inflated header view is also kept in the field view.
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    public void setIDowloadAllClickListener(IDowloadAllClick listInterface1) {
        mIDownlaodClickLisener = listInterface1;
    }

    public void setIDownOneListener(IDowloadOneClick listener){
        mIDownOneLisener = listener;
    }

    public void setILastTimeClickListener(ILastTimeClick listInterface) {
        mILastClickLisener = listInterface;
    }

    /**
     * A value of -1 or 0 means no last-heard story. A positive id enables the last-heard header
     * row, the "last heard" row subtitle, and resuming from play-all when sortType is 1.
     */
    private int scrollToStoryId = -1;
    /**
     * Only stored and returned in this class.
     */
    private int searchToStoryId = -1;

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    /**
     * Header holder. Its listeners read adapter state at click time, so they follow later changes
     * to the sort order or the last-heard id.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View mOrderLayout;//顺序排列
        private TextView mShowNumTv;//展示数量
        private LinearLayout sortLayout;
        private ImageView mOrderIv;//排列方式
        private View downloadLayout;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;
        //播放全部
        private RelativeLayout mRlPlayALl;//全部播放
        private TextView mTvPlayStatus;//播放状态
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);
            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);
            this.mRlPlayALl = (RelativeLayout) itemView.findViewById(R.id.rl_play);//全部播放
            this.mTvPlayStatus = (TextView) itemView.findViewById(R.id.tv_play_status);
            // The listener is told the flag after orderList runs. When the list was empty the flag
            // did not change, and the listener receives the unchanged value.
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderList();

                    if (mISortLisener!=null){
                        mISortLisener.clickToSort(isNormalSort);
                    }
                }
            });
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIDownlaodClickLisener!=null){
                        mIDownlaodClickLisener.clickToDownLoad();
                    }
                }
            });
            //全部播放
            mRlPlayALl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<StoryBean> storyBeanList = getRealPlayList();
                    if(storyBeanList == null || storyBeanList.isEmpty())
                        return;

                     if(scrollToStoryId <= 0 || sortType != 1){
                          clickItem(storyBeanList.get(isNormalSort ? 0 :storyBeanList.size()-1), true, false);
                     }
                     else {
                         for (int i1 = 0; i1 < storyBeanList.size(); i1++) {
                             if (storyBeanList.get(i1).getStoryid() == scrollToStoryId) {
                                 clickItem(storyBeanList.get(i1), true, false);
                                 break;
                             }
                         }
                     }
                }
            });

            // Does nothing unless a last-heard listener is set. It logs the click, asks the
            // listener to scroll to the story, then plays it through clickItem.
            lastTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mILastClickLisener!=null){
                        if("album".equals(mSourceCode)) {
                            com.alibaba.fastjson.JSONObject paramJson = new com.alibaba.fastjson.JSONObject();
                            paramJson.put("ablum_id", mAlbumId);
                            paramJson.put("ablum_name", mAlbumName);
                            String _is_buyed = "N";
                            if(mProductData != null) {
                                _is_buyed = mProductData.isAlreadybuyed() ? "Y" : "N";
                            }
                            paramJson.put("is_free", _is_buyed);
                            AnalysisBehaviorPointRecoder.album_my_history_heard_click(paramJson.toString());
                        } else if(isWeikeType)  {
                            AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                        }else{
                            AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson,mSourceCode);
                        }

                        mILastClickLisener.clickToScroll(scrollToStoryId);
                        List<StoryBean> storyBeanList = getRealPlayList();
                      if(storyBeanList == null || storyBeanList.isEmpty())
                                return;

                        for (int i1 = 0; i1 < storyBeanList.size(); i1++) {
                            if (storyBeanList.get(i1).getStoryid() == scrollToStoryId) {
                                clickItem(storyBeanList.get(i1), true, false);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the stories not in preparation, in current order. It returns null, not an empty
     * list, when there are no items, so callers check for both.
     */
    public List<StoryBean> getRealPlayList() {
        if (mObjects != null && !mObjects.isEmpty()) {
            List<StoryBean> playList = new ArrayList<>();

            for (StoryBean storyBean : mObjects) {
                if(storyBean.getIspreparation() == 1) continue;
                playList.add(storyBean);
            }

            return playList;
        }

        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        if (sortType == 1){
            headerHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener!=null){
                headerHolder.downloadLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (mIDownlaodClickLisener != null){
                headerHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headerHolder.downloadLayout.setVisibility(View.VISIBLE);
            }else {
                headerHolder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        String showNum = "";
        // The count text stays empty unless both product data and header info are set. A finished
        // product (isfinish 1) shows the all-updated text, and content type 1 then overrides any
        // of these with the total count.
        if(mProductData != null && mHeaderInfo != null) {
            if (mProductData.getIsfinish() == 1) {
                showNum = "已全部更新";
            } else {
                if(isWeikeType)
                    showNum = "已更新" + mHeaderInfo.loadallstorycount + "个微课";
                else
                    showNum = "已更新" + mHeaderInfo.loadallstorycount + "个故事";
            }

            if(1 == mProductData.getContenttype()) {
                showNum = "共" + mHeaderInfo.loadallstorycount + "个故事";
            }
        }

        headerHolder.mShowNumTv.setText(showNum);

        // Play-all is visible only when the product's alreadybuy value is exactly 1.
        headerHolder.mRlPlayALl.setVisibility(mProductData != null && mProductData.getAlreadybuy() == 1 ? View.VISIBLE : View.GONE);
        if (isNormalSort){
            headerHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        }else {
            headerHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }
        //上次收听
        int lasterStoryId = 0;
        String mLasterStoryName = "";
        // The last-heard name is looked up in the current data. A "show" analytics event is
        // recorded on every header bind while scrollToStoryId is positive. If no story matches,
        // the name stays empty and the row is hidden again, but the button still reads "continue".
        if (scrollToStoryId>0){
            headerHolder.lastTimeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < getDatas().size(); i++) {
                if (getDatas().get(i).getStoryid() == scrollToStoryId) {
                    mLasterStoryName = getDatas().get(i).getStoryname();
                    lasterStoryId = getDatas().get(i).getStoryid();
                    break;
                }
            }

            setStoryInfoPointJson(mLasterStoryName, lasterStoryId);

            if("album".equals(mSourceCode)) {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("ablum_id", mAlbumId);
                json.put("ablum_name", mAlbumName);
                String _is_buyed = "N";
                if(mProductData != null) {
                    _is_buyed = mProductData.isAlreadybuyed() ? "Y" : "N";
                }
                json.put("is_free", _is_buyed);
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(json.toString());
            } else if(isWeikeType) {
                AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
            }else {
                AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson,mSourceCode);
            }

            headerHolder.mTvPlayStatus.setText("继续播放");

            if(!TextUtils.isEmpty(mLasterStoryName))
                headerHolder.lastTimeNameTv.setText("上次听到: " + mLasterStoryName);
            else
                headerHolder.lastTimeLayout.setVisibility(View.GONE);
        } else {
            headerHolder.mTvPlayStatus.setText("播放全部");
            headerHolder.lastTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stored only for the album-source analytics payloads built by the header.
     */
    public void setPointAlbumInfo(String albumName, int albumId) {
        mAlbumName = albumName;
        mAlbumId = albumId;
    }

    /**
     * Builds the last-heard analytics payload. The story keys use hyphens, and product id and
     * bought flag are added only when product data exists.
     */
    private void setStoryInfoPointJson(String storyName, int storyId) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("story-name", storyName);
        json.put("story-id", storyId);
        if(mProductData != null) {
            json.put("product_id", mProductData.getProductid());
            String _is_buyed = mProductData.isAlreadybuyed() ? "Y" : "N";
            json.put("is_buyed", _is_buyed);
        }
        mStoryPointJson = json.toString();
    }

    /**
     * Shows a centered purchase-prompt dialog for the product, logging show, close, cancel and pay
     * events labelled by whether the content type is 4.
     */
    private void popBuyTip() {
        if(mProductData != null) {
            if(mProductData.getContenttype()== 4)
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课");
            else
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事");
        }

        ViewHolder dialogHoder =  new ViewHolder(R.layout.dialog_to_buy_tip);
        // The dismiss listener logs a close event on every dismissal. The buttons dismiss before
        // logging their own event, so a button tap records both close and cancel or pay.
        final DialogPlus payTipdialog = DialogPlus.newDialog(getContext())
                .setContentHolder(dialogHoder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if(mProductData != null) {
                            if(mProductData.getContenttype()== 4)
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课");
                            else
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事");

                        }
                    }
                })
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(DeviceUtils.dp2px(35), 0, DeviceUtils.dp2px(35), 0)
                .create();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payTipdialog != null)
                    payTipdialog.dismiss();

                switch (v.getId()) {
                    case R.id.dialog_buy_tip_cancel_tv:
                        if(mProductData != null) {
                            if(mProductData.getContenttype()== 4)
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课");
                            else
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事");
                        }
                        break;
                    // Pay posts ShowPayTipEvent on the bus, but only when product data is set; the
                    // dialog is already dismissed by then.
                    case R.id.dialog_buy_tip_pay_tv:
                        if(mProductData != null) {
                            if(mProductData.getContenttype()== 4)
                                AnalysisBehaviorPointRecoder.pay_dialog_pay(mProductData.getProductname(), "微课");
                            else
                                AnalysisBehaviorPointRecoder.pay_dialog_pay(mProductData.getProductname(), "收费故事");

                            BusProvider.getInstance().post(new ShowPayTipEvent());
                        }
                        break;
                }
            }
        };

        TextView tipTitleTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView seedIcon = (SimpleDraweeView) payTipdialog.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView seedNameTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView priceTv = (TextView) payTipdialog.findViewById(R.id.dialog_buy_tip_price_tv);

        payTipdialog.findViewById(R.id.dialog_buy_tip_cancel_tv).setOnClickListener(clickListener);
        payTipdialog.findViewById(R.id.dialog_buy_tip_pay_tv).setOnClickListener(clickListener);

        // The title depends on the content type: 1, 2 and 3 each have their own wording, and every
        // other type gets the default. Icon, name and price are filled only when product data
        // exists.
        if(mProductData != null) {
            int productType = mProductData.getContenttype();
            if(productType == 1)
                tipTitleTv.setText("您需要先购买专辑");
            else if(productType == 2)
                tipTitleTv.setText("您需要先购买故事");
            else if(productType == 3)
                tipTitleTv.setText("您需要先购买年包");
            else
                tipTitleTv.setText("您需要先购买微课");

            if(!TextUtils.isEmpty(mProductData.getIconurl()))
                seedIcon.setImageURI(Uri.parse(mProductData.getIconurl()));

            seedNameTv.setText(mProductData.getProductname());
            priceTv.setText("¥" + mProductData.getStringShowpriceWithoutYuan());
        }

        payTipdialog.show();
    }
}
