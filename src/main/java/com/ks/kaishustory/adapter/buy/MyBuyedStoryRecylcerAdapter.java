/*
 * List adapter for purchased products, where each row shows an icon, a name, a story-count or
 * last-update line and an optional update-count badge. convert binds a row and tags its item view
 * with the MyBuyedItem, which innerItemListener reads back on click. A click animates the row and,
 * for albums, clears the update badge both in the list and in the ACache copy under
 * BuyedStoryFragment.CACHE_DATA_KEY. It then opens the album channel page when setRobotFrom(true)
 * was called, or else records an analytics event and opens the video or general product detail
 * page.
 */
package com.ks.kaishustory.adapter.buy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mybuyed.BuyedStoryFragment;
import com.ks.kaishustory.pages.robot.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * Description：我买过的故事，适配器
 */
public class MyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    /**
     * Like the view fields above convert, reassigned on every bind, so it refers to the row bound
     * last.
     */
    private TextView tagTv;//专辑更新数

    /**
     * Takes the item from the clicked view's tag set in convert, not from the position argument; a
     * view without a tag does nothing.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //基本动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(view,"scaleY",1,1.05f,1);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,"scaleX",1,1.05f,1);
            animatorX.setDuration(300);
            animatorX.start();

            MyBuyedItem itemValue = (MyBuyedItem) view.getTag();
            if (itemValue != null ){
                refreshMyStoryUpdateNumber(itemValue);
                //来自机器人页面
                if (isFromRobot){
                    MyBuyedItem.ParamBean paramBean = itemValue.getParam();
                    if (paramBean != null){
                        AblumBean ablumBean = paramBean.getAblumvalue();
                        if (ablumBean != null && ablumBean.getAblumid() >= 1){
                            ChannelsWithGroupDetailActivity.startActivity(getContext(),ablumBean.getAblumid(),false);
                        }
                    }
                }else{
                    //埋点
                    pointClick(itemValue);

                    CommonProductsBean commonProductsBean = new CommonProductsBean();
                    commonProductsBean.setProductid(itemValue.getProductid());
                    commonProductsBean.setProductname(itemValue.getProductname());
                    commonProductsBean.setContenttype(itemValue.getContenttype());
                    // Content type 13 opens the video detail page and every other type the general
                    // one, both with the "my-bought" source label.
                    if(commonProductsBean.getContenttype() == 13){
                        VideoProductDetailActivity.startActivityOrderBuyed(getContext(),commonProductsBean,itemValue.getIconurl(), "my-bought");
                    }else{
                        VipProductDetailActivity.startActivityOrderBuyed(getContext(),commonProductsBean,itemValue.getIconurl(), "my-bought");
                    }

                }
            }
        }
    };

    /**
     * Starts with no data and the item_my_buyed_story layout; ctx is not stored, and getContext
     * returns the base adapter's mContext.
     */
    public MyBuyedStoryRecylcerAdapter(Context ctx) {
        super(R.layout.item_my_buyed_story, null);
    }

    private boolean isFromRobot = false;

    public void setRobotFrom(boolean isFromRobot){
        this.isFromRobot = isFromRobot;
    }

    /**
     * Collects, in list order, the story of each item with content type 2 and a story value; null
     * or empty input returns null, but input with no match returns an empty list.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> data){
        if (data != null && data.size() > 0){
            List<StoryBean> storyList = new ArrayList<>();
            for (MyBuyedItem item : data) {
                if (item != null){
                    MyBuyedItem.ParamBean param = item.getParam();
                    if (param != null && item.getContenttype() == 2){//故事
                            StoryBean storyvalue = param.getStoryvalue();
                            if (storyvalue != null){
                                storyList.add(storyvalue);
                            }
                    }
                }
            }
            return storyList;
        }
        return null;
    }

    //埋点参数：{"story_id":"..."}
    private void pointClick(MyBuyedItem itemValue){
        // Items without a story value are not recorded.
        MyBuyedItem.ParamBean paramBean = itemValue.getParam();
        if (paramBean != null && paramBean.getStoryvalue() != null){
            StoryBean storyBean = paramBean.getStoryvalue();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("story_id",String.valueOf(storyBean.getStoryid()));
            AnalysisBehaviorPointRecoder.my_buyed_click_story(jsonObject.toString());
        }
    }

    /**
     * The flag is cleared on the in-memory AblumBean and the row redrawn at once; the cached
     * purchase list is then rewritten in a task posted to the current thread's looper, so the
     * cached copy also hides the badge.
     */
    private void refreshMyStoryUpdateNumber(MyBuyedItem itemValue) {
        final MyBuyedItem.ParamBean paramBean = itemValue.getParam();
        if (paramBean != null){
            AblumBean finalAlbumBean = paramBean.getAblumvalue();
            if (finalAlbumBean != null && finalAlbumBean.getAblumid() > 0){
                finalAlbumBean.isShowUpdateNumber = false;
                int position = getData().indexOf(itemValue);
                notifyItemChanged(position);
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String myBuyedStr = null;
                        try {
                            myBuyedStr = ACache.getACache(getContext()).getAsString(BuyedStoryFragment.CACHE_DATA_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty cache or a parse result without list entries is left untouched;
                        // otherwise only the first entry with the same album id changes, and the
                        // whole list is serialised back under the same key.
                        if (!TextUtils.isEmpty(myBuyedStr)){
                            MyBuyedBean myBuyedBean = MyBuyedBean.parse(myBuyedStr);
                            if (myBuyedBean != null && myBuyedBean.result != null &&
                                    myBuyedBean.result.getList() != null &&
                                    !myBuyedBean.result.getList().isEmpty()){
                                for (MyBuyedItem item : myBuyedBean.result.getList()) {
                                    if (item.getParam() != null &&
                                            item.getParam().getAblumvalue() != null &&
                                            item.getParam().getAblumvalue().getAblumid() == finalAlbumBean.getAblumid()){
                                        //刷新缓存
                                        item.getParam().getAblumvalue().isShowUpdateNumber = finalAlbumBean.isShowUpdateNumber;
                                        try {
                                            ACache aCache = ACache.getACache(getContext());
                                            aCache.put(BuyedStoryFragment.CACHE_DATA_KEY, StringUtils.bean2Json(myBuyedBean));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private SimpleDraweeView seed_icon;
    private TextView albumCountTv;
    private TextView seed_name;
    @Override
    protected void convert(BaseViewHolder holder, MyBuyedItem item, int position) {
        seed_icon = holder.getView(R.id.item_buyed_story_seed_icon);
        tagTv = holder.getView(R.id.item_buyed_story_update_flag_number);
        seed_name = holder.getView(R.id.item_buyed_story_seed_name);
        albumCountTv = holder.getView(R.id.item_buyed_story_num_tv);

        // A null item keeps the texts and tag of the previous binding.
        if (item == null) return;

        if (!TextUtils.isEmpty(item.getIconurl()))
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));

        seed_name.setText(item.getProductname());

        String lastupdatedesc = item.getLastupdatedesc();
        AblumBean ablumBean = null;
        StoryBean storyBean = null;
        MyBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null){
            ablumBean = paramBean.getAblumvalue();
            storyBean = paramBean.getStoryvalue();
        }
        // Reset first because holders are reused; only the unfinished-album branch can show the
        // badge again.
        tagTv.setVisibility(View.GONE);
        if (ablumBean != null && ablumBean.getAblumid() > 0){
            int storyCount = ablumBean.getStorycount();
            // An album marked unfinished ("0") with an update description shows that text and,
            // when isShowUpdateNumber is set, the storyUpdateNumber badge. Other albums show their
            // count, for example 12 gives "共12个故事", or 0 if it is not positive. A story with a
            // positive id counts as one, and anything else shows zero.
            if ("0".equals(ablumBean.getIsfinish()) && !TextUtils.isEmpty(lastupdatedesc)){
                albumCountTv.setText(lastupdatedesc);
                //更新数字
                tagTv.setText(String.valueOf(ablumBean.storyUpdateNumber));
                tagTv.setVisibility(ablumBean.isShowUpdateNumber ? View.VISIBLE : View.GONE);

            }else if (storyCount > 0){
                albumCountTv.setText("共" + storyCount +  "个故事");
            }else{
                albumCountTv.setText("共0个故事");
            }
        }else if (storyBean != null && storyBean.getStoryid() > 0){
            albumCountTv.setText("共1个故事");
        }else{
            albumCountTv.setText("共0个故事");
        }

        // This tag is what innerItemListener reads on click.
        holder.itemView.setTag(item);
    }

    public Context getContext() {
        return mContext;
    }
}
