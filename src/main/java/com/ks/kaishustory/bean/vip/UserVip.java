/*
 * Parses the member data through BeanParseUtil: isvip as a flag, remainTime as days left and
 * endtime as a long.
 */
package com.ks.kaishustory.bean.vip;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The user's member rights: whether a member, and days left.
 */
public class UserVip extends PublicUseBean<UserVip> {

    public boolean isvip;
    public int remainTime;
    public long endtime;

    public static UserVip parse(String json) {
        return BeanParseUtil.parse(json, UserVip.class);
    }
}
