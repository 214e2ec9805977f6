/*
 * Member-info callback that ignores the UserVip it receives and has HomeMineFragment rebuild its
 * status views through initMemberStatus.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.utils.vip.MemberBeanInfoLisenter;

//用户信息
class MineMemberInfoListener implements MemberBeanInfoLisenter {
    final HomeMineFragment fragment;

    MineMemberInfoListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberInfo(UserVip userVip) {
        // Each time member info arrives, the member status views are redrawn by the fragment.
        fragment.initMemberStatus();
    }
}
