/*
 * Renders a product detail page as a vertical list of "floors", choosing the layout and binding
 * logic by each item's type code: 1 is an HTML introduction in a WebView, 2 a list of free items,
 * 3 up to three comments, and 4 a purchase notice in a second WebView. The hosting activity's
 * class decides which child adapter the free-item floor gets and which analytics event each click
 * records. The introduction's height arrives later, through a JavaScript bridge and WebViewClient
 * callback. That height either clips the WebView to a fixed height with an expand overlay or lets
 * it wrap its content. setProduct supplies the product and source code that floor 2 passes to its
 * child adapter when it first creates it, and onPlaybackStatusChanged later refreshes that child
 * adapter.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.listner.WebViewHeightCallback;
import com.ks.kaishustory.pages.vipproduct.Mobile;
import com.ks.kaishustory.pages.vipproduct.MyWebViewClient;
import com.ks.kaishustory.pages.vipproduct.ProductGoodCommetListActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.ToastUtil;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

import org.json.JSONObject;

public class ProductDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiProductDescTabItem, BaseViewHolder> {

  private String mProductId;
  private boolean mIsFromWeiKe;
  /**
   * Created only when the host is a VipProductDetailActivity, the first time floor 2 is bound;
   * otherwise it stays null.
   */
  private ProductDetailStoryItemAdapter picAdapter;
  /**
   * Latest introduction WebView bound by floor 1, returned by getmWebView and reused by the click
   * and height callbacks.
   */
  private WebView mWebView;
  private WebView mProductNotice;
  private CommonProductsBean mProduct;
  private RecyclerView mStroyRV;
  private Activity mActivity;
  private String mSourceCode;
  /**
   * Last accepted introduction height in pixels, as reported by the height callback before any
   * clipping.
   */
  public int webViewHeight;
  public boolean isNeedScrollToMiddle = false;
  /**
   * Created only when the host is a VideoProductDetailActivity; only one of this and picAdapter is
   * ever set by convert.
   */
  private ProductVideoDetailListAdapter videoAdapter;//视频适配器

  public ProductDescMutiListAdapter(Activity activity, String productId) {
    // Starts with no data, so items must be supplied later through the base adapter's data
    // methods.
    super(null);

    mProductId = productId;
    mActivity = activity;
    // Each item's type code must be one of these four values so that a layout exists for it;
    // convert switches on the same codes.
    addItemType(1,
        R.layout.product_detail_web_info_floor);
    addItemType(2,
        R.layout.product_detail_free_story_list_floor);
    addItemType(3,
        R.layout.product_detail_comment_list_floor);
    addItemType(4,
        R.layout.product_detail_buy_notice_floor);

  }

  /**
   * Items whose mNormalLayoutItem is null are skipped entirely, so their floor keeps whatever the
   * inflated or recycled layout already shows.
   */
  @Override protected void convert(BaseViewHolder helper, MultiProductDescTabItem item, int position) {
    ProductsDetailBean bean = item.mNormalLayoutItem;
    if (bean == null)
      return;

    switch (helper.getItemViewType()) {
      //介绍
      case 1:
        mWebView = helper.getView(R.id.product_detail_desc_webview);
        final RelativeLayout relativeLayout = helper.getView(R.id.product_detail_operal_desc_view);
        String content = bean.content;
        if (mWebView != null && !TextUtils.isEmpty(content)) {
          try {
            // A null base URL loads the HTML string directly; if the WebView throws, a toast is
            // shown and a fixed page is loaded instead.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
          } catch (Exception e) {
            ToastUtil.showMessage("网页内核异常");
            mWebView.loadUrl("http://www.storyhome.example/");
          }
        }
        // Cleared before the new client is installed so the first positive height reported for
        // this content is applied once.
        hasShow = false;
        mWebView.getSettings().setJavaScriptEnabled(true);
        Mobile mobile = new Mobile();
        mWebView.addJavascriptInterface(mobile, "mobile");
        mWebView.setWebViewClient(new MyWebViewClient(mobile, new WebViewHeightCallback() {
          @Override public void onWebViewHeihgt(int height) {
            // Zero or negative heights reported before layout are ignored, as are later reports
            // once a height has been applied.
            if (height <= 0 || hasShow) {
              return;
            }
            webViewHeight = height;
            setWebViewHeight(height, mWebView, relativeLayout);
          }
        }));
        // Records a host-specific analytics event, then removes the fixed height so the
        // introduction wraps its full content and hides the overlay.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mActivity != null) {
              if (mActivity instanceof VipProductDetailActivity) {
                JSONObject data = ((VipProductDetailActivity) mActivity).getAnalysisData();
                if (data != null) {
                  AnalysisBehaviorPointRecoder.vip_story_more_detail(data.toString(),mSourceCode);
                }
              } else if (mActivity instanceof VideoProductDetailActivity) {
                JSONObject data = ((VideoProductDetailActivity) mActivity).getAnalysisData();
                if (data != null) {
                  AnalysisBehaviorPointRecoder.mama_detail_unfold_text(data.toString(),mSourceCode);
                }
              }
            }

            if (mWebView != null) {
              RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.WRAP_CONTENT);
              // Uses the same 21 dp top and 20 dp bottom margins as setWebViewHeight, so expanding
              // does not shift the content vertically.
              params.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0,
                  DisplayUtil.dip2px(mContext, 20));
              mWebView.setLayoutParams(params);
              relativeLayout.setVisibility(View.GONE);
            }
          }
        });

        break;
      //免费看
      case 2:
        mStroyRV = helper.getView(R.id.rv_free_story_lsit);
        TextView tv_floor = helper.getView(R.id.tv_floor);
        // Shown only for a non-empty title; otherwise the view keeps the visibility from its
        // layout or previous binding.
        if (!TextUtils.isEmpty(item.title)) {
          tv_floor.setVisibility(View.VISIBLE);
          tv_floor.setText(item.title);
        }

        LinearLayout myMoreLL = helper.getView(R.id.product_free_story_list_moreview);
        TextView tvLookAllCourse = (TextView) helper.getView(R.id.tv_more_story);
        tvLookAllCourse.setText("查看更多课程");
        myMoreLL.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mActivity != null) {
              // Each host opens its own story list and records its own event; other activity types
              // do nothing on this click.
              if (mActivity instanceof VideoProductDetailActivity) {
                JSONObject analysisData = ((VideoProductDetailActivity) mActivity).getAnalysisData();
                ((VideoProductDetailActivity) mActivity).toStoryList();
                if (analysisData != null) {
                  AnalysisBehaviorPointRecoder.mama_detail_more_course(analysisData.toString(),mSourceCode);
                }
              } else if (mActivity instanceof VipProductDetailActivity) {
                JSONObject analysisData = ((VipProductDetailActivity) mActivity).getAnalysisData();
                ((VipProductDetailActivity) mActivity).toStoryList();
                if (analysisData != null) {
                  AnalysisBehaviorPointRecoder.vip_story_more_story(analysisData.toString(),mSourceCode);
                }
              }
            }

          }
        });
        // The layout manager and adapter are attached only when missing, so rebinding a recycled
        // floor keeps them; a later bind does not push new auditions to an existing adapter.
        if (mStroyRV.getLayoutManager() == null) {
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
          mStroyRV.setLayoutManager(linearLayoutManager);
        }
        List items = bean.auditions;

        // If the host is neither detail activity, no adapter is attached and the list stays empty.
        if (mStroyRV.getAdapter() == null) {
          if (mActivity instanceof VipProductDetailActivity) {
            picAdapter = new ProductDetailStoryItemAdapter(mActivity, mProduct,mSourceCode);
            mStroyRV.setAdapter(picAdapter);
            if (!items.isEmpty()) {
              picAdapter.setListData(items);
            }
          } else if (mActivity instanceof VideoProductDetailActivity) {
            videoAdapter = new ProductVideoDetailListAdapter(mActivity,mSourceCode);
            videoAdapter.setShowMoreCourse(false);
            mStroyRV.setAdapter(videoAdapter);
            videoAdapter.setProductData(mProduct);
            if (!items.isEmpty()) {
              videoAdapter.addAll(items);
            }
          }
        }

        break;
      //用户评论
      case 3:
        TextView tvCommentTitle = helper.getView(R.id.tv_floor);
        LinearLayout myCommentMoreLL = helper.getView(R.id.product_comment_list_moreview);
        tvCommentTitle.setText(item.title);
        List<Comment> mCommentList = bean.comments;
        // The title and the "more" link are shown only when at least one comment exists.
        if (mCommentList != null && mCommentList.size() > 0) {
          tvCommentTitle.setVisibility(View.VISIBLE);
          myCommentMoreLL.setVisibility(View.VISIBLE);
        } else {
          tvCommentTitle.setVisibility(View.GONE);
          myCommentMoreLL.setVisibility(View.GONE);
        }
        RecyclerView rvCommentList = helper.getView(R.id.rv_comment_lsit);
        myCommentMoreLL.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mActivity != null) {
              if (mActivity instanceof VipProductDetailActivity) {
                JSONObject analysisData = ((VipProductDetailActivity) mActivity).getAnalysisData();
                if (analysisData != null) {
                  AnalysisBehaviorPointRecoder.vip_story_more_comment(analysisData.toString(),mSourceCode);
                }
              } else if (mActivity instanceof VideoProductDetailActivity) {
                JSONObject analysisData = ((VideoProductDetailActivity) mActivity).getAnalysisData();
                if (analysisData != null) {
                  AnalysisBehaviorPointRecoder.mama_detail_more_talk(analysisData.toString(),mSourceCode);
                }
              }
              // Opens the full comment list for any non-null host, after the optional
              // host-specific analytics event.
              ProductGoodCommetListActivity.startActivity(mActivity, mProductId);
            }
          }
        });
        if (rvCommentList.getLayoutManager() == null) {
          LinearLayoutManager commentLinearLayoutManager =
              new LinearLayoutManager(mContext);
          rvCommentList.setLayoutManager(commentLinearLayoutManager);
        }
        if (rvCommentList.getAdapter() == null) {
          ProductDetailCommentItemAdapter commentAdapter =
              new ProductDetailCommentItemAdapter(mContext);
          rvCommentList.setAdapter(commentAdapter);
        }

        // Shows at most three comments; with five, subList(0, 3) passes a view of the first three.
        // With no comments, an existing adapter keeps its previous rows.
        if (mCommentList != null && !mCommentList.isEmpty()) {
          List<Comment> tmpList = mCommentList;
          if (mCommentList.size() > 3)
          {
            tmpList = mCommentList.subList(0, 3);
          }
          ((ProductDetailCommentItemAdapter) rvCommentList.getAdapter()).setListData(tmpList);
        }
        break;
      //购买须知
      case 4:
        TextView tv_floor_title = helper.getView(R.id.tv_floor);
        tv_floor_title.setText(item.title);
        // Kept so getmProductNotice can expose the notice WebView to the host.
        mProductNotice = helper.getView(R.id.product_detail_buy_notice_webview);
        String notice = bean.content;
        try {
          // Loads the content as HTML whether or not it is empty, with the same toast-and-fallback
          // handling as the introduction.
          mProductNotice.loadDataWithBaseURL(null, notice, "text/html", "utf-8", null);
        } catch (Exception e) {
          ToastUtil.showMessage("网页内核异常");
          mProductNotice.loadUrl("http://www.storyhome.example/");
        }

        break;
    }
  }

  /**
   * True once a height has been applied for the current introduction content; convert resets it on
   * each floor-1 bind.
   */
  private boolean hasShow;

  // 设置介绍的高度
  private void setWebViewHeight(int height, WebView webView, RelativeLayout relativeLayout) {
    // Set before the null check, so even a missing WebView consumes the one allowed height update.
    hasShow = true;
    if (webView == null) {
      return;
    }

    // Cap in dp. At a 3.0 density scale this is 1740 px: a reported 2000 px is clipped to 1740 px
    // and the overlay appears, while 1200 px wraps and hides it.
    int floorHeight = 580;
    //超过默认高度时按默认高度展示，用户点击查看更多再展开全部介绍
    if (height > DisplayUtil.dip2px(mContext, floorHeight)) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          DisplayUtil.dip2px(mContext, floorHeight));
      params.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0,
          DisplayUtil.dip2px(mContext, 20));
      webView.setLayoutParams(params);
      relativeLayout.setVisibility(View.VISIBLE);
    } else {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, DisplayUtil.dip2px(mContext, 21), 0,
          DisplayUtil.dip2px(mContext, 20));
      webView.setLayoutParams(params);
      relativeLayout.setVisibility(View.GONE);
    }
  }

  public WebView getmWebView() {
    return mWebView;
  }

  /**
   * These values are read when floor 2 creates its child adapter and when click events are
   * recorded; setting them after that adapter exists does not update it.
   */
  public void setProduct(CommonProductsBean product, String source) {
    mProduct = product;
    mSourceCode = source;
  }

  public void setIsFromWeiKe(boolean isFromWeiKe) {
    this.mIsFromWeiKe = isFromWeiKe;
  }

  int middleY = 0;

  @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

    return super.onCreateDefViewHolder(parent, viewType);
  }

  public WebView getmProductNotice() {
    return mProductNotice;
  }

  /**
   * Posting to the free-item RecyclerView runs both refreshes on its UI thread; nothing happens if
   * floor 2 has never been bound.
   */
  public void onPlaybackStatusChanged() {
    if (mStroyRV != null) {
      mStroyRV.post(new Runnable() {
        @Override public void run() {
          if (picAdapter != null) {
            picAdapter.notifyDataSetChanged();
          }
          if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
          }
        }
      });
    }
  }
}
