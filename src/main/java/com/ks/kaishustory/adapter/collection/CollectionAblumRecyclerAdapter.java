/*
 * Shows the user's liked albums, each with a swipe delete menu, a VIP flag and price button for
 * paid albums, a state icon, an update dot and a story count. innerItemListner handles taps on the
 * delete and price views, a long press that asks before unliking, and a plain tap that opens a
 * detail screen. favoriteAblumCancel picks a free-album or product unlike request by fee type. On
 * success it removes the row and posts a NotifyChangeEvent. A price tap stores its position in
 * mPayForPosition, which the host can read through getmPayForPosition.
 */
package com.ks.kaishustory.adapter.collection;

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
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mycollection.MyCollectionActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * @describe 描述：我喜欢的-专辑（adapter）
 */
public class CollectionAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * Like the other view fields here, it is reassigned on each convert call and refers only to
     * the row currently being bound.
     */
    private View btDelete;
    private ImageView rightIv;
    private TextView blogName;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private TextView mTvAlbumPrice;
    private FrameLayout mFlAlbumPrice;
    private View mRlUpdateTipDot;
    private TextView mTvAlbumCount;
    private SimpleDraweeView tv_ablum_flag;
    /**
     * The adapter position of the last price tap, stored without subtracting header rows. It keeps
     * that value until the next price tap.
     */
    private int mPayForPosition;

    /**
     * Starts with no data list; items are supplied later through the base adapter.
     */
    public CollectionAblumRecyclerAdapter() {
        super(R.layout.new_item_collection_ablum, null);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Child-click positions include header rows, so the header count is subtracted to
            // index getData(). For example, with one header, position 3 maps to data index 2.
            // Results outside the data list are ignored.
            if (view.getId() == R.id.tv_delete) {
                int dataPosition = position - getHeaderLayoutCount();
                if (dataPosition < 0 || dataPosition >= getData().size()) {
                    return;
                }
                final AblumBean bean = getData().get(dataPosition);
                if (bean != null) {
                    AnalysisBehaviorPointRecoder.my_collect_deleteablum(bean.getAblumname());
                    favoriteAblumCancel(bean, dataPosition);
                } else {
                    return;
                }
            } else if (view.getId() == R.id.fl_album_price) {
                // The price frame's tag is the CommonProductsBean that convert sets for unbought
                // paid albums; without a tag the tap does nothing. Logged-out users go to the
                // phone login screen instead of the purchase sheet. The cast requires the host
                // context to be a MyCollectionActivity.
                mPayForPosition = position;
                CommonProductsBean info = (CommonProductsBean) view.getTag();
                if (info != null) {
                    //弹框购买
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                        return;
                    }
                    PayUiUtils.paySelectSheet(((MyCollectionActivity) getContext()), info, R.id.layout_detail_buystate);
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);
            // On confirm, the dialog turns the pressed position into a data index, using the same
            // header subtraction as the delete child click, and follows the same unlike path.
            // Cancel only dismisses it.
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage("取消收藏该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    int dataPosition = position - getHeaderLayoutCount();
                    if (dataPosition < 0 || dataPosition >= getData().size()) {
                        return;
                    }
                    final AblumBean bean = getData().get(dataPosition);
                    if (bean != null) {
                        AnalysisBehaviorPointRecoder.my_collect_deleteablum(bean.getAblumname());
                        favoriteAblumCancel(bean, dataPosition);
                    } else {
                        return;
                    }
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row tag is the AblumBean set in convert. Fee type "00" opens the album list
            // screen and an empty fee type does nothing. Any other fee type needs a product:
            // content type 13 opens the video detail screen and the rest open the VIP detail
            // screen, both with the "my-collect" source.
            AblumBean bean = (AblumBean) view.getTag();
            if (bean != null) {
                AnalysisBehaviorPointRecoder.my_collect_click_ablum(bean.getAblumname());
                String feetype = bean.getFeetype();
                if (!TextUtils.isEmpty(feetype)) {
                    if ("00".equals(feetype)) {
                        SystemAblumListActivity.startActivity(getContext(), bean);
                    } else {
                        CommonProductsBean info = bean.getProduct();
                        if (info != null) {
                            if (info.getContenttype() == 13) {
                                VideoProductDetailActivity.startActivity(getContext(), info, null, "my-collect");
                                return;
                            }
                            VipProductDetailActivity.startActivity(getContext(), info, 0, "my-collect");
                        }
                    }
                }
            }
        }
    };


    /**
     * 取消收藏服务端
     */
    private void favoriteAblumCancel(AblumBean bean, final int position) {
        // Without an album or a master user id nothing is sent, so a logged-out delete is silently
        // ignored.
        if (bean == null) {
            return;
        }
        String masterUserId = KaishuApplication.getMasterUserId();
        if (TextUtils.isEmpty(masterUserId)) {
            return;
        }
        // Any fee type other than "01", null included, is unliked by album id through the
        // free-album request. "01" albums are unliked by their product's id, and one with no
        // product sends nothing.
        if (!"01".equals(bean.getFeetype())) {
            HttpRequestHelper.toUnLikeFreeAblum(masterUserId, bean.getAblumid() + "", new StringCallbackRequestCall() {

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    PublicUseBean publicUseBean = PublicUseBean.parse(response);
                    if (publicUseBean != null && publicUseBean.errcode == 0) {
                        // On errcode 0 the album's row, looked up again by identity because
                        // earlier removals shift rows, is removed, and a NotifyChangeEvent is
                        // posted. Any other response leaves the list unchanged.
                        int curPos = getData().indexOf(bean);
                        if (curPos != -1) {
                            getData().remove(curPos);
                            notifyItemRemoved(curPos + getHeaderLayoutCount());
                        }
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        ToastUtil.showMessage("删除成功");
                    }
                    return publicUseBean;
                }
            });
            return;
        }
        CommonProductsBean productsBean = bean.getProduct();
        if (productsBean == null) {
            return;
        }
        HttpRequestHelper.toUnLikeProduct(masterUserId, productsBean.getProductid() + "", new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if (publicUseBean != null && publicUseBean.errcode == 0) {
                    // Mirrors the free-album callback, so both unlike paths update the list and
                    // post the same event.
                    int curPos = getData().indexOf(bean);
                    if (curPos != -1) {
                        getData().remove(curPos);
                        // curPos is a data index, so the header count is added back to get the
                        // adapter position. With two headers, data index 0 is removed at adapter
                        // position 2.
                        notifyItemRemoved(curPos + getHeaderLayoutCount());
                    }
                    BusProvider.getInstance().post(new NotifyChangeEvent());
                    ToastUtil.showMessage("删除成功");
                }
                return publicUseBean;
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder holder, final AblumBean blog, final int position) {
        // Views are fetched and child click ids registered before the null check, so delete and
        // price taps still reach onItemChildClick on a row with a null item.
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        blogName = (TextView) holder.getView(R.id.seed_name);
        sub_title_tv = (TextView) holder.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.sml);
        // Swipe is enabled on every bind, so a recycled row always offers the delete menu.
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = holder.getView(R.id.tv_delete);
        rightIv = (ImageView) holder.getView(R.id.iv_state);
        mFlAlbumPrice = holder.getView(R.id.fl_album_price);
        mTvAlbumPrice = holder.getView(R.id.tv_album_price);
        mRlUpdateTipDot = holder.getView(R.id.rl_sub_title_update_tips);
        mTvAlbumCount = holder.getView(R.id.tv_album_count);

        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.fl_album_price);
        if (blog == null) {
            return;
        }
        holder.itemView.setTag(blog);
        CommonProductsBean info = blog.getProduct();
        // Fee type "01" rows show the VIP tag image when PrefStore has its URL. Such a row with a
        // product and alreadybuy 0 shows realityprice plus unit and tags the price frame with the
        // product. A bought row, or one with no product, shows the state icon and hides the price.
        // Every other fee type hides the flag and price and shows the icon.
        if ("01".equals(blog.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
            mTvAlbumPrice.setVisibility(View.VISIBLE);
            if (info != null) {
                if (blog.getAlreadybuy() == 0) {//未购买
                    rightIv.setVisibility(View.GONE);
                    mFlAlbumPrice.setTag(info);
                    mTvAlbumPrice.setText(info.getRealityprice() + " " + info.getUnit());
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
        blogName.setText(blog.getAblumname());
        seed_icon.setImageURI(Uri.parse(blog.getIconurl()));
        btDelete.setTag(blog);
        // The subtitle starts as the subhead. A non-empty lastupdatedesc replaces it and shows the
        // update dot; otherwise the dot is hidden, so recycled rows do not keep it.
        String subHead = blog.getSubhead();
        sub_title_tv.setText(subHead);
        String lastupdatedesc = blog.getLastupdatedesc();
        if (!TextUtils.isEmpty(lastupdatedesc)) {
            mRlUpdateTipDot.setVisibility(View.VISIBLE);
            sub_title_tv.setText(lastupdatedesc);
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
        }
        mTvAlbumCount.setText(blog.getStorycount() + "个故事");
        // This listener finds the album's current index by identity instead of using the bound
        // position, which can be stale after earlier removals. An album no longer in the list is
        // ignored.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blog != null) {
                    AnalysisBehaviorPointRecoder.my_collect_deleteablum(blog.getAblumname());
                    int dataPosition = getData().indexOf(blog);
                    if (dataPosition == -1) {
                        return;
                    }
                    favoriteAblumCancel(blog, dataPosition);
                } else {
                    return;
                }
            }
        });
    }


    /**
     * Returns the base adapter's mContext, used for dialogs, navigation and the purchase sheet
     * cast.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the adapter position of the most recent price tap, or 0 before any price tap.
     */
    public int getmPayForPosition() {
        return mPayForPosition;
    }
}
