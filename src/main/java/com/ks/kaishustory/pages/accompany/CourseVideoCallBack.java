/*
 * Turns GSY player events into actions on the course detail activity. When a video ends, the
 * activity's play policy supplies the next selection, and the activity marks it selected and plays
 * it. Start, stop, full-screen and cast events are reported through AnalysisBehaviorPointRecoder.
 * Starting or resuming playback silences the music service or the short-voice player. The class
 * keeps no state of its own: the paused flag, duration, full video and cast flag all live in the
 * activity and are reached through its static accessors.
 */
package com.ks.kaishustory.pages.accompany;

import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callbacks for the course video.
 */
class CourseVideoCallBack extends GSYSampleCallBack {
    /**
     * The owning activity; every callback passes this reference to AccomCourseDetailActivity's
     * static accessors rather than keeping copies of its state.
     */
    final AccomCourseDetailActivity activity;

    CourseVideoCallBack(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onAutoComplete(String url, Object... objects) {
        // Nothing happens after a video ends when getVideoPlayPolicy is null.
        if (AccomCourseDetailActivity.getVideoPlayPolicy(this.activity) != null) {
            // getNextPlayItem advances the index, so currentVideoIndex below already points at the
            // next item.
            VideoName videoNameItem = AccomCourseDetailActivity.getVideoPlayPolicy(this.activity).getNextPlayItem();
            int currentVideoIndex = AccomCourseDetailActivity.getVideoPlayPolicy(this.activity).getCurrentIndex();
            // At the end of the list no next item is played.
            if (videoNameItem != null) {
                // The index is selected before the item is played, so the activity's selected
                // index always matches the item being started.
                AccomCourseDetailActivity.selectVideoIndex(this.activity, currentVideoIndex);
                AccomCourseDetailActivity.playSelection(this.activity, null, videoNameItem);
            }
        }
    }

    public void onClickStartIcon(String url, Object... objects) {
        // The bought flag is false while getBelongProduct is null.
        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(AccomCourseDetailActivity.getStoryId(this.activity), AccomCourseDetailActivity.getProductId(this.activity), AccomCourseDetailActivity.getBelongProduct() != null && AccomCourseDetailActivity.getBelongProduct().isAlreadybuyed(), "play", this.activity.isFullScreen());
    }

    /**
     * The paused flag set here is cleared again by onClickResume and onPrepared.
     */
    public void onClickStop(String url, Object... objects) {
        AccomCourseDetailActivity.setPaused(this.activity, true);
        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(AccomCourseDetailActivity.getStoryId(this.activity), AccomCourseDetailActivity.getProductId(this.activity), AccomCourseDetailActivity.getBelongProduct() != null && AccomCourseDetailActivity.getBelongProduct().isAlreadybuyed(), "pause", this.activity.isFullScreen());
    }

    /**
     * Restarts through replayCourse with the activity's course id and type; the url and title the
     * player passes are not forwarded.
     */
    public void onReplay(String url, String title, Object objects2) {
        AccomCourseDetailActivity.replayCourse(this.activity, AccomCourseDetailActivity.getCourseId(this.activity), AccomCourseDetailActivity.getCourseType(this.activity));
    }

    public void onClickResume(String url, Object... objects) {
        // Resuming clears the paused flag and stops a playing short voice clip so it does not
        // sound over the video.
        AccomCourseDetailActivity.setPaused(this.activity, false);
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    /**
     * The type 100 selects "videoFragment" as the content type; any other value gives
     * "videoCourse".
     */
    public int onGetType() {
        return AccomCourseDetailActivity.getCourseType(this.activity);
    }

    public String onGetContentType() {
        return AccomCourseDetailActivity.getCourseType(this.activity) == 100 ? "videoFragment" : "videoCourse";
    }

    /**
     * Supplies the activity's course id whenever the player asks for it; the url argument plays no
     * part.
     */
    public long onReturnCourseId(String url, Object... objects) {
        return AccomCourseDetailActivity.getCourseId(this.activity);
    }

    public void onPrepared(String url, Object... objects) {
        // Audio playing in the music service is paused so it does not overlap the video.
        AccomCourseDetailActivity.setPaused(this.activity, false);
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(this.activity.getContext());
        }
        // The getVideoHeader().getVideoView().getVideoPlayer() chain has no null checks of its
        // own, so it is reached only when hasVideoView is true.
        if (AccomCourseDetailActivity.hasVideoView(this.activity)) {
            AccomCourseDetailActivity.setDuration(this.activity, AccomCourseDetailActivity.getVideoHeader(this.activity).getVideoView().getVideoPlayer().getDuration());
        }
    }

    public void onEnterFullscreen(String url, Object... objects) {
        // Requires objects[1] to be a MultiSampleVideo; anything else throws ClassCastException.
        AccomCourseDetailActivity.setFullVideo(this.activity, (MultiSampleVideo) objects[1]);
        if (AccomCourseDetailActivity.getToolBar(this.activity) != null) {
            // Visibility 8 is GONE while in full screen; leaving full screen sets it back to 0.
            AccomCourseDetailActivity.getToolBar(this.activity).setVisibility(View.GONE);
        }
        // The flag is set before the report at the end of this method, which passes isFullScreen
        // as its last argument.
        this.activity.setFullScreen(true);
        // As on resume, other audio is stopped or paused on entering full screen so only the video
        // sounds.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(this.activity.getContext());
        }
        // Reported as playing unless hasVideoView is true and the player is in one of the listed
        // states.
        boolean isPlay = true;
        if (AccomCourseDetailActivity.hasVideoView(this.activity)) {
            int playStatus = AccomCourseDetailActivity.getVideoHeader(this.activity).getVideoView().getVideoPlayer().getCurrentState();
            // paused, completed or failed player states count as not playing
            if (playStatus == 5 || playStatus == 6 || playStatus == 7) {
                isPlay = false;
            }
        }
        AnalysisBehaviorPointRecoder.parentingDetailFullScreen(AccomCourseDetailActivity.getProductId(this.activity), AccomCourseDetailActivity.getStoryId(this.activity), isPlay, this.activity.isFullScreen());
    }

    /**
     * Reverses the flag and toolbar changes of onEnterFullscreen; the full video set there stays
     * as is, and audio paused there is not resumed here.
     */
    public void onQuitFullscreen(String url, Object... objects) {
        this.activity.setFullScreen(false);
        if (AccomCourseDetailActivity.getToolBar(this.activity) != null) {
            AccomCourseDetailActivity.getToolBar(this.activity).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast icon changes and setCastScreen is called with true; onCastScreenEnd reverses both.
     */
    public void onCastScreen(String url, Object... objects) {
        if (AccomCourseDetailActivity.getCastIcon(this.activity) != null) {
            AccomCourseDetailActivity.getCastIcon(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv);
        }
        AnalysisBehaviorPointRecoder.parentingDetailProjection(AccomCourseDetailActivity.getProductId(this.activity), AccomCourseDetailActivity.getStoryId(this.activity));
        AccomCourseDetailActivity.setCastScreen(this.activity, true);
    }

    /**
     * Ending a cast sends no analytics event, unlike the start.
     */
    public void onCastScreenEnd(String url, Object... objects) {
        if (AccomCourseDetailActivity.getCastIcon(this.activity) != null) {
            AccomCourseDetailActivity.getCastIcon(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
        }
        AccomCourseDetailActivity.setCastScreen(this.activity, false);
    }
}
