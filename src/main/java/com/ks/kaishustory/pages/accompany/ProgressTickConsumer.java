/*
 * Turns every Long emitted by an RxJava stream into one course-progress upload by the activity, so
 * uploads happen at the stream's rate.
 */
package com.ks.kaishustory.pages.accompany;

import io.reactivex.functions.Consumer;

/**
 * Each tick calls uploadProgress; the tick value is ignored.
 */
class ProgressTickConsumer implements Consumer<Long> {
    final AccomCourseDetailActivity activity;

    ProgressTickConsumer(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void accept(Long aLong) throws Exception {
        AccomCourseDetailActivity.uploadProgress(this.activity);
    }
}
