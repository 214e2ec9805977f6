/*
 * Drives the morning-call screen by fetching the wake-up history and the wake-up story list and
 * passing the parsed results to the view. It also runs the day-task flow. showTaskTip reports the
 * day task, then refreshes history through requestTimeData and, when a gift has been earned, asks
 * the server whether to show the gift dialog. That dialog can open GiftHatActivity with the times
 * stored by setTime. mContext is used to build dialogs and start activities, and it is cast to
 * Activity for the tip transition.
 */
package com.ks.kaishustory.pages.broadcastingstation.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.GiftHatInfo;
import com.ks.kaishustory.bean.moringcall.MoringCallHistoryListData;
import com.ks.kaishustory.bean.moringcall.MorningCallBean;
import com.ks.kaishustory.bean.moringcall.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.moringcall.MorningCallStoryListBean;
import com.ks.kaishustory.pages.broadcastingstation.GiftHatActivity;
import com.ks.kaishustory.pages.broadcastingstation.MoringCallFragment;
import com.ks.kaishustory.pages.broadcastingstation.MorningCallTipActivity;
import com.ks.kaishustory.pages.broadcastingstation.adapter.MorningCallStoryListAdapter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MorningCallDataPresenter implements MorncingCallDataListContract.Presenter {


    private MorncingCallDataListContract.View mView;
    /**
     * Used for dialogs, intents and the tip transition; showMorningCallTip casts it to Activity,
     * so it must be an Activity there.
     */
    private final Context mContext;

    /**
     * Current gift dialog, or null once dismissed; a dialog that is still showing is reused rather
     * than rebuilt.
     */
    private DialogPlus mDialog;
    /**
     * Wake-up window set by setTime and passed as extras when the gift button opens
     * GiftHatActivity; null until setTime runs.
     */
    private String mStartTime;
    private String mEndTime;

    public MorningCallDataPresenter(Context context, MorncingCallDataListContract.View view) {
        this.mContext = context;
        mView = view;
    }


    @NonNull
    private String getGifTipString(MorningCallDayTaskFinishBean result) {
        MasterUser masterUser = KaishuApplication.getMasterUser();
        StringBuilder diplayTip = new StringBuilder();
        diplayTip.append("了不起的");
        if(masterUser!=null){
            diplayTip.append(masterUser.getNickname());
        }
        diplayTip.append("!").append("\n本周已经早起5天啦!");
        return diplayTip.toString();
    }


    private void showWeekTaskCompleteDialog(MorningCallDayTaskFinishBean result) {
        if(result==null){
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.morningcall_gif_show_dialog);
        // A new dialog is built only when none is showing, with full-width, full-height content
        // (-1 is MATCH_PARENT) anchored at the bottom on a transparent background.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = DialogPlus.newDialog(mContext).setContentHolder(holder).setContentWidth(-1)
                    .setContentHeight(-1).setMargin(0, 0, 0, 0).setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM).setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Clearing the field on dismiss lets the next call build a fresh
                            // dialog instead of reusing one that has been dismissed.
                            mDialog = null;
                        }
                    }).setOnCancelListener(null).setOnClickListener(null).setExpanded(false).setCancelable(true)
                    .create();

        }

        // Views are looked up and listeners rebound on every call, even when a showing dialog is
        // reused, so the title and gift text follow the latest result.
        ImageView cancle = (ImageView) mDialog.findViewById(R.id.iv_back);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, false);
                    mDialog.dismiss();
                    mDialog = null;
                }

            }
        });
        TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        tv_title.setText(getGifTipString(result));

        TextView tv_updata_remind = (TextView) mDialog.findViewById(R.id.tv_updata_remind);

        KsAvatarView ksavatar = (KsAvatarView) mDialog.findViewById(R.id.ksavatar);
        GiftHatInfo giftInfo = result.giftInfo;

        // Without gift info, the avatar and button text stay as the layout defines them, but the
        // button still opens the gift page.
        if (giftInfo != null) {
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (masterUser != null) {
                ksavatar.setSuperBigIcon(masterUser.getHeadimgurl(), giftInfo.giftImgUrl);
            }
            tv_updata_remind.setText("收下" + giftInfo.giftName + "一顶");
        }
        // The accept button logs the click, opens GiftHatActivity with the stored times, and then
        // closes the dialog.
        tv_updata_remind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, true);
                startActivity(mStartTime, mEndTime);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });

        // The dialog is shown, and the show event logged, only when it is not already visible, so
        // a repeat call while it is open just refreshes its contents.
        if (mDialog != null && !mDialog.isShowing()) {
            AnalysisBehaviorPointRecoder.radio_morning_layer_show(true);
            mDialog.show();
        }
    }


    /**
     * 获赠头像引导弹窗
     * 取下当前头像, 戴新头像引导弹窗
     */
    public void openGiveGiftCompleteDialogBox() {
        // Shows the gift dialog only when the server reports success with the
        // openGiveGiftCompleteDialogBox flag set; the parsed bean is returned to the callback
        // wrapper in every case.
        HttpRequestHelper.openGiveGiftCompleteDialogBox(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallDayTaskFinishBean bean = MorningCallDayTaskFinishBean.parse(response);
                if(bean.errcode==0&&bean.result!=null){
                    if(bean.result.openGiveGiftCompleteDialogBox){
                        showWeekTaskCompleteDialog(bean.result);
                    }
                }
                return bean;
            }
        });
    }


    /**
     * 查询起床故事明细数据
     */
    public void requestStoryList() {
        HttpRequestHelper.getWakeUpStoryList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallStoryListBean bean = MorningCallStoryListBean.parse(response);
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    MorningCallStoryListBean result = bean.result;
                    List<StoryBean> columnList = result.columnList;
                    List<StoryBean> storyList = result.storyList;
                    List<StoryBean> tryStoryList = result.tryStoryList;
                    // All three lists must be present or the view is not updated. They are joined
                    // as columns, then stories, then try stories, so 2, 3 and 1 items give six
                    // entries with the single try story last at index 5.
                    if (columnList != null && storyList != null && tryStoryList != null) {
                        List<StoryBean> dataList = new ArrayList<>();
                        dataList.addAll(columnList);
                        dataList.addAll(storyList);
                        dataList.addAll(tryStoryList);
                        mView.loadStoryListSuccess(dataList, result);
                    }
                }
                return bean;
            }
        });
    }


    /**
     * 查询时间的明细列表
     * konwComplete true 表示需要重新刷新状态数据
     * false 表示首次进入页面
     * @param dayTaskComplete  刷新状态返回
     */
    public void requestTimeData(boolean konwComplete,boolean dayTaskComplete) {
        HttpRequestHelper.getWakeUpHistoryList(new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallBean bean = MorningCallBean.parse(response);
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    MorningCallBean result = bean.result;
                    // On first entry, the day's completion comes from the history entry marked
                    // currentDay, and the first such entry wins; if there is none, finishTask is
                    // not called. On refresh, the caller's dayTaskComplete is used directly.
                    if(!konwComplete){
                        List<MoringCallHistoryListData> historyList = result.historyList;
                        if(historyList!=null){
                            for (int i = 0; i < historyList.size(); i++) {
                                MoringCallHistoryListData moringCallHistoryListData = historyList.get(i);
                                if(moringCallHistoryListData!=null){
                                    if(moringCallHistoryListData.currentDay){
                                        mView.finishTask(result,moringCallHistoryListData.complete);
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        mView.finishTask(result,dayTaskComplete);
                    }
                    // When finishTask runs, it always runs before loadTimeDataSuccess, and both
                    // receive the same result object.
                    mView.loadTimeDataSuccess(bean.result);
                }
                return bean;
            }
        });
    }


    /**
     * 设置请求时间起床时间
     *
     * @param startTime
     * @param endTime
     */
    public void setTime(String startTime, String endTime) {
        // Must be called before the gift dialog's button is tapped, or GiftHatActivity receives
        // null times.
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * 起床广播的 头部说明
     */
    public void showMorningCallTip() {
        // The flag defaults to true, so the tip opens until something else stores false; this
        // method only reads it.
        Boolean isfirst = (Boolean) SPUtils.get("first_enter_moringcall", true);
        if (!isfirst) {
            return;
        }
        CommonUtils.startActivity(MorningCallTipActivity.class, mContext);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 完成起床听任务
     */
    public void showTaskTip() {
        // The shown flag is set before the request, so later calls skip the report even if this
        // request fails.
        boolean hasShowTaskTip = MorningCallStoryLisenterUtils.getHasShowTaskTip();
        if (hasShowTaskTip) {
            return;
        }
        MorningCallStoryLisenterUtils.setHasShowTaskTip();
        HttpRequestHelper.wakeUpFinishDayTask(new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallDayTaskFinishBean bean = MorningCallDayTaskFinishBean.parse(response);
                if (bean.errcode == 0 && bean.result != null) {
                    // Refreshes history in refresh mode with the server's dayTaskComplete, and
                    // asks about the gift dialog only when giveGiftComplete is set.
                    requestTimeData(true,bean.result.dayTaskComplete);
                    if(bean.result.giveGiftComplete){
                        openGiveGiftCompleteDialogBox();
                    }
                }
                return bean;
            }
        });
    }

    /**
     *
     * 进入礼物帽子页面
     */
    public void startActivity(String startTime, String endTime) {
        Intent intent = new Intent(mContext, GiftHatActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        mContext.startActivity(intent);
    }

    /**
     *
     * 更新播放列表
     * @param moringCallFragment
     * @param mAdapter
     * @param recyclerView
     */
    public void updataStatus(final MoringCallFragment moringCallFragment,
                              final MorningCallStoryListAdapter mAdapter, RecyclerView recyclerView) {
        if (mAdapter == null || recyclerView == null) {
            return;
        }
        // Posting defers the update to the RecyclerView's message queue, so it runs after work
        // already queued there, and the fragment then receives the adapter's current data list.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                moringCallFragment.updatePlayingStatus(mAdapter.getData());
            }
        });

    }
}
