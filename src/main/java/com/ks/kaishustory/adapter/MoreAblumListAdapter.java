/*
 * Binds album rows from a single layout, showing icon, name, subtitle, update note and story
 * count. Paid albums (fee type "01") also get a VIP tag and either a price button or a bought
 * indicator. Each row is tagged with its AblumBean and the buy button with its product, and
 * innerItemListner reads these to open a product detail or album list, or to start login or
 * payment. notifyItemChangeBuyed marks matching products as bought in the data and refreshes their
 * rows.
 */
package com.ks.kaishustory.adapter;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

/**
 * 所有专辑的全部
 */

public class MoreAblumListAdapter  extends BaseQuickAdapter<AblumBean,BaseViewHolder>{

    /**
     * These view fields are reassigned in every convert call and only refer to the row bound last.
     */
    private SimpleDraweeView tv_ablum_flag;
    private ImageView image_icon;
    private TextView tv_ablum_name, tv_ablum_story_count;

    private ImageView  iv_state;
    private TextView shouluTv;
    private Button buyBtn;
    public MoreAblumListAdapter() {
        // Uses one row layout for every item and starts with no data.
        super(R.layout.rrr_item_common_story_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean bean, int position) {

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        image_icon = helper.getView(R.id.seed_icon);
        tv_ablum_name = helper.getView(R.id.seed_name);
        TextView tv_lastlisten=helper.getView(R.id.tv_lastlisten);

        if (bean != null && !TextUtils.isEmpty(bean.getIconurl())) {
            image_icon.setImageURI(Uri.parse(bean.getIconurl()));
        }

        tv_ablum_story_count = helper.getView(R.id.tv_show_time);

        shouluTv = helper.getView(R.id.tv_shoulu);
        buyBtn  = helper.getView(R.id.bt_buy);
        iv_state = helper.getView(R.id.iv_state);

        // The review count and the show-count block are always hidden. The show-count block is
        // hidden only if the layout contains it.
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        shouluTv.setVisibility(View.GONE);
        if(helper.getView(R.id.relativeLayout_show_count)!=null){
            helper.getView(R.id.relativeLayout_show_count).setVisibility(View.GONE);
        }

        // Only fee type "01" counts as paid. The VIP tag image comes from a stored URL and is set
        // only when that URL is non-empty.
        if ("01".equals(bean.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
            //收费
            CommonProductsBean product = bean.getProduct();
            if(product != null){
                // When bought, the state icon replaces the button. When not bought, the icon is
                // INVISIBLE so it keeps its space, and the button shows the price and carries the
                // product in its tag.
                if (product.isAlreadybuyed()){
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }else{
                    iv_state.setVisibility(View.INVISIBLE);
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setText(product.getStringRealityprice());
                    buyBtn.setTag(product);
                }
            }else{
                // The tag is cleared so a recycled button cannot carry another row's product into
                // the buy click.
                buyBtn.setVisibility(View.GONE);
                buyBtn.setTag(null);
            }

        }else{
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);

        }

        // The state icon always shows a right arrow and is not clickable, so it does not take taps
        // meant for the row.
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        iv_state.setClickable(false);

        helper.addOnClickListener(R.id.bt_buy);

        if (TextUtils.isEmpty(bean.getSubhead())) {
            // INVISIBLE keeps the subtitle's space in the layout, so rows with and without a
            // subtitle stay the same height.
            helper.getView(R.id.seed_name_sub ).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub ).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.seed_name_sub )).setText(bean.getSubhead());
        }


        if (!TextUtils.isEmpty(bean.getLastupdatedesc())) {
            tv_lastlisten.setVisibility(View.VISIBLE);
            tv_lastlisten.setText(bean.getLastupdatedesc());
        } else {
            tv_lastlisten.setVisibility(View.GONE);
        }
        helper.itemView.setTag(bean);
        tv_ablum_name.setText(bean.getAblumname());
        // For example, a story count of 12 is shown as "12个故事".
        tv_ablum_story_count.setText(String.valueOf(bean.getStorycount()) + "个故事");
        helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

    }

    /**
     * 局部更新刷新数据
     * @param productsId
     */
    public void notifyItemChangeBuyed(int productsId){
        // Scans every row rather than stopping at the first match, so duplicate product ids are
        // all updated. Both the album and its product are set to bought. The adapter position adds
        // the header count, so with 1 header a match at index 3 refreshes position 4.
        List<AblumBean> lisArr = getData();
        if (lisArr != null && !lisArr.isEmpty()) {
            for(int j=0;j<lisArr.size();j++){
                AblumBean bean = lisArr.get(j);
                if (bean != null && "01".equals(bean.getFeetype()))  {
                    CommonProductsBean productsBean = bean.getProduct();
                    if(productsBean != null && productsBean.getProductid() == productsId){
                        bean.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() +j);
                    }
                }
            }
        }
    }
    /**
     * 局部更新刷新数据（已经购买了的）
     */
    public void notifyItemChangeBuyed(List<Integer> buyedProductIds) {
        // A null list is ignored. Each id is passed in order to the int overload above.
        if (buyedProductIds != null) {
            if(buyedProductIds.size() == 1){
                notifyItemChangeBuyed(buyedProductIds.get(0).intValue());
            }else{
                for (int i = 0; i < buyedProductIds.size(); i++) {
                    notifyItemChangeBuyed(buyedProductIds.get(i).intValue());
                }
            }
        }
    }

    public Context getContext(){
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // Plays a short 1 to 1.05 to 1 scale pulse on both axes over 300 ms before navigating.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            //点击缩放动画
            ObjectAnimator
                    .ofFloat(view, "scaleY", 1, 1.05f, 1)
                    .setDuration(300)
                    .start();
            ObjectAnimator
                    .ofFloat(view, "scaleX", 1, 1.05f, 1)
                    .setDuration(300)
                    .start();

            // This is the AblumBean tagged on the row in convert.
            AblumBean bean = (AblumBean) view.getTag();
            String feetype = bean.getFeetype();
            if (bean != null) {

                if (bean != null) {
                    CommonProductsBean product =  bean.getProduct();
                    //01收费
                    if("01".equals(feetype)){
                        if(product != null){
                            VipProductDetailActivity.startActivity(getContext(), product, null,"my-album-list");
                        }
                    }else{
                        SystemAblumListActivity.startActivity(getContext(), bean);
                    }

                    AnalysisBehaviorPointRecoder.my_album_list_click_ablum(bean.getAblumname());
                }
            }


        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()){
                case R.id.bt_buy:
                    // Login is checked before the tag is read. A product with an empty name is
                    // ignored, and the payment sheet needs the adapter's context to be an
                    // Activity.
                    if(!KaishuApplication.isLogined()){
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                    }else{
                        CommonProductsBean product = (CommonProductsBean) view.getTag();
                        if (product != null && !TextUtils.isEmpty(product.getProductname())) {

                            PayUiUtils.paySelectSheet((Activity) getContext(),product,0);

                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
