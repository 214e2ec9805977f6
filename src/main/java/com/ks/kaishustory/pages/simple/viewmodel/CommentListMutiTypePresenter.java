/*
 * Wraps each comment request in an Observable that sends nothing until it is subscribed. Each
 * subscription sends one request, and its callback, built by answer, turns the server's reply into
 * exactly one value and a completion, or into an error. The story id given to the constructor is
 * used only for deletion.
 */
package com.ks.kaishustory.pages.simple.viewmodel;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;

/**
 * The comment actions of one story's (course's) comments, each a request whose answer (or
 * failure) the returned Observable hands on once.
 */
public class CommentListMutiTypePresenter implements CommentListMutiTypeContract.Presenter {

    private final int mStoryId;

    public CommentListMutiTypePresenter(int storyId) {
        mStoryId = storyId;
    }

    @Override
    public Observable<PublicUseBean> delComment(final int commentId, String comment, int type) {
        // Observable.create is cold: subscribing twice sends the delete twice.
        return Observable.create(new ObservableOnSubscribe<PublicUseBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicUseBean> e) {
                HttpRequestHelper.commentDelete(mStoryId, commentId, answer(e));
            }
        });
    }

    @Override
    public Observable<PublicUseBean> commentItemPraise(final int commentId, final int ksay) {
        return Observable.create(new ObservableOnSubscribe<PublicUseBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicUseBean> e) {
                HttpRequestHelper.commentPraise(commentId, ksay, answer(e));
            }
        });
    }

    /**
     * A parse that yields null becomes an error rather than an empty completion, so subscribers
     * always get either a bean or an error. Unlike onError, tryOnError does not throw when the
     * subscriber has already disposed, so a late failure after the page has gone is dropped.
     */
    private static StringCallbackRequestCall answer(final ObservableEmitter<PublicUseBean> e) {
        return new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                if (bean == null) {
                    e.tryOnError(new IllegalStateException("no answer"));
                } else {
                    e.onNext(bean);
                    e.onComplete();
                }
                return bean;
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                // The base handling runs first, then the subscriber hears of the failure.
                super.onError(call, ex, id);
                e.tryOnError(ex);
            }

            @Override
            public void netError() {
                super.netError();
                e.tryOnError(new IllegalStateException("no network"));
            }
        };
    }
}
