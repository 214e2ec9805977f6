/*
 * Binds search results, made of section headers plus story or album rows, and handles taps on
 * them. convert fills a row from its StoryBean or AblumBean and stores that bean on the row view,
 * plus the product on the buy button, where innerItemListener reads them back. Tapping the row
 * either plays the story or opens the album, or opens the product page for paid content that has
 * not been bought. Tapping the buy button asks for login first, then opens the payment sheet.
 * convertHead uses the album and "more albums" flags set by the setters, and by earlier album
 * header binds, to decide what each header shows. notifyItemChangeBuyed marks products as bought
 * and redraws their rows.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.robot.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.pages.robot.RobotMoreStoryAblumListActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *     搜索结果列表
 */
public class RobotStoryListAdapter extends BaseSectionQuickAdapter<StoryAblumRecommendSection, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call and hold only the views of the row
     * bound most recently.
     */
    private TextView storyName;
    private TextView tv_show_time;

    /**
     * Set when the album header is bound; story headers read it, so it only takes effect when the
     * album header is bound before them.
     */
    boolean bexistAblum = false;
    private Button buyBtn;
    /**
     * Set by setSearchType; sent with click analytics and passed to the more-albums page.
     */
    private String keyword;
    /**
     * Set by setAlbumMore; together with bexistAblum it decides whether the story header shows the
     * look-more button.
     */
    private boolean isHaveMoreAlbum;
    private boolean isStoryListEmpty; //是否列表为空

    private SimpleDraweeView tv_ablum_flag;

    /**
     * Uses the item layout for content rows and the head layout for section headers, with no
     * initial data.
     */
    public RobotStoryListAdapter() {
        super(R.layout.robot_item_common_story_list, R.layout.charge_listtype_head, null);
    }

    private SimpleDraweeView seed_icon;
    private TextView tv_show_count;
    private View relativeLayout_show_count;


    /**
     * Child clicks come only from views registered with addOnClickListener in convert; row clicks
     * read the bean that convert set as the row tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) { //点击购买按钮
            int id = view.getId();
            if(id == R.id.bt_buy){

                // A logged-out user is sent to the login page and no purchase starts.
                if(!KaishuApplication.isLogined()){
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    return;
                } else{

                    // The button tag is the product that convert set when it showed a price; with
                    // a null tag the tap does nothing.
                    CommonProductsBean productTag = (CommonProductsBean) view.getTag();
                    if( productTag != null){
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put("keyword",keyword);
                        jsonobject.put("story_id", productTag.getContentid());
                        AnalysisBehaviorPointRecoder.clickPricePay(jsonobject.toString());
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity context for the sheet to open.
                        PayUiUtils.paySelectSheet((Activity) getContext(), productTag, 0);
                    }

                }

            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {  //item点击播放

            // The tag is a StoryBean for story rows or an AblumBean for album rows; any other
            // value is ignored.
            Object object = view.getTag();
            if( object != null && object instanceof StoryBean){

                // Plays a short pulse on the row, scaling both axes 1 to 1.05 and back over 300
                // ms.
                ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300);
                objectAnimatory.start();
                ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300);
                objectAnimatorx.start();
                StoryBean storyBean = (StoryBean) object;
                if(storyBean != null){//直接播放
                    // Content whose fee type is "01" goes through the purchase check; any other
                    // fee type plays at once.
                    if(!"01".equals(storyBean.getFeetype())){
                        toPlayStroy(storyBean);
                    } else{
                        CommonProductsBean mProduct = storyBean.getProduct();
                        // Paid content with no product attached does nothing on tap.
                        if(mProduct != null){
                            if(mProduct.isAlreadybuyed()){
                                toPlayStroy(storyBean);
                            } else{   //跳转vip
                                VipProductDetailActivity.startActivity(getContext(),mProduct,storyBean,"robot-search" );
                            }
                        }
                    }

                }
            } else if(object != null && object instanceof AblumBean){

                ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300);
                objectAnimatory.start();
                ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300);
                objectAnimatorx.start();
                AblumBean ablumBean = (AblumBean) object;

                if(ablumBean != null){//直接播放
                    // Albums open their detail page instead of playing; bought paid albums go
                    // there too.
                    if(!"01".equals(ablumBean.getFeetype())){
                        ChannelsWithGroupDetailActivity.startActivity(getContext(), ablumBean.getAblumid(),false);
                    } else{
                        CommonProductsBean mProduct = ablumBean.getProduct();
                        if(mProduct != null){
                            if(mProduct.isAlreadybuyed()){
                                ChannelsWithGroupDetailActivity.startActivity(getContext(), ablumBean.getAblumid(),false);
                            } else{   //跳转vip
                                // No story is passed, since the tap was on an album.
                                VipProductDetailActivity.startActivity(getContext(),mProduct,null,"robot-search" );
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Builds the playable list in display order and looks up the tapped story in it by storyid.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumRecommendSection> listStorys = getData();
        if (listStorys != null && !listStorys.isEmpty() ){

            //获取只包含实际故事的列表信息
            List<StoryBean> listPlayList = new ArrayList<StoryBean>();
            for (int i = 0; i < getData().size(); i++) {
                StoryAblumRecommendSection section = getData().get(i);
                StoryAblumRecommend product = section.t;
                // Rows without a story, album rows and stories with fee type "01" are left out of
                // the playable list.
                if(product != null && product.storyvalue != null && !"01".equals(product.storyvalue.getFeetype())){
                    listPlayList.add(product.storyvalue);
                }
            }

            if( listPlayList.size() != 0){
                for (int i = 0; i < listPlayList.size(); i++) {      //查找点击的故事
                    if(listPlayList.get(i).getStoryid() == storyBean.getStoryid()){
                        break;
                    }
                }
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, StoryAblumRecommendSection supportOrOpinionBean, int lastPosition) {

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        buyBtn = helper.getView(R.id.bt_buy);
        // Registering the buy button routes its taps to onItemChildClick instead of the row click.
        helper.addOnClickListener(R.id.bt_buy);
        StoryAblumRecommend item = supportOrOpinionBean.t;
        if(item != null){
            if(item.storyvalue != null){   //故事
                // An empty subtitle is hidden with GONE for stories, while the album branch uses
                // INVISIBLE and keeps the space.
                if(TextUtils.isEmpty(item.storyvalue.getSubhead())){
                    helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
                } else{
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(item.storyvalue.getSubhead());
                }
                StoryBean storyValue = item.storyvalue;
                // The story is tagged on both the convert view and itemView, which is where
                // onSimpleItemClick reads it.
                helper.getConvertView().setTag(storyValue);
                // The icon is updated only when the URL is non-empty.
                if(!TextUtils.isEmpty(storyValue.getIconurl())){
                    seed_icon.setImageURI(Uri.parse(storyValue.getIconurl()));
                }
                storyName.setText(storyValue.getStoryname());
                tv_show_time.setText(CommonUtils.getDuration(storyValue.getDuration()));
                helper.addOnClickListener(R.id.rl_show_reviewcount);
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(storyValue.getPlaycount()));
                helper.itemView.setTag(storyValue);

                // Paid stories show the tag image from stored preferences when it has a URL, and
                // show a price button only when not yet bought.
                if("01".equals(storyValue.getFeetype())){
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean mProduct = storyValue.getProduct();
                    if( mProduct != null){
                        if(mProduct.isAlreadybuyed()){
                            buyBtn.setVisibility(View.GONE);
                        }else{
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(mProduct.getStringRealityprice());
                            // onItemChildClick reads this tag to know which product to pay for.
                            buyBtn.setTag(mProduct);
                        }
                    } else {
                        buyBtn.setVisibility(View.GONE);
                        // With no product the tag is cleared, so a tap on the hidden button finds
                        // nothing to buy.
                        buyBtn.setTag(null);
                    }
                } else{
                    tv_ablum_flag.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.GONE);
                }

                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);

            } else if(item.ablumvalue != null){ //专辑
                if(TextUtils.isEmpty(item.ablumvalue.getSubhead())){
                    helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else{
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(item.ablumvalue.getSubhead());
                }
              // Albums show no play count; the time line shows the story count instead.
              relativeLayout_show_count.setVisibility(View.GONE);
                AblumBean ablumBean = item.ablumvalue;
                helper.getConvertView().setTag(ablumBean);
                if("01".equals(ablumBean.getFeetype())){
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean mProduct = ablumBean.getProduct();
                    if( mProduct != null){
                        if(mProduct.isAlreadybuyed()){
                            buyBtn.setVisibility(View.GONE);
                        }else{
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(mProduct.getStringRealityprice());
                            buyBtn.setTag(mProduct);
                        }
                    } else {
                        buyBtn.setVisibility(View.GONE);
                        buyBtn.setTag(null);
                    }
                } else{
                    tv_ablum_flag.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(ablumBean.getIconurl())){
                    seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
                }
                storyName.setText(ablumBean.getAblumname());
                // Shows the album's story count, for example 8 becomes "8个故事".
                tv_show_time.setText( ablumBean.getStorycount() + "个" +"故事");
                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            }
        }

    }


    @Override
    protected void convertHead(BaseViewHolder helper, StoryAblumRecommendSection content) {

        ((TextView) helper.getView(R.id.header)).setText(content.header.split(";")[0]);

        RelativeLayout headLayout = helper.getView(R.id.fuhe_real_head_layout);
        helper.getView(R.id.iv_header).setVisibility(View.GONE);

        if(content.header.equals("专辑")){      //专辑
            // Records that an album section exists, which later story header binds read.
            bexistAblum = true;
            headLayout.setVisibility(View.VISIBLE);
            helper.getView(R.id.header_end).setVisibility(View.GONE);
            helper.getView(R.id.linexxx).setVisibility(View.GONE);
            helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            helper.getView(R.id.bt_lookmore).setOnClickListener(null);
        } else{  //故事
            // With no stories, an album section present and more albums available, the story
            // header hides its title and shows only the look-more button, which also logs the
            // click.
            if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum){ //如果列表中是空  并且有专辑 更多专辑
                headLayout.setVisibility(View.GONE);
                helper.getView(R.id.linexxx).setVisibility(View.GONE);
                helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                        RobotMoreStoryAblumListActivity.startActivity(getContext(),keyword);
                    }
                });
            }
            else {

                headLayout.setVisibility(View.VISIBLE);
                helper.getView(R.id.header_end).setVisibility(View.VISIBLE);
                TextView viewById = helper.getView(R.id.header_end);
                String[] splite = content.header.split(";");
                // With no ';' in the header, the end text is cleared instead of showing a count.
                if(splite.length > 1){
                    viewById.setText("共" + splite[1] + "个" + "故事");
                } else{
                    viewById.setText("");
                }
                // The look-more button appears under the story header only when both an album
                // section and more albums exist.
                if(bexistAblum && isHaveMoreAlbum) {
                    helper.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                    helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RobotMoreStoryAblumListActivity.startActivity(getContext(),keyword);
                        }
                    });
                } else{
                    helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                    helper.getView(R.id.linexxx).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the context held by the base adapter, used for starting pages and the payment sheet.
     */
    public Context getContext() {
        return mContext;
    }


    /**
     * Only the query is kept; it is used for analytics and the more-albums page.
     */
    public void setSearchType(boolean searchStory,String q) {
        this.keyword = q;
    }

    // 将对应商品标记为已购买并刷新该条目
   public void notifyItemChangeBuyed(int productid){

       for (int i = 0 ;i < getData().size() ; i++){
           StoryAblumRecommendSection storyAblumRecommendSection = getData().get(i);
           if(storyAblumRecommendSection != null && storyAblumRecommendSection.t != null ){
               StoryAblumRecommend t1 = storyAblumRecommendSection.t;
               if(t1.ablumvalue != null){
                   String feetype = t1.ablumvalue.getFeetype();
                   CommonProductsBean mProduct = t1.ablumvalue.getProduct();
                   if("01".equals(feetype) && mProduct != null){
                       if(mProduct.getProductid() == productid){
                           t1.ablumvalue.setAlreadybuy(1);
                           mProduct.setAlreadybuy(1);
                           // Adapter positions count the header layouts before the data, so that
                           // count is added to the data index.
                           notifyItemChanged(i + getHeaderLayoutCount());
                           break;
                       }
                   }
               } else if(t1.storyvalue != null){
                   String feetype = t1.storyvalue.getFeetype();
                   CommonProductsBean mProduct = t1.storyvalue.getProduct();
                   if("01".equals(feetype) && mProduct != null){
                       if(mProduct.getProductid() == productid){
                           t1.storyvalue.setAlreadybuy(1);
                           mProduct.setAlreadybuy(1);
                           notifyItemChanged(i + getHeaderLayoutCount());
                           break;
                       }
                   }
               }
           }
       }

    }

    /**
     * A null list is ignored; each id is applied one at a time, and the single-item branch gives
     * the same result as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productIdList){
        if( productIdList != null){
            if( productIdList.size() == 1){
                notifyItemChangeBuyed(productIdList.get(0));
            } else{//list
                for (int i = 0; i < productIdList.size(); i++) {
                    notifyItemChangeBuyed( productIdList.get(i));
                }
            }
        }
    }

    public void setAlbumMore(boolean isMore) {
        this.isHaveMoreAlbum = isMore;
    }


    /**
     * Read by convertHead when the story header is bound, so it should be set before the list is
     * refreshed.
     */
    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }
}
