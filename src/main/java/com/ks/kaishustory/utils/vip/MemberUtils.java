package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Member rights last read from the backend (CommonNetRepUtil.updateUserRightsInfo).
 */
public class MemberUtils {

    /** Days before the end from which a membership counts as running out. */
    public static final int COUNT_DOWN_DAYS = 7;

    public static UserVip sUserVip;

    /** Reads the rights again into sUserVip, then tells the listener. */
    public static void getMemberInfo(final MemberBeanInfoLisenter listener) {
        HttpRequestHelper.getUserRightsInfo(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                UserVip bean = UserVip.parse(response);
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    sUserVip = bean.result;
                }
                listener.onMemberInfo(sUserVip);
                return bean;
            }
        });
    }

    /** Tells the listener the user's member state from the rights last read. */
    public static void dispatchMemberStatus(MemberStatusLisenter listener) {
        UserVip vip = sUserVip;
        if (!KaishuApplication.isLogined() || vip == null || (!vip.isvip && vip.endtime <= 0)) {
            listener.inNotVip();
        } else if (!vip.isvip) {
            listener.onVipInvalid();
        } else if (vip.remainTime <= COUNT_DOWN_DAYS) {
            listener.onVipCountDown();
        } else {
            listener.onVipAvailable();
        }
    }
}
