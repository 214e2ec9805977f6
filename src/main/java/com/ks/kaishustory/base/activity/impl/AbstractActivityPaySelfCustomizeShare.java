/*
 * Shows a bottom share sheet on a purchase result page and logs each step of sharing.
 * popShareSheet parses the caller's JSON, logs the trigger with the page code, builds and shows
 * the dialog, and wires its cancel button and four channel entries to one listener. A channel tap
 * adds the channel to the JSON, logs it and calls the matching dialog method, which checks that
 * the client app is installed and then calls doshare, an empty hook for subclasses. shareSuccess
 * and shareFailed show a toast, close the sheet on the UI thread and log the outcome under the
 * fixed code pay.
 */
package com.ks.kaishustory.base.activity.impl;

import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买成功页的分享面板
 */

public abstract class AbstractActivityPaySelfCustomizeShare extends KSAbstractActivityBottomBar {

    /**
     * Replaced on every popShareSheet call; dimissShareDialog closes whichever sheet was created
     * last.
     */
    protected DialogPlus dialog;
    /**
     * Page code from the latest popShareSheet call, read when a channel is tapped.
     */
    private String mPageCode;

    protected void popShareSheet(String jsonStc, String pageCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mPageCode = pageCode;
        AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode,jsonStc);

        ViewHolder viewHolder = new ViewHolder(R.layout.payresult_gift_dialog_share);
        dialog = DialogPlus.newDialog(AbstractActivityPaySelfCustomizeShare.this)
                .setContentHolder(viewHolder).setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null).setExpanded(false).setCancelable(true)
                .create();
        // If jsonStc does not parse, an empty object is used so channel logging still works. The
        // same object is reused for every tap on this sheet, so put overwrites share-type: tapping
        // QQ and then Weibo sends the original fields plus only the Weibo label.
        final JSONObject finalJsonObject = jsonObject==null?new JSONObject():jsonObject;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_gift_cancel_btn:
                        //取消自定义分享
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.share_gift_weixin_layout:
                        //微信好友自定义分享
                        try {
                            finalJsonObject.put("share-type", "微信朋友");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogWeixinhaoyou();
                        break;
                    case R.id.share_giftcircle_layout:
                        //微信朋友圈自定义分享
                        try {
                            finalJsonObject.put("share-type", "微信朋友圈");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogPengyouquan();
                        break;
                    case R.id.share_gift_qq_layout:
                        //QQ自定义分享
                        try {
                            finalJsonObject.put("share-type", "QQ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogQQ();
                        break;
                    case R.id.share_gift_weibo_layout:
                        // 新浪微博自定义分享
                        try {
                            finalJsonObject.put("share-type", "微博");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogSina();
                        break;
                }
            }
        };


        // Each of these ids must exist in payresult_gift_dialog_share, since the listener is set
        // on the returned view without a null check.
        dialog.findViewById(R.id.share_gift_cancel_btn).setOnClickListener(onClickListener);


        dialog.findViewById(R.id.share_gift_weixin_layout).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.share_giftcircle_layout).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.share_gift_qq_layout).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.share_gift_weibo_layout).setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Posts to the UI thread so share callbacks can call it from any thread; the toast always
     * shows, while the sheet is closed only if it is still showing.
     */
    protected void dimissShareDialog(final String shareTip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(shareTip);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Logs success with the fixed code pay in the first and third arguments and the story name in
     * between.
     */
    protected void shareSuccess(String storyName) {
        String mTip = getString(R.string.ucrop_bitmap_compress_shareSuccess);
        dimissShareDialog(mTip);
        AnalysisBehaviorPointRecoder.share_shareSuccess("pay",storyName,"pay");
    }

    /**
     * A failure is logged through the cancel event share_shareCancel, with the same fixed
     * arguments as a success.
     */
    protected void shareFailed(String storyName) {
        String mTip = getString(R.string.ucrop_bitmap_compress_shareFailed);
        dimissShareDialog(mTip);
        AnalysisBehaviorPointRecoder.share_shareCancel("pay",storyName,"pay");
    }

    /**
     * Each channel method checks for its client app first and otherwise only shows an install
     * prompt, so these methods reach doshare only when the client is present.
     */
    protected void dialogQQ() {
        if (DeviceUtils.isQQClientAvailable())
            doshare(SHARE_MEDIA.QQ);
        else
            ToastUtil.showMessage("请安装QQ客户端");
    }

    protected void dialogSina() {
        if (DeviceUtils.isSinaClientAvailable())
            doshare(SHARE_MEDIA.SINA);
        else
            ToastUtil.showMessage("请安装微博客户端");
    }

    protected void dialogWeixinhaoyou() {

        if (DeviceUtils.isWeixinAvilible())
            doshare(SHARE_MEDIA.WEIXIN);
        else
            ToastUtil.showMessage("请安装微信客户端");
    }

    protected void dialogPengyouquan() {

        // Friends and Moments share the same WeChat client check and differ only in the platform
        // passed to doshare.
        if (DeviceUtils.isWeixinAvilible())
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        else
            ToastUtil.showMessage("请安装微信客户端");
    }

    /**
     * Empty by default; subclasses override it to perform the actual share for the given platform.
     */
    protected void doshare(SHARE_MEDIA platform) {

    }
}
