/*
 * parse maps the bedtime station's answer onto this class, whose tagButtons list holds the bottom
 * tabs in the order received.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The bedtime station's bottom tabs.
 */
public class CoaxSleepTabListBean extends PublicUseBean<CoaxSleepTabListBean> {
    public List<CSBottomTabBean> tagButtons;

    public static CoaxSleepTabListBean parse(String json) {
        return BeanParseUtil.parse(json, CoaxSleepTabListBean.class);
    }
}
