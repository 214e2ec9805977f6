/*
 * Holds the playlist state for the course detail page: the video list taken from a
 * MutiCourseDescItem, a current index, and a progress percentage per selection id. The activity
 * fills the list with initPlayVideoList and moves the index with setCurrentIndex or
 * setIndexAndProgress. It then reads the current item with getCurrenPlayVideo and steps with
 * getNextPlayItem, which also raises the finished flag at the end of the list. Seek offsets are
 * the stored percentage applied to the duration scaled by 1000. The list is held by reference, so
 * later changes to the item's videoList show up here.
 */
package com.ks.kaishustory.pages.accompany;

import android.util.LongSparseArray;

import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.utils.LogUtil;

import java.util.List;

/**
 * Tracks the playlist, the current index and the saved progress for each selection.
 */
public class VideoPlayPolicy {
    /**
     * Progress percentages keyed by selection id.
     */
    private LongSparseArray<Integer> idKvProgress = new LongSparseArray();
    /**
     * Not range-checked when set, so it can be negative or past the end; getCurrenPlayVideo
     * tolerates this by catching the exception.
     */
    public int mCurrentIndex;
    /**
     * Last video read successfully by getCurrenPlayVideo; it is returned again when the list is
     * empty or the index is out of range.
     */
    private VideoName mCurrentPlayVideo;
    private boolean mIsVideoPlayComplete;
    /**
     * Last offset computed by the per-selection getSeekPosition; it is left unchanged when no
     * progress is stored.
     */
    public int mPlayPosition;
    public List<VideoName> mPlayVideoList;

    // accessors used by the detail activity
    static int getVideoSeekPosition(VideoPlayPolicy policy, VideoName playVideo) {
        return policy.getSeekPosition(playVideo);
    }

    static int getCourseSeekPosition(VideoPlayPolicy policy, MultiCourseResult multiCourseResult) {
        return policy.getSeekPosition(multiCourseResult);
    }

    /**
     * Seek offset from the story's saved percentage: progress 50 and duration 120 give 0.5 ×
     * 120000 = 60000.
     */
    private int getSeekPosition(MultiCourseResult multiCourseResult) {
        // Any missing link in the result chain gives 0.
        if (multiCourseResult == null || multiCourseResult.result == null || multiCourseResult.result.storyinfo == null) {
            return 0;
        }
        int duration = multiCourseResult.result.storyinfo.getDuration();
        // The duration is scaled by 1000 before the percentage is applied.
        return (int) (multiCourseResult.result.storyinfo.getProgress() * 0.01f * (duration * 1000.0f));
    }

    private int getSeekPosition(VideoName playVideo) {
        // Returns 0, meaning start from the beginning, when no progress is stored for this
        // selection.
        if (this.idKvProgress == null || playVideo == null) {
            return 0;
        }
        // Progress is looked up by selection id, not by index, so a video keeps its progress when
        // its position in the list changes.
        Integer progress = this.idKvProgress.get(playVideo.getSelectionId());
        if (progress == null) {
            return 0;
        }
        // Also kept in mPlayPosition; progress 25 with duration 200 gives 50000.
        this.mPlayPosition = (int) (progress.intValue() * 0.01f * (playVideo.getDuration() * 1000.0f));
        return this.mPlayPosition;
    }

    private boolean hasVideoList() {
        if (this.mPlayVideoList == null || this.mPlayVideoList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * An out-of-range index is printed and the last cached video is returned instead.
     */
    public VideoName getCurrenPlayVideo() {
        try {
            if (hasVideoList()) {
                // A negative or too-large index throws here; the catch prints it, and the cached
                // video is returned instead.
                this.mCurrentPlayVideo = this.mPlayVideoList.get(this.mCurrentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.mCurrentPlayVideo;
    }

    public int getCurrentIndex() {
        return this.mCurrentIndex;
    }

    /**
     * Moves to the next video, carrying over the cast-screen flag.
     */
    public VideoName getNextPlayItem() {
        VideoName playingItem = getCurrenPlayVideo();
        // The cast flag is read from the item being left before the index moves, then copied onto
        // the next item so casting carries over.
        boolean isCastScreen = playingItem != null ? playingItem.isCastScreen() : false;
        // The index advances even when no next item exists, so getCurrentIndex then reports one
        // past the last position.
        int i = this.mCurrentIndex + 1;
        this.mCurrentIndex = i;
        // Reaching the end marks the playlist complete and returns null.
        if (!hasVideoList() || this.mPlayVideoList.size() - 1 < i) {
            this.mIsVideoPlayComplete = true;
            return null;
        }
        this.mCurrentIndex = i;
        LogUtil.d("获取下一个选集");
        VideoName nextItem = this.mPlayVideoList.get(i);
        if (nextItem != null) {
            nextItem.setCastScreen(isCastScreen);
            return nextItem;
        }
        // A null entry also ends playback.
        this.mIsVideoPlayComplete = true;
        return nextItem;
    }

    public void initPlayVideoList(MutiCourseDescItem muti) {
        // Missing input keeps the previous list.
        if (!(muti == null || muti.contentInfo == null || muti.contentInfo.videoList == null)) {
            this.mPlayVideoList = muti.contentInfo.videoList;
        }
    }

    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
    }

    /**
     * A repeated selection id overwrites its earlier progress.
     */
    public void setIndexAndProgress(int index, int progress, long selectionId) {
        // The index is set even when idKvProgress is null, and the progress is stored as given
        // with no range check.
        this.mCurrentIndex = index;
        if (this.idKvProgress != null) {
            this.idKvProgress.put(selectionId, progress);
        }
    }

    /**
     * Set only by getNextPlayItem and never cleared here.
     */
    public boolean videoPlayIsFinish() {
        return this.mIsVideoPlayComplete;
    }
}
