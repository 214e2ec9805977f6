/*
 * Shows the sub-products of a parent product, each with a cover, a title, price labels and a play
 * button. Bought state comes from each CommonProductsBean and from the adapter-wide bAllBuy flag,
 * which hides the "已购买" labels once everything is bought. notifyAllBuyed and notifyItemChangeBuyed
 * mark beans as bought, refresh rows and may post a bus event. A row click logs an analytics event
 * and opens the product detail; a play click animates the button and then opens the album or the
 * product page, depending on purchase and VIP state.
 */
package com.ks.kaishustory.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ProductAlbumDataHelper;

import java.util.List;

public class WrapProductAdapter extends RecyclerView.Adapter<WrapProductAdapter.MyHomeViewViewHolder> {

    private Context mContext;

    private List<CommonProductsBean> mListData;
    private CommonProductsBean mProductData;
    /**
     * Sent only as current-product-id in row-click analytics.
     */
    private int mParentProductId;
    /**
     * While true, bought rows hide both their "已购买" subtitle and their price label.
     */
    boolean bAllBuy = false;
    /**
     * Passed to every analytics call and to every detail page opened from this adapter.
     */
    private String mSourceCode;
    /**
     * Chooses which detail entry point a row click uses; replaced on each setListData.
     */
    private boolean isFromBuyedPage;


    public WrapProductAdapter(Context context, CommonProductsBean productData, int parenetProductId,String sourceCode) {
        mContext = context;
        mParentProductId = parenetProductId;
        mProductData = productData;
        mSourceCode = sourceCode;
    }

    /**
     * Playable means already bought, or VIP info present and not flagged as a time exception. Then
     * a play event is logged with the album content id and the product id, and the album helper
     * opens the product. Otherwise the play-attempt flag is set first, and the VIP page opens via
     * startActivityToMiddle with "product_info".
     */
    private void jumpOnlyOneAlbum(Context v, CommonProductsBean b) {
        if (b == null) {
            return;
        }
        boolean bExp = KaishuApplication.isVipInfoTimeException();
        if ((b != null && b.isAlreadybuyed()) || (KaishuApplication.isHaveVipInfo() && !bExp)) {
            JSONObject ops = new JSONObject();
            ops.put("play_type", "play");
            ops.put("content_id", b.getContentid());
            ops.put("content_type", "album");
            ops.put("product_id", b.getProductid());
            AnalysisBehaviorPointRecoder.vip_story_play_click(ops.toString(), mSourceCode);
            ProductAlbumDataHelper.get().startProductDetailActivity(v, b, 0);
        } else {
            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
            VipProductDetailActivity.startActivityToMiddle(v, b, null, "product_info");
        }
    }

    /**
     * Bought items hide the struck-through price and show "已购买" unless bAllBuy is set. Unbought
     * items show the reality price, and show the struck-through price only when the two prices
     * differ both directly and as strings; equal prices leave just the reality price.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean productsBean) {
        if(productsBean == null){
            return;
        }
        if (productsBean.isAlreadybuyed()) {
            holder.huaPriceTv.setVisibility(View.GONE);
            if (bAllBuy) {
                holder.home_vip_price_tv.setVisibility(View.GONE);
            } else {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            }
            holder.home_vip_price_tv.setText("已购买");
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(productsBean.getStringRealityprice());

            holder.huaPriceTv.setText(productsBean.getStringShowprice());
            if (productsBean.getRealityprice() != productsBean.getShowprice() && !String.valueOf(productsBean.getRealityprice()).equals(String.valueOf(productsBean.getShowprice()))) {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrapproduct, parent, false));
    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        // Guards binding before data arrives; getItemCount already reports zero then.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        CommonProductsBean playInfoData = mListData.get(position);
        if (playInfoData == null) {
            return;
        }
        //tag存放当前数据
        holder.itemView.setTag(playInfoData);
        // The play button holds the same bean, so its own click handler can read it.
        holder.iv_play_button.setTag(playInfoData);
        // The count text is set only when the count is positive, and its container is hidden
        // either way.
        if (playInfoData.getStorycount() > 0) {
            holder.tv_count.setText(playInfoData.getStorycount() + "个");
        }
        holder.rl_count.setVisibility(View.GONE);
        holder.st_title.setText(playInfoData.getProductname());
        if (playInfoData.isAlreadybuyed()) {
            if (bAllBuy) {
                holder.st_subtitle.setVisibility(View.GONE);
            } else {
                holder.st_subtitle.setVisibility(View.VISIBLE);
            }
            holder.st_subtitle.setText("已购买");
        } else {
            holder.st_subtitle.setText(playInfoData.getStringShowprice());
        }
        playInfoData.getContenttype();
        // Both labels are shown first; updateProductPrice then hides whichever the purchase state
        // calls for.
        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
        holder.huaPriceTv.setVisibility(View.VISIBLE);
        updateProductPrice(holder, playInfoData);

        if (!TextUtils.isEmpty(playInfoData.getHomeiconurl())) {
            holder.main_img.setImageURI(Uri.parse(playInfoData.getHomeiconurl()));
        }
    }


    public List<CommonProductsBean> getListData() {
        return mListData;
    }

    public void setListData(List<CommonProductsBean> productsBeanList, boolean isFromBuyedPage) {
        mListData = productsBeanList;
        this.isFromBuyedPage = isFromBuyedPage;
        notifyDataSetChanged();
    }

    public void setAllBuyed(boolean b) {
        bAllBuy = b;
    }

    /**
     * Needs a non-null list from setListData. Every non-null bean is marked as bought and bAllBuy
     * is set before all rows redraw.
     */
    public void notifyAllBuyed() {
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean d = mListData.get(i);
            if (d != null) {
                d.setAlreadybuy(1);
            }
        }

        setAllBuyed(true);
        notifyDataSetChanged();

    }

    /**
     * Marks only the first bean with this product id and refreshes that row. If no non-null bean
     * is still unbought, it then posts VipDetailSubBuyedEvent, sets bAllBuy and redraws all rows;
     * an empty list also passes this check.
     */
    public void notifyItemChangeBuyed(int prductId) {

        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean d = mListData.get(i);
            if (d != null && d.getProductid() == prductId) {
                d.setAlreadybuy(1);
                notifyItemChanged(i);
                break;
            }
        }

        boolean b = true;
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean d = mListData.get(i);
            if (d != null && d.isNotbuyed()) {
                b = false;
                break;
            }
        }

        if (b) {
            BusProvider.getInstance().post(new VipDetailSubBuyedEvent());
            setAllBuyed(true);
            notifyDataSetChanged();
        }
    }

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;
        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;
        private TextView tv_count;
        private View rl_count;
        private ImageView iv_play_button;

        public MyHomeViewViewHolder(View v) {
            super(v);

            //---iv_icon
            main_img = (SimpleDraweeView) v.findViewById(R.id.home_vip_main_img);
            tv_flag = v.findViewById(R.id.tv_flag);
            st_title = (TextView) v.findViewById(R.id.st_title);
            st_subtitle = (TextView) v.findViewById(R.id.st_subtitle);
            home_vip_price_tv = (TextView) v.findViewById(R.id.realityprice_tv);
            huaPriceTv = (TextView) v.findViewById(R.id.huaprice_tv);
            // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the
            // original price shows crossed out.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tv_count = (TextView) v.findViewById(R.id.ablum_count);
            rl_count = v.findViewById(R.id.rl_count_withjump);

            iv_play_button = (ImageView) v.findViewById(R.id.iv_play_button);

            v.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Pulses the card to 105% and back over 300 ms on both axes; navigation below
                    // starts without waiting for it.
                    ObjectAnimator.ofFloat(v, "scaleY",
                            new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
                    ObjectAnimator.ofFloat(v, "scaleX",
                            new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();

                    // A row without a bean tag does nothing.
                    final CommonProductsBean model = (CommonProductsBean) v.getTag();

                    if(model != null) {
                        JSONObject popData = new JSONObject();
                        popData.put("current-product-id", mParentProductId + "");
                        popData.put("click-product-id", model.getProductid() + "");
                        // Content types 4 and 7 log the mama product event. All other types log
                        // the VIP story event with is_buyed taken from the parent product, and "N"
                        // when that product is null.
                        if(model.getContenttype() == 4 ||model.getContenttype() == 7){
                            AnalysisBehaviorPointRecoder.mama_detail_product_click(popData.toString(),mSourceCode);
                        }else {
                            String isBuyed = "N";
                            if(mProductData != null){
                                if(mProductData.isAlreadybuyed()){
                                    isBuyed = "Y";
                                }else {
                                    isBuyed = "N";
                                }
                            }
                            popData.put("is_buyed", isBuyed);
                            AnalysisBehaviorPointRecoder.vip_story_product_click(popData.toString(), mSourceCode);
                        }
                        // Rows from the bought-orders page open through startActivityOrderBuyed
                        // with the cover URL.
                        if (!isFromBuyedPage) {
                            VipProductDetailActivity.startActivity(mContext, model, null, mSourceCode);
                        } else {
                            VipProductDetailActivity.startActivityOrderBuyed(mContext, model, model.getHomeiconurl(), mSourceCode);
                        }
                    }
                }
            });

            //---iv_play_button
            iv_play_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonProductsBean productsBean = (CommonProductsBean)v.getTag();
                    // Grows the button to 115% over 300 ms; navigation runs from the animator
                    // callbacks rather than right away.
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
                            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f),
                            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f));
                    scaleAnimator.setDuration(300);
                    scaleAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // If the bean read from the tag is null, jumpOnlyOneAlbum returns
                            // without doing anything.
                            jumpOnlyOneAlbum(mContext, productsBean);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            jumpOnlyOneAlbum(mContext, productsBean);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    scaleAnimator.start();

                }
            });
        }
    }
}
