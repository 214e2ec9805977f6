/*
 * Parses the address list answer; each MyAddress is both a parsed address and a row of a two-type
 * list. selected and showDefaultAddress are page state kept on the same bean.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses.
 */
public class MyAddressInfo extends PublicUseBean<MyAddressInfo> {

    public List<MyAddress> list;

    public static MyAddressInfo parse(String json) {
        return BeanParseUtil.parse(json, MyAddressInfo.class);
    }

    /** One address; the default one is listed in its own row type (0), the others in type 1. */
    public static class MyAddress implements MultiItemEntity, Serializable {
        public String addrId;
        public String receiver;
        public String recvMobile;
        public String province;
        public String city;
        public String county;
        public String recvAddr;
        public boolean defaultAddress;
        /** The address the page was opened with. */
        public boolean selected;
        /** Whether the edit page offers "set as default". */
        public boolean showDefaultAddress;

        /**
         * Derived on every call from defaultAddress: true gives 0 and false gives 1, so changing
         * the flag moves the address to the other row type the next time it is bound.
         */
        @Override
        public int getItemType() {
            return defaultAddress ? 0 : 1;
        }
    }
}
