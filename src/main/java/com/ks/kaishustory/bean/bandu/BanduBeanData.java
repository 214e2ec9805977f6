/*
 * parse maps a JSON answer whose payload is a BanduBean, the piece with its voices, onto this
 * wrapper.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Answer holding one read-along piece.
 */
public class BanduBeanData extends PublicUseBean<BanduBean> {

    public static BanduBeanData parse(String json) {
        return BeanParseUtil.parse(json, BanduBeanData.class);
    }
}
