/*
 * Lists listened stories for batch deletion, on top of a download-aware base adapter; iv_state,
 * progressBar, mViewHolderArray, addDownloadTask and myFileDownloadListener come from that base
 * class. convert lets the base bind first, then fills each row from a StoryBean, tags its views
 * with the bean, and stores the holder under getIdTypeKey. A plain tap toggles the bean's
 * selection, and if the host is MyBatchDeleteActivity it also updates that activity's delete
 * button and select-all state. The add-to-album and download child clicks require a login. A
 * swipe-delete removes the row, deletes the story from the database and notifies UpdateNotify with
 * the bean.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.mydownload.MyBatchDeleteActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;

public class MyBatchDeleteRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {

    /**
     * Reassigned on every convert call, so these fields only point at the views of the last bound
     * row.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private ImageView iv_addtoAblum;
    private ImageView iv_select_state;
    private TextView subTitleTv;

    private View relativeLayout_show_count;

    private UpdateNotify updateNotify;


    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private SimpleDraweeView tv_ablum_flag;

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);

            if(view.getId() == R.id.tv_delete){//删除

            }else if(view.getId() == R.id.tvadd){ //添加到专辑
                // When not logged in, the login screen opens with code 0 and the add-to-album
                // request is dropped.
                if(!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(MyBatchDeleteRecyclerAdapter.this.getContext(), 0);
                    return ;
                }

                // The bean comes from the tvadd tag that convert sets.
                StoryBean object = (StoryBean) view.getTag();
                if (object != null) {//添加到专辑
                    int storyid = object.getStoryid();
                    Intent intent = new Intent(MyBatchDeleteRecyclerAdapter.this.getContext(), MyAblumListActivity.class);
                    // MyAblumListActivity gets "type" = "add" and the story id as a string, so it
                    // can add this story to whichever album the user picks.
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", String.valueOf(storyid));
                    MyBatchDeleteRecyclerAdapter.this.getContext().startActivity(intent);
                }
            }else if(view.getId() == R.id.smContentView){

            }else if(view.getId() == R.id.iv_state){//下载

                // The bean comes from the iv_state tag that convert sets. Logged-out users are
                // sent to login with code 2 instead.
                StoryBean storyBean = (StoryBean) view.getTag();
                if(KaishuApplication.isLogined()) {
                    AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(storyBean.getStoryid()));

                    // Starts the download through the inherited listener, passing null as the
                    // first argument.
                    addDownloadTask(null, storyBean, myFileDownloadListener);
                }else{
                    LoginByPhoneActivity.startActivity(MyBatchDeleteRecyclerAdapter.this.getContext(), 2);
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //做一个RecyclerView的item点击的动画
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.00F, 1.05F, 1.00F });

            scaleY.setDuration(300);
            scaleY.start();

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",new float[] {  1.00F, 1.05F, 1.00F });
            scaleX.setDuration(300);
            scaleX.start();


            // The selection flag lives on the bean itself, so it survives when rows are recycled
            // and rebound.
            StoryBean storyBean = (StoryBean) view.getTag();
            if(storyBean!=null){
                int pos = MyBatchDeleteRecyclerAdapter.this.getData().indexOf(storyBean);

                boolean isSelect = storyBean.isbSelect();
                isSelect = !isSelect;
                storyBean.setbSelect(isSelect);

                // Redraws the row so that convert sets the selection icon from the new flag.
                MyBatchDeleteRecyclerAdapter.this.notifyItemChanged(pos);

                // The bean's flag is toggled even when the host is not MyBatchDeleteActivity; only
                // the host update is skipped.
                if(MyBatchDeleteRecyclerAdapter.this.getContext() == null || !(MyBatchDeleteRecyclerAdapter.this.getContext() instanceof MyBatchDeleteActivity)){
                    return ;
                }
                MyBatchDeleteActivity myDownloadActivity = (MyBatchDeleteActivity)MyBatchDeleteRecyclerAdapter.this.getContext();

                // After a deselect, the delete button stays enabled only if some other bean is
                // still selected, and select-all is always cleared. For example, with three items
                // of which only this one was selected, the delete button becomes disabled.
                if(!isSelect){//判断全选

                    boolean isSelected = false;
                    for(int i=0;i<MyBatchDeleteRecyclerAdapter.this.getData().size();i++){

                        if(MyBatchDeleteRecyclerAdapter.this.getData().get(i).isbSelect()){
                            isSelected = true;
                            break;
                        }
                    }
                    myDownloadActivity.setView_delete(isSelected);
                    myDownloadActivity.doSelectAll(false);

                }else{
                    // After a select, the delete button is always enabled, and select-all is set
                    // only when every bean is selected: 3 of 3 gives true, 2 of 3 gives false.
                    boolean isSelectedAll = true;
                    if(MyBatchDeleteRecyclerAdapter.this.getData() != null){
                        for(int i=0;i<MyBatchDeleteRecyclerAdapter.this.getData().size();i++){
                            if(!MyBatchDeleteRecyclerAdapter.this.getData().get(i).isbSelect()){
                                isSelectedAll = false;
                                break;
                            }
                        }
                        myDownloadActivity.setView_delete(true);
                        myDownloadActivity.doSelectAll(isSelectedAll);
                    }
                }
            }
        }
    };

    public MyBatchDeleteRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.new_item_download_story_delete, null);



        // The map starts empty here and is filled in convert. A later bind with the same
        // getIdTypeKey replaces the earlier holder.
        mViewHolderArray = new HashMap<>();
        this.updateNotify = updateNotify;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The base class binds first, before the null check below.
        super.convert(helper,item,position);




        if(item == null){
            return ;
        }



        swipeMenuLayout = (SwipeMenuLayout)helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);//允许滑动

        tv_ablum_flag = (SimpleDraweeView)helper.getView(R.id.tv_ablum_flag);

        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        storyName = (TextView) helper.getView(R.id.seed_name);
        subTitleTv = (TextView) helper.getView(R.id.seed_name_sub);

        tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);


        iv_addtoAblum = (ImageView)helper.getView(R.id.tvadd);
        btDelete = helper.getView(R.id.tv_delete);
        iv_select_state = (ImageView) helper.getView(R.id.iv_select_state);

        // The selection icon follows isbSelect, which onSimpleItemClick toggles.
        boolean visiable = item.isbSelect();
        if(visiable){
            iv_select_state.setSelected(true);
        }else{
            iv_select_state.setSelected(false);
        }



        //我听隐藏价格与加收
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);



        // A single swipe-delete takes effect immediately, with no confirmation and no network
        // check.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除单个item

                Object item= v.getTag();
                if (item != null) {

                    StoryBean storyBean = (StoryBean) item;

                    if (storyBean != null) {

                        AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(storyBean.getStoryid()));


                        // The position is taken before removal, while indexOf still finds the
                        // bean, and is shifted by the header count to get the adapter position.
                        notifyItemRemoved(MyBatchDeleteRecyclerAdapter.this.getData().indexOf(storyBean) + getHeaderLayoutCount());
                        MyBatchDeleteRecyclerAdapter.this.getData().remove(storyBean);

                        // Removes the story from the local listened-stories store, so the deletion
                        // lasts beyond this list.
                        KSStoryDatabaseHelper.getInstance().delListnedStory(storyBean);

                        if (updateNotify != null) {
                            updateNotify.onItemClick(storyBean);
                        }

                    }
                }
            }
        });

        // Registering these ids routes their clicks to innerItemListner.onItemChildClick.
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);


        // Every view a handler may receive is tagged with the same bean, so each click path can
        // recover it.
        helper.getConvertView().setTag(item);

        mViewHolderArray.put(item.getIdTypeKey(), helper);

        btDelete.setTag(item);
        iv_state.setTag(item);
        iv_addtoAblum.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);

        String subHead = item.getSubhead();

        if (TextUtils.isEmpty(subHead)) {
            // INVISIBLE keeps the row height the same whether or not a subtitle is present.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subHead);
        }

        // Fee type "01" shows a tag icon whose image URL is read from preferences. If that URL is
        // empty, the flag is made visible but no image is set.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                Uri uri = Uri.parse(PrefStore.getInstance().getListVipTagUrl());
                tv_ablum_flag.setImageURI(uri);
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(item.getIconurl())){
            Uri uri = Uri.parse(item.getIconurl());
            seed_icon.setImageURI(uri);
        }


        storyName.setText(item.getStoryname());

        try {
            int playcount = item.getPlaycount();
            if(playcount>0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                // This raw count is overwritten right away by the formatted text from
                // playcountExchange.
                tv_show_count.setText(playcount+"");
                tv_show_count.setText(CommonUtils.playcountExchange(playcount));
            } else {
                // Rows with zero or negative play counts hide the count block.
                relativeLayout_show_count.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // If anything fails while showing the count, the block is hidden rather than showing
            // partial text.
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }



        // getDuration turns the stored duration into display text.
        String duration = CommonUtils.getDuration(item.getDuration());
        tv_show_time.setText(duration);

        // The download-state button is hidden after the base class binds it, and INVISIBLE keeps
        // its space in the row.
        helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);


    }

    @Override
    public Context getContext(){
        return this.mContext;
    }

}
