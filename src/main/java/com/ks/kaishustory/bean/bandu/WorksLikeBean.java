/*
 * parse maps the like answer onto this class; likesstatus is the field that gives the work's new
 * liked state.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Answer of a like: likesstatus 1 liked, 0 not liked.
 */
public class WorksLikeBean extends PublicUseBean<WorksLikeBean> {
    public int likesstatus;

    public static WorksLikeBean parse(String json) {
        return BeanParseUtil.parse(json, WorksLikeBean.class);
    }
}
