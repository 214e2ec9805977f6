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

    /** Milliseconds since 1970 as local time in the given pattern, e.g. "yyyy" gives the year. */
    public static String longToTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds since 1970 as yyyy-MM-dd HH:mm. */
    public static String longToTime(long time) {
        return longToTime(time, "yyyy-MM-dd HH:mm");
    }

    /** MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A number without trailing zeros, e.g. 100.0 as "100" and 12.50 as "12.5". */
    public static String getEffectiveNum(double value) {
        return new java.text.DecimalFormat("0.##").format(value);
    }

    /** Milliseconds since 1970 as yyyy-MM-dd. */
    public static String longToTimeNotHour(long time) {
        return longToTime(time, "yyyy-MM-dd");
    }

    /** A time of ms since 1970 given as text, as yyyy-MM-dd; other text comes back as it is. */
    public static String getStandardFormatTime(String time) {
        try {
            return longToTime(Long.parseLong(time), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** A count as the lists show it: up to 9999 as is, then in ten-thousands, e.g. 12345 as "1.2万". */
    public static String playcountExchange(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
