/*
 * Lists the user's shipping addresses so one can be picked, with the default address marked by a
 * tag span drawn in front of its text. Each bound row registers its child click targets, and the
 * public child-click listener routes those taps to pick, edit, delete or set-default actions.
 * Delete and set-default call the server through HttpRequestHelper, show the host screen's loading
 * dialog while the request runs, and change the local list only after a parsed OK response. Every
 * action casts the adapter context to ShippingAddressSelectActivity to reach its result, dialog
 * and id methods.
 */
package com.ks.kaishustory.adapter.myaddress;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.pages.myaddress.ShippingAddressEditActivity;
import com.ks.kaishustory.pages.myaddress.ShippingAddressSelectActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.view.IconTextSpan;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

public class ShippingAddressSelectAdapter extends BaseMultiItemQuickAdapter<MyAddressInfo.MyAddress, BaseViewHolder> {


    private static final int TYPE_ADDRESS_DEFAULT = 0;
    private static final int TYPE_ADDRESS_NORMAL = 1;
    /**
     * One span object, built once and shared by every default-address row, drawn over the leading
     * space of the address text.
     */
    private IconTextSpan mDefaultIcon;

    public ShippingAddressSelectAdapter() {
        // Starts with no items; rows appear only once data is handed to the adapter.
        super(null);
        initData();
    }


    private void initData() {
        // Both view types must be registered before any row is bound, so each item's type maps to
        // either the default or the normal layout.
        addItemType(TYPE_ADDRESS_DEFAULT, R.layout.item_my_address_selector_default);
        addItemType(TYPE_ADDRESS_NORMAL, R.layout.item_my_address_selector_normal);
        mDefaultIcon = new IconTextSpan(KaishuApplication.getContext())
                .bgColor(R.color.white)
                .bgHeight(16)
                .bgBorderColor(R.color.icon_tag_color)
                .bgBorderWidth(1)
                .radius(2)
                .rightMargin(2)
                .textSize(13)
                .textColor(R.color.icon_tag_color)
                .text(KaishuApplication.getContext().getString(2131296549))
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAddressInfo.MyAddress item, int position) {
        // The check mark is shown only for the item flagged as selected and removed from layout
        // otherwise.
        helper.setGone(R.id.iv_select_state, item.selected);
        helper.setText(R.id.tv_name, item.receiver);
        helper.setText(R.id.tv_phone_number, item.recvMobile);
        StringBuffer sbAddress = new StringBuffer();
        // Parts are joined with no separators, and a null part is appended by StringBuffer as the
        // text "null".
        sbAddress.append(item.province).append(item.city).append(item.county).append(item.recvAddr);
        if (item.defaultAddress) {
            // The extra leading space is the single character the span covers, range 0 to 1, so
            // the tag draws in place of that space and the address text follows it unchanged.
            SpannableString spannableString = new SpannableString(" "+sbAddress.toString());
            spannableString.setSpan(mDefaultIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_address, spannableString);
        } else {
            helper.setText(R.id.tv_address, sbAddress.toString());
        }

        //设置Listner
        helper.getView(R.id.iv_edit).setTag(item);//赋值，编辑传参
        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.sml);
        helper.addOnClickListener(R.id.tv_delete);
        // The set-default button is wired only on rows that are not already default, so tapping it
        // on the default row does nothing.
        if(!item.defaultAddress){
            helper.addOnClickListener(R.id.tv_default);
        }
        helper.itemView.setTag(item);
    }


    /**
     * Dispatches on the tapped view's id, and position is the adapter position passed in by the
     * library; this only takes effect once it is attached to an adapter as its child-click
     * listener.
     */
    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_delete:
                    removeAddress(position);
                    break;
                case R.id.sml:
                    onItemClick(view, position);
                    break;
                case R.id.iv_edit:
                    showEditAddress(view.getTag());
                    break;
                case R.id.tv_default:
                    setDefaultAddress(position);
                    break;
            }
        }
    };

    private void onItemClick(View view, int position) {
        Object tag = view.getTag();
        if (tag != null) {
            MyAddressInfo.MyAddress myAddress = (MyAddressInfo.MyAddress) tag;
            ShippingAddressSelectActivity activity = getActivity();
            // The picked address goes back to the calling screen under this extra key before the
            // activity finishes.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT", myAddress));
            activity.finish();

            // An empty address id is logged as -1; otherwise the id string is parsed as an int.
            AnalysisBehaviorPointRecoder.address_list_change(activity.getProductId(), activity.getCampId(),
                    TextUtils.isEmpty(myAddress.addrId) ? -1 : Integer.parseInt(myAddress.addrId));
        }
    }

    private ShippingAddressSelectActivity getActivity() {
        return (ShippingAddressSelectActivity) mContext;
    }

    private void removeAddress(int position) {
        MyAddressInfo.MyAddress myAddress = getData().get(position);
        // Tells the activity before the request is sent whether the row being deleted is the
        // currently selected one.
        getActivity().isDeleteSelectedId(myAddress.addrId.equals(getActivity().getSelectedId()));
        HttpRequestHelper.removeMyAddressInfo(myAddress.addrId, new StringCallbackRequestCall(){
            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }

            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int i) {
                PublicUseBean bean = BeanParseUtil.parse(response, PublicUseBean.class);
                if (bean != null && bean.isOK()) {
                    getActivity().dismissLoadingDialog();
                    // The item is removed by reference, while the row notification reuses the
                    // position captured when the tap happened.
                    getData().remove(myAddress);
                    notifyItemRemoved(position);

                    // If the deleted address was the default and rows remain, the first remaining
                    // row becomes default locally without another server call; for example
                    // deleting default row 2 of three marks row 0 as default, while deleting the
                    // only row shows the empty view instead.
                    if (myAddress.defaultAddress && getData().size() > 0) {
                        getData().get(0).defaultAddress = true;
                        notifyItemChanged(0);
                    } else if (getData().isEmpty()) {
                        getActivity().showEmptyView();
                    }
                }
                return super.onResponse(requestCall, response, i);
            }
        });

        // The delete event is logged when the request is issued, not when it succeeds.
        AnalysisBehaviorPointRecoder.address_list_delete(getActivity().getProductId(), getActivity().getCampId(),
                TextUtils.isEmpty(myAddress.addrId) ? -1 : Integer.parseInt(myAddress.addrId));
    }

    private void setDefaultAddress(int position) {
        MyAddressInfo.MyAddress myAddress = getData().get(position);
        HttpRequestHelper.setDefaultMyAddress(myAddress.addrId, new StringCallbackRequestCall() {
            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }

            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int i) {
                // Unlike delete, the dialog is closed before parsing, so it closes even when the
                // response is not OK.
                getActivity().dismissLoadingDialog();
                PublicUseBean bean = BeanParseUtil.parse(response, PublicUseBean.class);
                if (bean != null && bean.isOK()) {
                    handleDefaultAddress(position);
                    // The full refresh redraws every row, because the old default and the new one
                    // both change their tag and button state.
                    notifyDataSetChanged();
                }
                return super.onResponse(requestCall, response, i);
            }
        });

        AnalysisBehaviorPointRecoder.address_list_default(getActivity().getProductId(), getActivity().getCampId(),
                TextUtils.isEmpty(myAddress.addrId) ? -1 : Integer.parseInt(myAddress.addrId));
    }

    /**
     * Marks only the row at position as default and clears the flag on all others; for position 1
     * in three rows the flags become false, true, false.
     */
    private void handleDefaultAddress(int position) {
        int index = 0;
        for (MyAddressInfo.MyAddress item : getData()) {
            item.defaultAddress = index == position;
            index++;
        }
    }

    private void showEditAddress(Object tag) {
        if (tag != null && tag instanceof MyAddressInfo.MyAddress) {
            MyAddressInfo.MyAddress myAddress = (MyAddressInfo.MyAddress) tag;
            // The edit screen gets the set-default option only when more than one address exists.
            myAddress.showDefaultAddress = getData().size() > 1;
            ShippingAddressEditActivity.show((ShippingAddressSelectActivity) mContext, myAddress, getActivity().getProductId(), getActivity().getCampId());
        }
    }

}
