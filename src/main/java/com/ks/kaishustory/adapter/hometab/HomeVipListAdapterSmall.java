/*
 * Binds a list of home-tab VIP cards, each a StoryLayoutItem whose contenttype is "special",
 * "story" or "ablum", into RecyclerView rows. onBindViewHolder fills title, subtitle, cover, album
 * count and price views, then stores the item as the row's tag. The click listener, set once per
 * holder, reads that tag back to choose the page to open. setListData supplies the shared list.
 * notifyItemChangeBuyed marks matching products as bought in that same list and rebinds those
 * rows, so updateProductPrice then hides their prices.
 */
package com.ks.kaishustory.adapter.hometab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.special.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class HomeVipListAdapterSmall extends RecyclerView.Adapter<HomeVipListAdapterSmall.MyHomeViewViewHolder>{

    private Context mContext;
    /**
     * Null until setListData is called; the caller's list is kept by reference, so getListData
     * hands back that same object.
     */
    private List<StoryLayoutItem> mListData;

    public HomeVipListAdapterSmall(Context context) {
        mContext = context;
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new MyHomeViewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vipstory, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int i) {
        if(mListData != null && !mListData.isEmpty()){
            // The bound item is looked up by adapter position in the shared list.
            StoryLayoutItem bean = mListData.get(i);
            if(bean != null){
                // The click listener in the holder reads this tag, so clicks always act on the
                // item most recently bound to this row.
                holder.itemView.setTag(bean);
                // Holders are recycled, so the album count row is reset to hidden on every bind;
                // only the "ablum" branch shows it again.
                holder.rl_count.setVisibility(View.GONE);
                if("special".equals(bean.contenttype)){
                    ZTspecial special = bean.special;
                    // A missing special ends binding here, so the cover step at the end is also
                    // skipped for this row.
                    if(special == null)return;
                    holder.st_title.setText(special.name);
                    if(TextUtils.isEmpty(special.subhead)){
                        holder.st_subtitle.setVisibility(View.GONE);
                    }else{
                        holder.st_subtitle.setVisibility(View.VISIBLE);
                        holder.st_subtitle.setText(special.subhead);
                    }
                    if(holder.rl_count != null){
                        holder.rl_count.setVisibility(View.GONE);
                    }
                    // INVISIBLE rather than GONE keeps the price views' space, so cards keep the
                    // same layout whether or not a price is shown.
                    holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                    holder.huaPriceTv.setVisibility(View.INVISIBLE);
                    holder.tv_flag.setVisibility(View.GONE);
                }else if("story".equals(bean.contenttype)){
                    StoryBean story = bean.story;
                    holder.st_title.setText(story.getStoryname());
                    if(TextUtils.isEmpty(story.getSubhead())){
                        holder.st_subtitle.setVisibility(View.GONE);
                    }else{
                        holder.st_subtitle.setVisibility(View.VISIBLE);
                        holder.st_subtitle.setText(story.getSubhead());
                    }
                    // For fee type "01" the price views and tag are first made visible;
                    // updateProductPrice may then hide the prices again for a null or bought
                    // product.
                    if("01".equals(story.getFeetype())){//付费
                        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                        holder.huaPriceTv.setVisibility(View.VISIBLE);
                        holder.tv_flag.setVisibility(View.VISIBLE);
                        if(!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                            // The tag view is declared as a plain View, so it is cast here to load
                            // the stored tag image URL.
                            SimpleDraweeView view = (SimpleDraweeView) holder.tv_flag;
                            view.setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                        }
                        updateProductPrice(holder, story.getProduct());
                    }else{
                        holder.tv_flag.setVisibility(View.GONE);
                        holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                        holder.huaPriceTv.setVisibility(View.INVISIBLE);
                    }
                }else if("ablum".equals(bean.contenttype)){
                    AblumBean ablum = bean.ablum;
                    if(ablum == null)return;
                    holder.rl_count.setVisibility(View.VISIBLE);
                    // Story count followed by a fixed suffix, e.g. a count of 12 shows "12个".
                    holder.tv_count.setText(ablum.getStorycount() +"个");
                    holder.st_title.setText(ablum.getAblumname());
                    if(TextUtils.isEmpty(ablum.getSubhead())){
                        holder.st_subtitle.setVisibility(View.GONE);
                    }else{
                        holder.st_subtitle.setVisibility(View.VISIBLE);
                        holder.st_subtitle.setText(ablum.getSubhead());
                    }
                    if("01".equals(ablum.getFeetype())){//付费
                        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                        holder.huaPriceTv.setVisibility(View.VISIBLE);
                        holder.tv_flag.setVisibility(View.VISIBLE);
                        if(!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                            SimpleDraweeView view = (SimpleDraweeView) holder.tv_flag;
                            view.setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                        }
                        updateProductPrice(holder, ablum.getProduct());
                    }else{
                        holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                        holder.huaPriceTv.setVisibility(View.INVISIBLE);
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }
                // The cover is set for every content type, but only when coverurl is non-empty.
                if(!TextUtils.isEmpty(bean.coverurl)){
                    holder.main_img.setImageURI(Uri.parse(bean.coverurl));
                }
            }
        }
    }

    private void clickStory(StoryBean story) {
        // Looks up the story by id through the shared network helper; the two false flags are
        // passed unchanged.
        CommonNetRepUtil.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

    /**
     * A null product hides both prices and returns early. A
     * bought product hides both prices. Otherwise the real price is shown, and the struck-out
     * price is shown only when the two differ.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean bean) {
        if (bean == null) {
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
            return;
        }
        if (bean.isAlreadybuyed()) {
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(bean.getStringRealityprice());
            holder.huaPriceTv.setText(bean.getStringShowprice());
            //显示真实价格
            if (bean.getRealityprice() == bean.getShowprice() || String.valueOf(bean.getRealityprice()).equals(String.valueOf(bean.getShowprice()))) {
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows, so onBindViewHolder is not reached before
        // data is set.
        if(mListData == null || mListData.isEmpty())return 0;
        return mListData.size();
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    public void setListData(List<StoryLayoutItem> listData) {
        // Replaces the list reference and redraws every row.
        mListData = listData;
        notifyDataSetChanged();
    }
    /**
     * Needs setListData to have been called first, since it walks mListData directly.
     */
    public void notifyItemChangeBuyed(int productid) {
        // Every story or album whose product id matches is marked bought, not just the first, so
        // duplicates are all updated; specials carry no product and are never matched.
        for (int i = 0; i < mListData.size(); i++) {
            StoryLayoutItem item = mListData.get(i);
            CommonProductsBean commonProduct = null;
            if ("story".equals(item.contenttype)){
                commonProduct = item.story.getProduct();
            } else if ("ablum".equals(item.contenttype)) {
                commonProduct = item.ablum.getProduct();
            }
            if (commonProduct != null && commonProduct.getProductid() == productid) {
                commonProduct.setAlreadybuy(1);
                // Rebinding the row runs updateProductPrice again, which now hides both prices for
                // the bought product.
                notifyItemChanged(i);
            }
        }
    }

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;
        private TextView tv_count;
        private View tv_flag;
        private View rl_count;



        public MyHomeViewViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across every rebind.
            main_img = (SimpleDraweeView) itemView.findViewById(R.id.home_vip_main_img);
            tv_flag =  itemView.findViewById(R.id.tv_flag);
            st_title = (TextView) itemView.findViewById(R.id.st_title);
            st_subtitle = (TextView) itemView.findViewById(R.id.st_subtitle);
            home_vip_price_tv = (TextView) itemView.findViewById(R.id.realityprice_tv);
            huaPriceTv = (TextView) itemView.findViewById(R.id.huaprice_tv);
            // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
            // with strike-through.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_count = (TextView) itemView.findViewById(R.id.ablum_count);
            rl_count = itemView.findViewById(R.id.rl_count_withjump);

            // One listener per holder; it uses the view's tag rather than a captured item so it
            // stays correct after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both axes scale 1 to 1.05 and back over 300 ms at the same time; navigation
                    // below starts right away without waiting for the animation.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                    animator.start();
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300);
                    animator2.start();

                    StoryLayoutItem item = (StoryLayoutItem) v.getTag();
                    if(item != null){
                        if("special".equals(item.contenttype)){
                            ZTspecial special = item.special;
                            // Only specials with a positive id open the special page.
                            if(special == null || special.id <= 0)return;
                            SpecialActivity.startActivity(mContext, special.id);
                        }else if("story".equals(item.contenttype)){
                            StoryBean story = item.story;
                            String feeType = story.getFeetype();
                            CommonProductsBean product = story.getProduct();
                            // Non-"01" stories play through clickStory; a paid story logs an
                            // analytics event with its product name and opens the product detail
                            // page with source "home", and a paid story with no product does
                            // nothing.
                            if(!"01".equals(feeType)){//免费
                                clickStory(story);
                            }else{//付费
                                if (product != null) {
                                    AnalysisBehaviorPointRecoder.home_vip_story(product.getProductname());
                                    VipProductDetailActivity.startActivity(mContext, product, story, "home");
                                }
                            }
                        }
                        else if("ablum".equals(item.contenttype)){
                            AblumBean ablum = item.ablum;
                            if(ablum == null)return;
                            String feeType = ablum.getFeetype();
                            CommonProductsBean product = ablum.getProduct();
                            if(!"01".equals(feeType)){//免费
                                // Free albums open the album's story list; paid albums open
                                // product detail with no story attached.
                                SystemAblumListActivity.startActivity(mContext, ablum);
                            }else{//付费
                                if (product != null) {
                                    AnalysisBehaviorPointRecoder.home_vip_story(product.getProductname());
                                    VipProductDetailActivity.startActivity(mContext, product, null, "home");
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
