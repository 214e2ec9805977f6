/*
 * Shows a user's saved topics as swipeable rows with a cover, content count, title and subtitle.
 * Each row's entry is stored as a view tag in convert, and the listeners read it back later. A
 * topic can be unsaved from the row's delete button or from a long-press confirm dialog. Both
 * paths send toUnLikeSpecial for the signed-in user. When errcode is 0, they find the entry again,
 * remove it, notify the shifted position, post NotifyChangeEvent and show a toast.
 * innerItemListner opens the topic page on a row tap, and sends album-tagged child taps to a page
 * chosen by fee type.
 */
package com.ks.kaishustory.adapter.collection;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.special.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class CollectionSpecialRecyclerAdapter extends BaseQuickAdapter<SpecialDetailsData, BaseViewHolder> {

    /**
     * These view fields hold the views of whichever row convert bound last, since each call
     * assigns them again from that row's holder.
     */
    private SimpleDraweeView mIvCover;
    private TextView mTvAlbumCount;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;


    /**
     * Rows are inflated from new_item_special; the initial data is null, so entries come later
     * through the base adapter's data methods.
     */
    public CollectionSpecialRecyclerAdapter() {
        super(R.layout.new_item_special, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecialDetailsData bean, int i) {
        mIvCover = holder.getView(R.id.iv_image);
        mTvAlbumCount = holder.getView(R.id.tv_album_count);
        mTvTitle = holder.getView(R.id.tv_title);
        mTvDesc = holder.getView(R.id.tv_desc);
        swipeMenuLayout = holder.getView(R.id.sml);
        // Swipe is switched on at every bind, so every reused holder allows swiping.
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = holder.getView(R.id.tv_delete);
        // The views are looked up before this check, so a null entry returns early and leaves the
        // row showing whatever the reused holder showed before.
        if (bean == null) {
            return;
        }

        //显示专题封面
        if (!TextUtils.isEmpty(bean.getCoverurl())) {
            // An empty cover URL skips this call, so the image view keeps its earlier image.
            mIvCover.setImageURI(Uri.parse(bean.getCoverurl()));
        }

        //显示内容数量
        try {
            // storycount is a string. For example, "120" is parsed to 120, formatted by
            // playcountExchange and followed by the item suffix. A non-numeric value throws
            // NumberFormatException, which is caught, and the count text is left unchanged.
            if (!TextUtils.isEmpty(bean.storycount)) {
                mTvAlbumCount.setText(CommonUtils.playcountExchange(Integer.valueOf(bean.storycount)) + "个内容");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mTvTitle.setText(bean.getName());
        mTvDesc.setText(bean.getSubhead());
        // onSimpleItemClick reads the entry back from these tags, so a row only opens its topic
        // after it has been bound here.
        holder.getConvertView().setTag(bean);

        btDelete.setTag(bean);

        holder.itemView.setTag(bean);
        // The listener captures this row's bean, so the delete request acts on that object rather
        // than on the bind position i.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) {
                    return;
                }
                // The position is looked up by equals at click time, because removals made after
                // binding may have shifted entries. An entry no longer in the list stops here.
                final int pos = getData().indexOf(bean);
                if (pos == -1 || pos >= getData().size()) {
                    return;
                }
                // With no signed-in user id, the click does nothing and no request is sent.
                String mUser_id = KaishuApplication.getMasterUserId();
                if (!TextUtils.isEmpty(mUser_id)) {
                    HttpRequestHelper.toUnLikeSpecial(mUser_id, bean.getId() + "", new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            PublicUseBean publicUseBean = PublicUseBean.parse(response);
                            if (publicUseBean != null && publicUseBean.errcode == 0) {
                                // The list may change while the request is in flight, so the index
                                // is found again on response. For example, data index 2 with one
                                // header gives notifyItemRemoved(3).
                                int curPos = getData().indexOf(bean);
                                if (curPos != -1) {
                                    getData().remove(curPos);
                                    notifyItemRemoved(curPos + getHeaderLayoutCount());
                                }
                                // Other subscribers on the bus get NotifyChangeEvent whenever the
                                // server confirms removal, even if the entry had already left this
                                // list.
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                                ToastUtil.showMessage("删除成功");
                            }
                            return publicUseBean;
                        }
                    });


                }
            }
        });
    }

    /**
     * Exposes the base adapter's context; it is used to start pages and to build the confirm
     * dialog.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 列表项点击、子控件点击与长按的处理
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tag is the SpecialDetailsData set in convert. A null tag means no page is
            // opened.
            SpecialDetailsData specialBean = (SpecialDetailsData) view.getTag();
            if (specialBean != null) {
                //专题详情
                SpecialActivity.startActivity(getContext(), specialBean.getId());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View _view, int _position) {
            if (_view.getId() == R.id.tv_delete) {
                // The adapter position counts header rows. For example, position 3 with one header
                // maps to data index 2, and values outside the data range are ignored.
                int adjustPosition = _position - getHeaderLayoutCount();
                if (adjustPosition >= 0 && adjustPosition < getData().size()) {
                    SpecialDetailsData specialBean = getData().get(adjustPosition);
                    if (specialBean == null) {
                        return;
                    }

                }
            } else if (_view.getId() == R.id.smContentView && _view.getTag() instanceof AblumBean) {
                //根据类型跳转不同的页面
                AblumBean bean = (AblumBean) _view.getTag();
                //我的-收藏
                AnalysisBehaviorPointRecoder.my_collect_click_ablum(bean.getAblumname());
                // Fee type "01" opens the album list page. Any other non-empty type opens the
                // product detail only when a product is attached, and an empty type opens nothing.
                String type = bean.getFeetype();
                if (!TextUtils.isEmpty(type)) {
                    if ("01".equals(type)) {
                        SystemAblumListActivity.startActivity(getContext(), bean);
                    } else {
                        CommonProductsBean product = bean.getProduct();
                        if (product != null) {
                            VipProductDetailActivity.startActivity(getContext(), product, 0, "them_detail");
                        }
                    }
                }
            }

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            // The base listener runs first, and then a confirmation dialog is shown.
            super.onItemLongClick(adapter, view, position);
            //长按弹窗确认取消收藏
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage("取消收藏该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before any check, so it closes even when the later
                    // checks return without sending a request.
                    mMaterialDialog.dismiss();
                    // The position captured at long-press time is converted to a data index. A
                    // value outside the data range returns silently.
                    int adjustPosition = position - getHeaderLayoutCount();
                    if (adjustPosition < 0 || adjustPosition >= getData().size()) {
                        return;
                    }
                    final SpecialDetailsData model = getData().get(adjustPosition);
                    if (model == null) {
                        return;
                    }
                    String mUser_id = KaishuApplication.getMasterUserId();

                    if (TextUtils.isEmpty(mUser_id)) {
                        return;
                    }
                    // The model's id is sent as a string together with the signed-in user's id.
                    HttpRequestHelper.toUnLikeSpecial(mUser_id, model.getId() + "", new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            PublicUseBean publicUseBean = PublicUseBean.parse(response);
                            if (publicUseBean != null && publicUseBean.errcode == 0) {
                                // The index is found again by object, as in the delete-button
                                // path, because the list may have shifted before the response
                                // arrived.
                                int curPos = getData().indexOf(model);
                                if (curPos != -1) {
                                    getData().remove(curPos);
                                    notifyItemRemoved(curPos + getHeaderLayoutCount());
                                }
                                ToastUtil.showMessage("删除成功");
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                            }
                            return publicUseBean;
                        }
                    });


                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            // Nothing is unsaved until the positive button is pressed; the negative button only
            // closes the dialog.
            mMaterialDialog.show();
        }
    };
}
