/*
 * Parsed answer of the member card request. The envelope's result holds the card list, and each
 * VipCardInfo carries the name, validity strings and remaining days that MemberDetailListAdapter
 * shows.
 */
package com.ks.kaishustory.pages.member.beans;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's member cards (answer of member/cards): result.list of VipCardInfo.
 */
public class MemberDetailCardBean extends PublicUseBean<MemberDetailCardBean> {

    public List<VipCardInfo> list;

    public static MemberDetailCardBean parse(String json) {
        return BeanParseUtil.parse(json, MemberDetailCardBean.class);
    }

    public static class VipCardInfo implements Serializable {
        public String cardname;
        public String begintime;
        public String endtime;
        /**
         * Whole days remaining, shown in parentheses after the card name.
         */
        public int daycount;
    }
}
