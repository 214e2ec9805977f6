/*
 * Parsed page of member purchase records. list holds this page's orders, while more and page_no
 * let a caller decide whether to request another page and which one.
 */
package com.ks.kaishustory.pages.member.beans;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of member purchase records (answer of member/purchaserecords).
 */
public class MemberPurchaseRecordBean extends PublicUseBean<MemberPurchaseRecordBean> {

    public List<VipOrderRecordsBean> list;
    public boolean more;
    public int page_no;

    public static MemberPurchaseRecordBean parse(String json) {
        return BeanParseUtil.parse(json, MemberPurchaseRecordBean.class);
    }

    public static class VipOrderRecordsBean implements Serializable {
        public String orderno;
        public String productname;
        /**
         * The amount is kept as a string and displayed unchanged.
         */
        public String paymoney;
        /**
         * Creation time as a long, formatted by CommonUtils.longToTime for display.
         */
        public long createtime;
    }
}
