/*
 * Binds album rows in a list and routes taps on them. Each AblumBean's fee type picks the row's
 * look: "00" albums show update info and hide prices, while "01" albums show update info once
 * bought, or prices, subscriber and lesson counts and an optional trial button while not bought.
 * Binding stores the album as the row's tag and the product as the trial button's tag, and
 * innerItemListner reads those tags back to choose which screen to open. notifyItemChangeBuyed
 * marks matching products as bought and rebinds their rows.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;

import java.util.List;

public class MoreQinziAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {


    public MoreQinziAblumListAdapter() {
        // Every item uses the item_qinziheji_recommend layout; the initial data list passed here
        // is null, so rows come only from data supplied later.
        super(R.layout.item_qinziheji_recommend, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item,int position) {
        // The position is ignored; how a row looks depends only on the item.
        buildUI_AAA(helper, item);
    }


    private void buildUI_AAA(BaseViewHolder helper, AblumBean data) {

        SimpleDraweeView main_img = ((SimpleDraweeView) helper.getView(R.id.main_img));
        TextView realityprice_tv = (TextView) helper.getView(R.id.realityprice_tv);
        TextView huaprice_tv = (TextView) helper.getView(R.id.huaprice_tv);
        TextView tv_class_count = (TextView) helper.getView(R.id.tv_class_count);
        TextView tv_buyedcount = (TextView) helper.getView(R.id.tv_buyedcount);
        // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the
        // original price always reads crossed out.
        huaprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView st_title = (TextView) helper.getView(R.id.st_title);
        TextView st_subtitle = (TextView) helper.getView(R.id.st_subtitle);
        TextView tv_lastupdatedesc = (TextView) helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = (TextView) helper.getView(R.id.tv_update_flag);
        View free_content = helper.getView(R.id.free_to_listen);
        // The right arrow is hidden when the layout has it; the null check lets layouts without it
        // bind too.
        View is_vipjump_tv1 = helper.getView(R.id.iv_toright);
        if (null != is_vipjump_tv1) {
            is_vipjump_tv1.setVisibility(View.GONE);
        }


        if (data != null) {
            // Both the convert view and itemView get the album as their tag; onSimpleItemClick
            // reads it back through view.getTag().
            helper.getConvertView().setTag(data);
            // With an empty icon URL the image view is not touched, so it keeps whatever image it
            // already shows.
            if (!TextUtils.isEmpty(data.getIconurl())) {
                main_img.setImageURI(data.getIconurl());
            }

            if (helper.getView(R.id.rl_count_withjump) != null) {
                // INVISIBLE rather than GONE, so the count area still takes its space and row
                // heights stay the same.
                helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
            }

            helper.itemView.setTag(data);
            String ablumName = data.getAblumname();
            String ablumSub = data.getSubhead();
            String feeType = data.getFeetype();
            st_title.setText(ablumName);
            // An empty subtitle is made INVISIBLE, not GONE, so the title keeps its position.
            if (TextUtils.isEmpty(ablumSub)) {
                st_subtitle.setVisibility(View.INVISIBLE);
            } else {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(ablumSub);
            }

            // Fee type "00": update text and update time are shown, and every price, count and
            // trial view is hidden.
            if ("00".equals(feeType)) {
                helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(data.getLastupdatedesc());
                }
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(data.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(data.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }

                }
                //隐藏金额
                realityprice_tv.setVisibility(View.GONE);
                huaprice_tv.setVisibility(View.GONE);
                tv_class_count.setVisibility(View.GONE);
                tv_buyedcount.setVisibility(View.GONE);
                free_content.setVisibility(View.GONE);

            } else if ("01".equals(feeType)) {
                //显示更多商品的vip的。
                CommonProductsBean product = data.getProduct();
                if (product != null) {
                    // Bought branch; the update text turns yellow when getLastupdateaudition() is
                    // 1 and gray otherwise, and the colour is set only when the text is not empty.
                    if (product != null && product.isAlreadybuyed()) {
                        helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(data.getLastupdatedesc())) {
                            tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                        } else {
                            tv_lastupdatedesc.setVisibility(View.VISIBLE);
                            tv_lastupdatedesc.setText(data.getLastupdatedesc());
                            if (product.getLastupdateaudition() == 1) {
                                tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                            } else {
                                tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                            }
                        }
                        if (tv_update_flag != null) {
                            if (!TextUtils.isEmpty(data.getLastupdatetime())) {
                                tv_update_flag.setVisibility(View.VISIBLE);
                                tv_update_flag.setText(data.getLastupdatetime());
                            } else {
                                tv_update_flag.setVisibility(View.GONE);
                            }

                        }
                        //隐藏金额
                        realityprice_tv.setVisibility(View.GONE);
                        huaprice_tv.setVisibility(View.GONE);
                        tv_class_count.setVisibility(View.GONE);
                        tv_buyedcount.setVisibility(View.GONE);
                        free_content.setVisibility(View.GONE);

                    } else if (product != null && product.isNotbuyed()) {//未购买

                        // Unbought branch. If a product is neither bought nor unbought, neither
                        // branch runs and these views keep the visibility from an earlier binding.
                        realityprice_tv.setVisibility(View.VISIBLE);
                        huaprice_tv.setVisibility(View.VISIBLE);
                        tv_class_count.setVisibility(View.VISIBLE);
                        tv_buyedcount.setVisibility(View.VISIBLE);
                        // For example, a salenumber of 1200 gives "1200人已订阅".
                        tv_buyedcount.setText(product.getSalenumber() + "人已订阅");
                        realityprice_tv.setText(product.getStringRealityprice());
                        huaprice_tv.setText(product.getStringShowprice());

                        // For a storycount of 24 the text becomes "/24课"; zero or below leaves it
                        // empty.
                        if(data.getStorycount() > 0){
                            tv_class_count.setText("/"+data.getStorycount()+"课");
                        }else{
                            tv_class_count.setText("");
                        }
                        // When the real price equals the shown price, for example 99 and 99, only
                        // the real price is shown.
                        if (product.getRealityprice() == product.getShowprice()) {
                            huaprice_tv.setVisibility(View.GONE);
                        } else {
                            huaprice_tv.setVisibility(View.VISIBLE);
                        }

                        helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);

                    }


                    // The tag is cleared before it may be set below, so a reused row does not
                    // carry a product from an earlier binding into the trial click.
                    helper.getView(R.id.free_to_listen).setTag(null);
                    if (product != null) {
                        // Bought products hide the trial button and leave the method early, so
                        // nothing after this runs for them.
                        if (product.isAlreadybuyed()) {
                            free_content.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // The trial button appears only when the album has a non-empty audition
                        // text; the product is stored as its tag and the child click is registered
                        // so onItemChildClick receives it.
                        if (!TextUtils.isEmpty(data.getAuditidesc())) {
                            //判断去试听
                            free_content.setVisibility(View.VISIBLE);
                            helper.getView(R.id.free_to_listen).setTag(product);
                            helper.addOnClickListener(R.id.free_to_listen);
                        } else {
                            free_content.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        }
    }





    /**
     * Scans the whole list, so every "01" item whose product id matches is updated, duplicates
     * included. Both the album and its product get alreadybuy set to 1, then the row is rebound.
     * Adding the header count maps a list index to an adapter position: with 1 header, index 3
     * becomes position 4. A null or empty list returns at once.
     */
    public void notifyItemChangeBuyed(int productId){
        List<AblumBean> datas = getData();
        if(datas==null  || datas.isEmpty()){
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            AblumBean itemBean = datas.get(i);
            if(itemBean==null){
                continue;
            }

            if ("01".equals(itemBean.getFeetype())) {
                CommonProductsBean product = itemBean.getProduct();
                if(product!=null){
                    if(product.getProductid() == productId){
                        itemBean.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount()+i);
                    }
                }
            }
        }

    }

    /**
     * A null list is ignored. The single-id branch does the same as the loop, and each id scans
     * the whole data list, so the work grows as ids times items.
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        if(productids ==null ){
            return;
        }
        if(productids.size() == 1){
            notifyItemChangeBuyed(productids.get(0));
        }else{
            for (int i = 0; i < productids.size(); i++) {
                notifyItemChangeBuyed(productids.get(i));
            }
        }
    }





    /**
     * Returns the base adapter's mContext; it is used for colour resources and as the context for
     * starting screens.
     */
    public Context getContext(){
        return mContext;
    }



    /**
     * Handles row taps and child-view taps, relying on the tags set during binding.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener(){
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Plays a short pulse that scales the view from 1 to 1.05 and back over 300 ms; both
            // axes start together.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view,"scaleY", 1,1.05f,1).setDuration(300);
            anim1.start();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleX", 1,1.05f,1).setDuration(300);
            anim2.start();

            // The tag is the album stored during binding; with no tag the tap does nothing, and no
            // analytics event is recorded.
            AblumBean ablum = (AblumBean) view.getTag();
            if(ablum==null){
                return;
            }
            String feeType = ablum.getFeetype();
            CommonProductsBean product = ablum.getProduct();
            // Only "01" albums open the VIP detail screen, and only when they have a product.
            // Every other fee type, including "00" and null, opens the album list. The analytics
            // event below is recorded in both cases, even when an "01" album has no product.
            if ("01".equals(feeType)) {
                if (product != null) {
                    VipProductDetailActivity.startActivity(getContext(), product,null,"my-album-list");
                }

            } else {
                SystemAblumListActivity.startActivity(getContext(), ablum);
            }

            AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablum.getAblumname());

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Buy button: a user who is not logged in is sent to the phone login screen. Otherwise
            // the product comes from the button's tag and must have a non-empty name. The context
            // is cast to Activity, so the adapter's context must be an Activity here.
            if (view.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(),0);
                } else {
                    CommonProductsBean product = (CommonProductsBean)view.getTag();
                    if(product!=null && !TextUtils.isEmpty(product.getProductname())){
                        PayUiUtils.paySelectSheet((Activity) getContext(),  product, 0);
                    }
                }
            } else if(view.getId() == R.id.free_to_listen){//去试听
                // The trial tag can be a CommonProductsBean or a Camp, and any other tag is
                // ignored. A product with contenttype 13 opens the video detail screen, and any
                // other product opens the VIP detail screen, both at the middle section.
                Object obj = view.getTag();
                if(obj!=null ){
                    if(obj!=null && obj instanceof CommonProductsBean){
                        CommonProductsBean productbean = (CommonProductsBean)obj;
                        if(productbean!=null){
                            // The static trial flag is set before the screen starts, so the middle
                            // fragment can read it when it opens.
                            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                            if(productbean.getContenttype() == 13){
                                VideoProductDetailActivity.startActivityToMiddle(getContext(),productbean,null,"parenting-home");
                            }else{
                                VipProductDetailActivity.startActivityToMiddle(getContext(),productbean,null,"parenting-home");
                            }
                        }
                    }else if(obj!=null && obj instanceof Camp){
                        Camp campbean = (Camp)obj;
                        if(campbean!=null && campbean.product!=null){
                            // The camp's product id is turned into a string by concatenation, so
                            // 512 becomes "512"; a camp with no product does nothing.
                            TrainingCampDetailActivity.startActivityToFreeLook(getContext(),campbean.product.getProductid()+"");
                        }
                    }
                }

            }
        }
    };
}
