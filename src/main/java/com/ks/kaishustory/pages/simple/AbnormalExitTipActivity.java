/*
 * Starts a titled page whose "title" extra asks the user to log in again after an abnormal exit;
 * show only builds that intent and hands it to CommonUtils.startActivity.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Tip shown after a forced log-off.
 */
public class AbnormalExitTipActivity extends TitledPageActivity {

    /** Tells the user the account was logged off elsewhere. */
    public static void show(Context context) {
        Intent intent = new Intent(context, AbnormalExitTipActivity.class);
        intent.putExtra("title", "账号异常退出，请重新登录");
        CommonUtils.startActivity(context, intent);
    }
}
