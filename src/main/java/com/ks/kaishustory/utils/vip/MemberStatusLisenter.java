package com.ks.kaishustory.utils.vip;

/**
 * One of the four member states, as MemberUtils.dispatchMemberStatus tells them.
 */
public interface MemberStatusLisenter {

    /** Membership has expired. */
    void onVipInvalid();

    /** Membership ends within a few days. */
    void onVipCountDown();

    void onVipAvailable();

    /** Never a member (or logged out). */
    void inNotVip();
}
