/*
 * Binds favourite stories into swipeable list rows and handles what the user does with them.
 * convert fills each row from a StoryBean, tags the delete button, state icon, progress bar and
 * row with that bean, and registers the holder in mViewHolderArray under the story's id-type key.
 * innerItemListner reads those tags, or adapter positions, to play a story, queue a download, open
 * album picking or cancel a favourite. The delete button, the child-click handler and the
 * long-press dialog all call favoriteStoryCancel. On errcode 0 each of them drops the bean from
 * the data, clears its cached favourite id and posts a NotifyChangeEvent.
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

public class CollectionStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Row views kept as fields; every convert call overwrites them, so between binds they point at
     * the most recently bound row only.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView seed_name;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private View relativeLayout_show_count;
    private View mRlCommentCount;
    private TextView tv_show_count;
    private TextView tv_comment_count;

    public CollectionStoryRecyclerAdapter() {
        // Starts with no data list; mViewHolderArray is created here so it exists before the first
        // bind puts into it.
        super(R.layout.new_item_collection_story, null);
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final StoryBean st, int position) {
        super.convert(holder, st, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_name = holder.getView(R.id.seed_name);
        sub_title_tv = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        swipeMenuLayout = holder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = holder.getView(R.id.tv_delete);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        mRlCommentCount = holder.getView(R.id.rl_show_reviewcount);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        tv_comment_count = holder.getView(R.id.tv_show_reviewcount);

        // The views above are looked up before this check, so a null bean returns leaving the
        // row's previous texts, tags and listeners untouched and the holder unregistered.
        if (st == null) {
            return;
        }
        tv_show_time.setText(CommonUtils.getDuration(st.getDuration()));
        // A count of zero or below hides the whole badge instead of showing 0; the comment count
        // below follows the same rule.
        if (st.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(st.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        if (st.getCommentcount() > 0) {
            mRlCommentCount.setVisibility(View.VISIBLE);
            tv_comment_count.setText(CommonUtils.playcountExchange(st.getCommentcount()));
        } else {
            mRlCommentCount.setVisibility(View.GONE);
        }
        seed_name.setText(st.getStoryname());
        // An empty icon URL leaves the image view as it was.
        if (!TextUtils.isEmpty(st.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        }

        // Fee type "01" shows the flag; its image is set only when PrefStore holds a non-empty
        // list VIP tag URL, otherwise the flag is visible with whatever image it already had.
        if ("01".equals(st.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        sub_title_tv.setText(st.getSubhead());
        holder.getConvertView().setTag(st);
        // put replaces any holder stored earlier under the same key, so the map keeps the last
        // holder that bound each story.
        mViewHolderArray.put(st.getIdTypeKey(), holder);
        btDelete.setTag(st);
        iv_state.setTag(st);
        holder.itemView.setTag(st);
        progressBar.setTag(st);

        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.iv_state);

        // Captures this bind's bean; the tap looks up its current index, so a story already
        // removed (index -1) sends no request.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (st != null) {
                    final int pos = getData().indexOf(st);
                    if (pos != -1 && pos < getData().size()) {

                        AnalysisBehaviorPointRecoder.my_collect_delete_story(st.getStoryname());
                        HttpRequestHelper.favoriteStoryCancel(st.getStoryid(), new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                PublicUseBean bean = PublicUseBean.parse(response);
                                if (bean != null && bean.errcode == 0) {
                                    // The index is looked up again when the reply arrives because
                                    // the list may have changed since the tap; adapter positions
                                    // include headers, e.g. one header and data index 2 notify
                                    // position 3.
                                    int curPos = getData().indexOf(st);
                                    if (curPos != -1) {
                                        getData().remove(curPos);
                                        notifyItemRemoved(curPos + getHeaderLayoutCount());
                                    }

                                    FavorStoryCacheUtil.removeFovorStoryId(st.getStoryid());
                                    BusProvider.getInstance().post(new NotifyChangeEvent());


                                    ToastUtil.showMessage("删除成功");
                                }
                                return bean;
                            }
                        });
                    }
                }
            }
        });

        // A story is locked when it is not bought, has a product id above 0, and either the app
        // has no VIP info or has VIP info but the story lacks VIP story right; e.g. not bought,
        // product 12, VIP info present, no right gives a gray name and a hidden state icon.
        boolean isLockedStory = false;
        //判断是否是付费故事
        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
            isLockedStory = true;
        } else if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !st.isHaveVipStoryRight()) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
            isLockedStory = true;
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
            isLockedStory = false;
        }
        // Locked rows skip ylcDownloadState; INVISIBLE hides the state icon but keeps its layout
        // space.
        if(!isLockedStory){
            ylcDownloadState(holder, st.getIdTypeKey());
        } else {
            holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches child clicks by view id, plain item clicks and long clicks, using bean tags set
     * in convert or adapter positions that still count header rows.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

            if (view.getId() == R.id.tv_delete) {
                // The position counts header rows, so it is shifted to a data index, e.g. position
                // 3 with one header reads getData().get(2); results outside the data are ignored.
                // Unlike the other two delete paths, no analytics event is recorded here.
                int realPos = position - getHeaderLayoutCount();
                if (realPos >= 0 && realPos < getData().size()) {
                    final StoryBean model = getData().get(realPos);
                    if (model != null) {
                        HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                PublicUseBean bean = PublicUseBean.parse(response);
                                if (bean != null && bean.errcode == 0) {
                                    int curPos = getData().indexOf(model);
                                    if (curPos != -1) {
                                        getData().remove(curPos);
                                        notifyItemRemoved(curPos + getHeaderLayoutCount());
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
            } else if (view.getId() == R.id.tvadd) {
                // Logged-out users go to phone login; otherwise the tapped view's StoryBean tag
                // supplies the story id, sent as a string with type "add".
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 4);
                } else {
                    StoryBean st = (StoryBean) view.getTag();
                    if (st != null) {
                        int id = st.getStoryid();
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", String.valueOf(id));
                        getContext().startActivity(intent);
                    }
                }
            }else if(view.getId() == R.id.smContentView){
                // clicks on the content view are not handled here
            }else if (view.getId() == R.id.iv_state) {
                // The story comes from the state icon's tag set in convert; logged-in users queue
                // its download through addDownloadTask with myFileDownloadListener, others are
                // sent to login.
                StoryBean st = (StoryBean) view.getTag();
                if(st != null){
                    AnalysisBehaviorPointRecoder.my_collect_downloadstory(st.getStoryname());
                }
                if(KaishuApplication.isLogined()) {
                    addDownloadTask(null,st, myFileDownloadListener);
                } else{
                    LoginByPhoneActivity.startActivity(getContext(),2 );
                }

            }


        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse from 1.0 to 1.05 and back over 300 ms, run as two separate animators
            // started together.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            StoryBean st = (StoryBean) view.getTag();
            if (st != null) {
            AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());
            // Three gates apply only to unbought stories with a product id above 0: no VIP info
            // shows the purchase dialog, VIP info with a time exception shows the VIP time dialog,
            // and VIP info without story right shows a toast; the first match returns before
            // playback.
            boolean flag = KaishuApplication.isVipInfoTimeException();
            if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", st.getProduct(), "CollectionStoryRecyclerAdapter");
                return;
            } else if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && flag) {
                CommonUtils.vipTimeExceptionDialog(getContext());
                return;
            } else if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !st.isHaveVipStoryRight()) {
                ToastUtil.showMessage("购买后才能收听哦~");
                return;
            }

            // Playback uses only the entries getCanPlayData keeps from the full list, and the
            // start index is the tapped story's position in that filtered list, not its adapter
            // position.
            ArrayList<StoryBean> storys = CommonUtils.getCanPlayData(CollectionStoryRecyclerAdapter.this.getData());
            if (storys != null && storys.size() != 0) {
                int index = storys.indexOf(st);
                // The album is cleared before the list is set, and the player title matches the
                // cancel dialog's title.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setPlayingList(storys, index);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.play(getContext());
                StoryPlayerActivity.show(getContext());
            }
        }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The position passed on is an adapter position; showCancelDialog converts it only
            // when the user confirms.
            super.onItemLongClick(adapter, view, position);
            showCancelDialog(position);
        }
    };


    /**
     * Asks for confirmation before cancelling a favourite; nothing is sent to the server until the
     * positive button is pressed.
     */
    private void showCancelDialog(final int position) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("我喜欢的");
        mMaterialDialog.setMessage("取消喜欢该项？");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                // The header offset is subtracted at confirm time, so the story taken is whichever
                // sits at that data index when the button is pressed.
                int realPos = position - getHeaderLayoutCount();
                if (realPos >= 0 && realPos < getData().size()) {
                    final StoryBean model = getData().get(realPos);
                    if (model != null) {
                        AnalysisBehaviorPointRecoder.my_collect_delete_story(model.getStoryname());
                        HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                PublicUseBean bean = PublicUseBean.parse(response);
                                if (bean != null && bean.errcode == 0) {
                                    // Same reply handling as the other delete paths: re-find the
                                    // bean, remove it, notify with the header offset, clear the
                                    // cache entry, post the change event and show the success
                                    // toast.
                                    int curPos = getData().indexOf(model);
                                    if (curPos != -1) {
                                        getData().remove(curPos);
                                        notifyItemRemoved(curPos + getHeaderLayoutCount());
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
            }
        });
        // The negative button only dismisses; the list and the server are left as they were.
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
}
