/*
 * Parses one page of a camp's comments; list holds only this page while totalCount is the count
 * over all pages, so the two differ once there is more than one page.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * A page of a camp's comments (discussion, sign-ins or chosen comments) and how many there are.
 */
public class CampCommentListBean extends PublicUseBean<CampCommentListBean> {

    public List<CampCommentItemData> list;
    public int totalCount;

    public static CampCommentListBean parse(String json) {
        return BeanParseUtil.parse(json, CampCommentListBean.class);
    }
}
