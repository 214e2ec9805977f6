package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.ks.kaishustory.KaishuApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /** File of the logged-in user, written by writeObjectToFile. */
    public static final String MASTER_USER_FILE = "master_user.obj";

    public static void startActivity(Class<?> cls, Context context) {
        Intent intent = new Intent(context, cls);
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isSameDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentSleetSetDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static boolean isNetworkAvailableNoTip() {
        Context context = KaishuApplication.getContext();
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        boolean available = isNetworkAvailableNoTip();
        if (!available) {
            ToastUtil.showMessage("网络不可用，请检查网络");
        }
        return available;
    }

    public static boolean isServiceWork(String serviceName) {
        ActivityManager am = (ActivityManager) KaishuApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
        if (list == null) return false;
        for (ActivityManager.RunningServiceInfo info : list) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    public static int dp2px(float dp) {
        float density = KaishuApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static void writeObjectToFile(Object obj) {
        File file = new File(KaishuApplication.getContext().getFilesDir(), MASTER_USER_FILE);
        try {
            if (obj == null) {
                file.delete();
                return;
            }
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("writeObjectToFile: " + e);
        }
    }

    public static Object readObjectFromFile() {
        File file = new File(KaishuApplication.getContext().getFilesDir(), MASTER_USER_FILE);
        if (!file.exists()) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("readObjectFromFile: " + e);
            return null;
        }
    }

    /** Seconds as m:ss or h:mm:ss, e.g. 75 as "1:15". */
    public static String getDuration(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600, m = seconds % 3600 / 60, sec = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, sec) : String.format(Locale.CHINA, "%d:%02d", m, sec);
    }

    /** A count as the lists show it: up to 9999 as is, then in ten-thousands, e.g. 12345 as "1.2万". */
    public static String playcountExchange(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** The stories that may be played: free, bought, or covered by a valid membership. */
    public static java.util.ArrayList<com.ks.kaishustory.bean.StoryBean> getCanPlayData(java.util.List<com.ks.kaishustory.bean.StoryBean> stories) {
        java.util.ArrayList<com.ks.kaishustory.bean.StoryBean> canPlay = new java.util.ArrayList<>();
        if (stories == null) {
            return canPlay;
        }
        boolean vip = KaishuApplication.isHaveVipInfo() && !KaishuApplication.isVipInfoTimeException();
        for (com.ks.kaishustory.bean.StoryBean story : stories) {
            boolean locked = story != null && story.isNotbuyed() && story.getProduct() != null && story.getProduct().getProductid() > 0;
            if (story != null && (!locked || (vip && story.isHaveVipStoryRight()))) {
                canPlay.add(story);
            }
        }
        return canPlay;
    }

    /** Tells a member that the membership time looks wrong. */
    public static void vipTimeExceptionDialog(Context context) {
        new android.app.AlertDialog.Builder(context)
                .setMessage("会员信息异常，请检查手机时间后重试")
                .setPositiveButton("知道了", null)
                .show();
    }

    /** True on a mobile-data connection. */
    public static boolean is3GConnected() {
        Context context = KaishuApplication.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Asks before a download on mobile data; confirm runs the download. */
    public static void show3GDownloadTipDialog(Context context, final android.view.View.OnClickListener confirm) {
        new android.app.AlertDialog.Builder(context)
                .setMessage("当前为非WiFi网络，下载将消耗流量，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        confirm.onClick(null);
                    }
                }).show();
    }

    /** Tells that the content must be bought; confirm opens the product's page. */
    public static void showjumpDialog(final Context context, String msg, final com.ks.kaishustory.bean.CommonProductsBean product, final String source) {
        new android.app.AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去购买", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (product != null) {
                            com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity.startActivity(context, product, null, source);
                        }
                    }
                }).show();
    }
}
