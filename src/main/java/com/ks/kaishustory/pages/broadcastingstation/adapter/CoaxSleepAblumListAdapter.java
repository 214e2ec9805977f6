/*
 * Binds album rows for a sleep-story tab and routes taps on them. convert shows a VIP badge and
 * either a price or a state icon, depending on fee type and purchase state. It stores the album on
 * the row and the unbought product on the price area as view tags. innerItemListner reads those
 * tags back: a price tap starts login or the pay sheet, and a row tap opens either the album list
 * or the product detail page. The tab bean passed to the constructor only labels analytics.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastingStationActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

public class CoaxSleepAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {
    /**
     * These view fields hold the views of the row being bound right now. Each convert call
     * overwrites them, so they do not stay valid between binds.
     */
    private TextView blogName;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private ImageView rightIv;
    private SimpleDraweeView tv_ablum_flag;
    /**
     * Position of the last price-area tap, exposed through getmPayForPosition.
     */
    private int mPayForPosition;
    private FrameLayout mFlAlbumPrice;
    private TextView mTvAlbumPrice;
    private View mRlUpdateTipDot;
    private TextView mTvAlbumCount;
    private CSBottomTabBean mcsBottomTabBean;

    public CoaxSleepAblumListAdapter(CSBottomTabBean csBottomTabBean) {
        // Starts with no data; rows are added through the base adapter.
        super(R.layout.new_imte_collection_ablum_list_item, null);
        mcsBottomTabBean = csBottomTabBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        //初始化视图
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        blogName = helper.getView(R.id.seed_name);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        rightIv = helper.getView(R.id.iv_state);
        mFlAlbumPrice = helper.getView(R.id.fl_album_price);
        mTvAlbumPrice = helper.getView(R.id.tv_album_price);
        mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
        mTvAlbumCount = helper.getView(R.id.tv_album_count);
        // Cleared first because rows are recycled. Without this, a free or bought row could keep a
        // previous row's product and open a pay sheet.
        mFlAlbumPrice.setTag(null);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.fl_album_price);

        if (item == null) {
            return;
        }
        // onSimpleItemClick reads this tag back as the AblumBean.
        helper.itemView.setTag(item);
        CommonProductsBean product = item.getProduct();
        // Fee type "01" shows the badge, and shows the price only when a product exists and
        // alreadybuy is 0; otherwise it shows the state icon. Any other fee type, including null,
        // shows only the state icon.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // The badge image is loaded only when a stored URL exists; otherwise the view is
            // visible with whatever image it already had.
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
            rightIv.setVisibility(View.GONE);
            mTvAlbumPrice.setVisibility(View.VISIBLE);
            if (product != null) {
                if (item.getAlreadybuy() == 0) {
                    rightIv.setVisibility(View.GONE);
                    mFlAlbumPrice.setTag(product);
                    mTvAlbumPrice.setText(product.getStringShowprice());
                } else {
                    rightIv.setVisibility(View.VISIBLE);
                    mTvAlbumPrice.setVisibility(View.GONE);
                }
            } else {
                rightIv.setVisibility(View.VISIBLE);
                mTvAlbumPrice.setVisibility(View.GONE);
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
            mTvAlbumPrice.setVisibility(View.GONE);
        }
        blogName.setText(item.getAblumname());
        seed_icon.setImageURI(Uri.parse(item.getIconurl()));

        String subhead = item.getSubhead();
        sub_title_tv.setText(subhead);

        String lastupdatedesc = item.getLastupdatedesc();
        // A non-empty update note replaces the subhead text and shows the dot.
        if (!TextUtils.isEmpty(lastupdatedesc)) {
            mRlUpdateTipDot.setVisibility(View.VISIBLE);
            sub_title_tv.setText(lastupdatedesc);
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
        }

        // For example, a storycount of 12 shows as 12 followed by the stories label.
        mTvAlbumCount.setText(item.getStorycount() + "个故事");
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.fl_album_price) {
                // Recorded before the tag check, so it changes even when the tap does nothing.
                mPayForPosition = position;
                Object tag = view.getTag();
                if (tag != null) {
                    CommonProductsBean commonProductsBean = (CommonProductsBean) tag;
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                    } else {
                        // The context is cast to BroadcastingStationActivity, so this adapter must
                        // be hosted there or the cast throws.
                        PayUiUtils.paySelectSheet((BroadcastingStationActivity) getContext(), commonProductsBean, R.id.layout_detail_buystate);
                    }
                }
                return;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (tag != null) {
                AblumBean ablumBean = (AblumBean) tag;

                String feetype = ablumBean.getFeetype();
                // An empty or null fee type ignores the tap.
                if (TextUtils.isEmpty(feetype)) {
                    return;
                }
                if ("00".equals(feetype)) {// 免费跳转普通专辑页
                    if (mcsBottomTabBean != null) {
                        // In this branch the fee type is "00", so the last argument is always
                        // "free".
                        AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", ablumBean.getAblumid(), ablumBean.getAlreadybuy(), !TextUtils.isEmpty(ablumBean.getFeetype()) && TextUtils.equals(ablumBean.getFeetype(), "01") ? "pay" : "free");
                    }
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                } else {
                    // Any non-empty type other than "00" opens the product detail page; nothing
                    // happens if the album has no product.
                    CommonProductsBean productBean = ablumBean.getProduct();
                    if (productBean != null) {
                        if (mcsBottomTabBean != null) {
                            AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", productBean.getProductid(), productBean.isAlreadybuyed()?1:0, !TextUtils.isEmpty(ablumBean.getFeetype()) && TextUtils.equals(ablumBean.getFeetype(), "01") ? "pay" : "free");
                        }
                        VipProductDetailActivity.startActivity(getContext(), productBean, 0, "");
                    }
                }
            }
        }
    };

    public Context getContext() {
        // The base adapter's context, used by the click listener for navigation and the pay sheet.
        return mContext;
    }

    public int getmPayForPosition() {
        return mPayForPosition;
    }
}
