/*
 * Fills HomeMineFragment's three achievement counters from the achievement reply. A failed request
 * resets all three to "0". A good reply is parsed into MineBabyAchiBean, and each value is
 * formatted before display: the first two through CommonUtils.playcountExchange and the minutes
 * through countFormatInEn. The updates run inside one try, in the order login days, story count,
 * listening minutes, so that order decides which counters still change when a value fails to
 * parse.
 */
package com.ks.kaishustory.homepage.fragment;

import android.text.TextUtils;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.babyachi.MineBabyAchiBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

//成就
class MineBabyAchiRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    MineBabyAchiRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        // After the base handler runs, all three counters fall back to "0".
        fragment.mTvLoggedDaysNum.setText("0");
        fragment.mTvListeningDurationNum.setText("0");
        fragment.mTvStoryParticipatedNum.setText("0");
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String result, int id) {
        PublicUseBean bean = BeanParseUtil.parse(result, MineBabyAchiBean.class);
        // An unparseable or result-less response goes to the base handler, and the counters are
        // left untouched.
        if(bean == null || bean.result == null) {
            PublicUseBean temp = super.onResponse(call,result, id);
            return temp;
        }
        // The cast holds because BeanParseUtil was given MineBabyAchiBean.class.
        MineBabyAchiBean mineBabyAchiBean = ((MineBabyAchiBean)bean.result);

        if (mineBabyAchiBean.getAchieveMine() != null) {
            // A parse failure stops the remaining updates. Counters already set keep their new
            // values and the rest keep their old ones.
            try {
                String strValue = null;
                // Login days and story count must be integer strings. An empty formatted result is
                // shown as "0".
                strValue = CommonUtils.playcountExchange(Integer.parseInt(mineBabyAchiBean.getAchieveMine().getTotalLoginDay()));
                if (TextUtils.isEmpty(strValue)) {
                    strValue = "0";
                }
                fragment.mTvLoggedDaysNum.setText(strValue);
                // A story count such as "12.0" makes parseInt throw here, after login days has
                // been set, so the minutes counter also keeps its old value.
                String playcountStr = CommonUtils.playcountExchange(Integer.parseInt(mineBabyAchiBean.getAchieveMine().getDay30StoryCount()));
                if (TextUtils.isEmpty(playcountStr))
                    playcountStr = "0";
                fragment.mTvStoryParticipatedNum.setText(playcountStr);
                String timecount = mineBabyAchiBean.getAchieveMine().getDay30ListenMinutes();
                // TextUtils.isEmpty also treats null as empty, so a missing minutes field shows
                // "0" without formatting.
                if (!TextUtils.isEmpty(timecount)) {
                    // Minutes may arrive as a decimal. The fraction is dropped, so "125.7" becomes
                    // 125 before formatting.
                    if (timecount.contains(".")) {
                        timecount = timecount.substring(0,timecount.indexOf("."));
                    }
                    // An empty integer part throws here: ".5" is cut to "", and parseInt rejects
                    // it.
                    fragment.mTvListeningDurationNum.setText(CommonUtils.countFormatInEn(Integer.parseInt(timecount)));
                } else {
                    fragment.mTvListeningDurationNum.setText("0");
                }
            } catch (Exception ee) {
                // The exception is only printed, and the method still goes on to return the bean.
                ee.printStackTrace();
            }
        }
        // The bean is returned even when achieveMine is null.
        return bean;
    }
}
