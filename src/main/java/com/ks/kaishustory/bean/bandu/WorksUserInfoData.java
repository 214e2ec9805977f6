/*
 * parse maps the answer onto this class, whose list holds the users who liked the work, in the
 * order received.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The users who liked a work.
 */
public class WorksUserInfoData extends PublicUseBean<WorksUserInfoData> {

    public List<WorksUserInfo> list;

    public static WorksUserInfoData parse(String json) {
        return BeanParseUtil.parse(json, WorksUserInfoData.class);
    }
}
