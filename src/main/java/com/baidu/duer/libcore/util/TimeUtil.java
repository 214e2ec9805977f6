/*
 * Static helpers that turn date strings, timestamps and second counts into display text, and
 * weigh, trim and scale text for Android views. Date handling always flows the same way: a string
 * is parsed with a caller-chosen SimpleDateFormat, compared with the device clock, and
 * re-formatted with one of the shared static formats built once in the static block. formatTime
 * and getLastTime choose between "seconds/minutes/hours/days ago" and absolute forms by the size
 * of that difference. Text helpers share one weighting rule: ASCII letters, digits and a few ASCII
 * symbols count half, other letters count one, everything else counts half. The remaining methods
 * wrap View, InputMethodManager and Intent calls with null checks. Every caller shares the same
 * static format objects.
 */
package com.baidu.duer.libcore.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {
    /**
     * Pattern "MM月dd日 HH:mm"; the fallback output format for getTime, getFormatTime and
     * getNewsTextTime.
     */
    public static SimpleDateFormat SDF_NewsText;
    /**
     * Put in front of HH:mm by formatTime when the parsed time falls on the current day.
     */
    public static final String SDF_TODAY_PREFIX = "今天 ";
    public static SimpleDateFormat SDF_Hour;
    public static SimpleDateFormat SDF_Day;
    public static SimpleDateFormat SDF_US;
    public static SimpleDateFormat SDF_US_EX;
    public static SimpleDateFormat SDF_MM_DD;
    public static SimpleDateFormat SDF_HH_MM;
    public static SimpleDateFormat SDF_HH_MM_SS;
    public static SimpleDateFormat SDF_MM_DD_HH_MM;
    public static SimpleDateFormat SDF_MM_DD_HH_MM_CN;
    public static SimpleDateFormat SDF_MM_DD_HH_MM_SS;
    public static SimpleDateFormat SDF_YYYY;
    public static SimpleDateFormat SDF_YYYY_MM_DD;
    public static SimpleDateFormat SDF_YYYY_MM_DD_CN;
    public static SimpleDateFormat SDF_YYYY_MM_DD_HH;
    public static SimpleDateFormat SDF_YYYY_MM_DD_HH_MM;
    public static SimpleDateFormat SDF_YYYY_MM_DD_HH_MM_SS;
    public static SimpleDateFormat SDF_YYYYMM;
    public static SimpleDateFormat SDF_YYYYMMDD;
    /**
     * Appended to an hour count in getLastTime, although the name says "today".
     */
    public static final String SDF_TODAY_SUFFIX = "小时前";
    /**
     * Appended to a second count in formatTime and getLastTime.
     */
    public static final String SDF_MINUTE_SUFFIX = "秒前";
    /**
     * Appended to a minute count in formatTime and getLastTime.
     */
    public static final String SDF_HOUR_SUFFIX = "分钟前";
    /**
     * Appended to a day count in getLastTime once the gap reaches 24 hours.
     */
    public static final String SDF_DAY_SUFFIX = "天前";
    public static SimpleDateFormat sDF_YYYY_MM_DD_HH_MM_CN;
    public static SimpleDateFormat SDF_WeiboStatus;

    static {
        // Formats built without a Locale use the device default locale for names and digits; all
        // of them use the default time zone.
        SDF_NewsText = new SimpleDateFormat("MM月dd日 HH:mm");
        // Parses RFC 822 style strings with English day and month names; getCalendar falls back to
        // it when no format is given.
        SDF_US = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        SDF_US_EX = new SimpleDateFormat("MMM dd hh:mma z", Locale.US);
        // The leading space is part of the pattern, so output starts with a space.
        SDF_Hour = new SimpleDateFormat(" H");
        SDF_Day = new SimpleDateFormat(" d日");
        SDF_MM_DD = new SimpleDateFormat("MM月dd日");
        SDF_HH_MM = new SimpleDateFormat("HH:mm", Locale.US);
        SDF_HH_MM_SS = new SimpleDateFormat("HH:mm:ss");
        SDF_MM_DD_HH_MM = new SimpleDateFormat("MM-dd HH:mm");
        SDF_MM_DD_HH_MM_CN = new SimpleDateFormat("MM月dd日 HH:mm");
        SDF_MM_DD_HH_MM_SS = new SimpleDateFormat("MM-dd HH:mm:ss");
        SDF_YYYY = new SimpleDateFormat("yyyy");
        SDF_YYYYMM = new SimpleDateFormat("yyyyMM");
        SDF_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
        SDF_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
        SDF_YYYY_MM_DD_CN = new SimpleDateFormat("yyyy年MM月dd日");
        SDF_YYYY_MM_DD_HH = new SimpleDateFormat("yyyy-MM-dd HH");
        SDF_YYYY_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sDF_YYYY_MM_DD_HH_MM_CN = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SDF_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SDF_WeiboStatus = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
    }

    /**
     * @param str
     * @return int
     */
    public static int countWords(String str) {
        // Math.round on a float rounds halves up, so a single ASCII letter (0.5) counts as 1 word
        // and "abc" (1.5) counts as 2.
        return Math.round(countWordsFloat(str));
    }

    /**
     * 计算字符串字数,英文字母、数字以及非文字字符按半个字计算
     *
     * @param str
     * @return float
     */
    public static float countWordsFloat(String str) {
        // Empty or null input yields 0; the loop runs from the end, which does not change the sum.
        float count = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = str.length() - 1; i >= 0; i--) {
                char ch = str.charAt(i);
                // Ranges are '/' and '0'-'9' (47-57), '^' '_' '`' and 'a'-'z' (94-122), and
                // 'A'-'Z' (65-90); for example "中a1" weighs 1 + 0.5 + 0.5 = 2.0.
                if ((ch >= 47 && ch <= 57) || (ch >= 94 && ch <= 122) || (ch >= 65 && ch <= 90)) {
                    //NOTE: 此处对于 字母、数字、半角符号 统一 除以2
                    count += 0.5;
                } else {
                    // Non-ASCII letters such as CJK ideographs count a full word; spaces and other
                    // punctuation fall to the half-word branch below.
                    if (Character.isLetter(ch)) {
                        count += 1.0;
                    } else {
                        count += 0.5;
                    }
                }
            }
        }
        return count;
    }

    public static String formatHHMMSStoHHMM(String time) {
        String timeStr = time;
        if (!TextUtils.isEmpty(time)) {
            // Only 7- or 8-character strings are cut, so "12:34:56" becomes "12:34"; shorter or
            // longer input, and null, come back unchanged.
            if (time.length() > 6 && time.length() < 9) {
                timeStr = time.substring(0, 5);
            }
        }
        return timeStr;
    }

    /**
     * 格式化time
     *
     * @param time
     * @return
     */
    public static String formatLcsViewPointTime(String time) {
        return formatTime(SDF_YYYY_MM_DD_HH_MM_SS, time);
    }

    /**
     * Relative-time formatting: a future time gives MM-dd HH:mm, under a minute "N秒前", under an
     * hour "N分钟前", otherwise "今天 HH:mm" for the current day, MM-dd HH:mm for the current year, and
     * yyyy-MM-dd HH:mm beyond. For example, a time 90 minutes old on the same day gives "今天" plus
     * its HH:mm. There is no hours-ago step here, unlike getLastTime.
     */
    public static String formatTime(SimpleDateFormat df, String time) {
        String dateStr = time;
        if (df != null && !TextUtils.isEmpty(time)) {
            // 当前时间与发表时间的毫秒差
            long timec = new Date().getTime() - getCalendar(df, time).getTimeInMillis();
            Date d = df.parse(time, new ParsePosition(0));
            // A zero or negative gap means the time is now or in the future, so an absolute time
            // is shown instead of a negative count.
            if (timec <= 0) {
                return SDF_MM_DD_HH_MM.format(d);
            }
            long second = timec / 1000;
            if (second < 60) {
                // Unlike the other branches this one does not return; dateStr is returned at the
                // end.
                dateStr = second + SDF_MINUTE_SUFFIX;
            } else {
                long minute = timec / (1000 * 60);
                if (minute < 60) {
                    return minute + SDF_HOUR_SUFFIX;
                }
                // Both checks parse the string again; any exception they raise turns into
                // returning the raw input string.
                try {
                    // 这里判断是否是今天
                    if (isToday(df, time)) {
                        return SDF_TODAY_PREFIX + SDF_HH_MM.format(d);
                    }
                    // 这里判断是否是本年
                    if (isCurrentYear(df, time)) {
                        return SDF_MM_DD_HH_MM.format(d);
                    }
                    return SDF_YYYY_MM_DD_HH_MM.format(d);
                } catch (Exception e) {
                    return time;
                }
            }
        }
        return dateStr;
    }

    /**
     * @param df
     * @param time 秒级时间戳
     */
    public static String formatTimeForSecond(SimpleDateFormat df, String time) {
        // Seconds become milliseconds (e.g. "60" becomes 60000), are printed with df and passed
        // back into formatTime, so df must be able to parse its own output; non-numeric input
        // throws NumberFormatException.
        String format = String.valueOf(Long.parseLong(time) * 1000);
        String time2 = getTimeByMillis(df, Long.parseLong(format));
        return formatTime(df, time2);
    }

    /**
     * Returns the Calendar that df itself holds, set to the parsed time; a null df falls back to
     * SDF_US.
     */
    public static Calendar getCalendar(SimpleDateFormat df, String time) {
        if (df == null) {
            df = SDF_US;
        }
        Calendar calendar = df.getCalendar();
        if (time != null) {
            Date d = df.parse(time, new ParsePosition(0));
            // When parsing fails the calendar is returned without setTime, so it keeps whatever
            // time it already held.
            if (d != null) {
                calendar.setTime(d);
            }
        }
        return calendar;
    }

    public static String getCurrentDate() {
        // Today's date as yyyy-MM-dd in the default time zone.
        return getTime(SDF_YYYY_MM_DD, new Date());
    }

    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour value, 0 to 23, in the default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public static String getCurrentTime() {
        // Current wall-clock time as HH:mm:ss.
        return getTime(SDF_HH_MM_SS, new Date());
    }

    public static SpannableString getForegroundColorColorSpannable(String str, int start, int end, int color) {
        SpannableString spannableString = null;
        // Returns null unless 0 <= start < end <= length; INCLUSIVE_EXCLUSIVE means text later
        // inserted at start takes the color, while text at end does not.
        if (str != null && start < end && start >= 0 && end <= str.length()) {
            spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 得到时间点,不显示"今天"
     *
     * @param fromSdf
     * @param customSdf
     * @param fromTime
     * @return
     */
    public static String getFormatTime(SimpleDateFormat fromSdf, SimpleDateFormat customSdf, String fromTime) {
        // Null input or a string fromSdf cannot parse gives an empty string rather than the raw
        // input.
        if (fromTime == null || fromSdf == null) {
            return "";
        }
        // 得到动态发表时间
        Date timeDate = fromSdf.parse(fromTime, new ParsePosition(0));
        if (customSdf == null) {
            customSdf = SDF_NewsText;
        }
        if (timeDate != null) {
            // 格式化输出数据
            return customSdf.format(timeDate);
        }
        return "";
    }

    public static String getFormatTime(SimpleDateFormat fromSdf, SimpleDateFormat customSdf, String fromTime,
                                       boolean fromToday) {
        // Uses HH:mm for same-day times, so the same-day result reads "今天", a tab, then hours and
        // minutes.
        return getFormatTime(fromSdf, customSdf, SDF_HH_MM, fromTime, fromToday);
    }

    /**
     * 得到时间点
     *
     * @param fromSdf
     * @param customSdf
     * @param todaySdf
     * @param fromTime
     * @param fromToday 是否是今天
     * @return
     */
    public static String getFormatTime(SimpleDateFormat fromSdf, SimpleDateFormat customSdf,
                                       SimpleDateFormat todaySdf, String fromTime, boolean fromToday) {
        // Same as the three-argument form, plus an optional same-day branch checked only when
        // fromToday is true.
        if (fromTime == null || fromSdf == null) {
            return "";
        }
        // 得到动态发表时间
        Date timeDate = fromSdf.parse(fromTime, new ParsePosition(0));
        if (customSdf == null) {
            customSdf = SDF_NewsText;
        }
        if (timeDate != null) {
            // 格式化输出数据
            if (fromToday && isToday(fromSdf, fromTime)) {
                if (todaySdf == null) {
                    todaySdf = SDF_HH_MM_SS;
                }
                return "今天" + "\t" + todaySdf.format(timeDate);
            }
            return customSdf.format(timeDate);
        }
        return "";
    }

    public static String getLastNumbers(String s) {
        if (s != null) {
            // The leading greedy .* pushes the capture to the last digit run, and the lookbehind
            // makes it start at the run's first digit, so "a12b345c" gives "345"; no digits, or a
            // line break that '.' cannot cross, gives "".
            String patternTest = "^.*((?<!\\d)\\d+).*$";
            Pattern pattern = Pattern.compile(patternTest);
            Matcher matcher = pattern.matcher(s);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * 格式化时间
     *
     * @param time 时间
     * @return <ul>
     * <li>时差小于一分钟，<显示“1秒前/2秒前/3秒前/*****秒前”></li>
     * <li>时差大于一分钟，小于一小时，<显示“1分钟前/2分钟前/3分钟前/*****分钟前”></li>
     * <li>时差大于一小时，小于24小时，<显示“1小时前/2小时前/3小时前/*****小时前”></li>
     * <li>时差大于一天，<显示“1天前/2天前/3天前/*****天前”></li>
     * </ul>
     */
    public static String getLastTime(String time) {
        return getLastTime(null, time);
    }

    /**
     * Relative age with no absolute fallback: under 60 s gives seconds, under 60 min minutes,
     * under 24 h hours, otherwise whole days. For example, 3 h 20 min is 12,000,000 ms, so 200
     * minutes and 3 hours, giving "3小时前". Future, equal or null times give "".
     */
    public static String getLastTime(SimpleDateFormat df, String time) {
        if (time != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            // A null df parses with SDF_US inside getCalendar.
            long theTime = getCalendar(df, time).getTimeInMillis();
            long subTime = now - theTime;
            if (subTime > 0) {
                long second = subTime / 1000;
                if (second < 60) {
                    return second + SDF_MINUTE_SUFFIX;
                } else if (second >= 60) {
                    long minute = subTime / (1000 * 60);
                    if (minute < 60) {
                        return minute + SDF_HOUR_SUFFIX;
                    } else {
                        long hour = subTime / (1000 * 60 * 60);
                        if (hour < 24) {
                            return hour + SDF_TODAY_SUFFIX;
                        } else {
                            // 1000 * 60 * 60 * 24 is 86,400,000, which still fits in an int before
                            // it is widened for the long division.
                            long day = subTime / (1000 * 60 * 60 * 24);
                            return day + SDF_DAY_SUFFIX;
                        }
                    }
                }
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 获取两个子字符串中间的字符串
     *
     * @param str
     * @param regLeft
     * @param regRight
     * @return String
     */
    public static String getMiddleString(String str, String regLeft, String regRight) {
        if (str != null && regLeft != null && regRight != null) {
            // regLeft and regRight are spliced in as regex, not literal text, so metacharacters
            // keep their meaning; .+? takes the shortest non-empty text between them. For example,
            // "a[x]b[y]" with "\\[" and "\\]" gives "x". No match gives null.
            String reg = "(?<=" + regLeft + ").+?(?=" + regRight + ')';

            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    public static String getNewsTextTime(String time) {
        String dateStr = "";
        if (time != null) {
            // 得到动态发表时间
            Date timeDate = SDF_US.parse(time, new ParsePosition(0));
            if (timeDate != null) {
                // 格式化输出数据
                dateStr = SDF_NewsText.format(timeDate);
            }
        }
        return dateStr;
    }

    public static String getPublicTime(SimpleDateFormat fromSdf, SimpleDateFormat customSdf, String fromTime) {
        String dateStr = fromTime;
        // Unlike getFormatTime, a null format or an unparseable string returns fromTime unchanged,
        // not "".
        if (fromTime != null && fromSdf != null) {
            // 得到动态发表时间
            Date timeDate = fromSdf.parse(fromTime, new ParsePosition(0));
            if (customSdf == null) {
                customSdf = sDF_YYYY_MM_DD_HH_MM_CN;
            }
            if (timeDate != null) {
                // 格式化输出数据
                dateStr = customSdf.format(timeDate);
            }
        }
        return dateStr;
    }

    /**
     * @param str
     * @param size  对整段文本有效
     * @param color
     * @return
     */
    public static SpannableString getSizeColorSpannable(String str, float size, int color) {
        SpannableString spannableString = null;
        if (str != null) {
            spannableString = new SpannableString(str);
            // size multiplies the view's current text size across the whole string; null input
            // returns null.
            spannableString.setSpan(new RelativeSizeSpan(size), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A color of 0 means no color span, so a fully transparent color cannot be applied
            // this way.
            if (color != 0) {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * @param str
     * @param size 对整段文本有效
     * @return
     */
    public static SpannableString getSizeSpannable(String str, float size) {
        SpannableString spannableString = null;
        if (str != null) {
            spannableString = new SpannableString(str);
            spannableString.setSpan(new RelativeSizeSpan(size), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * @param str
     * @param maxLength 最大长度值
     * @return
     */
    public static SpannableString getSizeSpannable(String str, int maxLength) {
        SpannableString spannableString = null;
        if (str != null) {
            spannableString = new SpannableString(str);
            // Ratio clamped to [0.8, 1]: maxLength 8 with 10 chars gives 0.8, with 20 chars 0.4 is
            // raised to 0.8, and with 5 chars 1.6 is lowered to 1.
            float size = (float) maxLength / (float) str.length();
            if (size >= 1) {
                size = 1;
            } else if (size < 0.8) {
                size = 0.8f;
            }
            spannableString.setSpan(new RelativeSizeSpan(size), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static String getTime(SimpleDateFormat df, Date date) {
        // A null format falls back to SDF_NewsText; a null date gives "".
        if (df == null) {
            df = SDF_NewsText;
        }
        if (date != null) {
            return df.format(date);
        }
        return "";
    }

    public static String getTimeByMillis(SimpleDateFormat df, long timeMillis) {
        return getTime(df, new Date(timeMillis));
    }

    public static long getTimeStamp(String time) {// time :yyyy-MM-dd HH:mm:ss
        long calendar = 0;
        // Parsed in the default time zone; an unparseable string gives 0.
        Date d = SDF_YYYY_MM_DD_HH_MM_SS.parse(time, new ParsePosition(0));
        if (d != null) {
            calendar = d.getTime();
        }
        return calendar;
    }

    public static String getUpdateTime(long time, boolean filterYear) {
        SimpleDateFormat sdf = SDF_MM_DD_HH_MM_SS;
        // Only the current day drops the date part; any other day prints MM-dd HH:mm:ss.
        if (isToday(time)) {
            sdf = SDF_HH_MM_SS;
        }
        return sdf.format(new Date(time));
    }

    /**
     * 获取指定长度字符串
     *
     * @param str
     * @param length
     * @return
     */
    public static String getWords(String str, int length) {
        String word = "";
        // Uses the same weights as countWordsFloat, but counts forward and stops at the first
        // character where the total reaches length, keeping that character: "abcdef" with length 2
        // gives "abcd", and "中文字" gives "中文". A string that never reaches length comes back whole;
        // empty input or length <= 0 gives "".
        if (!TextUtils.isEmpty(str) && length > 0) {
            word = str;
            float count = 0;
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if ((ch >= 47 && ch <= 57) || (ch >= 94 && ch <= 122) || (ch >= 65 && ch <= 90)) {
                    count += 0.5;
                } else if (Character.isLetter(ch)) {
                    count += 1;
                } else {
                    count += 0.5;
                }
                if (count >= length) {
                    word = str.substring(0, i + 1);
                    break;
                }
            }
        }
        return word;
    }

    public static boolean hideInputMethod(Context context, View view) {
        boolean isSuccess = false;
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Returns the manager's own result, so false can also mean the keyboard was not
                // shown; a null context or view gives false without calling it.
                isSuccess = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return isSuccess;
    }

    /**
     * 是否是本年
     *
     * @param time
     * @return
     */
    private static boolean isCurrentYear(SimpleDateFormat df, String time) {
        // The year comes from the Calendar held by df, compared with a fresh default Calendar.
        Calendar tempCal = getCalendar(df, time);
        Calendar nowCal = Calendar.getInstance();
        if (tempCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是当天
     *
     * @param time
     * @return boolean
     */
    private static boolean isToday(long time) {
        // Compares yyyy-MM-dd strings, so both instants are judged in the default time zone.
        String today = SDF_YYYY_MM_DD.format(new Date());
        String toDay2 = SDF_YYYY_MM_DD.format(new Date(time));
        if (today != null && toDay2 != null) {
            if (today.equalsIgnoreCase(toDay2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否在今天
     *
     * @param time
     * @return
     */
    private static boolean isToday(SimpleDateFormat df, String time) {
        boolean due = false;
        String today = SDF_YYYY_MM_DD.format(new Date());
        // The date-only strings make any time on the same calendar day count as today, whatever
        // the hour.
        Date d = df.parse(time, new ParsePosition(0));
        String toDay2 = SDF_YYYY_MM_DD.format(d);
        if (today != null && toDay2 != null) {
            if (today.equalsIgnoreCase(toDay2)) {
                due = true;
            }
        }
        return due;
    }

    /**
     * 判断触摸事件是否发生在 EditText 所在区域
     *
     * @param view
     * @param ev
     * @return boolean
     */
    public static boolean isTouchEventHappenInEditTextView(View view, MotionEvent ev) {
        if (view != null) {
            boolean isEditTextView = false;
            // Any view that is not an EditText, or a null view, gives false.
            if (view instanceof EditText) {
                isEditTextView = true;
            }
            if (isEditTextView) {
                int[] location = {0, 0};
                // getLocationInWindow fills the array with the view's left and top position.
                view.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + view.getHeight
                        (), right = left + view.getWidth();
                // The region tested is the EditText's own bounds, in window coordinates with all
                // edges exclusive.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                        && ev.getY() < bottom) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static void measureView(View child) {
        // A view with no layout params is measured as MATCH_PARENT wide and WRAP_CONTENT tall.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        // With a parent spec of 0 (UNSPECIFIED, size 0) only a fixed positive width becomes
        // EXACTLY; MATCH_PARENT and WRAP_CONTENT end up unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A height of 0 or below, including WRAP_CONTENT, is measured unconstrained, so the view
        // reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec
                    .EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                    .UNSPECIFIED);
        }
        // Afterwards getMeasuredWidth and getMeasuredHeight hold the result, even before the view
        // is laid out.
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * @param context
     * @param path    视频 Url地址或本地路经
     */
    public static void openVideoPlayer(Context context, String path) {
        // android.content.ActivityNotFoundException:
        // No Activity found to handle Intent
        Uri uri;
        if (path != null && URLUtil.isValidUrl(path)) {
            uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // player.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "video/*");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No player available for this video.
            }
        }
    }

    /**
     * 将秒转化为标准时间： [HH:]mm:ss
     */
    public static String secToTime(int time) {
        // Zero or negative input gives "00:00". Under an hour the result is mm:ss, so 125 gives
        // "02:05". From 3600 on it is HH:mm:ss, so 3725 gives mm 62, hh 1, mm 2, ss 5, which is
        // "01:02:05".
        if (time <= 0) {
            return "00:00";
        }
        int mm = time / 60;
        int hh = 0;
        int ss = 0;
        String retStr;
        StringBuilder sb = new StringBuilder();
        if (mm < 60) {
            ss = time % 60;
            sb.append(unitFormat(mm)).append(':').append(unitFormat(ss));
        } else {
            hh = mm / 60;
            // More than 99 hours, i.e. 360000 seconds or more, is capped so hours never take three
            // digits.
            if (hh > 99) {
                return "99:59:59";
            }
            mm = mm % 60;
            ss = time - hh * 3600 - mm * 60;
            sb.append(unitFormat(hh)).append(':').append(unitFormat(mm));
            sb.append(':').append(unitFormat(ss));
        }
        retStr = sb.toString();
        return retStr;
    }

    /**
     * 用于基金名称显示，将文本字体整体缩小为 0.9 倍
     *
     * @param tv
     * @param str
     */
    public static void setFundName(TextView tv, String str) {
        if (tv != null) {
            if (str != null) {
                // A null string leaves the view's current text as it is.
                tv.setText(getSizeSpannable(str, 0.9f));
            }
        }
    }

    /**
     * 文本字数超过 length 时按比例缩小字体,最小缩小到 0.3 倍
     *
     * @param tv
     * @param str
     * @param length
     */
    public static void setLimitText(TextView tv, String str, float length) {
        if (tv != null) {
            if (str != null) {
                if (length > 0) {
                    float countWordsFloat = countWordsFloat(str);
                    // If the weighted count fits within length, the text is shown at normal size.
                    // Otherwise the size is length/count, floored at 0.3: length 10 with count 20
                    // gives 0.5, and count 50 gives 0.2, raised to 0.3. A null view or string, or
                    // length <= 0, sets nothing.
                    if (length >= countWordsFloat) {
                        tv.setText(str);
                    } else {
                        float scale = length / countWordsFloat;
                        if (scale < 0.3f) {
                            scale = 0.3f;
                        }
                        tv.setText(getSizeSpannable(str, scale));
                    }
                }
            }
        }
    }

    public static void showInputMethodForQuery(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 requests the keyboard without forcing it.
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * 时间格式化
     *
     * @param timeInt
     * @return
     */
    private static String unitFormat(int timeInt) {
        String retStr;
        // Pads only 0-9 to two digits; 10 and above, and negatives, are printed as is, so 100
        // stays "100".
        if (timeInt >= 0 && timeInt < 10) {
            retStr = "0" + Integer.toString(timeInt);
        } else {
            retStr = Integer.toString(timeInt);
        }
        return retStr;
    }

}
