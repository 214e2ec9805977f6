/*
 * Holds sign-in or discussion header data. parse delegates to BeanParseUtil, and the result's
 * signOrDicussHeaderInfo carries camp details with a nested CampSignConfVo for sign-in settings.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class SignOrDicussHeaderBean extends PublicUseBean<SignOrDicussHeaderBean> {

    public SignOrDicussInfo signOrDicussHeaderInfo;

    public static SignOrDicussHeaderBean parse(String json) {
        return BeanParseUtil.parse(json, SignOrDicussHeaderBean.class);
    }

    public static class SignOrDicussInfo implements Serializable {

        public long campId;
        public CampSignConfVo campSignConfVo;
        public String campTitle;
        public String discussion;
        public String iconUrl;
        public long productId;
    }

    /**
     * Its sign-in fields repeat those of SignInfoBean but in a separate type, so converting
     * between the two means copying each field by hand.
     */
    public static class CampSignConfVo implements Serializable {

        public String date;
        public int guideType;
        public String signCloseTime;
        public String signDesc;
        public String signOpenTime;
        public int signStatus;
        public int totalCount;
    }
}
