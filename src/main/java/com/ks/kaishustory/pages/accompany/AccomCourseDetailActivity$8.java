package com.ks.kaishustory.pages.accompany;

import io.reactivex.functions.Consumer;

/**
 * Each tick calls _access$2800; the tick value is ignored.
 */
class AccomCourseDetailActivity$8 implements Consumer<Long> {
    final AccomCourseDetailActivity activity;

    AccomCourseDetailActivity$8(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void accept(Long aLong) throws Exception {
        AccomCourseDetailActivity._access$2800(this.activity);
    }
}
