/*
 * Builds a two-type list of section titles and content rows, where content rows show a cover, a
 * name and a fee tag. Taps on a row or its play button go through innerItemListner, which reads
 * the content item from the view tag. Free content proceeds at once, while paid content first asks
 * the server for its buy state through getBuyState. Playback is requested by posting a
 * DibblingEvent on the shared bus, and album rows tapped outside the play button open the album
 * detail page instead.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class RobotDBMutiListAdapter extends BaseMultiItemQuickAdapter<MultiRobotDBItem,BaseViewHolder> {
    public RobotDBMutiListAdapter() {
        super(null);
        // 206: title item, 205: data item
        addItemType(206, R.layout.robot_item_db_title);
        addItemType(205, R.layout.robot_item_db_data);
    }

    @Override
    protected void convert(BaseViewHolder help, MultiRobotDBItem item, int pos) {
        switch (help.getItemViewType()){
            case 206 :
                // The null tag makes the listener's tag check ignore taps on title rows.
                help.itemView.setTag(null);
                TextView titleTV = help.getView(R.id.item_db_titletv);
                titleTV.setText(item.mTitle);
                break;
            case 205 :
                RobotDBHomeData.ListBeanX.DBListItem dbItem = item.mNormalLayoutItem;
                // A data row without its item returns before setting any tag or view.
                if (dbItem == null) return;
                help.itemView.setTag(dbItem);
                SimpleDraweeView iconIv = help.getView(R.id.item_robot_db_iv);
                TextView nameTv = help.getView(R.id.item_robot_db_nametv);
                ImageView feeTagIv = help.getView(R.id.item_robot_db_fee_tag);
                ImageView playIv = help.getView(R.id.item_robot_db_playiv);

                // The play button is a child view, so its taps reach onItemChildClick, while taps
                // elsewhere on the row reach onSimpleItemClick.
                help.addOnClickListener(R.id.item_robot_db_playiv);
                playIv.setTag(dbItem);

                if (!TextUtils.isEmpty(dbItem.getIconurl())){
                    iconIv.setImageURI(Uri.parse(dbItem.getIconurl()));
                }
                nameTv.setText(dbItem.getContentname());

                // Only the exact string "01" marks paid content; any other value, null included,
                // hides the tag and is treated as free by the listener.
                if ("01".equals(dbItem.getFeetype())){
                    feeTagIv.setVisibility(View.VISIBLE);
                }else {
                    feeTagIv.setVisibility(View.GONE);
                }
                break;
        }
    }



    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()){
                case R.id.item_robot_db_playiv:
                    Object tag = view.getTag();
                    // The tag check drops taps on title rows and on any view not carrying a
                    // content item.
                    if (tag == null || !(tag instanceof RobotDBHomeData.ListBeanX.DBListItem)) return;
                    RobotDBHomeData.ListBeanX.DBListItem dbItem = (RobotDBHomeData.ListBeanX.DBListItem)tag;
                    // The boolean passed to getBuyState chooses how to continue once the content
                    // is known to be bought: false resumes this play-button path through
                    // childPlayNext.
                    if ("01".equals(dbItem.getFeetype())){//收费 获取购买状态
                        getBuyState(dbItem,false);
                        return;
                    }
                    childPlayNext(dbItem);//播放子项
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
             Object tag = view.getTag();
            if (tag == null || !(tag instanceof RobotDBHomeData.ListBeanX.DBListItem)) return;
            RobotDBHomeData.ListBeanX.DBListItem dbItem = (RobotDBHomeData.ListBeanX.DBListItem)tag;
            // Passing true makes a confirmed purchase continue through itemToNext, the same path
            // as a free row tap.
            if ("01".equals(dbItem.getFeetype())){//收费 获取购买状态
                getBuyState(dbItem,true);
                return;
            }
            itemToNext(dbItem);
        }
    };

    /**
     * Posts a play request with isNeedToPlayer and isAlbum set. Content type "story" puts the
     * content id in storyid and any other type puts it in albumid, so the play button on an album
     * row plays the album.
     */
    private void childPlayNext(RobotDBHomeData.ListBeanX.DBListItem dbItem){
        if (dbItem == null) return;
        DibblingEventData data  = new DibblingEventData();
        data.isNeedToPlayer = true;
        data.isAlbum = true;
        if ("story".equals(dbItem.getContenttype())){
            data.storyid = dbItem.getContentid();
        }else {
            data.albumid = dbItem.getContentid();
        }
        BusProvider.getInstance().post(new DibblingEvent(data));
    }

    private void getBuyState(RobotDBHomeData.ListBeanX.DBListItem dbItem,boolean isItemClick){
        if (dbItem == null) return;
        // Exactly one of the two ids carries the content id and the other stays -1; for a story
        // with content id 42 the request sends albumId -1 and storyId 42.
        int albumId = -1;
        int storyId = -1;

        if ("story".equals(dbItem.getContenttype())){
            storyId = dbItem.getContentid();
        }else {
            albumId = dbItem.getContentid();
        }
        HttpRequestHelper.getRobotDBBuyState(albumId, storyId, new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int pos) {
                super.onError(call,e,pos);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int pos) {
                RobotBuyStateData robotData = RobotBuyStateData.parse(response);
                // A null parse, a null result or a non-zero errcode ends the tap with nothing
                // shown. alreadyBuy and productId arrive as strings and are parsed to int below.
                if (robotData != null && robotData.result != null && robotData.errcode == 0){
                    // Bought content continues exactly as free content would. Unbought content
                    // opens the product page with source "dbhome" and the product id from the
                    // response.
                    if (1 == Integer.parseInt(robotData.result.alreadyBuy)) {//已经购买
                        if (isItemClick){
                            itemToNext(dbItem);
                        }else {
                            childPlayNext(dbItem);
                        }
                    }else {//未购买去购买
                        CommonProductsBean bean = new CommonProductsBean();
                        bean.setProductname(dbItem.getContentname());
                        bean.setProductid(Integer.parseInt(robotData.result.productId));
                        VipProductDetailActivity.startActivity(getContext(),bean,0,"dbhome");
                    }
                }
                // The parsed bean, null included, is handed back to the callback base class
                // whatever branch ran.
                return robotData;

            }
        });
    }


    /**
     * Row-tap path: a story is played through the same event as the play button, while any other
     * type opens the album detail page with the flag false instead of playing.
     */
    private void itemToNext(RobotDBHomeData.ListBeanX.DBListItem dbItem){
        if (dbItem == null) return;

        if ("story".equals(dbItem.getContenttype())){
             DibblingEventData data  = new DibblingEventData();
            data.isNeedToPlayer = true;
            data.isAlbum = true;
            data.storyid = dbItem.getContentid();

            BusProvider.getInstance().post(new DibblingEvent(data));
        }else {
            Log.e("RobotDBAdapter","contentId="+dbItem.getContentid());
            ChannelsWithGroupDetailActivity.startActivity(getContext(),dbItem.getContentid(),false);
        }
    }


    /**
     * Returns the base adapter's mContext, used to start activities from the listener and the
     * network callback.
     */
    public Context getContext(){
        return mContext;
    }
}
