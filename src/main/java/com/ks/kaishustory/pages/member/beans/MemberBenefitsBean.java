/*
 * Holds one benefit's title and description. The nested Data type is the parsed envelope, and its
 * result carries the list of benefits.
 */
package com.ks.kaishustory.pages.member.beans;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One benefit row of the member benefits screen; the answer of member/benefits is result.list of them.
 */
public class MemberBenefitsBean implements Serializable {

    public String title;
    public String desc;

    public static class Data extends PublicUseBean<Data> {
        public List<MemberBenefitsBean> list;

        /**
         * A null return or a nonzero errcode must be checked by the caller, as
         * MemberBenefitsPresenter does.
         */
        public static Data parse(String json) {
            return BeanParseUtil.parse(json, Data.class);
        }
    }
}
