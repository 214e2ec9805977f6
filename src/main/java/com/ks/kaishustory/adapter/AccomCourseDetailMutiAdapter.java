/*
 * Builds a course detail page as a multi-type list in which each MutiCourseDescItem's view type
 * picks one of six floor layouts: an HTML introduction in a WebView, a horizontal video-name list,
 * a horizontal tip-image strip, a psychology entry, a comment block and a title layout. convert
 * dispatches on the holder's view type. Nested RecyclerViews get their layout manager and adapter
 * only once and are refilled on later binds. Outside state comes in through setters:
 * setVideoSelectPosition moves the highlight in the latest video adapter, and
 * setCommentAdapterData converts comment data off the main thread before a full refresh rebinds
 * the comment floor. Video clicks from inner lists go out through the listener set with
 * setVideoItemOnClickListener.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.event.DownloadCourseEvent;
import com.ks.kaishustory.listner.WebViewHeightCallback;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.simple.CommentListMutiTypeActivity;
import com.ks.kaishustory.pages.vipproduct.Mobile;
import com.ks.kaishustory.pages.vipproduct.MyWebViewClient;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.uuzuche.lib_zxing.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the click listener of every VideoNameAdapter it creates, so it can relay
 * those clicks.
 */
public class AccomCourseDetailMutiAdapter extends BaseMultiItemQuickAdapter<MutiCourseDescItem, BaseViewHolder> implements VideoNameAdapter.VideoItemOnClickListener {

    //内容简介
    private static final int ENUM_INTRODUCTION = 0x01;
    //内容列表
    private static final int ENUM_CONTENT_LIST = 0x02;
    //贴士 型的列表
    private static final int ENUM_TIPS_LIST = 0x03;
    //心理子项特殊处理
    private static final int ENUM_PSYCHO_ITEM = 0x04;
    //评论列表
    private static final int ENUM_COMMENT_LIST = 0x05;
    //标题
    private static final int ENUM_TITLE = 0x06;

    /**
     * Points at the WebView of the introduction floor bound most recently. The height callback and
     * the unfold click both read this field when they fire, not the view from their own bind.
     */
    private WebView mWebView;

    /**
     * Created on the first bind of the comment floor and reassigned from the holder's RecyclerView
     * on later binds. getNestRecyclerView reads it.
     */
    private CommentsCompatibleAdapter accomCourseDetailCommentAdapter;
    /**
     * Stays null until setCommentAdapterData delivers converted comments. Until then the comment
     * floor binds with no data.
     */
    private List<CommentsCompatible> mCommentList;
    private VideoNameAdapter nameAdapter;
    private VideoNameAdapter.VideoItemOnClickListener mVideoItemClickListener;

    /**
     * Total comment count from the page info. It decides whether the "more" entry is shown.
     */
    private int mCommentListCount;
    /**
     * Reset on each introduction bind and set by setWebViewHeight, so only the first positive
     * height reported after a load resizes the WebView.
     */
    private boolean mHasShow;
    private int webViewHeight;
    private StoryBean mStoryInfo;
    private int storyId;

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setStoryInfo(StoryBean storyInfo) {
        this.mStoryInfo = storyInfo;
    }

    /**
     * Starts with no items; data arrives later through the base adapter. The context is used for
     * dp conversions, layout managers and the activity checks in the click handlers.
     */
    public AccomCourseDetailMutiAdapter(Context context) {
        super(null);
        this.mContext = context;

        // Content list and tips use the same layout, and both reach their inner list through
        // R.id.recycleview.
        addItemType(ENUM_TITLE, R.layout.item_course_title);
        addItemType(ENUM_CONTENT_LIST, R.layout.item_course_recycleview);
        addItemType(ENUM_INTRODUCTION, R.layout.product_detail_web_info_floor);
        addItemType(ENUM_TIPS_LIST, R.layout.item_course_recycleview);
        addItemType(ENUM_PSYCHO_ITEM, R.layout.item_course_psychological);
        addItemType(ENUM_COMMENT_LIST, R.layout.item_course_comment_recycleview);

    }

    @Override
    protected void convert(BaseViewHolder helper, MutiCourseDescItem item, int position) {
        // ENUM_TITLE and unknown types fall through to default, so their layout is shown exactly
        // as inflated.
        switch (helper.getItemViewType()) {

            case ENUM_INTRODUCTION:

                TextView tvTitle = helper.getView(R.id.tvTitle);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.title != null ? item.title : "");

                //商品详情描述
                this.mWebView = helper.getView(R.id.product_detail_desc_webview);
                final RelativeLayout rlOpenDescView = helper.getView(R.id.product_detail_operal_desc_view);
                // Cleared here so the height reported for this new content is applied even if an
                // earlier load already resized the view.
                mHasShow = false;
                WebSettings webSettings = mWebView.getSettings();
                mWebView.setFocusable(false);
                // JavaScript is enabled and the Mobile object is exposed to page script as
                // "mobile". The same Mobile instance also goes to MyWebViewClient together with
                // the height callback.
                webSettings.setJavaScriptEnabled(true);
                final Mobile mobile = new Mobile();
                mWebView.addJavascriptInterface(mobile, "mobile");
                mWebView.setWebViewClient(new MyWebViewClient(mobile, new WebViewHeightCallback() {
                    @Override
                    public void onWebViewHeihgt(int webHeight) {

                        // Zero or negative heights are ignored. Once one height is accepted,
                        // mHasShow blocks any later reports until the floor is bound again.
                        if (webHeight > 0 && !mHasShow) {
                            webViewHeight = webHeight;
                            setWebViewHeight(webHeight, mWebView, rlOpenDescView);
                        }
                    }
                }));

                // The HTML is loaded with a null base URL. Empty content loads nothing. If loading
                // throws, a message is shown and a fixed page is loaded in its place.
                if (mWebView != null && !TextUtils.isEmpty(item.content)) {
                    try {
                        mWebView.loadDataWithBaseURL(null, item.content, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.storyapp.example/");
                    }
                }
                // Unfolding logs an analytics event when the host is AccomCourseDetailActivity and
                // has data. It then lets the WebView wrap its content, using the same margins as
                // setWebViewHeight, and hides the unfold bar.
                rlOpenDescView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mWebView != null) {
                            if ((mContext != null && mContext instanceof AccomCourseDetailActivity)) {

                                JSONObject storybean = ((AccomCourseDetailActivity) mContext).getAnalysisData();
                                if (storybean != null) {
                                    AnalysisBehaviorPointRecoder.parenting_unfold_text(storybean.toString(), "陪娃神器");
                                }
                            }

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0, DisplayUtil.dip2px(mContext, 20));
                            mWebView.setLayoutParams(params);
                            rlOpenDescView.setVisibility(View.GONE);
                        }

                    }
                });

                break;
            case ENUM_CONTENT_LIST:
                TextView tvTitle1 = helper.getView(R.id.tvTitle);
                SimpleDraweeView bt_download = helper.getView(R.id.iv_download);
                View ll_download = helper.getView(R.id.layout_download);
                ll_download.setVisibility(View.VISIBLE);
                tvTitle1.setVisibility(View.VISIBLE);
                tvTitle1.setText(item.title != null ? item.title : "");

                final RecyclerView recycleViewContent = helper.getView(R.id.recycleview);
                recycleViewContent.setNestedScrollingEnabled(false);
                // Posts the item's video list on the event bus for downloading. It does nothing
                // when the item or its content info is missing.
                bt_download.setOnClickListener(new View.OnClickListener() {//下载课程
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.contentInfo == null) {
                            return;
                        }
                        DownloadCourseEvent downloadCourseEvent = new DownloadCourseEvent(item.contentInfo.videoList);

                        BusProvider.getInstance().post(downloadCourseEvent);
                    }
                });
                // Created only when missing, so a recycled holder keeps its horizontal,
                // wrap-content manager across binds.
                if (recycleViewContent.getLayoutManager() == null) {
                    WrapContentLinearLayoutManager layoutManagerContent = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    layoutManagerContent.setAutoMeasureEnabled(true);
                    recycleViewContent.setLayoutManager(layoutManagerContent);
                }
                // Only the first bind of a given RecyclerView creates an adapter. The nameAdapter
                // field ends up pointing at the last adapter created, and setVideoSelectPosition
                // acts on that one.
                if (recycleViewContent.getAdapter() == null) {
                    nameAdapter = new VideoNameAdapter();
                    nameAdapter.setVideoItemOnClickListener(this);
                    recycleViewContent.setAdapter(nameAdapter);
                    //绑定列表，用于选中时滚动
                    WeakReference<RecyclerView> weakRecycleView = new WeakReference<>(recycleViewContent);
                    nameAdapter.bindRecycleView(weakRecycleView.get());
                }
                // With no video list, the inner adapter keeps whatever data it already had.
                if (item == null || item.contentInfo == null || item.contentInfo.videoList == null) {
                    break;
                }
                VideoNameAdapter videoNameAdapter = (VideoNameAdapter) recycleViewContent.getAdapter();
                // The list is handed over only when the stored selected index falls inside it. For
                // example, with index 3 and five videos, video 3 is marked, the list is set and
                // the strip scrolls to 3. With index 3 and three videos, the bind stops here and
                // the row keeps its earlier data.
                if (videoNameAdapter == null || mSelectViewIndex < 0 || item.contentInfo.videoList.size() <= mSelectViewIndex) {
                    break;
                }
                VideoName videoName = item.contentInfo.videoList.get(mSelectViewIndex);
                if (videoName != null) {
                    // Only the selected entry is marked here; other entries keep the selected
                    // flags they already had.
                    videoName.setSelected(true);
                }
                videoNameAdapter.setListData(item.contentInfo.videoList);
                recycleViewContent.smoothScrollToPosition(mSelectViewIndex);
                break;
            case ENUM_TIPS_LIST:
                //贴士图片列表
                BetterRecyclerView recycleViewTips = (BetterRecyclerView) helper.getView(R.id.recycleview);
                recycleViewTips.setNestedScrollingEnabled(false);
                recycleViewTips.setHasFixedSize(true);

                TextView tvTitle2 = helper.getView(R.id.tvTitle);
                tvTitle2.setVisibility(View.VISIBLE);
                tvTitle2.setText(item.title != null ? item.title : "");

                if (recycleViewTips.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManagerTips = new LinearLayoutManager(mContext);
                    linearLayoutManagerTips.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recycleViewTips.setLayoutManager(linearLayoutManagerTips);
                }
                if (recycleViewTips.getAdapter() == null) {
                    recycleViewTips.setAdapter(new TipCardAdapter());
                }
                if (item == null || item.contentImg == null) {
                    break;
                }
                try {
                    // The image field is a comma-separated string, so "a.jpg,b.jpg" becomes two
                    // URLs. Any exception while splitting or setting the data is caught and
                    // printed, and the strip keeps its old data.
                    List<String> imgArrays = Arrays.asList(item.contentImg.split(","));
                    if (imgArrays.isEmpty()) {
                        break;
                    }
                    TipCardAdapter cardAdapter = (TipCardAdapter) recycleViewTips.getAdapter();
                    if (cardAdapter == null) {
                        break;
                    }
                    cardAdapter.setListData(imgArrays);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ENUM_PSYCHO_ITEM:


                //子项
                TextView tvView = helper.getView(R.id.tvView);
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.simpleDraweeView);
                TextView tvContent = helper.getView(R.id.tvContent);
                tvView.setVisibility(View.VISIBLE);
                // The tag is set before the null check, so the row carries the item even when it
                // is null.
                helper.itemView.setTag(item);
                if (item == null) {
                    break;
                }
                tvView.setText(item.title != null ? item.title : "");
                tvContent.setText(item.content != null ? item.content : "");
                // The URL string is parsed and turned straight back into a string. Without an
                // image URL, an empty string is passed instead.
                if (item.contentImg != null) {
                    Uri uri = Uri.parse(item.contentImg);
                    simpleDraweeView.setImageURI(uri.toString());
                } else {
                    simpleDraweeView.setImageURI("");
                }

                // A tap fetches the audio document for the item's contentId through CommonUtils.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取音频文档
                        CommonUtils.getAudioDocument(mContext, item.contentId);
                    }
                });

                break;
            case ENUM_COMMENT_LIST:
                // The comment floor takes its data from adapter fields rather than from the item.
                setCommentAdapter(helper);
                break;
            default:
                break;
        }
    }

    /**
     * The comment list of the holder that last bound the comment block; null until that block has
     * been bound.
     */
    public RecyclerView getNestRecyclerView() {
        if (accomCourseDetailCommentAdapter != null) {
            RecyclerView recycleViewCommentTips = (RecyclerView) accomCourseDetailCommentAdapter.getHolder().getView(R.id.recycleview);
            return recycleViewCommentTips;
        }
        return null;
    }

    /**
     * 设置评论adapter
     */
    private void setCommentAdapter(BaseViewHolder holder) {
        RecyclerView recycleViewCommentTips = (RecyclerView) holder.getView(R.id.recycleview);
        final LinearLayout viewCommentMore = (LinearLayout) holder.getView(R.id.comment_list_moreview);
        // Vertical scrolling is switched off, so the outer list does all the scrolling and the
        // wrap-content manager lays out every comment.
        if (recycleViewCommentTips.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManagerCommentTips = new WrapContentLinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recycleViewCommentTips.setLayoutManager(linearLayoutManagerCommentTips);
            recycleViewCommentTips.setHasFixedSize(true);
        }

        // storyId is copied in only when the adapter is created, so a later setStoryId does not
        // reach an existing comment adapter. The stored holder is what getNestRecyclerView later
        // reads.
        if (recycleViewCommentTips.getAdapter() == null) {
            accomCourseDetailCommentAdapter = new CommentsCompatibleAdapter("accompany");
            accomCourseDetailCommentAdapter.setStoryId(storyId);
            accomCourseDetailCommentAdapter.setDisableItemAction(true);
            recycleViewCommentTips.setAdapter(accomCourseDetailCommentAdapter);
            recycleViewCommentTips.addOnItemTouchListener(accomCourseDetailCommentAdapter.innerItemListner);
            accomCourseDetailCommentAdapter.bindToRecyclerView(recycleViewCommentTips);
            accomCourseDetailCommentAdapter.setHolder(holder);
        } else {
            // another holder of this floor may have been bound since: the comments go to the one bound now
            accomCourseDetailCommentAdapter = (CommentsCompatibleAdapter) recycleViewCommentTips.getAdapter();
        }
        // Before comments arrive, neither the data nor the visibility of the "more" entry is
        // updated.
        if (mCommentList == null) {
            return;
        }
        // The total count is set before the data, so the adapter already knows it when setNewData
        // refreshes.
        accomCourseDetailCommentAdapter.setCommentTotalCount(mCommentListCount);

        accomCourseDetailCommentAdapter.setNewData(mCommentList);
        // A total_count of 0, or a count never set, hides the "more" entry. Any positive total
        // shows it and wires up the jump to the full list.
        if (mCommentListCount <= 0) {
            viewCommentMore.setVisibility(View.GONE);
        } else {
            viewCommentMore.setVisibility(View.VISIBLE);
            viewCommentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到评论列表页
                    if (mStoryInfo != null) {
                        mStoryInfo.setAlreadybuy(1);
                        if (TextUtils.isEmpty(mStoryInfo.getFeetype())) {
                            mStoryInfo.setFeetype("01");
                        }
                        if ((mContext != null && mContext instanceof AccomCourseDetailActivity)) {
                            AccomCourseDetailActivity accomActivity = (AccomCourseDetailActivity) mContext;
                            CommonProductsBean commonBean = new CommonProductsBean();
                            commonBean.setProductid(accomActivity.getProductId());
                            mStoryInfo.setProduct(commonBean);
                            if (accomActivity.getAnalysisData() != null) {
                                AnalysisBehaviorPointRecoder.parenting_all_comment(accomActivity.getAnalysisData().toString(), "陪娃神器");
                            }
                        }
                        CommentListMutiTypeActivity.startActivity(mContext, 2, mStoryInfo);
                    }
                }

            });
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Defaults to the first video, so on its first bind the content list highlights video 0 if
     * there is one.
     */
    private int mSelectViewIndex = 0;

    /**
     * Clamps the WebView to 580 dp (converted to pixels) and shows the unfold bar when the
     * reported height is taller. Otherwise it wraps the content and hides the bar. For example, a
     * height of 3000 px on a screen where 580 dp is 1160 px is capped at 1160 px with the bar
     * visible. mHasShow is set first, so any later callbacks are ignored.
     */
    private void setWebViewHeight(int webHeight, WebView webView, RelativeLayout rlOpenDescView) {
        mHasShow = true;
        if (webView != null) {
            if (webHeight > DisplayUtil.dip2px(mContext, 580)) {
                RelativeLayout.LayoutParams paramsForWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 580));
                paramsForWebView.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0, DisplayUtil.dip2px(mContext, 20));
                webView.setLayoutParams(paramsForWebView);
                rlOpenDescView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams paramsForwebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsForwebView.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0, DisplayUtil.dip2px(mContext, 20));
                webView.setLayoutParams(paramsForwebView);
                rlOpenDescView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The index is stored even when no video adapter exists yet, so the next bind of the content
     * floor uses it.
     */
    public void setVideoSelectPosition(int index) {
        try {
            mSelectViewIndex = index;
            if (nameAdapter == null) {
                return;
            }
            List<VideoName> nameList = nameAdapter.getmListData();
            if (nameList == null) {
                return;
            }
            // Clears every highlight before marking the new one, which keeps exactly one video
            // selected.
            for (VideoName name : nameList) {
                name.setSelected(false);
            }
            // An index outside the list throws here. The catch only prints it, which leaves every
            // item deselected.
            VideoName videoName = nameList.get(index);
            videoName.setSelected(true);
            // Scrolls one position past the chosen index.
            nameAdapter.getRecycleView().smoothScrollToPosition(index + 1);
            nameAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoItemClick(int position, VideoName videoName) {
        if (mVideoItemClickListener != null) {
            mVideoItemClickListener.onVideoItemClick(position, videoName);
        }
    }

    /**
     * Runs on the main thread as the subscriber. The full refresh rebinds the comment floor, which
     * then reads the new list.
     */
    private void updateCommentListData(List<CommentsCompatible> commentData) {
        mCommentList = commentData;
        notifyDataSetChanged();
    }

    public void setVideoItemOnClickListener(VideoNameAdapter.VideoItemOnClickListener onClickListener) {
        this.mVideoItemClickListener = onClickListener;
    }

    /**
     * The total count is updated straight away, and null data or page info keeps the old count.
     * The conversion then runs on a computation thread and is delivered on the main thread. A
     * failure is only printed and leaves the previous comment list in place.
     */
    public void setCommentAdapterData(final CommentData commenData) {
        if (commenData != null && commenData.pageinfo != null) {
            mCommentListCount = commenData.pageinfo.total_count;
        }
        Observable.create(new ObservableOnSubscribe<List<CommentsCompatible>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CommentsCompatible>> e) throws Exception {
                        List<CommentsCompatible> commentList = CommentsCompatibleUtil.changeToViewModule(commenData, false);
                        e.onNext(commentList);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CommentsCompatible>>() {
                    @Override
                    public void accept(List<CommentsCompatible> list) throws Exception {
                        updateCommentListData(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }
}
