/*
 * Binds StoryBean rows for a batch-download picker, showing either a selection box or, for stories
 * already known to AliyunKsDownManager, a download-state layout. convert fills each row, tags its
 * views with the item, records the holder in the parent's mViewHolderArray under getIdTypeKey(),
 * and then hands that key to the parent's ylcDownloadState. innerItemListner toggles an item's
 * bSelect flag, redraws that row, and tells a hosting MyBatchDownloadActivity whether the delete
 * button should be enabled and whether select-all is on. Stories already queued are skipped both
 * on screen and in the select-all check.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mydownload.MyBatchDownloadActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.HashMap;

public class MyBatchDownloadRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * The view fields are reassigned on every convert call, so between calls they point only at
     * the views of the last row bound.
     */
    private View downloadStateLayout;
    public TextView storyName;
    public TextView tv_show_time;
    private TextView subTitleTv;
    public SimpleDraweeView seed_icon;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    public ImageView iv_select_state;
    public SimpleDraweeView tv_ablum_flag;

    public MyBatchDownloadRecyclerAdapter() {
        // The list starts with null data, and rows are inflated from the batch-download item
        // layout.
        super(R.layout.rrr_item_common_story_batch_download, null);
        // Replaces the parent's holder map with an empty one, so the lookups by story key start
        // empty for each adapter.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }
    @Override
    protected void convert(BaseViewHolder holder, final StoryBean item, int position) {
        // Runs before the null check, so the parent's binding also sees null items.
        super.convert(holder, item, position);
        if (item == null){
            return;
        }
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_icon = holder.getView(R.id.seed_icon);
        storyName = holder.getView(R.id.seed_name);
        subTitleTv = holder.getView(R.id.seed_name_sub);
        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        iv_select_state = holder.getView(R.id.iv_select_state);
        // Both branches are needed because holders are recycled, and a stale selected state would
        // otherwise carry over to another story.
        if(item.isbSelect()){
            iv_select_state.setSelected(true);
        }else{
            iv_select_state.setSelected(false);
        }

        //iv_state, progressBar 在父类中找
        downloadStateLayout = holder.getView(R.id.item_batch_downloadstate_layout);                           //找到downloadStateLayout

        //已在下载队列中的显示下载状态, 否则显示选择框
        String itemKey = item.getIdTypeKey();
        // A non-null result means the story is already in the download manager. Those rows swap
        // the selection box for the state layout, so they cannot be picked again.
        StoryBean listenerItem = AliyunKsDownManager.getInstance().getItem(itemKey);
        if(listenerItem == null){
            downloadStateLayout.setVisibility(View.GONE);
            iv_select_state.setVisibility(View.VISIBLE);
        }else{
            downloadStateLayout.setVisibility(View.VISIBLE);
            iv_select_state.setVisibility(View.GONE);
        }

        //记录BaseViewHolder到map中
        holder.getConvertView().setTag(item);
        // Keyed by getIdTypeKey(). A later bind of the same story replaces the earlier holder.
        mViewHolderArray.put(item.getIdTypeKey(),holder);

        // innerItemListner recovers the story from the clicked view's tag, so every clickable view
        // carries the item.
        iv_state.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);

        //绑定subtitle
        String title = item.getSubhead();
        if (TextUtils.isEmpty(title)) {
            // INVISIBLE rather than GONE keeps the subtitle's space, so row layout stays stable
            // when there is no subhead.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(title);
        }

        String feetype = item.getFeetype();
        // Only a feetype of exactly "01" shows the flag, and null or any other value hides it.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // When the stored tag URL is empty, the flag is still made visible but no image is
            // loaded into it.
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // With an empty icon URL, no URI is set, so a recycled view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        storyName.setText(item.getStoryname());

        try {
            int playCount = item.getPlaycount();
            if (playCount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(playCount + "");
                String playcount = CommonUtils.playcountExchange(playCount);
                // The plain number written just above is replaced by the text from
                // CommonUtils.playcountExchange.
                tv_show_count.setText(playcount);
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading or formatting the play count hides the count area
            // instead of failing the bind.
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));

        // Called last, after the visibility of the state layout and selection box has been chosen,
        // with the same key that was used for the holder map.
        ylcDownloadState(holder, item.getIdTypeKey());

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Click flow: a 300 ms scale pulse, then the tagged story is read. A click is ignored if the
     * story is already queued. Otherwise the flag is flipped, the row is redrawn, and the host
     * activity's buttons are updated.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
            scaleX.start();

            final StoryBean item = (StoryBean) view.getTag();
            if(item == null){
                return;
            }

            //判断下载队列中是否已有, 若已存在则不处理
            String itemKey = item.getIdTypeKey();
            StoryBean listenerItem = AliyunKsDownManager.getInstance().getItem(itemKey);
            if(listenerItem != null){       //下载队列中已存在
                return;
            }

            //记录item所在位置,改变选中状态,刷新pos位置
            int itemPos = getData().indexOf(item);
            boolean isCheck = !item.isbSelect();
            item.setbSelect(isCheck);
            notifyItemChanged(itemPos);

            //刷新底部批量删除布局
            if(getContext() != null && getContext() instanceof MyBatchDownloadActivity){
                MyBatchDownloadActivity mActivity = (MyBatchDownloadActivity) getContext();
                //根据是否勾选,处理全选/未全选 事件
                if(!isCheck){   //当前item未勾选
                    // After an uncheck, delete stays enabled only if some other story is still
                    // selected. For example, with three stories and only this one checked, the
                    // loop finds none and setView_delete(false) is sent.
                    boolean isbCheck = false;
                    for(int i=0; i< getData().size(); i++){
                        if (getData().get(i).isbSelect()) {
                            isbCheck = true;
                            break;
                        }
                    }
                    mActivity.setView_delete(isbCheck);     //更新删除按钮使能
                    mActivity.doSelectAll(false);           //更新全选按钮状态
                }else{          //当前item已勾选
                    if(getData() != null){
                        // Select-all holds only if every story is either selected or already
                        // queued. For example, with A selected, B queued and C just checked, no
                        // story fails the test and doSelectAll(true) is sent.
                        boolean isCheckAll = true;
                        for(int i=0; i< getData().size(); i++){
                            StoryBean tmpItem = getData().get(i);
                            String tmpItemKey = tmpItem.getIdTypeKey();
                            StoryBean tmpListenerItem = AliyunKsDownManager.getInstance().getItem(tmpItemKey);
                            //判断"非被选中" 且 "未被下载", 则表示 非全选
                            if(!tmpItem.isbSelect() && tmpListenerItem == null){
                                isCheckAll = false;
                                break;
                            }
                        }
                        mActivity.setView_delete(true);     //更新删除按钮使能
                        mActivity.doSelectAll(isCheckAll); //更新全选按钮状态
                    }
                }
            }
        }
    };
}
