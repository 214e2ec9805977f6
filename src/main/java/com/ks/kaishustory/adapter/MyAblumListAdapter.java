/*
 * Binds a user's albums to swipeable rows and handles opening or deleting them. convert fills each
 * row from an AblumBean, hides the parts of the shared row layout that albums do not use, and tags
 * the row and its delete button with the bean so the click handlers can get it back. Tapping a row
 * plays a short scale pulse, records an analytics event and passes the click to the hosting
 * MyAblumListActivity. Deleting asks for confirmation first, then removes the row locally, sends
 * the delete request, and calls UpdateNotify twice: once with the bean right away, and with null
 * after the server confirms.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.DialogClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class MyAblumListAdapter extends BaseQuickAdapter<AblumBean,BaseViewHolder> {


    /**
     * These view fields are reassigned on every convert call, so they only ever point at the views
     * of the most recently bound row.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;

    private SimpleDraweeView image_icon;

    private String actionType;

    private UpdateNotify updateNotify;

    /**
     * Public so the host can register it; it finds the album from the tag that convert puts on
     * helper.itemView.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //做一个RecyclerView的item点击的动画
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.00F, 1.05F, 1.00F });

            // Both animators run 1.00 to 1.05 to 1.00 over 300 ms and start together, so the row
            // grows and shrinks evenly in both directions.
            scaleY.setDuration(300);
            scaleY.start();

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",new float[] {  1.00F, 1.05F, 1.00F });
            scaleX.setDuration(300);
            scaleX.start();


            AblumBean ablumBean = (AblumBean) view.getTag();
            // A row without a tag was never bound by convert, so there is no album to open.
            if(ablumBean == null) {
                return;
            }

            // Requires the adapter's context to be MyAblumListActivity; under any other host the
            // cast on the next line throws ClassCastException.
            AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());

            ((MyAblumListActivity)getContext()).onItemClick(view,position,ablumBean);

        }
    };


    public MyAblumListAdapter(String actionType, UpdateNotify updateNotify) {
        super(R.layout.rrr_item_album_list_menu, null);
        this.actionType = actionType;
        this.updateNotify = updateNotify;

    }

    private void deleteAblum(AblumBean ablumBean){

        // The numeric id is turned into a string by concatenation, and the action string "delete"
        // chooses the server operation.
        HttpRequestHelper.ablumAction(ablumBean.getAblumid()+"", ablumBean.getAblumname(), "delete", null, new StringCallbackRequestCall(){

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("获取失败，请稍后重试");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                // A response that cannot be parsed, or a nonzero errcode, produces no toast and no
                // notify, and the row that was already removed locally stays removed.
                if (publicUseBean != null && publicUseBean.errcode == 0) {
                    ToastUtil.toast("删除成功");
                    if(updateNotify != null){
                        // Passing null tells the listener this is the server confirmation, not the
                        // earlier local removal, which passes the bean.
                        updateNotify.onItemClick(null);
                    }
                }

                return publicUseBean;
            }


        });
    }


    /**
     * The positive button dismisses the dialog and then calls listener.onClickOk. The negative
     * button only dismisses, so onClickCancel is never called from here.
     */
    private void showDialog(Context context, AblumBean ablumBean, DialogClickListener listener) {
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle("提示");
        materialDialog.setMessage("确定要删除选中的专辑吗?");
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                if(listener != null)
                    listener.onClickOk();
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        materialDialog.show();
    }


    @Override
    protected void convert(final BaseViewHolder helper, final AblumBean item, int position) {

        image_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        tv_ablum_name = (TextView) helper.getView(R.id.seed_name);

        // A null or empty icon URL falls back to a bundled drawable. Otherwise Fresco loads the
        // parsed URI.
        if(!TextUtils.isEmpty(item.getIconurl())) {
            image_icon.setImageURI(Uri.parse(item.getIconurl()));
        } else {
            FrescoUtils.bindFrescoFromResource(image_icon, R.drawable.item_default_ic_shape);
        }

        tv_ablum_story_count = (TextView) helper.getView(R.id.tv_show_time);

        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = (SwipeMenuLayout)helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);

        //将以下控件隐藏
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        // The row layout is shared with other lists, and these purchase and count widgets do not
        // apply to albums.
        helper.getView(R.id.linearLayout_right).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        helper.getView(R.id.relativeLayout_show_count).setVisibility(View.GONE);

        // A new listener is set on every bind. It reads the album from the button's tag rather
        // than from item, so a recycled row always deletes its current album.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除专辑
                Object object = v.getTag();
                if(object == null){
                    return ;
                }
                final AblumBean model = (AblumBean)object;

                AnalysisBehaviorPointRecoder.my_album_list_delete_ablum(model.getAblumname());

                showDialog(MyAblumListAdapter.this.getContext(),model, new DialogClickListener() {
                    @Override
                    public void onClickOk() {//删除专辑
                        // Without a network connection, confirming does nothing at all.
                        if(CommonUtils.isNetworkAvailable()){

                            // The position is computed before removal because indexOf would return
                            // -1 afterwards. Headers shift it: with one header and the album at
                            // index 2, row 3 is removed.
                            notifyItemRemoved(MyAblumListAdapter.this.getData().indexOf(model) + getHeaderLayoutCount());
                            MyAblumListAdapter.this.getData().remove(model);

                            // The request goes out after the local removal, so the list updates
                            // without waiting for the server.
                            deleteAblum(model);

                            if(updateNotify != null){
                                updateNotify.onItemClick(model);
                            }
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        });
        btDelete.setTag(item);
        helper.itemView.setTag(item);

        String iconUrl = item.getIconurl();

        if(!TextUtils.isEmpty(iconUrl)) {
        }


        tv_ablum_name.setText(item.getAblumname());
        // Shows the story count followed by the word for "stories".
        tv_ablum_story_count.setText(String.valueOf(item.getStorycount()) + "个故事");

        helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

    }


    /**
     * Exposes the base class's mContext, which the click handlers use as the host activity.
     */
    public Context getContext(){
        return this.mContext;
    }
}
