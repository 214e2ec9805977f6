/*
 * Looks up the position of a selection id in one course item's video list with a linear scan,
 * packaged as a Callable so the caller decides when call runs. The list is read at that moment,
 * not copied when the object is built.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;

import java.util.concurrent.Callable;

/**
 * Finds the position of a video by its selection id in an item's video list.
 */
class SelectionIndexCallable implements Callable<Integer> {
    final AccomCourseDetailActivity activity;
    final MutiCourseDescItem videoLayoutListItem;
    final long selectionId;

    SelectionIndexCallable(AccomCourseDetailActivity activity, MutiCourseDescItem mutiCourseDescItem, long selectionId) {
        this.activity = activity;
        this.videoLayoutListItem = mutiCourseDescItem;
        this.selectionId = selectionId;
    }

    /**
     * Example: with entries [id 7, null, id 9], selectionId 9 gives 2 and selectionId 8 gives -1.
     */
    public Integer call() throws Exception {
        // A missing content info or video list gives -1 rather than an exception.
        if (!(this.videoLayoutListItem.contentInfo == null || this.videoLayoutListItem.contentInfo.videoList == null)) {
            for (int i = 0; i < this.videoLayoutListItem.contentInfo.videoList.size(); i++) {
                VideoName videoNameItem = this.videoLayoutListItem.contentInfo.videoList.get(i);
                // Null entries are skipped, and the first match wins if ids repeat.
                if (videoNameItem != null && videoNameItem.getSelectionId() == this.selectionId) {
                    return i;
                }
            }
        }
        // -1 means no video with that selection id.
        return -1;
    }
}
