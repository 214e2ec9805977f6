package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.vip.UserVip;

/**
 * Told when the member rights have been read again.
 */
public interface MemberBeanInfoLisenter {

    void onMemberInfo(UserVip userVip);
}
