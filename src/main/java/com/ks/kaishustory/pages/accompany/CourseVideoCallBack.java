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
    final AccomCourseDetailActivity activity;

    CourseVideoCallBack(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onAutoComplete(String url, Object... objects) {
        // Nothing happens after a video ends when _access$2300 is null.
        if (AccomCourseDetailActivity._access$2300(this.activity) != null) {
            // getNextPlayItem advances the index, so currentVideoIndex below already points at the
            // next item.
            VideoName videoNameItem = AccomCourseDetailActivity._access$2300(this.activity).getNextPlayItem();
            int currentVideoIndex = AccomCourseDetailActivity._access$2300(this.activity).getCurrentIndex();
            // At the end of the list no next item is played.
            if (videoNameItem != null) {
                AccomCourseDetailActivity._access$2400(this.activity, currentVideoIndex);
                AccomCourseDetailActivity._access$2500(this.activity, null, videoNameItem);
            }
        }
    }

    public void onClickStartIcon(String url, Object... objects) {
        // The bought flag is false while _access$000 is null.
        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(AccomCourseDetailActivity._access$1000(this.activity), AccomCourseDetailActivity._access$100(this.activity), AccomCourseDetailActivity._access$000() != null && AccomCourseDetailActivity._access$000().isAlreadybuyed(), "play", this.activity.isFullScreen());
    }

    public void onClickStop(String url, Object... objects) {
        AccomCourseDetailActivity._access$1500(this.activity, true);
        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(AccomCourseDetailActivity._access$1000(this.activity), AccomCourseDetailActivity._access$100(this.activity), AccomCourseDetailActivity._access$000() != null && AccomCourseDetailActivity._access$000().isAlreadybuyed(), "pause", this.activity.isFullScreen());
    }

    public void onReplay(String url, String title, Object objects2) {
        AccomCourseDetailActivity._access$1400(this.activity, AccomCourseDetailActivity._access$1200(this.activity), AccomCourseDetailActivity._access$1300(this.activity));
    }

    public void onClickResume(String url, Object... objects) {
        AccomCourseDetailActivity._access$1500(this.activity, false);
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    /**
     * The type 100 selects "videoFragment" as the content type; any other value gives
     * "videoCourse".
     */
    public int onGetType() {
        return AccomCourseDetailActivity._access$1300(this.activity);
    }

    public String onGetContentType() {
        return AccomCourseDetailActivity._access$1300(this.activity) == 100 ? "videoFragment" : "videoCourse";
    }

    public long onReturnCourseId(String url, Object... objects) {
        return AccomCourseDetailActivity._access$1200(this.activity);
    }

    public void onPrepared(String url, Object... objects) {
        // Audio playing in the music service is paused so it does not overlap the video.
        AccomCourseDetailActivity._access$1500(this.activity, false);
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(this.activity.getContext());
        }
        if (AccomCourseDetailActivity._access$700(this.activity)) {
            AccomCourseDetailActivity._access$2202(this.activity, AccomCourseDetailActivity._access$800(this.activity).getVideoView().getVideoPlayer().getDuration());
        }
    }

    public void onEnterFullscreen(String url, Object... objects) {
        // Requires objects[1] to be a MultiSampleVideo; anything else throws ClassCastException.
        AccomCourseDetailActivity._access$1702(this.activity, (MultiSampleVideo) objects[1]);
        if (AccomCourseDetailActivity._access$1800(this.activity) != null) {
            // Visibility 8 is GONE while in full screen; leaving full screen sets it back to 0.
            AccomCourseDetailActivity._access$1900(this.activity).setVisibility(View.GONE);
        }
        this.activity.setFullScreen(true);
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(this.activity.getContext());
        }
        // Reported as playing unless _access$700 is true and the player is in one of the listed
        // states.
        boolean isPlay = true;
        if (AccomCourseDetailActivity._access$700(this.activity)) {
            int playStatus = AccomCourseDetailActivity._access$800(this.activity).getVideoView().getVideoPlayer().getCurrentState();
            // paused, completed or failed player states count as not playing
            if (playStatus == 5 || playStatus == 6 || playStatus == 7) {
                isPlay = false;
            }
        }
        AnalysisBehaviorPointRecoder.parentingDetailFullScreen(AccomCourseDetailActivity._access$100(this.activity), AccomCourseDetailActivity._access$1000(this.activity), isPlay, this.activity.isFullScreen());
    }

    public void onQuitFullscreen(String url, Object... objects) {
        this.activity.setFullScreen(false);
        if (AccomCourseDetailActivity._access$2000(this.activity) != null) {
            AccomCourseDetailActivity._access$2100(this.activity).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast icon changes and _access$1600 is called with true; onCastScreenEnd reverses both.
     */
    public void onCastScreen(String url, Object... objects) {
        if (AccomCourseDetailActivity._access$400(this.activity) != null) {
            AccomCourseDetailActivity._access$400(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv);
        }
        AnalysisBehaviorPointRecoder.parentingDetailProjection(AccomCourseDetailActivity._access$100(this.activity), AccomCourseDetailActivity._access$1000(this.activity));
        AccomCourseDetailActivity._access$1600(this.activity, true);
    }

    public void onCastScreenEnd(String url, Object... objects) {
        if (AccomCourseDetailActivity._access$400(this.activity) != null) {
            AccomCourseDetailActivity._access$400(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
        }
        AccomCourseDetailActivity._access$1600(this.activity, false);
    }
}
