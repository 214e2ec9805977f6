/*
 * Empty contract for the membership result screen; it declares no methods on either side.
 */
package com.ks.kaishustory.pages.member.contract;

public interface IMemberOpenResultPresenter {

    interface IMemberOpenResultView {
    }
}
