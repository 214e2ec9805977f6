/*
 * Handles the reply to the token-initialization request. The outer AESPublicBean is checked first.
 * Its data field is then decrypted by CommonNetRepUtil and parsed into SessionTokenDeviceIdBean,
 * and on success the token, device id and session code go to TokenUtil. Whatever bean results is
 * handed back to StringCallbackRequestCall as the PublicUseBean.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.kszhy.http.okhttp.request.RequestCall;

//token
class InitializeTokenRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    InitializeTokenRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String response, int id) {
        AESPublicBean aesPublicBean = AESPublicBean.parse(response);
        // A parse failure, a missing result or a nonzero errcode returns null and leaves the
        // stored tokens unchanged.
        if(aesPublicBean == null || aesPublicBean.result == null || aesPublicBean.errcode != 0) {
            return null;
        }
        // The data field is AES-decoded, then parsed a second time into token, device id and
        // session code.
        String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
        SessionTokenDeviceIdBean sessionTokenDeviceIdBean = SessionTokenDeviceIdBean.parse(aesDecoderText);
        if(sessionTokenDeviceIdBean != null && sessionTokenDeviceIdBean.result != null && sessionTokenDeviceIdBean.errcode == 0) {
            // The three values are stored together, and only when the decoded response has errcode
            // 0.
            TokenUtil.putToken(sessionTokenDeviceIdBean.result.getToken());
            TokenUtil.putDeviceid(sessionTokenDeviceIdBean.result.getDeviceid());
            TokenUtil.putSessioncode(sessionTokenDeviceIdBean.result.getSessioncode());
        }
        // The decoded bean is returned whether or not the values were stored, so a nonzero inner
        // errcode still reaches the caller.
        return sessionTokenDeviceIdBean;
    }

}
