/*
 * Binds each purchased item to a row showing its icon, its name and, for serialized albums, an
 * update-count badge, and handles taps through innerItemListener. A tap reads the item that
 * convert stored as the row's tag, so the row must have been bound first. The tap clears that
 * album's badge flag in memory and rebinds the row. It later rewrites the matching entry in the
 * cached JSON under BuyedWeikeFragment.CACHE_DATA_KEY, so the cleared state survives a reload. It
 * then opens a detail screen chosen by content type and logs the product id for analytics.
 */
package com.ks.kaishustory.adapter.buy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mybuyed.BuyedWeikeFragment;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * @describe 描述：已购买中的微课 adapter
 */

public class MyBuyedWeikeRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {


    /**
     * These view fields are reassigned on every convert call, so they only point at the row being
     * bound during that call.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView tagTv;

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both scale animations run together for 300 ms, growing the row by 5% and back. They
            // start before the null-tag check, so a row without an item still pulses.
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            MyBuyedItem myBuyedItem = (MyBuyedItem) view.getTag();
            if (myBuyedItem == null) {
                return;
            }
            //只清除掉当前项的红点
            refreshMyStoryUpdateNumber(myBuyedItem);
            // Content type 11 needs only the product id. Every other type gets a
            // CommonProductsBean built from the item: type 13 goes to the video detail screen and
            // the rest go to the VIP product detail screen, both with the "my-bought" source.
            if (myBuyedItem.getContenttype() == 11) {//进入训练营
                TrainingCampDetailActivity.startActivity(getContext(), myBuyedItem.getProductid() + "");
            } else {
                CommonProductsBean info = new CommonProductsBean();
                info.setProductid(myBuyedItem.getProductid());
                info.setProductname(myBuyedItem.getProductname());
                info.setContenttype(myBuyedItem.getContenttype());
                if (myBuyedItem.getContenttype() == 13) {
                    VideoProductDetailActivity.startActivityOrderBuyed(getContext(), info, myBuyedItem.getIconurl(), "my-bought");
                } else {
                    VipProductDetailActivity.startActivityOrderBuyed(getContext(), info, myBuyedItem.getIconurl(), "my-bought");
                }
            }

            JSONObject json = new JSONObject();
            json.put("mcorse_id", String.valueOf(myBuyedItem.getProductid()));
            AnalysisBehaviorPointRecoder.my_buyed_click_mmclass(json.toString());
        }
    };

    /**
     * Collects the story value of each non-null item whose content type is 4 and whose param
     * carries one. A null or empty input returns null rather than an empty list, while an input
     * with no matching items returns an empty list.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<StoryBean> storyList = new ArrayList<>();
        for (MyBuyedItem item : list) {
            if (item == null) {
                continue;
            }

            MyBuyedItem.ParamBean param = item.getParam();
            if (param != null && item.getContenttype() == 4) {
                StoryBean storyValue = param.getStoryvalue();
                if (storyValue != null) {
                    storyList.add(storyValue);
                }
            }
        }
        return storyList;
    }

    /**
     * 更新该专辑为已读，清除update number，并通过handler把结果存到本地缓存；
     * @param myBuyedItem 被点击的条目
     */
    private void refreshMyStoryUpdateNumber(MyBuyedItem myBuyedItem) {
        // Only items whose param holds an album with an id above 0 are touched, so tapping any
        // other item clears nothing.
        MyBuyedItem.ParamBean param = myBuyedItem.getParam();
        if (param != null) {
            AblumBean finalAlbumBean = param.getAblumvalue();
            if (finalAlbumBean != null && finalAlbumBean.getAblumid() > 0) {
                finalAlbumBean.isShowUpdateNumber = false;
                // Rebinding makes convert read isShowUpdateNumber again and hide the badge.
                notifyItemChanged(getData().indexOf(myBuyedItem));
                //取数据，清除掉对应专辑的红点，然后更新到本地
                Handler handler = new Handler();
                // A Handler built with no arguments uses the calling thread's Looper, so the cache
                // rewrite runs as a later message on the click thread rather than inline.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache holds a separately parsed copy, so the entry is matched by
                        // album id, not by object identity. A read failure or an empty string
                        // leaves the cache untouched.
                        String json = null;
                        try {
                            ACache cache = ACache.getACache(getContext());
                            json = cache.getAsString(BuyedWeikeFragment.CACHE_DATA_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        MyBuyedBean myBuyedBean = MyBuyedBean.parse(json);

                        if (myBuyedBean == null
                                || myBuyedBean.result == null
                                || myBuyedBean.result.getList() == null
                                || myBuyedBean.result.getList().isEmpty()) {
                            return;
                        }
                        List<MyBuyedItem> list = myBuyedBean.result.getList();
                        for (MyBuyedItem item : list) {
                            if (item.getParam() == null
                                    || item.getParam().getAblumvalue() == null) {
                                continue;
                            }
                            // Only the first entry with the same album id is updated and written
                            // back, because of the break. The copied flag is false, since it was
                            // set before the post.
                            if (item.getParam().getAblumvalue().getAblumid() == finalAlbumBean.getAblumid()) {
                                //找到对应位置的item
                                item.getParam().getAblumvalue().isShowUpdateNumber = finalAlbumBean.isShowUpdateNumber;
                                try {
                                    ACache cache = ACache.getACache(getContext());
                                    String string = StringUtils.bean2Json(myBuyedBean);
                                    cache.put(BuyedWeikeFragment.CACHE_DATA_KEY, string);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The base adapter gets the row layout and no data list, so the adapter starts without items.
     */
    public MyBuyedWeikeRecylcerAdapter(Context appContext) {
        super(R.layout.item_my_buyed_weike, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyBuyedItem myBuyedItem, int position) {
        // Views are fetched before the null check, so the fields track the row being bound even
        // when its item is null.
        seed_icon = (SimpleDraweeView) holder.getView(R.id.item_buyed_weike_seed_icon);
        seed_name = (TextView) holder.getView(R.id.item_buyed_weike_seed_name);
        tagTv = (TextView) holder.getView(R.id.item_buyed_weike_update_flag_number);
        if (myBuyedItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(myBuyedItem.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(myBuyedItem.getIconurl()));
        }
        seed_name.setText(myBuyedItem.getProductname());

        holder.itemView.setTag(myBuyedItem);
        // The badge is hidden first because rows are recycled; without this, a row could keep an
        // earlier album's badge. It is shown only for an album id above 0, isfinish "0" and
        // isShowUpdateNumber true, with storyUpdateNumber as its text.
        tagTv.setVisibility(View.GONE);
        //专辑是否已完结，0是连载
        if (myBuyedItem.getParam() != null && myBuyedItem.getParam().getAblumvalue() != null
                && myBuyedItem.getParam().getAblumvalue().getAblumid() > 0) {
            myBuyedItem.getParam().getAblumvalue().getStorycount();
            String isFinish = myBuyedItem.getParam().getAblumvalue().getIsfinish();
            if ("0".equals(isFinish)) {
                tagTv.setText(String.valueOf(myBuyedItem.getParam().getAblumvalue().storyUpdateNumber));
                tagTv.setVisibility(myBuyedItem.getParam().getAblumvalue().isShowUpdateNumber ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Exposes the base adapter's mContext to the click listener and the cache calls.
     */
    public Context getContext() {
        return mContext;
    }
}
