/*
 * Binds purchasable products into list rows. Content types 1 and 3 show a story count and an
 * optional update note, and other types show a formatted duration. Each row shows either a listen
 * icon or a price button, depending on purchase state. The product is stored as the tag of both
 * the row and the buy button. The exposed listener reads those tags to open the detail screen, to
 * ask for login, or to open the payment sheet. After a purchase, notifyItemChangeBuyed marks the
 * matching products as bought and refreshes their rows, shifting positions by the header count.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class AllVipProductRecyclerAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {


    /**
     * These views are reassigned on each convert call and only refer to the last bound row.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView descTv;
    private TextView updateTv;
    private ImageView mListenIv;
    private Button bt_buy;
    private TextView tv_show_count;
    private SimpleDraweeView tv_ablum_flag;

    private View relativeLayout_show_count;

    public AllVipProductRecyclerAdapter() {
        super(R.layout.rrr_item_common_story_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonProductsBean item, int position) {
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        descTv = helper.getView(R.id.seed_name_sub);
        updateTv = helper.getView(R.id.tv_shoulu);
        bt_buy = helper.getView(R.id.bt_buy);
        mListenIv = helper.getView(R.id.vip_iv_listen);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        View rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        // The review-count area is hidden on every row of this list.
        rl_show_reviewcount.setVisibility(View.GONE);

        // The VIP tag image URL comes from preferences and is the same for every row; it is
        // applied only when a URL is stored.
        if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
            tv_ablum_flag.setImageURI(PrefStore.getInstance().getListVipTagUrl());
        }

        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        storyName.setText(item.getProductname());
        if (TextUtils.isEmpty(item.getSubhead())) {
            descTv.setVisibility(View.INVISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(item.getSubhead());
        }


        int contenttype = item.getContenttype();

        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        View linearLayout_right = helper.getView(R.id.linearLayout_right);
        // The right-hand block is hidden on every row.
        linearLayout_right.setVisibility(View.GONE);
        // Types 1 and 3 show a story count, e.g. 8 gives "8个故事", with the icon_show_time2 icon,
        // plus the update note in orange when one exists.
        if (contenttype == 1 || contenttype == 3) {
            tv_show_time.setText(item.getStorycount() + "个故事");
            helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

            String lastupdatedesc = item.getLastupdatedesc();
            if (TextUtils.isEmpty(lastupdatedesc)) {
                updateTv.setVisibility(View.GONE);
            } else {
                updateTv.setVisibility(View.VISIBLE);
                updateTv.setTextColor(Color.parseColor("#ffac2d"));
                updateTv.setText(lastupdatedesc);
            }

        } else {
            // The duration string is parsed with Long.parseLong, so it must be numeric; an empty
            // one leaves the time text as the recycled row had it.
            String duration = item.getDuration();
            if (!TextUtils.isEmpty(duration)) {
                tv_show_time.setText(CommonUtils.getDuration(Long.parseLong(duration)));
            }
            helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
            updateTv.setVisibility(View.GONE);
        }


        // Bought items show the listen icon and hide the buy button; unbought items show the
        // button labelled with the price string.
        if (item.isAlreadybuyed()) {
            mListenIv.setVisibility(View.VISIBLE);
            bt_buy.setVisibility(View.GONE);
        } else {
            mListenIv.setVisibility(View.GONE);
            bt_buy.setVisibility(View.VISIBLE);
            bt_buy.setText(item.getStringRealityprice());
        }
        helper.itemView.setTag(item);
        bt_buy.setTag(item);
        // Registering bt_buy routes its taps to onItemChildClick instead of the row click.
        helper.addOnClickListener(R.id.bt_buy);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A logged-out user is sent to login. For a logged-in user, a bought product opens its
            // detail with source "vip-story-list"; otherwise a buy event is recorded and the
            // payment sheet opens.
            if (view.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(KaishuApplication.getContext(), 0);
                } else {
                    CommonProductsBean temp = (CommonProductsBean) view.getTag();
                    if (null != temp) {
                        if (temp.isAlreadybuyed()) {
                            VipProductDetailActivity.startActivity(getContext(), temp, null, "vip-story-list");
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_list_buy(temp.getProductname());
                            // The cast requires the adapter's context to be an Activity.
                            PayUiUtils.paySelectSheet((Activity) getContext(), temp, 0);

                        }
                    }
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Any row tap pulses the row, records the product name and opens the detail screen,
            // whether or not the product is bought.
            ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05F, 1).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05F, 1).setDuration(300).start();
            Object tag = view.getTag();
            if (null != tag && tag instanceof CommonProductsBean) {
                CommonProductsBean temp = (CommonProductsBean) tag;
                AnalysisBehaviorPointRecoder.vip_story_list_item(temp.getProductname());
                VipProductDetailActivity.startActivity(getContext(), temp, null, "vip-story-list");
            }
        }
    };

    public Context getContext() {
        return mContext;
    }


    /**
     * Scans the data in order and updates only the first product with this id, setting alreadybuy
     * to 1. The adapter position adds the header count, e.g. with one header, data index 3
     * refreshes position 4. If no id matches, nothing changes.
     */
    public void notifyItemChangeBuyed(int buyedId) {
        for (int i = 0; i < getData().size(); i++) {
            CommonProductsBean productsBean = getData().get(i);
            if (productsBean.getProductid() == buyedId) {
                productsBean.setAlreadybuy(1);
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }


    /**
     * A null list is ignored. Both branches call the single-id version for each id, and each call
     * rescans the whole data list.
     */
    public void notifyItemChangeBuyed(List<Integer> buyedIds) {
        if (buyedIds != null) {
            if (buyedIds.size() == 1) {
                notifyItemChangeBuyed(buyedIds.get(0).intValue());
            } else {
                for (int i = 0; i < buyedIds.size(); i++) {
                    notifyItemChangeBuyed(buyedIds.get(i).intValue());
                }
            }
        }
    }
}
