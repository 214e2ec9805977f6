/*
 * Binds a list of the user's favourited stories to swipeable rows and handles their clicks.
 * convert fills each row from a StoryBean, tags the row's child views with that bean, and hides
 * the download control for unpurchased paid items. innerItemListner turns row clicks into
 * playback, purchase prompts, downloads or album adding. Long-press, the per-row delete button and
 * the child-click delete each ask the server to cancel the favourite. On success they drop the
 * item from the list and post a NotifyChangeEvent.
 */
package com.ks.kaishustory.adapter.collection;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionWeikeRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they hold only the views of the
     * row bound most recently.
     */
    private SimpleDraweeView seed_icon, tv_ablum_flag;//播种图片
    private TextView seed_name;//播种名字
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;

    public CollectionWeikeRecyclerAdapter() {
        // Starts with no data and the item layout; rows are supplied later through the inherited
        // data list.
        super(R.layout.new_item_collection_weike, null);

        // Maps each story's id-type key to the holder that last displayed it; binding the same key
        // into another holder replaces the earlier entry.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean st, int pos) {

        // The base download adapter's convert runs first, before this row-specific binding.
        super.convert(helper, st, pos);

        seed_name = helper.getView(R.id.seed_name);//播种名字
        seed_icon = helper.getView(R.id.seed_icon);//播种图片
        swipeMenuLayout = helper.getView(R.id.sml);

        swipeMenuLayout.setSwipeEnable(true);//全局开启或关闭侧滑菜单

        TextView tvShowTime = helper.getView(R.id.tv_show_time);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        btDelete = helper.getView(R.id.tv_delete);

        // A null bean returns after the views are looked up but before any text, image, tag or
        // listener is set, so the row keeps what an earlier bind left.
        if (st == null) {
            return;
        }
        seed_name.setText(st.getStoryname());

        // An empty icon URL leaves whatever image the recycled view already shows.
        if (!TextUtils.isEmpty(st.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        }

        tvShowTime.setText(CommonUtils.getDuration(st.getDuration()));
        /**
         * 故事是否为vip故事
         */
        if(!"01".equals(st.getFeetype())){
            tv_ablum_flag.setVisibility(View.GONE);
        }else{
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        }

        // The bean is stored as a tag on the row and its child views so click handlers read the
        // story from the view itself rather than from a position that may have shifted.
        helper.getConvertView().setTag(st);
        mViewHolderArray.put(st.getIdTypeKey(), helper);

        btDelete.setTag(st);
        iv_state.setTag(st);
        helper.itemView.setTag(st);
        progressBar.setTag(st);

        // Registering these ids routes their clicks to onItemChildClick; the direct listener set
        // on btDelete below is a separate path.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.iv_state);

        // The handler captures st and finds its current index at click time, so deleting a row
        // above it does not make it act on the wrong item.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (st != null) {
                    final int pos = getData().indexOf(st);
                    if (pos == -1 || pos >= getData().size()) return;
                    AnalysisBehaviorPointRecoder.my_collect_delete_classes(st.getStoryname());
                    HttpRequestHelper.favoriteStoryCancel(st.getStoryid(), new StringCallbackRequestCall() {

                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            PublicUseBean bean = PublicUseBean.parse(response);
                            if (bean != null && bean.errcode == 0) {
                                // The index is looked up again in the response because the list
                                // can change while the request is in flight; if the item is gone,
                                // nothing is removed. The adapter position adds the header count,
                                // e.g. data index 2 with one header notifies position 3.
                                int idx = getData().indexOf(st);
                                if (idx != -1) {
                                    getData().remove(idx);
                                    notifyItemRemoved(idx + getHeaderLayoutCount());
                                }
                                ToastUtil.showMessage("删除成功");
                                BusProvider.getInstance().post(new NotifyChangeEvent());

                                FavorStoryCacheUtil.removeFovorStoryId(st.getStoryid());
                            }
                            return bean;
                        }
                    });
                }
            }
        });

        // An item counts as locked only when it is marked not bought and has a product whose id is
        // above zero; a not-bought item without such a product is shown as normal.
        boolean isNotBuyFlag = false;
        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
            isNotBuyFlag = true;
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (!isNotBuyFlag) {
            // Unlocked rows get their download state from the base class using the story's id-type
            // key; locked rows hide the control with INVISIBLE, which keeps its space in the
            // layout.
            ylcDownloadState(helper, st.getIdTypeKey());
        } else {
            helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click listener handed to the base adapter; each callback reads getData() at the moment of
     * the click.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

            // Both axes scale 1 to 1.05 and back over 300 ms; the two animators start back to back
            // and run together as a short pulse.
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY",
                    new float[]{1f, 1.05f, 1f}).setDuration(300);
            animY.start();
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX",
                    new float[]{1f, 1.05f, 1f}).setDuration(300);
            animX.start();

            StoryBean clickBean = (StoryBean) view.getTag();
            //埋点,点击进入播放页面
            if (clickBean != null) {
                AnalysisBehaviorPointRecoder.my_collect_click_classes(clickBean.getStoryname());

                boolean isExpTimeOfVip = KaishuApplication.isVipInfoTimeException();
                // The three locked cases differ only in VIP state: no VIP info opens the purchase
                // dialog for the product, VIP info with a time exception opens the VIP time
                // dialog, and VIP info without one shows a toast.
                if (clickBean.isNotbuyed() && clickBean.getProduct() != null && clickBean.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", clickBean.getProduct(), "CollectionWeikeRecyclerAdapter");
                } else if (clickBean.isNotbuyed() && clickBean.getProduct() != null && clickBean.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && isExpTimeOfVip) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else
                if (clickBean.isNotbuyed() && clickBean.getProduct() != null && clickBean.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !isExpTimeOfVip) {
                    ToastUtil.showMessage("购买后才能收听哦~");
                } else {
                    //点击进入播放页面
                    ArrayList<StoryBean> dataSource = CommonUtils.getCanPlayData(getData());
                    if (dataSource != null && dataSource.size() != 0) {
                        int findIndex = dataSource.indexOf(clickBean);
                        // The album is cleared before the new list is set, so the player gets the
                        // list with the title set just below rather than an album.
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setPlayingList(dataSource, findIndex);
                        PlayingControlHelper.setTitle("我喜欢的");
                        PlayingControlHelper.play(getContext());
                        StoryPlayerActivity.show(getContext());
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_delete) {
                // Child-click positions include header rows, so the header count is subtracted
                // before indexing the data, e.g. position 3 with one header reads item 2;
                // out-of-range results are ignored.
                final int pos = position - getHeaderLayoutCount();
                if (pos < 0 || pos >= getData().size()) return;
                StoryBean model = getData().get(pos);
                if (model != null) {
                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            PublicUseBean bean = PublicUseBean.parse(response);
                            if (bean != null && bean.errcode == 0) {
                                int idx = getData().indexOf(model);
                                if (idx != -1) {
                                    getData().remove(idx);
                                    notifyItemRemoved(idx + getHeaderLayoutCount());
                                }
                                FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                                ToastUtil.showMessage("删除成功");
                            }
                            return bean;
                        }
                    });
                }
            } else if (view.getId() == R.id.tvadd) {
                // Adding to an album requires login; otherwise the phone login page opens with
                // argument 0.
                if (KaishuApplication.isLogined()) {
                    StoryBean ablumBean = (StoryBean) view.getTag();
                    if (ablumBean != null) {
                        // The story id is passed to MyAblumListActivity as a string extra together
                        // with type "add".
                        int storyid = ablumBean.getStoryid();
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", String.valueOf(storyid));
                        getContext().startActivity(intent);
                    }
                } else {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                }
            } else if (view.getId() != R.id.smContentView && view.getId() == R.id.iv_state) {
                StoryBean clickBean = (StoryBean) view.getTag();
                if (clickBean != null) {
                    if (KaishuApplication.isLogined()) {
                        // Downloading also requires login; logged-out users get the login page
                        // with argument 1 instead.
                        addDownloadTask(null, clickBean, myFileDownloadListener);
                    } else {
                        LoginByPhoneActivity.startActivity(mContext, 1);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The base handling runs first, then a confirmation dialog opens for the same
            // position.
            super.onItemLongClick(adapter, view, position);
            cancelDialog(position);
        }
    };

    /**
     * Shows a confirm dialog; confirming cancels the favourite of the item at the given adapter
     * position, using the same server call and removal steps as the other delete paths.
     */
    private void cancelDialog(final int position) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("我喜欢的");//title：标题
        mMaterialDialog.setMessage("取消喜欢该项？");//msg：内容
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    // The dialog is dismissed before any checks, so it closes even when the
                    // position turns out to be invalid.
                    mMaterialDialog.dismiss();
                }
                // The header offset is subtracted when the user confirms, not when the dialog
                // opens, so the position captured at long-press is checked against the data as it
                // is at that moment.
                final int pos = position - getHeaderLayoutCount();
                if (pos < 0 || pos >= getData().size()) return;
                StoryBean model = getData().get(pos);
                if (model != null) {
                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            PublicUseBean bean = PublicUseBean.parse(response);
                            if (bean != null && bean.errcode == 0) {
                                // As in the other delete paths, the model is found again by
                                // indexOf in the response, since the list may have changed during
                                // the request.
                                int idx = getData().indexOf(model);
                                if (idx != -1) {
                                    getData().remove(idx);
                                    notifyItemRemoved(idx + getHeaderLayoutCount());
                                }
                                FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                                ToastUtil.showMessage("删除成功");
                            }
                            return bean;
                        }
                    });
                }
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
            }
        });
        mMaterialDialog.show();
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
