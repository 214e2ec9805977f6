/*
 * Holds the view of the membership result screen; the class has no methods and does not implement
 * IMemberOpenResultPresenter.
 */
package com.ks.kaishustory.pages.member.presenter;

import com.ks.kaishustory.pages.member.contract.IMemberOpenResultPresenter;

/**
 * Presenter of the membership opened result screen; the screen asks nothing of it yet.
 */
public class MemberOpenResultPresenter {

    private final IMemberOpenResultPresenter.IMemberOpenResultView view;

    public MemberOpenResultPresenter(IMemberOpenResultPresenter.IMemberOpenResultView view) {
        this.view = view;
    }
}
