/*
 * Turns a member-status check into navigation: each status callback maps to an action on
 * HomeMineFragment. Whatever evaluates the status picks which single method runs, so this class
 * only decides what each state does.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;

import com.ks.kaishustory.pages.member.activity.MemberCenterActivity;
import com.ks.kaishustory.utils.vip.MemberStatusLisenter;

class MemberCenterStatusListener implements MemberStatusLisenter {
    final HomeMineFragment fragment;

    MemberCenterStatusListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVipInvalid() {
        // getActivity() returns null once the fragment is detached.
        fragment.startActivity(new Intent(fragment.getActivity(), MemberCenterActivity.class));
    }

    /**
     * In the count-down state a tap opens nothing. The other three states open the member center.
     */
    @Override
    public void onVipCountDown() {

    }

    @Override
    public void onVipAvailable() {
        // Each call builds a new intent, so every time this state is reported the member center
        // starts again.
        fragment.startActivity(new Intent(fragment.getActivity(), MemberCenterActivity.class));
    }

    @Override
    public void inNotVip() {
        fragment.startActivity(new Intent(fragment.getActivity(), MemberCenterActivity.class));
    }
}
