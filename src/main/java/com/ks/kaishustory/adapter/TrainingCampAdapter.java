/*
 * Binds each training-camp stage summary to a row showing its stage label, its start date and
 * three tiles for discussions, check-ins and homework. The adapter starts with no data and
 * registers one view type, and convert fills a row only when the holder has that type. Each tile
 * shows a count from the item. Clicking a tile with a positive count logs an analytics event and
 * opens the matching page; otherwise it shows a toast. The product id and the user role held by
 * the adapter are read in those click handlers and passed on to the pages.
 */
package com.ks.kaishustory.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.pages.trainingcamp.CampClockInActivity;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;
import com.ks.kaishustory.pages.trainingcamp.HomeWorkSummaryActivity;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TrainingCampItemView;

public class TrainingCampAdapter extends BaseMultiItemQuickAdapter<CampSummaryBean.CampSummaryItem, BaseViewHolder> {

    private final int DISABLE_ITEM = -1;

    /**
     * Given at construction and forwarded unchanged to the homework summary page.
     */
    private final int mUserRole;
    /**
     * Read inside the click handlers at click time, so a later setProductId call also changes what
     * rows that are already bound send.
     */
    private String mProductId;
    /**
     * These three fields are overwritten on every bind, so they only point at the tiles of the
     * most recently bound row; each click handler captures its own item instead.
     */
    private TrainingCampItemView mLayoutDiscuss;
    private TrainingCampItemView mLayoutCheckin;
    private TrainingCampItemView mLayoutHomework;

    /**
     * Passing null leaves the list empty until data is supplied; view type 10000 is mapped to the
     * row layout and is the only type convert binds.
     */
    public TrainingCampAdapter(int userRole) {
        super(null);
        mUserRole = userRole;
        //类型
        addItemType(10000, R.layout.adapter_trainingcamp);
    }


    @Override
    protected void convert(BaseViewHolder helper, CampSummaryBean.CampSummaryItem item, int position) {
        int type = helper.getItemViewType();
        switch (type) {
            case 10000:
                //探营阶段
                helper.setText(R.id.tv_periods, mContext.getString(R.string.training_camp_camp_name_periods, item.stage));
                // Only month and day are kept, e.g. a start time on 5 March gives "03月05日", which
                // fills the date string resource.
                String monthDay = DateTimeUtil.getDateStringByPattern(item.classStartTime, "MM月dd日");
                //设置探营时间
                helper.setText(R.id.tv_date, mContext.getString(R.string.training_camp_camp_name_periods_start_date, monthDay));

                mLayoutDiscuss = helper.getView(R.id.layout_discuss);
                mLayoutCheckin = helper.getView(R.id.layout_checkin);
                mLayoutHomework = helper.getView(R.id.layout_homework);
                if (mLayoutDiscuss != null) {
                    //讨论数量
                    mLayoutDiscuss.setContentNumber(item.discussCount).refreshLayout();
                    //设置tag
                    mLayoutDiscuss.setTag(item);
                    mLayoutDiscuss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A count of zero or less opens nothing and only toasts; otherwise the
                            // camp id, the stage id and the product id go into a new discussion
                            // bean before the event is logged and the page opens.
                            if (item.discussCount > 0) {
                                MyCouseDeatailData.DiscussionInfoBean discussionInfoBean = new MyCouseDeatailData.DiscussionInfoBean();
                                discussionInfoBean.setCampId((int) item.campId);
                                discussionInfoBean.setStageId((int) item.id);
                                discussionInfoBean.setProductId(mProductId);
                                //统计埋点
                                AnalysisBehaviorPointRecoder.teacher_common_event("talk_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                                CampDiscussActivity.startActivity(mContext, discussionInfoBean);
                            } else {
                                ToastUtil.showMessage("暂无讨论");
                            }
                        }
                    });
                }
                if (mLayoutCheckin != null) {
                    //打卡数量为-1时隐藏打卡项
                    if (item.signCount == -1) {
                        mLayoutCheckin.setVisibility(View.GONE);
                    } else {
                        mLayoutCheckin.setVisibility(View.VISIBLE);
                        //打卡数量
                        mLayoutCheckin.setContentNumber(item.signCount).refreshLayout();
                        //设置tag
                        mLayoutCheckin.setTag(item);

                        mLayoutCheckin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.signCount > 0) {
                                    MyCouseDeatailData.SignInfoBean signInfoBean = new MyCouseDeatailData.SignInfoBean();
                                    signInfoBean.setCampId((int) item.campId);
                                    // The check-in bean carries the start time as a month-and-day
                                    // string along with the camp and stage ids, but no product id.
                                    signInfoBean.setDate(DateTimeUtil.formatTimeStampToMonthAndDay(item.classStartTime));
                                    signInfoBean.setStageId((int) item.id);
                                    //统计埋点
                                    AnalysisBehaviorPointRecoder.teacher_common_event("punch_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                                    //打卡
                                    CampClockInActivity.startActivity(mContext, signInfoBean);
                                } else {
                                    ToastUtil.showMessage("暂无打卡");
                                }
                            }
                        });
                    }
                }
                if (mLayoutHomework != null) {
                    //作业数量
                    mLayoutHomework.setContentNumber(item.taskCount).refreshLayout();
                    //设置tag
                    mLayoutHomework.setTag(item);

                    mLayoutHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the summary with camp id, stage id, stage label, the adapter's
                            // user role, start time and product id.
                            if (item.taskCount > 0) {
                                //统计埋点
                                AnalysisBehaviorPointRecoder.teacher_common_event("work_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                                HomeWorkSummaryActivity.startActivity(mContext, item.campId, item.id, item.stage, mUserRole, item.classStartTime, mProductId);
                            } else {
                                ToastUtil.showMessage("暂无作业");
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
