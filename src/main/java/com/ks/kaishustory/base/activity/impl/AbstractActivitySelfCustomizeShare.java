/*
 * Shows a bottom share sheet with cancel, WeChat friends, WeChat Moments, QQ and Weibo entries,
 * and logs both the trigger and the chosen channel. popShareSheet must run first: it parses the
 * caller's JSON, stores the page code, creates the dialog and attaches one listener to all five
 * views. A channel tap records the channel in the JSON, logs it with the page code, then calls the
 * matching dialog method, which checks for the client app and either calls the empty doshare hook
 * or shows an install prompt. dimissShareDialog lets a subclass close the sheet with a toast from
 * any thread.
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
 * 自定义分享面板
 */

public abstract class AbstractActivitySelfCustomizeShare extends KSAbstractActivityBottomBar {

    /**
     * Holds the sheet from the most recent popShareSheet call.
     */
    protected DialogPlus dialog;
    /**
     * Set by popShareSheet and read by the click listener when a channel is logged.
     */
    private String mPageCode;

    protected void popShareSheet(String jsonStc, String pageCode) {
        JSONObject jsonObject = null;
        try {
            // A parse failure is printed and leaves jsonObject null; the fallback below replaces
            // it with an empty object.
            jsonObject = new JSONObject(jsonStc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mPageCode = pageCode;
        AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode,jsonStc);

        ViewHolder viewHolder = new ViewHolder(R.layout.playing_dialog_share);
        dialog = DialogPlus.newDialog(AbstractActivitySelfCustomizeShare.this)
                .setContentHolder(viewHolder).setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null).setExpanded(false).setCancelable(true)
                .create();
        // Shared by all taps on this sheet, so each channel tap overwrites share-type; for
        // example, a caller JSON with one field followed by a QQ tap logs that field plus the QQ
        // label.
        final JSONObject finalJsonObject = jsonObject==null?new JSONObject():jsonObject;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        //取消自定义分享
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.view_weixinhaoyou:
                        //微信好友自定义分享
                        try {
                            finalJsonObject.put("share-type", "微信朋友");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogWeixinhaoyou();
                        break;
                    case R.id.pengyouquan:
                        //微信朋友圈自定义分享
                        try {
                            finalJsonObject.put("share-type", "微信朋友圈");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogPengyouquan();
                        break;
                    case R.id.view_qq:
                        //QQ自定义分享
                        try {
                            finalJsonObject.put("share-type", "QQ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogQQ();
                        break;
                    case R.id.view_sina:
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


        // The five ids come from playing_dialog_share and each must exist there, since the
        // listener is set without a null check.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_qq).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_sina).setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Runs on the UI thread so a share callback from another thread can call it; the toast shows
     * even when the sheet is already closed.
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
     * Without the QQ client only a prompt is shown and doshare is skipped.
     */
    protected void dialogQQ(){
       if(DeviceUtils.isQQClientAvailable())
           doshare(SHARE_MEDIA.QQ);
        else
           ToastUtil.showMessage("请安装QQ客户端");
    };

    protected void dialogSina(){
        if(DeviceUtils.isSinaClientAvailable())
            doshare(SHARE_MEDIA.SINA);
        else
            ToastUtil.showMessage("请安装微博客户端");

    };

    protected void dialogWeixinhaoyou(){

        if(DeviceUtils.isWeixinAvilible())
            doshare(SHARE_MEDIA.WEIXIN);
        else
            ToastUtil.showMessage("请安装微信客户端");
    };

    /**
     * Uses the same WeChat check as dialogWeixinhaoyou and differs only in sending WEIXIN_CIRCLE.
     */
    protected void dialogPengyouquan(){

        if(DeviceUtils.isWeixinAvilible())
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        else
            ToastUtil.showMessage("请安装微信客户端");
    }


    /**
     * Empty here; subclasses override it to share to the chosen platform.
     */
    protected void doshare(SHARE_MEDIA platform){

    }
}
