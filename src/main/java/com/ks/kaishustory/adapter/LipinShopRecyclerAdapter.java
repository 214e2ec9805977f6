/*
 * Binds a mixed list of LipinShopBean items as section headers (view type 20000) or product cards
 * (types 10001 to 10003), and handles their clicks. convert fills each row by view type and leaves
 * data in view tags: the card's listenItem on the row and on the price view, and the whole header
 * bean on its "more" view. innerItemListner reads those tags back to log an analytics event and
 * then open the gift page, the "more" list, the login page or the payment sheet. The view fields
 * are shared by all rows and are overwritten on every bind, so they only point at the row bound
 * last.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinShopMoreActivity;
import com.ks.kaishustory.pages.simple.VipGiftActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品商店列表的适配器。
 *
 */
public class LipinShopRecyclerAdapter extends BaseMultiItemQuickAdapter<LipinShopBean, BaseViewHolder> {

    //标题，副标题，数量，简介
    private TextView st_title, st_subtitle, tv_count, tv_lastdesc;
    /**
     * Like the fields above, these are reassigned in each convert call and are not tied to any one
     * row.
     */
    private SimpleDraweeView main_img;
    private TextView huaPriceTv,vipPriceTv;

    //右箭头，标签
    private View iv_toright, tv_flag;

    private Map<Integer, RecyclerView> map = new HashMap<>();

    /**
     * Starts with no data. Only types 20000 and 10002 get a layout here, so rows of other types
     * can only be inflated if their layouts are registered elsewhere.
     */
    public LipinShopRecyclerAdapter() {
        super(null);

        addItemType(20000, R.layout.item_linpinshop_title);
        addItemType(10002, R.layout.lipin_shop_recommend_a1);
    }

    /**
     * The branch is picked by the holder's view type, not by a field of the bean. Types 10001,
     * 10002 and 10003 share one binding path.
     */
    @Override
    protected void convert(BaseViewHolder helper, LipinShopBean bean, int position) {
        switch (helper.getItemViewType()) {

            //单品
            case 10001:
            case 10002:
            case 10003:

                // Makes the price view report clicks to onItemChildClick. The tag set on it below
                // gives that handler its product.
                helper.addOnClickListener(R.id.realityprice_tv);

                main_img = helper.getView(R.id.main_img);

                vipPriceTv = helper.getView(R.id.realityprice_tv);
                huaPriceTv = helper.getView(R.id.huaprice_tv);
                //划线
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                st_title = helper.getView(R.id.st_title);
                st_subtitle = helper.getView(R.id.st_subtitle);
                tv_flag = helper.getView(R.id.tv_flag);
                tv_count  = helper.getView(R.id.ablum_count);
                tv_lastdesc = helper.getView(R.id.athree_ablum_lastdesc_tv);

                iv_toright = helper.getView(R.id.iv_toright);

                // The arrow view may be absent from the layout, so it is hidden only when it is
                // found.
                if (iv_toright != null) {
                    iv_toright.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.listenItem.getCoverurl())) {
                    main_img.setImageURI(bean.listenItem.getCoverurl());
                }
                // onSimpleItemClick reads this tag back and acts only if it is a
                // CommonProductsBean.
                helper.itemView.setTag(bean.listenItem);
                st_title.setText(bean.listenItem.getProductname());

                if (TextUtils.isEmpty(bean.listenItem.getSubhead())) {
                    st_subtitle.setVisibility(View.GONE);
                } else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(bean.listenItem.getSubhead());
                }


                // The price view doubles as a buy button and is always shown. The struck-through
                // price is always hidden, so the strike flag set above has no visible effect here.
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(bean.listenItem.getStringRealityprice());
                vipPriceTv.setTag(bean.listenItem);
                huaPriceTv.setVisibility(View.GONE);

                // The count and jump row is hidden on every product card.
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);

                break;

            //标题
            case 20000:
                // An empty title hides the bottom title line. Only the exact title "课程" shows the
                // top spacer view. For example, "课程" shows the spacer and "故事" hides it.
                helper.getView(R.id.titleline).setVisibility(View.GONE);

                View viewItemTop = helper.getView(R.id.item_lipinshop_top_v);
                RelativeLayout title_line_ofbottom = (RelativeLayout) helper.getView(R.id.title_line_ofbottom_layout);
                String titleString = bean.title;


                if (TextUtils.isEmpty(titleString)) {
                    title_line_ofbottom.setVisibility(View.GONE);
                } else {
                    title_line_ofbottom.setVisibility(View.VISIBLE);

                    if ("课程".equals(titleString)) {
                        viewItemTop.setVisibility(View.VISIBLE);
                    } else {
                        viewItemTop.setVisibility(View.GONE);
                    }

                }


                // The "more" view is registered for clicks and tagged with the bean even when it
                // is hidden, so onItemChildClick always finds its data.
                helper.addOnClickListener(R.id.view_more);
                TextView nameText = helper.getView(R.id.t1);
                nameText.setText(titleString);

                // Only showmore == 1 shows the "more" view. Any other value, including 0, hides
                // it.
                if (bean.showmore == 1) {
                    helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                }
                helper.getView(R.id.view_more).setTag(bean);
                break;

            default:
                break;

        }

    }

    public Context getContext() {
        return mContext;
    }

    public void notifyItemChangeBuyed(int productsId) {
    }

    /**
     * 局部更新刷新数据
     *
     * @param buyedProductIds
     */
    public void notifyItemChangeBuyed(List<Integer> buyedProductIds) {
        // A null list is ignored. Each id goes to the int overload in list order, and a
        // one-element list gives the same single call as the loop would.
        if (buyedProductIds != null) {
            if (buyedProductIds.size() == 1) {
                notifyItemChangeBuyed(buyedProductIds.get(0).intValue());
            } else {
                for (int i = 0; i < buyedProductIds.size(); i++) {
                    notifyItemChangeBuyed(buyedProductIds.get(i).intValue());
                }
            }

        }
    }

    /**
     * 具体的点击事件的封装
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // This is the tag set on the row in convert.
            Object object = view.getTag();
            if (object != null) {
                if (object instanceof CommonProductsBean) {
                    CommonProductsBean bean = (CommonProductsBean) object;

                    JSONObject infoEx = new JSONObject();

                    // Content types 4 and 7 are logged as "mcores", and every other type is logged
                    // as "story". After logging, the product is passed to the gift page.
                    if(bean.getContenttype() != 4 && bean.getContenttype() != 7){
                        infoEx.put("type", "story");
                    }else{
                        infoEx.put("type", "mcores");
                    }
                    AnalysisBehaviorPointRecoder.card_store_card_click(infoEx.toString());

                    VipGiftActivity.startActivityWithData(getContext(), bean);
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.view_more:
                    // This is the header bean tagged in convert. Only the title "故事" is logged as
                    // "story"; any other title is logged as "mcores". The bean itself travels to
                    // the "more" page as the "lipintype" extra.
                    LipinShopBean opreateBean = (LipinShopBean) view.getTag();
                    if (opreateBean != null) {

                        JSONObject infoEx = new JSONObject();
                        if ("故事".equals(opreateBean.title)) {
                            infoEx.put("type", "story");
                        } else {
                            infoEx.put("type", "mcores");
                        }
                        AnalysisBehaviorPointRecoder.card_store_more_card(infoEx.toString());

                        Intent intent = new Intent(getContext(), MyLiPinShopMoreActivity.class);
                        intent.putExtra("lipintype", opreateBean);
                        CommonUtils.startActivity(getContext(), intent);

                    }
                    break;
                case R.id.realityprice_tv:
                    // An already-bought product only shows a toast. Otherwise a logged-out user is
                    // sent to login, and a logged-in user gets the payment sheet. The cast of
                    // getContext() to Activity needs the adapter's context to be an Activity, or
                    // it throws ClassCastException.
                    CommonProductsBean commonProductsBean = (CommonProductsBean) view.getTag();
                    if (commonProductsBean != null) {
                        if (commonProductsBean.isAlreadybuyed()) {
                            ToastUtil.showMessage("您已购买啦");
                        } else {
                            if (!KaishuApplication.isLogined()) {
                                LoginByPhoneActivity.startActivity(getContext(), 0);
                            } else {
                                PayUiUtils.paySelectSheet((Activity) getContext(),commonProductsBean,0);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

}
