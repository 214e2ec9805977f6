/*
 * Binds downloaded or in-progress stories into swipe-to-delete rows for either a class list or a
 * story list. It builds on `RecyclerArrayAdaperDownload_V1`, which provides the inherited
 * `progressBar`, `iv_state`, `mViewHolderArray`, `ylcDownloadState`, `addDownloadTask` and
 * `myFileDownloadListener` used here. `convert` tags each row's views with its `StoryBean`, greys
 * out locked stories, and registers the holder in `mViewHolderArray` under the story's
 * `getIdTypeKey`. Deleting drops the row, deletes the download task, starts the next task if the
 * deleted one was active, and posts `DeleteOneStory`. `innerItemListner` routes row taps to course
 * pages, the player or purchase prompts, and child taps to add-to-album or start-download.
 */
package com.ks.kaishustory.adapter.download;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DownloadStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    private TextView blogName;
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView subTitleTv;
    private SwipeMenuLayout swipeMenuLayout;
    private View smContentView;
    private View btDelete;
    private View iv_add;

    /**
     * `isFromWeike` selects the class or the story analytics events. `isFromDownloading` selects
     * the downloading-list delete event and is passed to `ylcDownloadState`.
     */
    private boolean isFromWeike;
    private boolean isFromDownloading;

    private View relativeLayout_show_count;
    private TextView tv_show_count;

    /**
     * Each constructor gives the adapter its own empty holder map. This constructor treats the
     * list as a downloaded list.
     */
    public DownloadStoryRecyclerAdapter(boolean isFromWeike) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        isFromDownloading = false;
        mViewHolderArray = new HashMap<>();
    }

    public DownloadStoryRecyclerAdapter(boolean isFromWeike, boolean isFromDownloading) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = isFromDownloading;
        mViewHolderArray = new HashMap<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int pos) {
        // The base class binds its part of the row first; the code below then fills the
        // story-specific views.
        super.convert(helper, item, pos);

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        blogName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);

        swipeMenuLayout = helper.getView(R.id.sml);
        btDelete = helper.getView(R.id.tv_delete);
        iv_add = helper.getView(R.id.tvadd);
        smContentView = helper.getView(R.id.smContentView);

        swipeMenuLayout.setSwipeEnable(true);
        // Review counts are hidden in both places they appear in this layout.
        helper.getView(R.id.tv_show_reviewcount).setVisibility(View.GONE);

        TextView tvcount = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        // For a null item only the view lookups run, so the row keeps its previous content and
        // tags.
        if (item != null) {
            tvcount.setText(CommonUtils.getDuration(item.getDuration()));
            // The play-count block shows only for a positive count and collapses otherwise.
            if (item.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            // These registrations route taps on the add button and the state icon to
            // `onItemChildClick` instead of the row click.
            helper.addOnClickListener(R.id.tvadd);
            helper.addOnClickListener(R.id.iv_state);
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);

            String subhead = item.getSubhead();
            if (TextUtils.isEmpty(subhead)) {
                subTitleTv.setVisibility(View.INVISIBLE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subhead);
            }
            if ("01".equals(item.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final StoryBean bean = (StoryBean) v.getTag();
                    if (bean == null) {
                        return;
                    }
                    // Events are chosen by two flags. A positive story id from the downloading
                    // list always records the downloading delete event. Otherwise class lists
                    // record the class delete and story lists the story delete; a story id of zero
                    // or less records nothing.
                    if (isFromWeike) {
                        if (bean.getStoryid() > 0) {
                            if (isFromDownloading) {
                                AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(bean.getStoryid()));
                            } else {
                                AnalysisBehaviorPointRecoder.my_download_delete_classes(String.valueOf(bean.getStoryid()));
                            }
                        }
                    } else {
                        if (bean.getStoryid() > 0) {
                            if (isFromDownloading) {
                                AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(bean.getStoryid()));
                            } else {
                                AnalysisBehaviorPointRecoder.my_download_delete_story(String.valueOf(bean.getStoryid()));
                            }
                        }
                    }
                    // The removal is announced at the data index offset by the header count before
                    // the bean leaves the data list.
                    int indexOf = getData().indexOf(bean);
                    DownloadStoryRecyclerAdapter.this.notifyItemRemoved(indexOf + getHeaderLayoutCount());
                    getData().remove(bean);


                    // If this story is the task currently downloading, its task is deleted and the
                    // download manager is asked to start the next task. Otherwise only its task is
                    // deleted.
                    if (AliyunKsDownManager.getInstance().isDownloadingRRR(bean.getIdTypeKey())) {
                        DownloaderManager.getInstance().deleteTask(bean);
                        boolean nextStarted = AliyunKsDownManager.getInstance().nextTask();
                        if (nextStarted) {
                        }
                    } else {
                        DownloaderManager.getInstance().deleteTask(bean);
                    }
                    // The event carries the deleted bean so listeners know which story went.
                    BusProvider.getInstance().post(new DeleteOneStory(bean));
                }
            });


            // A story is locked when it is not bought and belongs to a product with a positive id,
            // and either there is no VIP info or the VIP lacks this story's right. For example, an
            // unbought story in product 12 with VIP info but no story right is locked, while one
            // with no product is never locked.
            boolean notClick = false;
            if (item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                notClick = true;
            } else if (item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !item.isHaveVipStoryRight()) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                notClick = true;
            } else {
                blogName.setTextColor(getContext().getResources().getColor(R.color.black));
                notClick = false;
            }
            blogName.setText(item.getStoryname());

            if (!TextUtils.isEmpty(item.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(item.getIconurl()));
            }
            // The bean goes on the convert view, item view, progress ring, state icon, add button
            // and delete button, so every click handler can recover it from the view it receives.
            helper.getConvertView().setTag(item);
            // The holder is keyed by the story's id-type key, so later updates for that story can
            // find the row showing it.
            mViewHolderArray.put(item.getIdTypeKey(), helper);
            helper.itemView.setTag(item);
            progressBar.setTag(item);
            iv_state.setTag(item);
            iv_add.setTag(item);
            btDelete.setTag(item);
            swipeMenuLayout.setSwipeEnable(true);
            // Locked rows hide the download state icon. Other rows let `ylcDownloadState` show the
            // icon or progress for this story's current download state.
            if (notClick) {
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            } else {
                ylcDownloadState(helper, item.getIdTypeKey(), isFromDownloading);
            }
        }
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void updateDownloaded(BaseViewHolder holder) {
        DonutProgress progressBar2 = holder.getView(R.id.progress);
        progressBar2.setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
    }


    /**
     * The row tap pulses the view to 105% and back over 300 ms. It then records a class or story
     * click for a positive story id, plus a collect-click event with the story name for every
     * tapped item.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            scaleX.start();
            StoryBean item = (StoryBean) view.getTag();
            if (item != null) {
                if (isFromWeike) {
                    if (item.getStoryid() > 0) {
                        AnalysisBehaviorPointRecoder.my_download_click_classes(String.valueOf(item.getStoryid()));
                    }
                } else {
                    if (item.getStoryid() > 0) {
                        AnalysisBehaviorPointRecoder.my_download_click_story(String.valueOf(item.getStoryid()));
                    }
                }

                AnalysisBehaviorPointRecoder.my_collect_click_story(item.getStoryname());


                // Read before the branches but used only when VIP info exists.
                boolean vipTimeException = KaishuApplication.isVipInfoTimeException();


                // A story can be opened when it is bought or has no product with a positive id.
                // Video-voice stories with a positive band id and article id open the camp course
                // page, with product id 0 when there is no product. Fragment stories with a band
                // id, and course stories with a story id, open the accompany course page; the
                // course case passes -1 in the second id slot. Anything else plays.
                if (!item.isNotbuyed() || item.getProduct() == null || item.getProduct().getProductid() <= 0) {
                    if (item.isVideoVoiceType() && item.getBanduid() > 0 && item.getArticleid() > 0) {
                        CampCourseDetailActivity.startActivity(getContext(), item.getStoryid(), item.getBanduid(), item.getArticleid(), String.valueOf(item.getProduct() == null ? 0 : item.getProduct().getProductid()), item.getPath());
                    } else if (item.isVideoFragmentVoiceType() && item.getBanduid() > 0) {
                        AccomCourseDetailActivity.setBelongProductBean(item.getProduct());
                        AccomCourseDetailActivity.startActivity(getContext(), item.getBanduid(), item.getStoryid(), item.getPath());
                    } else if (item.isVideoCourseVoiceType() && item.getStoryid() > 0) {
                        AccomCourseDetailActivity.setBelongProductBean(item.getProduct());
                        AccomCourseDetailActivity.startActivity(getContext(), item.getStoryid(), -1, item.getPath());
                    } else {
                        runPlay(item);
                    }
                } else if (!KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内听过的未购买的内容，需购买后收听", item.getProduct(), "MyListenHistoryRecyclerAdapter");
                } else if (KaishuApplication.isHaveVipInfo() && vipTimeException) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else if (KaishuApplication.isHaveVipInfo()) {
                    if (item.isHaveVipStoryRight()) {
                        runPlay(item);//vip有节目权限.
                    } else {
                        ToastUtil.showMessage("购买后才能收听哦~");
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // Adding to an album needs login; without it the phone login page opens and nothing
            // else happens. The album list opens in "add" mode with the story id as a string.
            if (view.getId() == R.id.tvadd) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    return;
                }
                StoryBean item = (StoryBean) view.getTag();
                if (item != null) {
                    int storyid = item.getStoryid();
                    Intent addAblumIntent = new Intent(getContext(), MyAblumListActivity.class);
                    addAblumIntent.putExtra("type", "add");
                    addAblumIntent.putExtra("clickStoryId", String.valueOf(storyid));
                    getContext().startActivity(addAblumIntent);
                }
            } else if (view.getId() == R.id.iv_state) {
                final StoryBean item = (StoryBean) view.getTag();
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    return;
                }
                addDownloadTask(null, item, myFileDownloadListener);
            }
        }

        private void runPlay(StoryBean item) {
            // Playback uses only the playable subset of the adapter data, in reversed order. For
            // example, playable data [A, B, C] becomes [C, B, A], and tapping B starts at index 1.
            // An empty subset returns without playing.
            ArrayList<StoryBean> datas = CommonUtils.getCanPlayData(getData());
            if (datas == null || datas.size() == 0) {
                return;
            }
            try {
                Collections.reverse(datas);
                int indexOf = datas.indexOf(item);
                // The album is cleared so the player treats this as a plain list titled with the
                // download-list title. Any exception here is printed and the player screen is not
                // shown.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setPlayingList(datas, indexOf);
                PlayingControlHelper.setTitle("我下载的");
                PlayingControlHelper.play(getContext());
                StoryPlayerActivity.show(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
