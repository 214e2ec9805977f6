/*
 * Parses the answer to a new camp post through BeanParseUtil and exposes the created comment,
 * either as the public field or through getCampComment, which returns the same object.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The answer to a new camp post (a sign-in is one): the comment made.
 */
public class AddCommentBean extends PublicUseBean<AddCommentBean> {

    public CampCommentItemData campComment;

    public CampCommentItemData getCampComment() {
        return campComment;
    }

    public static AddCommentBean parse(String json) {
        return BeanParseUtil.parse(json, AddCommentBean.class);
    }
}
