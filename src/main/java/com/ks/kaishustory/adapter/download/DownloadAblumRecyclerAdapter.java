/*
 * Binds downloaded albums into swipe-to-delete rows and handles deleting an album and opening it.
 * `convert` fills each row from an `AblumBean` and stores the bean as the tag on the row and on
 * its delete button. The delete click and `innerItemListner` both read the bean back from that
 * tag. Deleting removes the row from the adapter data at once and calls
 * `DownloaderManager.deleteAblum`. An `AsyncTask` then runs `deleteAbContent` to delete each
 * story's download task. Back on the main thread it shows a toast, posts `DeleteAblumEvent` and
 * dismisses the loading dialog, if a listener was given through `setShowLoadingDialogListner`.
 */
package com.ks.kaishustory.adapter.download;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mydownload.DownloadAblumListActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.Iterator;
import java.util.List;

public class DownloadAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These fields hold the views of whichever row `convert` bound last; each `convert` call
     * overwrites them, so they are valid only inside that call.
     */
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView ablumBeanName;
    private TextView subTitleTv;
    private TextView tvcount;
    protected ImageView iv_state;
    private SwipeMenuLayout swipeMenuLayout;
    private View smContentView;
    private View btDelete;


    /**
     * No initial data list is passed here.
     */
    public DownloadAblumRecyclerAdapter() {
        super(R.layout.new_item_download_ablum, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int pos) {
        // A null item returns before any view is touched, so the row keeps whatever it showed from
        // its previous binding.
        if (item == null) {
            return;
        }
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        ablumBeanName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tvcount = helper.getView(R.id.tv_show_time);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = helper.getView(R.id.smContentView);
        btDelete = helper.getView(R.id.tv_delete);
        iv_state = helper.getView(R.id.iv_state);
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        // The state icon takes no clicks of its own; in this adapter it only shows a fixed arrow.
        iv_state.setClickable(false);


        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);


        String subhead = item.getSubhead();
        if (TextUtils.isEmpty(subhead)) {
            // `INVISIBLE` rather than `GONE` keeps the subtitle's space, so rows with and without
            // a subhead keep the same layout.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subhead);
        }
        // The flag shows only for fee type "01". Its image is set only when the stored tag URL is
        // non-empty; otherwise the flag is visible with whatever image the view already had.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        // The "all downloaded" text needs a positive story count. For example, 5 stories with 5
        // downloaded gives the all-downloaded text, while 0 and 0 falls to the other branch and
        // shows a count of 0 with 0 downloaded.
        if (item.getStorycount() > 0 && item.getStorycount() == item.havedownloadcount) {
            tvcount.setText("共" + item.getStorycount() + "个     已全部下载");
        } else {
            tvcount.setText("共" + item.getStorycount() + "个     下载" + item.havedownloadcount + "个");
        }
        helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
        // These tags are how the item click listener and the delete button find the bean for this
        // row.
        helper.itemView.setTag(item);
        ablumBeanName.setText(item.getAblumname());
        btDelete.setTag(item);


        // The cover URL wins over the icon URL; if both are empty, the image is left as it was.
        if (!TextUtils.isEmpty(item.getCoverurl())) {
            seed_icon.setImageURI(Uri.parse(item.getCoverurl()));
        } else if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean comes from the button's tag at click time, not from the `item` captured
                // when the row was bound.
                final AblumBean model = (AblumBean) v.getTag();
                if (model == null) {
                    return;
                }
                if (model.getAblumid() > 0) {
                    AnalysisBehaviorPointRecoder.my_download_delete_ablum(String.valueOf(model.getAblumid()));
                }
                if (showLoadingDialogListner != null) {
                    showLoadingDialogListner.showLoadingDialog();
                }
                // The removal is announced at the data index plus the header count, because
                // adapter positions include header views. The bean is then taken out of the data
                // list.
                int indexOf = getData().indexOf(model);
                DownloadAblumRecyclerAdapter.this.notifyItemRemoved(indexOf + getHeaderLayoutCount());
                getData().remove(model);


                // The album-level delete runs synchronously on the click thread; the per-story
                // deletion happens afterwards in the background.
                DownloaderManager.getInstance().deleteAblum(model.getAblumid());

                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Runs off the main thread, so deleting many story tasks does not block
                        // the UI.
                        deleteAbContent(model);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // `onPostExecute` runs on the main thread, so the toast, event and dialog
                        // dismissal happen only after every story task has been deleted.
                        ToastUtil.showMessage("删除专辑成功");
                        BusProvider.getInstance().post(new DeleteAblumEvent());
                        if (showLoadingDialogListner != null) {
                            showLoadingDialogListner.dismissLoadingDialog();
                        }
                    }
                };
                task.execute();
            }
        });
    }


    private void deleteAbContent(AblumBean item) {
        // Locking on the application context makes overlapping album deletions run one after
        // another.
        synchronized (KaishuApplication.getContext()) {
            List<StoryBean> storyBeans;
            // The album's own story list is used when it has entries; a null or empty list falls
            // back to building stories from the album's fields.
            List<StoryBean> listb = item.getList();
            if (listb != null && listb.size() != 0) {
                storyBeans = listb;
            } else {
                storyBeans = KaishuDownUtils.changeToStoryListFromAblumField(item);
            }
            if (storyBeans != null && storyBeans.size() > 0) {
                // Each story is removed from the list being iterated before its download task is
                // deleted, which is allowed only through the iterator.
                for (Iterator<StoryBean> it = storyBeans.iterator(); it.hasNext(); ) {
                    StoryBean bean = it.next();
                    it.remove();
                    DownloaderManager.getInstance().deleteTask(bean);
                }
                // `BatchDeleteEvent` is posted only when at least one story was found and deleted.
                BusProvider.getInstance().post(new BatchDeleteEvent());
            }
        }
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * On a tap, the row pulses to 105% and back over 300 ms on both axes. It then opens the album
     * from the bean in the row's tag, and the analytics event is recorded only for a positive
     * album id.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            scaleX.start();
            AblumBean item = (AblumBean) view.getTag();
            if (item != null) {
                if (item.getAblumid() > 0) {
                    AnalysisBehaviorPointRecoder.my_download_click_ablum(String.valueOf(item.getAblumid()));
                }
                DownloadAblumListActivity.startActivityFromDownload(getContext(), item);
            }
        }
    };

    /**
     * This listener is optional; while it is null, deletion shows and dismisses no loading dialog.
     */
    private IShowLoadingDialogListner showLoadingDialogListner;

    public void setShowLoadingDialogListner(IShowLoadingDialogListner showLoadingDialogListner) {
        this.showLoadingDialogListner = showLoadingDialogListner;
    }
}
