/*
 * Lists albums with a cover, name, optional subtitle and story count. Albums with fee type "01"
 * get a VIP flag image and, while their product is unbought, a buy button showing the price.
 * convert tags the row with the album and the buy button with its product, and the public
 * innerItemListner reads those tags on taps. The button opens login or a payment sheet, and the
 * row opens the album detail page or the product page. After a purchase, notifyItemChangeBuyed
 * marks matching albums as bought and rebinds their rows so the buy button is hidden.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.robot.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class RobotMoreAblumListAdapter extends BaseQuickAdapter <AblumBean, BaseViewHolder> {


    /**
     * These fields are reassigned on each convert call and hold only the most recently bound row's
     * views.
     */
    private  ImageView image_icon;
    private  Button buyBtn;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private SimpleDraweeView tv_ablum_flag;

    public RobotMoreAblumListAdapter() {
        super(R.layout.robot_item_common_story_list, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean bean, int i) {
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        image_icon = baseViewHolder.getView(R.id.seed_icon);
        tv_ablum_name = baseViewHolder.getView(R.id.seed_name);
        // The cover is set only for a non-empty URL, so an empty one leaves whatever image the
        // view already had.
        if (bean != null && !TextUtils.isEmpty(bean.getIconurl())) {
            image_icon.setImageURI(Uri.parse(bean.getIconurl()));
        }
        tv_ablum_story_count = baseViewHolder.getView(R.id.tv_show_time);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);

        //如果是vip 专辑
        if ("01".equals(bean.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // The flag image comes from a URL kept in PrefStore and is left unchanged when that
            // value is empty.
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            CommonProductsBean product = bean.getProduct();
            // The buy button's visibility, text and tag are set only when the album has a product.
            if (product != null){
                //已经购买
                if (product.isAlreadybuyed()){
                    buyBtn.setVisibility(View.GONE);
                }else{
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setText(product.getStringRealityprice());
                    buyBtn.setTag(product);
                }
            }

        }else{
            tv_ablum_flag.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
        }

        // Button taps go to onItemChildClick; a hidden button receives none.
        baseViewHolder.addOnClickListener(R.id.bt_buy);

        // An empty subtitle uses INVISIBLE rather than GONE, so the row keeps the subtitle's space
        // and its height does not change.
        if (TextUtils.isEmpty(bean.getSubhead())) {
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) baseViewHolder.getView(R.id.seed_name_sub)).setText(bean.getSubhead());
        }
        baseViewHolder.itemView.setTag(bean);
        tv_ablum_name.setText(bean.getAblumname());
        tv_ablum_story_count.setText(String.valueOf(bean.getStorycount()) + "个故事");
        baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId())
            {
                // Buying needs a logged-in user; otherwise only the login page opens. After login,
                // the product tag from convert is used only if it has a product name. The context
                // is cast to Activity for the payment sheet, so the list must be shown from an
                // Activity context.
                case R.id.bt_buy:if (!KaishuApplication.isLogined() ){
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                    }else {
                        Object tag = view.getTag();
                        if (tag != null) {
                            CommonProductsBean item = (CommonProductsBean) tag;
                            if (!TextUtils.isEmpty(item.getProductname())) {
                                PayUiUtils.paySelectSheet((Activity) getContext(), item, 0);
                            }
                        }
                    }
                break;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both animations run together for 300 ms, growing the row to 105% and back, while
            // navigation starts right after.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
            animator2.setDuration(300);
            animator2.start();

            ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
            animator3.setDuration(300);
            animator3.start();

            AblumBean item = (AblumBean) view.getTag();
            String fetType=item.getFeetype();
            if (item != null) {
                if (item != null) {
                    CommonProductsBean bean= item.getProduct();

                    // Non-VIP albums and bought VIP albums open the detail page, and unbought VIP
                    // albums open the product page with source "robotsearch-album-list". A VIP
                    // album without a product does nothing.
                    if (!"01".equals(fetType)) {
                        ChannelsWithGroupDetailActivity.startActivity(getContext(),  item.getAblumid(),false);
                    } else {
                        if (bean != null){
                            if (bean.isAlreadybuyed()){
                                ChannelsWithGroupDetailActivity.startActivity(getContext(),  item.getAblumid(),false);
                            }else{
                                VipProductDetailActivity.startActivity(getContext(),  bean,null,"robotsearch-album-list");
                            }
                        }
                    }
                }
            }
        }
    };

    public Context getContext() {
        return mContext;
    }



    /**
     * Scans every album rather than stopping at the first match, so several albums sharing one
     * product id are all updated; only fee type "01" albums are checked. Both the album and its
     * product are marked bought, and the position adds the header count. With one header, a match
     * at data index 2 rebinds position 3, where convert then hides the buy button.
     */
    public void notifyItemChangeBuyed(int productId){
        List<AblumBean> list = getData();
        if (list != null && !list.isEmpty()){
            for (int i =0 ; i < list.size();i++){
                AblumBean ablumItem = list.get(i);
                if (ablumItem != null && "01".equals(ablumItem.getFeetype())){
                    CommonProductsBean product = ablumItem.getProduct();
                    if(product != null && product.getProductid() == productId){
                        ablumItem.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount()+i);
                    }
                }
            }
        }
    }

    /**
     * A null list is ignored and an empty one does nothing. Each id goes through the single-id
     * version, so the one-element branch behaves the same as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> ids){
        if (ids == null) return;
        if (ids.size() == 1){
            notifyItemChangeBuyed(ids.get(0).intValue());
        }else{
            for( int i = 0; i < ids.size(); i++){
                notifyItemChangeBuyed(ids.get(i).intValue());
            }
        }
    }
}
