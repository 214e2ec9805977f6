/*
 * Declares the two row actions as Observables, so the page can subscribe, read the PublicUseBean
 * answer and dispose when it leaves. Any ids the requests need besides the ones passed are kept by
 * the implementation.
 */
package com.ks.kaishustory.pages.simple.viewmodel;

import com.ks.kaishustory.bean.PublicUseBean;

import io.reactivex.Observable;

/**
 * What the comment list page (CommentListMutiTypeActivity) asks of its presenter for a row's
 * actions; CommentsCompatibleAdapter subscribes to the answers.
 */
public interface CommentListMutiTypeContract {

    interface Presenter {
        /** Deletes the comment; the answer's errcode 0 means it is gone. */
        Observable<PublicUseBean> delComment(int commentId, String comment, int type);

        /** Praises the comment; ksay as the comment carries it. */
        Observable<PublicUseBean> commentItemPraise(int commentId, int ksay);
    }
}
