package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.vip.UserVip;

/**
 * Member rights last read from the backend (CommonNetRepUtil.updateUserRightsInfo).
 */
public class MemberUtils {

    public static UserVip sUserVip;
}
