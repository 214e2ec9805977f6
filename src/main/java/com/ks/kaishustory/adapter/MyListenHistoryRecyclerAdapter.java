/*
 * Adapter for the "recently played" list. Each LatestPlayItem wraps either a story (getSt) or a
 * video course (getCd), and isVoicetype_video selects which one is used. convert binds a row and
 * records its holder in mViewHolderArray under the item's id-type key. checkCurrentHolderRRR uses
 * that map to find the row on screen, confirming the row has not been recycled for another item. A
 * row can be deleted from its swipe button or from a long-press dialog; either way the item is
 * removed from the list and the local database, and updateNotify is told. innerItemListener
 * handles taps: playing, purchase prompts, course pages, adding to an album, and downloads.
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
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class MyListenHistoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<LatestPlayItem, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only ever point at the row
     * bound most recently; click handlers find their item through view tags instead.
     */
    private SwipeMenuLayout swipeMenuLayout;//侧滑
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView subTitleTv;//副标题
    private TextView tv_show_time;
    private TextView tv_show_count;
    private SimpleDraweeView tv_ablum_flag;
    private View relativeLayout_show_count;
    private View btDelete;
    private ImageView iv_addtoAblum;
    /**
     * Called with the removed item after a row is deleted by either delete path.
     */
    private UpdateNotify updateNotify = null;//删除某项后回调


    public MyListenHistoryRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.rrr_new_item_mylisten, null);
        // Maps an id-type key to the holder last bound for it; checkCurrentHolderRRR reads this
        // map.
        mViewHolderArray = new HashMap<>();
        this.updateNotify = updateNotify;
    }


    /**
     * Builds the play queue from the playable entries in the current data and starts at this
     * story's position. If the story is not in the filtered list, indexOf gives -1 and that value
     * is passed on as is. The album bean is cleared and the queue titled "最近播放" before playback
     * starts and the player screen opens.
     */
    private void runPlay(StoryBean storyBean) {
        ArrayList<StoryBean> modelList = CommonUtils.getCanPlayData_Wrap(getData());
        if (null == modelList || modelList.size() == 0) return;
        int index = modelList.indexOf(storyBean);
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setPlayingList(modelList, index);

        PlayingControlHelper.setTitle("最近播放");
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show(getContext());
    }

    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * A holder stored under a key may since have been rebound to another item, so the tag on its
     * view is compared against the requested key. For example, if the key is story A's but the row
     * is now tagged with story B's item, B's key differs and null is returned, so A's progress is
     * not drawn on B's row. A tagged item whose bean or key is missing is returned without a
     * check.
     */
    @Override
    protected BaseViewHolder checkCurrentHolderRRR(String key) {
        Logger.e("checkCurrentHolderRRR", new Object[0]);
        BaseViewHolder viewHolder = mViewHolderArray.get(key);
        if (null == viewHolder) {
            return null;
        }
        Object bean = viewHolder.getConvertView().getTag();
        if (null == bean) {
            return null;
        }
        if (null != bean && (bean instanceof StoryBean)) {
            StoryBean storyBean = (StoryBean) bean;
            if (null == storyBean) {
                return null;
            }
            if (storyBean.getIdTypeKey().equals(key)) {
                return viewHolder;
            }
        }
        if (null != bean && (bean instanceof LatestPlayItem)) {
            LatestPlayItem latestPlayItem = (LatestPlayItem) bean;
            if (null == latestPlayItem) {
                return null;
            }
            if (latestPlayItem.isVoicetype_video() && null != latestPlayItem.getCd() && null != latestPlayItem.getCd().getIdTypeKey()) {
                if (latestPlayItem.getCd().getIdTypeKey().equals(key)) {
                    return viewHolder;
                }
            } else {
                if (!latestPlayItem.isVoicetype_video() && null != latestPlayItem.getSt() && null != latestPlayItem.getSt().getIdTypeKey()) {
                    if (latestPlayItem.getSt().getIdTypeKey().equals(key)) {
                        return viewHolder;
                    }
                } else {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LatestPlayItem item, int position) {

        // Base-class binding runs first, before the row's own views are set up.
        super.convert(helper, item, position);

        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        seed_name = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);


        iv_addtoAblum = helper.getView(R.id.tvadd);
        btDelete = helper.getView(R.id.tv_delete);


        // The buy button, inclusion label and review count are never shown in this list.
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        // Swipe-menu delete. The item comes from the button's tag, and repeat taps are dropped by
        // the fast-click guard.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("delete click", new Object[0]);
                LatestPlayItem bean = (LatestPlayItem) v.getTag();
                if (bean == null || CommonUtils.isFastClick()) return;
                // The position is computed before the item is removed, because after removal
                // indexOf would return -1. The header count is added to turn the data index into
                // an adapter position.
                notifyItemRemoved(getData().indexOf(bean) + getHeaderLayoutCount());
                getData().remove(bean);
                StoryBean storyBean = bean.getSt();
                CampCourseDetailBean.CourseDetail courseDetail = bean.getCd();
                if (bean.isVoicetype_video() && null != courseDetail) {
                    // Courses are deleted by courseId cast to int; only stories record a delete
                    // analytics event.
                    KSStoryDatabaseHelper.getInstance().delListnedCourse((int) courseDetail.courseId);
                } else if (!bean.isVoicetype_video() && null != storyBean) {
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(storyBean.getStoryid()));
                    KSStoryDatabaseHelper.getInstance().delListnedStory(storyBean);
                }
                if (updateNotify != null) {
                    updateNotify.onItemClick(bean);
                }

            }
        });
        // Taps on these views go to innerItemListener.onItemChildClick.
        helper.addOnClickListener(R.id.tvadd);

        helper.addOnClickListener(R.id.iv_state);//下载


        //记录ViewHolder
        helper.getConvertView().setTag(item);
        // Video rows are keyed by the course and story rows by the story; an item without its bean
        // is not registered.
        if (item.isVoicetype_video()) {
            if (null != item.getCd()) {
                mViewHolderArray.put(item.getCd().getIdTypeKey(), helper);
            }
        } else {
            if (null != item.getSt()) {
                mViewHolderArray.put(item.getSt().getIdTypeKey(), helper);
            }
        }
        // Every clickable part carries the same item, so each handler can read it from whichever
        // view was tapped.
        btDelete.setTag(item);
        iv_state.setTag(item);
        iv_addtoAblum.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);
        /**
         *  subhead 副标题
         */
        String subhead = item.isVoicetype_video() || item.getSt() == null ? "" : item.getSt().getSubhead() == null ? "" : item.getSt().getSubhead();
        // Videos and items without a story get an empty subtitle. INVISIBLE keeps the line's space
        // so row heights match.
        if (TextUtils.isEmpty(subhead)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subhead);
        }
        /**
         * VIP标签
         */
        String feetype = item.isVoicetype_video() ? "01" : item.getSt() == null ? null : item.getSt().getFeetype();
        // Videos are always treated as "01", so they always show the VIP flag. The flag image is
        // set only when a tag URL is stored; otherwise the flag stays visible with whatever image
        // it already had.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        // Video rows finish here: the play count is hidden and the download state is keyed by the
        // course. With a null course, the icon, name and time keep their recycled values.
        if (item.isVoicetype_video()) {
            if (item.getCd() != null) {
                seed_icon.setImageURI(item.getCd().iconUrl);
                seed_name.setText(item.getCd().storyName);
                relativeLayout_show_count.setVisibility(View.GONE);
                tv_show_time.setText(CommonUtils.getDuration(item.getCd().duration));
                ylcDownloadState(helper, item.getCd().getIdTypeKey());
            }
            return;
        }
        final StoryBean st = item.getSt();
        // Story rows without a story keep only the bindings made above.
        if (st == null) {
            return;
        }


        if (!TextUtils.isEmpty(st.getIconurl()))
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        seed_name.setText(st.getStoryname());

        try {
            int playcount = st.getPlaycount();

            // A positive count is shown in the playcountExchange format; zero, a negative value or
            // an exception hides the count block.
            if (playcount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(playcount + "");
                tv_show_count.setText(CommonUtils.playcountExchange(playcount));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        tv_show_time.setText(CommonUtils.getDuration(st.getDuration()));

        //未购买且无会员权益时置灰，并隐藏下载状态
        boolean nolimit = false;
        // The row is grayed out and its download icon hidden only when the story is unbought, has
        // a product with a positive id, and the user has no VIP rights for this story. For
        // example, productid 0 leaves the name black and the download state shown.
        if (st.isNotbuyed() && null != st.getProduct() && st.getProduct().getProductid() > 0) {
            if (!KaishuApplication.isHaveVipInfo(st)) {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                nolimit = true;
            } else {
                nolimit = false;
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (!nolimit) {
            ylcDownloadState(helper, st.getIdTypeKey());
        } else {
            helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Handles taps on rows and their child views, and long presses; each handler reads the
     * LatestPlayItem from the tapped view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.e("onSimpleItemClick", new Object[0]);
            // Both axes pulse to 1.05 and back over 300 ms as tap feedback, before anything else
            // runs.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorY.start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorX.start();
            LatestPlayItem latestPlayItem = (LatestPlayItem) view.getTag();
            if (latestPlayItem == null) {
                return;
            }
            StoryBean storyBean = latestPlayItem.getSt();
            CampCourseDetailBean.CourseDetail courseDetail = latestPlayItem.getCd();
            if (null != storyBean && !latestPlayItem.isVoicetype_video()) {
                AnalysisBehaviorPointRecoder.my_heard_click_story(String.valueOf(storyBean.getStoryid()));
                boolean vipInfoTimeException = KaishuApplication.isVipInfoTimeException();
                // Unbought story with a real product. A non-VIP user gets the purchase dialog. A
                // VIP whose VIP time is flagged as abnormal gets the time-exception dialog. A VIP
                // with rights to this story plays it, and any other VIP gets a "buy first" toast.
                if (storyBean.isNotbuyed() && null != storyBean.getProduct() && storyBean.getProduct().getProductid() > 0) {
                    //未购买
                    if (!KaishuApplication.isHaveVipInfo()) {
                        //非会员 提示购买
                        CommonUtils.showjumpDialog(getContext(),
                                "体验期内听过的未购买的内容，需购买后收听",
                                storyBean.getProduct(),
                                "MyListenHistoryRecyclerAdapter");
                        return;
                    } else if (KaishuApplication.isHaveVipInfo() && vipInfoTimeException) {
                        //VIP会员且VIP时间异常
                        CommonUtils.vipTimeExceptionDialog(getContext());
                        return;
                    } else if (KaishuApplication.isHaveVipInfo()) {
                        //VIP会员 判断故事权益
                        if (storyBean.isHaveVipStoryRight()) {
                            runPlay(storyBean);
                            return;
                        } else {
                            ToastUtil.showMessage("购买后才能收听哦~");
                            return;
                        }
                    }
                } else {
                    // Bought stories of voicetype 100 with positive banduid and storyid open the
                    // accompany course page, and voicetype 7 with a positive storyid opens it by
                    // story id alone. If those ids are not positive, nothing happens. Every other
                    // case plays, including unbought stories with no positive product id.
                    if (!storyBean.isNotbuyed() && storyBean.getVoicetype() == 100) {
                        if (storyBean.getBanduid() > 0 && storyBean.getStoryid() > 0) {
                            AccomCourseDetailActivity.setBelongProductBean(storyBean.getProduct());
                            AccomCourseDetailActivity.startActivity(getContext(), storyBean.getBanduid(), storyBean.getStoryid(), "");
                            return;
                        }
                    } else if (!storyBean.isNotbuyed() && storyBean.getVoicetype() == 7) {
                        if (storyBean.getStoryid() > 0) {
                            AccomCourseDetailActivity.setBelongProductBean(storyBean.getProduct());
                            AccomCourseDetailActivity.startActivity(getContext(), storyBean.getStoryid());
                            return;
                        }
                    } else {
                        runPlay(storyBean);
                    }
                }
            } else if (null != courseDetail && latestPlayItem.isVoicetype_video() && courseDetail.productInfo != null) {
                CampCourseDetailActivity.startActivity(getContext(), courseDetail.courseId);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.e("onItemChildClick", new Object[0]);
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.tv_delete) {

            } else if (view.getId() == R.id.tvadd) {
                // Adding to an album needs login and applies only to stories. The album list opens
                // in "add" mode with the story id passed as a string.
                if (!KaishuApplication.isLogined()) {
                    //提示登录
                    LoginByPhoneActivity.startActivity(getContext(), 4);
                    return;
                }

                LatestPlayItem bean = (LatestPlayItem) view.getTag();
                if (null != bean && !bean.isVoicetype_video() && null != bean.getSt()) {
                    int clickStoryId = bean.getSt().getStoryid();
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", String.valueOf(clickStoryId));
                    getContext().startActivity(intent);
                    return;
                }
            } else if (view.getId() == R.id.smContentView) {

            } else if (view.getId() == R.id.iv_state) {
                LatestPlayItem bean = (LatestPlayItem) view.getTag();
                // Login is checked before the item is used; the login screen is opened with a
                // different argument than in the add-to-album path.
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    return;
                }
                if (!bean.isVoicetype_video() && null != bean.getSt()) {
                    //点击下载
                    AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(bean.getSt().getStoryid()));

                    addDownloadTask(null, bean.getSt(), myFileDownloadListener);

                } else if (bean.isVoicetype_video() && null != bean.getCd()) {
                    //专栏类型
                    AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(bean.getCd().courseId));

                    // A course is queued only if its converted download bean has a non-empty
                    // id-type key, the same key its row is registered under.
                    StoryBean changeToStoryBean = bean.getCd().changeToDownloadBean();
                    if (null != changeToStoryBean && !TextUtils.isEmpty(changeToStoryBean.getIdTypeKey())) {
                        addDownloadTask(null, changeToStoryBean, myFileDownloadListener);
                    }
                }
            }

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.e("onItemLongClick", new Object[0]);
            super.onItemLongClick(adapter, view, position);
            // Long press asks for confirmation and, on confirm, runs the same removal as the swipe
            // delete button, but without the fast-click guard.
            final LatestPlayItem bean = (LatestPlayItem) view.getTag();
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("最近播放");
            mMaterialDialog.setMessage("删除该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    // As in the swipe delete, the index is taken before removal and offset by the
                    // header count.
                    notifyItemRemoved(getData().indexOf(bean) + getHeaderLayoutCount());
                    getData().remove(bean);
                    StoryBean storyBean = bean.getSt();
                    CampCourseDetailBean.CourseDetail courseDetail = bean.getCd();
                    if (bean.isVoicetype_video() && null != courseDetail) {
                        KSStoryDatabaseHelper.getInstance().delListnedCourse((int) courseDetail.courseId);
                    } else if (!bean.isVoicetype_video() && null != storyBean) {
                        AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(storyBean.getStoryid()));
                        KSStoryDatabaseHelper.getInstance().delListnedStory(storyBean);
                    }
                    if (updateNotify != null) {
                        updateNotify.onItemClick(bean);
                    }
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }
    };


}
