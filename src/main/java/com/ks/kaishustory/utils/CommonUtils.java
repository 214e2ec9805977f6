/*
 * Static helpers for the app's screens: starting activities, formatting numbers and times,
 * checking connectivity and device state, and throttling clicks. Others save the logged-in user to
 * a file, filter stories down to playable ones and show a few dialogs. Most of them take the
 * application context from KaishuApplication.getContext, so they need the application to be
 * created first. The only mutable shared state is lastClickTime, used by isFastClick.
 * MASTER_USER_FILE links writeObjectToFile and readObjectFromFile.
 */
package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application; an Activity context starts it in its own task without the
     * flag.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** An amount with two decimals, e.g. 12.5 as "12.50" (coin balances). */
    public static String getNewFormatDouble1204(double value) {
        // DecimalFormat rounds half-even and uses the default locale's symbols, so 0.125 gives
        // "0.12"; the pattern has no grouping, so 12345.6 gives "12345.60".
        return new java.text.DecimalFormat("0.00").format(value);
    }

    /** A number without trailing zeros, e.g. 100.0 as "100" and 12.50 as "12.5". */
    public static String getEffectiveNum(double value) {
        // At most two decimals, so 3.456 gives "3.46" and 3.0 gives "3".
        return new java.text.DecimalFormat("0.##").format(value);
    }

    /** Milliseconds since 1970 as local time in the given pattern, e.g. "yyyy" gives the year. */
    public static String longToTime(long time, String format) {
        // Formats in the device's default time zone; a new formatter is built on each call.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds since 1970 as yyyy-MM-dd HH:mm. */
    public static String longToTime(long time) {
        return longToTime(time, "yyyy-MM-dd HH:mm");
    }

    public static boolean isSameDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Compares year and day of year in the default time zone, so any two times on the same
        // calendar day match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentSleetSetDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static boolean isNetworkAvailableNoTip() {
        Context context = KaishuApplication.getContext();
        // A null context or manager gives false, with no toast.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        boolean available = isNetworkAvailableNoTip();
        if (!available) {
            // The toast appears only on the unavailable path; callers get the same boolean as
            // isNetworkAvailableNoTip.
            ToastUtil.showMessage("网络不可用，请检查网络");
        }
        return available;
    }

    public static boolean isServiceWork(String serviceName) {
        ActivityManager am = (ActivityManager) KaishuApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked, and serviceName must be the full class
        // name to match.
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
        // A null PowerManager counts as screen on.
        return pm == null || pm.isInteractive();
    }

    private static long lastClickTime;

    /** True for a click within half a second of the last counted one. */
    public static boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        long sinceLast = now - lastClickTime;
        // A value of 0 means no click has been counted yet. Clicks at 1000, 1300 and 1600 ms: 1300
        // is fast (300 ms) and does not move the mark, so 1600 is 600 ms after 1000 and counts
        // again.
        if (lastClickTime != 0 && sinceLast >= 0 && sinceLast < 500) {
            return true;
        }
        // Only counted clicks reset the mark, so a steady burst of fast taps still lets one
        // through every half second.
        lastClickTime = now;
        return false;
    }

    public static void hideKeyboard(android.app.Activity activity) {
        View focus = activity.getCurrentFocus();
        // Nothing happens when no view has focus.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A count as shown under a story: as is below ten thousand, else in 万 with one decimal (12345 gives 1.2万). */
    public static String playcountExchange(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 12345 / 10000.0 = 1.2345, which %.1f rounds to "1.2万"; 99960 gives "10.0万".
        return String.format(Locale.US, "%.1f万", count / 10000.0);
    }

    public static int dp2px(float dp) {
        float density = KaishuApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values: 10 dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    /** A count with thousands separators (12345 → "12,345"). */
    public static String countFormatInEn(int count) {
        // US grouping is used whatever the device locale is.
        return java.text.NumberFormat.getIntegerInstance(java.util.Locale.US).format(count);
    }

    /** An ability tag's name for show: trimmed, "" for none. */
    public static String handleAbilityTagName(String name) {
        return name == null ? "" : name.trim();
    }

    public static void writeObjectToFile(Object obj) {
        File file = new File(KaishuApplication.getContext().getFilesDir(), MASTER_USER_FILE);
        try {
            // Passing null deletes the stored user instead of writing anything.
            if (obj == null) {
                file.delete();
                return;
            }
            // Uses Java serialization, so obj must be Serializable; a failure is only logged.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(obj);
            } finally {
                // The stream is closed in finally even when writing throws.
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("writeObjectToFile: " + e);
        }
    }

    public static Object readObjectFromFile() {
        File file = new File(KaishuApplication.getContext().getFilesDir(), MASTER_USER_FILE);
        // A missing file returns null without opening a stream.
        if (!file.exists()) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any I/O or class-loading error is logged and reads as no stored user.
            LogUtil.e("readObjectFromFile: " + e);
            return null;
        }
    }

    /** Seconds as m:ss or h:mm:ss, e.g. 75 as "1:15". */
    public static String getDuration(int seconds) {
        // Negative input shows as "0:00".
        if (seconds < 0) seconds = 0;
        // For 3725 seconds, h=1, m=2 and sec=5, giving "1:02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, sec = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, sec) : String.format(Locale.CHINA, "%d:%02d", m, sec);
    }

    /** A comment's time "yyyy-MM-dd HH:mm" as its row shows it: "HH:mm" today, "MM-dd HH:mm" this year, else as given. */
    public static String getCommonItemTime(String time) {
        // Null input or text shorter than "yyyy-MM-dd HH:mm" (16 characters) is returned
        // unchanged.
        if (time == null || time.length() < 16) return time;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // substring(11) drops "yyyy-MM-dd " and leaves the HH:mm part.
        if (time.startsWith(today)) return time.substring(11);
        // today.substring(0, 5) is the year and its dash, and substring(5) strips exactly that.
        if (time.startsWith(today.substring(0, 5))) return time.substring(5);
        return time;
    }

    /** Seconds as a long, e.g. a product's duration parsed from its text. */
    public static String getDuration(long seconds) {
        return getDuration((int) seconds);
    }

    /** A count as the lists show it: up to 9999 as is, then in ten-thousands, e.g. 12345 as "1.2万". */
    public static String playcountExchange(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Divides as a float and formats with the Chinese locale; the long overload uses a double
        // and Locale.US.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** True on a mobile-data connection. */
    public static boolean is3GConnected() {
        Context context = KaishuApplication.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Wi-Fi or any other connection type gives false, as does no connection.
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
                        // The listener receives a null view, so it must not use its argument.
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
                        // Without a product the positive button only closes the dialog.
                        if (product != null) {
                            com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity.startActivity(context, product, null, source);
                        }
                    }
                }).show();
    }

    /** Opens the article page of an audio story or a column article. */
    public static void getAudioDocument(Context context, int articleId) {
        // An ACTION_VIEW intent on the article URL, opened by whichever app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(com.ks.kaishustory.request.HttpRequestHelper.getBaseUrl() + "article/" + articleId));
        startActivity(context, intent);
    }

    /** A time in milliseconds as month and day, e.g. "12月15日". */
    public static String getOnlyMonthDayFormatTime(long millis) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(millis));
    }

    /** A length in seconds as minutes and seconds, e.g. 75 as "01:15". */
    public static String getMinuteSecondFormatTime(int seconds) {
        // There is no hour field, so 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The stories the user may play: free or bought ones, and those membership covers. */
    public static java.util.ArrayList<com.ks.kaishustory.bean.StoryBean> getCanPlayData(List<com.ks.kaishustory.bean.StoryBean> stories) {
        java.util.ArrayList<com.ks.kaishustory.bean.StoryBean> playable = new java.util.ArrayList<>();
        if (stories == null) {
            return playable;
        }
        for (com.ks.kaishustory.bean.StoryBean story : stories) {
            // A story counts as paid only when it is not bought and has a product with an id above
            // 0; one with no product or id 0 is always playable.
            boolean paid = story.isNotbuyed() && story.getProduct() != null && story.getProduct().getProductid() > 0;
            // A paid story is kept only when vip info is present and the story grants the vip
            // right.
            if (!paid || (KaishuApplication.isHaveVipInfo() && story.isHaveVipStoryRight())) {
                playable.add(story);
            }
        }
        return playable;
    }

    /** The playable stories of a play history (its courses left out). */
    public static java.util.ArrayList<com.ks.kaishustory.bean.StoryBean> getCanPlayData_Wrap(List<com.ks.kaishustory.bean.trainingcamp.LatestPlayItem> items) {
        List<com.ks.kaishustory.bean.StoryBean> stories = new java.util.ArrayList<>();
        if (items != null) {
            for (com.ks.kaishustory.bean.trainingcamp.LatestPlayItem item : items) {
                // Video items and items without a story are dropped before the playability filter
                // runs.
                if (!item.isVoicetype_video() && item.getSt() != null) {
                    stories.add(item.getSt());
                }
            }
        }
        return getCanPlayData(stories);
    }

    /** Tells a member that the membership time looks wrong on this device. */
    public static void vipTimeExceptionDialog(Context context) {
        new android.app.AlertDialog.Builder(context).setMessage("会员时间异常，请校准手机时间后重试").setPositiveButton("知道了", null).show();
    }

    public static boolean isWiredHeadsetOn(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    public static int getScreenW() {
        return KaishuApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** A time given as ms (or s) since 1970 as "yyyy-MM-dd"; other text as it is. */
    public static String getStandardFormatTime(String time) {
        // Only 9 to 13 digits count as a time stamp; anything else comes back unchanged, and null
        // becomes "".
        if (time == null || !time.matches("\\d{9,13}")) return time == null ? "" : time;
        long t = Long.parseLong(time);
        // Up to 10 digits are read as seconds, so "1500000000" becomes 1500000000000 ms; longer
        // values are taken as milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time.length() <= 10 ? t * 1000 : t));
    }

    /** MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives 0 to 255, so each byte becomes exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // The Java platform always supports MD5 and UTF-8, so this wrapper turns a checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /** Milliseconds since 1970 as yyyy-MM-dd. */
    public static String longToTimeNotHour(long time) {
        return longToTime(time, "yyyy-MM-dd");
    }
}
