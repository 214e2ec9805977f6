/*
 * Error consumer for an RxJava stream on the course detail page. It prints and never rethrows;
 * since an error ends an RxJava stream, no further values follow it.
 */
package com.ks.kaishustory.pages.accompany;

import io.reactivex.functions.Consumer;

/**
 * Errors from the stream are only printed, so RxJava does not raise its unhandled error for them.
 */
class ProgressTickErrorConsumer implements Consumer<Throwable> {
    final AccomCourseDetailActivity activity;

    ProgressTickErrorConsumer(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void accept(final Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
