/*
 * Shows a list of albums as rows with a cover, name, play count, story count and a select button.
 * The button's label and style show whether the album is already chosen, has no product, is bought
 * or is still unbought. convert stores each item as the tag of both the row and the button, and
 * the public innerItemListener reads those tags back when either is tapped. A tap opens the
 * album's detail page, opens the product page for an unbought paid album, or asks the server
 * through checkCustom to select the album. After checkCustom, the detail page opens only when the
 * server confirms the same album id.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.CustomAlbumListData;
import com.ks.kaishustory.bean.robot.RobotBindData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class CustomAlbumContentRecylcerAdapter extends BaseQuickAdapter<CustomAlbumListData.CustomAlbumItem,BaseViewHolder> {

    public CustomAlbumContentRecylcerAdapter() {
        // The adapter starts without a data list; items are supplied later through the base
        // adapter.
        super(R.layout.robot_item_cusalbum_content,null);
    }

    /**
     * These view fields are reassigned on every convert call, so they only ever refer to the row
     * bound most recently and are read only inside convert.
     */
    private SimpleDraweeView iconIv;
    private View feeTagV;
    private TextView addBtn;
    private TextView nameTv;
    private TextView playCountTv;
    private TextView storyCountTv;

    @Override
    protected void convert(BaseViewHolder help, CustomAlbumListData.CustomAlbumItem item, int pos) {
        this.iconIv = help.getView(R.id.item_robot_cusalbum_iv);
        this.feeTagV = help.getView(R.id.item_robot_cusalbum_feeiv);
        this.addBtn = help.getView(R.id.item_cusalbum_add_btn);
        this.nameTv = help.getView(R.id.item_cusalbum_name_tv);
        this.playCountTv = help.getView(R.id.item_cusalbum_playcout_tv);
        this.storyCountTv = help.getView(R.id.item_cusalbum_storycount_tv);

        // A null item returns before any text, image or tag is set, so the click handlers find no
        // item for that row.
        if (item == null) return;
        help.itemView.setTag(item);
        if (!TextUtils.isEmpty(item.getIconurl())){
            iconIv.setImageURI(Uri.parse(item.getIconurl()));
        }
        nameTv.setText(item.getAlbumname());
        playCountTv.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        storyCountTv.setText(item.getStorycount() + "个故事");

        // The cases are checked in order: isCustom 1 wins, then a product id below 1, then
        // alreadybuy 1. Only an unselected album with a product that is not bought gets the grey
        // "未购买" style. The first three cases share one style and differ only in label.
        if (item.getIsCustom()==1){
            addBtn.setText("已选择");
            addBtn.setTextColor(Color.parseColor("#ffac2d"));
            addBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_big_corner_bg);
        }else if (item.getProductid() < 1){
            addBtn.setText("选择");
            addBtn.setTextColor(Color.parseColor("#ffac2d"));
            addBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_big_corner_bg);
        }else if (1 == item.getAlreadybuy()){
            addBtn.setText("选择");
            addBtn.setTextColor(Color.parseColor("#ffac2d"));
            addBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_big_corner_bg);
        }else{
            addBtn.setText("未购买");
            addBtn.setTextColor(Color.parseColor("#979797"));
            addBtn.setBackgroundResource(R.drawable.robot_rectangle_97_stroke_corner_bg);
        }


        // The fee tag depends only on the product id, so a bought paid album still shows it.
        if (item.getProductid() < 1){
            feeTagV.setVisibility(View.GONE);
        }else {
            //!!!  只有字段  alreadybuy 为1 才是已购
            feeTagV.setVisibility(View.VISIBLE);
        }


       // Registering the button as a child view sends its taps to onItemChildClick instead of
       // onSimpleItemClick.
       help.addOnClickListener(R.id.item_cusalbum_add_btn);

        addBtn.setTag(item);
    }



    /**
     * Works from the item tags set in convert rather than from the position argument.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.item_cusalbum_add_btn:
                    CustomAlbumListData.CustomAlbumItem customItem = (CustomAlbumListData.CustomAlbumItem) view.getTag();

                    if (customItem != null) {

                        // A selected album always opens its detail page. An unbought album with a
                        // product id above 1 opens the product page with source "robot". Anything
                        // else, such as product id 0, is sent to the server to be selected.
                        if(customItem.getIsCustom()==1){
                            ChannelsWithGroupDetailActivity.startActivity(getContext(),customItem.getAlbumid(),true);
                        }
                        //如果购买状态为卖品才做已经购买状态判断
                        else if (customItem.getProductid() > 1 && customItem.getAlreadybuy() == 0){
                            CommonProductsBean bean = new CommonProductsBean();
                            bean.setProductid(customItem.getProductid());
                            bean.setProductname(customItem.getAlbumname());
                            VipProductDetailActivity.startActivity(getContext(),bean,0,"robot");
                        }else{
                            checkCustom(customItem);
                        }
                    }

                    break;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row tag is set in convert; a row bound from a null item has none and the tap
            // ends here.
            Object object = view.getTag();
            if (object == null) return;
            CustomAlbumListData.CustomAlbumItem customItem = (CustomAlbumListData.CustomAlbumItem) object;
            //如果购买状态为卖品才做已经购买状态判断

            if (customItem != null && customItem.getProductid() > 1 && customItem.getAlreadybuy() == 0){
                CommonProductsBean bean = new CommonProductsBean();
                bean.setProductid(customItem.getProductid());
                bean.setProductname(customItem.getAlbumname());
                VipProductDetailActivity.startActivity(getContext(),bean,0,"robot");
            }else {//免费或已购买直接进入详情
                ChannelsWithGroupDetailActivity.startActivity(getContext(),customItem.getAlbumid(),true);
            }
        }
    };


    /**
     * Returns the base adapter's mContext, used here to start activities from the listener and the
     * network callback.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Success needs a parsed response with errcode 0, a result, and a result albumId equal to this
     * item's; only then a toast shows and the detail page opens. Any other response, and any error
     * handed to super.onError, shows nothing from this method. The parsed bean, null included, is
     * returned to the callback base class in every case.
     */
    private void checkCustom(CustomAlbumListData.CustomAlbumItem item){
        HttpRequestHelper.checkCustomChannel(item.getAlbumid(), new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int pos) {
                super.onError(call,e,pos);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int pos) {
                RobotBindData robotData = RobotBindData.parse(response);
                if (robotData != null && robotData.errcode == 0 && robotData.result != null && item.getAlbumid() == robotData.result.albumId){
                    ToastUtil.showMessage("选择成功");
                    ChannelsWithGroupDetailActivity.startActivity(getContext(),item.getAlbumid(),true);
                }

                return robotData;

            }
        });
    }


}
