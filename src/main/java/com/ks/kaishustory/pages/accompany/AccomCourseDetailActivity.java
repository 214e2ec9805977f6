/*
 * Sets up the course page in initView. The story id comes from the intent and the product id from
 * the static belongProductBean, then the player, the list adapter and the toolbar listeners are
 * wired and three requests (product, detail, comments) are started. Their callback objects, which
 * are separate classes, reach this activity through the package-level static accessors at the
 * bottom. The detail reply fills mVideoPlayPolicy and the adapter, then playSelection sets the
 * seek point and asks for a video token; playUrl, reached through its static accessor, starts
 * playback and, once per activity, the progress ticker. onDestroy disposes both Rx subscriptions
 * and releases the player.
 */
package com.ks.kaishustory.pages.accompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AccomCourseDetailMutiAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.event.DownloadCourseEvent;
import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.video.MultiSampleVideo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A parenting video course: the video in the app bar, the course's parts below it. Opening it
 * asks for the course's product (CourseProductRequestCall) and detail (CourseDetailRequestCall);
 * the detail gives the play list, which plays from the saved progress (video token
 * VideoTokenRequestCall) and reports progress every few seconds (ProgressTickConsumer,
 * ProgressUploadRequestCall).
 */
public class AccomCourseDetailActivity extends KSAbstractActivity {

    /** Seconds between two progress reports while the video plays. */
    static final int PROGRESS_PERIOD_SECONDS = 10;
    /** Comments shown under the course. */
    static final int COMMENT_COUNT = 3;

    /**
     * Static, so it is shared by every instance and outlives this activity; a value set before
     * startActivity is what initView reads into mProductId, and CourseProductRequestCall later
     * overwrites it.
     */
    private static CommonProductsBean belongProductBean;

    View mToolBar;
    View mLayoutTitle;
    ImageView mIvBack;
    ImageView mIvTitleIcon;
    TextView mTopbarTitle;
    AppBarLayout mAppBar;
    AliyunDownListener myFileDownloadListener;

    private ImageView mIvShare;
    private ImageView mIvCast;
    private SimpleDraweeView mIvDownload;
    private ProgressBar mDownloadProgress;
    private RecyclerView mRecyclerView;
    private AccomCourseDetailMutiAdapter mAdapter;
    private VideoHeader mVideoHeader;
    private MultiSampleVideo mFullVideo;

    private int mStoryId;
    private int mProductId;
    private StoryBean mStoryInfo;
    /**
     * Holds the last EXPANDED or COLLAPSED state that AppBarStateListener recorded; it starts as
     * true.
     */
    private boolean mAppBarExpanded = true;
    private boolean mPaused;
    private boolean mCastScreen;
    private boolean mShowDialog;
    private boolean mFullScreen;
    /**
     * Video length in milliseconds as set through setDuration; while it is 0, uploadProgress falls
     * back to the VideoName's own duration.
     */
    private int mDuration;
    private final VideoPlayPolicy mVideoPlayPolicy = new VideoPlayPolicy();
    private VideoName mPlayingVideo;
    /**
     * Null until the first playUrl creates it, after which it is kept for the rest of the
     * activity; that is why onDestroy checks it for null.
     */
    private Disposable mProgressTicks;
    /**
     * Always created in initView, so onDestroy disposes it without a null check.
     */
    private Disposable mDownloadClicks;

    public static void setBelongProductBean(CommonProductsBean product) {
        belongProductBean = product;
    }

    public static CommonProductsBean getBelongProductBean() {
        return belongProductBean;
    }

    public static void startActivity(Context context, int storyid) {
        // Delegates with banduid -1 and a null path.
        startActivity(context, -1, storyid, null);
    }

    public static void startActivity(Context context, int banduid, int storyid, String path) {
        // Every start passes an empty title, which getTitleName returns.
        CommonUtils.startActivity(context, new Intent(context, AccomCourseDetailActivity.class).putExtra("banduid", banduid).putExtra("storyid", storyid).putExtra("path", path).putExtra("title", ""));
    }

    /** The course's product id, 0 until known. */
    public int getProductId() {
        return mProductId;
    }

    /** What the page's analysis points carry: the product and story ids. */
    public org.json.JSONObject getAnalysisData() {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            // Both ids are sent as strings: a product id not yet known goes out as "0".
            data.put("product_id", String.valueOf(getProductId()));
            data.put("story_id", String.valueOf(mStoryId));
        } catch (org.json.JSONException e) {
            // A failed put only prints its trace, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accom_course_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStoryId = getIntent().getIntExtra("storyid", 0);
        // If no product was set beforehand, mProductId stays 0 until the product reply arrives.
        if (belongProductBean != null) {
            mProductId = belongProductBean.getProductid();
        }
        mToolBar = findViewById(R.id.accom_toolbar);
        mLayoutTitle = findViewById(R.id.accom_layout_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvTitleIcon = (ImageView) findViewById(R.id.accom_title_icon);
        mTopbarTitle = (TextView) findViewById(R.id.bar_title);
        mAppBar = (AppBarLayout) findViewById(R.id.accom_app_bar);
        mIvShare = (ImageView) findViewById(R.id.accom_share);
        mIvCast = (ImageView) findViewById(R.id.accom_cast);
        mIvDownload = (SimpleDraweeView) findViewById(R.id.accom_download_icon);
        mDownloadProgress = (ProgressBar) findViewById(R.id.accom_download_progress);
        mRecyclerView = (RecyclerView) findViewById(R.id.accom_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AccomCourseDetailMutiAdapter(this);
        mAdapter.setStoryId(mStoryId);
        // Tapping a list video makes it the current index and plays it with a null seek, which
        // means from its own saved progress.
        mAdapter.setVideoItemOnClickListener((position, video) -> {
            mVideoPlayPolicy.setCurrentIndex(position);
            playSelection(null, video);
        });
        mRecyclerView.setAdapter(mAdapter);
        mVideoHeader = new VideoHeader((AccomVideoView) findViewById(R.id.accom_video_view));
        myFileDownloadListener = new DownloadProgressListener(this);

        mAppBar.addOnOffsetChangedListener(new AppBarStateListener(this));
        mLayoutTitle.setOnClickListener(new TitleClickListener(this));
        mIvDownload.setOnClickListener(new DownloadIconClickListener(this));
        // this page's video strip posts its list on the bus: its download icon works as the top bar's
        mDownloadClicks = BusProvider.getInstance().toObservable(DownloadCourseEvent.class)
                .filter(event -> event.videoList == mVideoPlayPolicy.mPlayVideoList).subscribe(event -> mIvDownload.callOnClick());
        // The cast icon opens the player's cast-screen list.
        mIvCast.setOnClickListener(v -> mVideoHeader.getVideoView().getVideoPlayer().showCastScreenList());
        mVideoHeader.getVideoView().getVideoPlayer().setVideoAllCallBack(new CourseVideoCallBack(this));

        // Each request gets its own callback object that holds this activity.
        HttpRequestHelper.getAccomCourseProduct(mStoryId, new CourseProductRequestCall(this));
        HttpRequestHelper.getAccomCourseDetail(mStoryId, new CourseDetailRequestCall(this));
        HttpRequestHelper.getAccomCourseComments(mStoryId, 1, COMMENT_COUNT, new CourseCommentsRequestCall(this));
    }

    public AccomCourseDetailMutiAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are disposed before the player is released, so no later tick or bus
        // event reaches a released player.
        if (mProgressTicks != null) {
            mProgressTicks.dispose();
        }
        mDownloadClicks.dispose();
        mVideoHeader.getVideoView().getVideoPlayer().release();
        super.onDestroy();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    public boolean isShowDialog() {
        return mShowDialog;
    }

    /** Offers the course's videos for download in the download dialog. */
    public void addDownloadTask(StoryBean item, AliyunDownListener listener) {
        setShowDialog(true);
        // Sets mShowDialog first, then opens the dialog with the toolbar's current height, the
        // story info, the whole play policy and the shared product.
        AccomDownloadHelper.popDownload(this, mToolBar.getHeight(), mStoryInfo, mVideoPlayPolicy, belongProductBean, new DownloadDialogDismissListener(this));
    }

    /** A queued download shows its progress bar until the first progress arrives. */
    public void updateWait(StoryBean item) {
        // INVISIBLE rather than GONE keeps the icon's layout space while the progress bar shows.
        mIvDownload.setVisibility(View.INVISIBLE);
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadProgress.setProgress(0);
    }

    /** The detail arrived: the play list, then the video at the saved progress. */
    private void renderDetail(MultiCourseResult data) {
        MultiCourseResult.MultiCourseResultData result = data.result;
        if (result.list != null) {
            // Only the first item that has a video list feeds the play policy; later items with
            // videos are not added to it.
            for (MutiCourseDescItem item : result.list) {
                if (item != null && item.contentInfo != null && item.contentInfo.videoList != null) {
                    mVideoPlayPolicy.initPlayVideoList(item);
                    break;
                }
            }
        }
        // The title is left empty when the reply carries no story info.
        mTopbarTitle.setText(result.storyinfo != null ? result.storyinfo.getStoryname() : "");
        mAdapter.setNewData(result.list);
        // Null when no item had a video list, and then nothing plays.
        VideoName first = mVideoPlayPolicy.getCurrenPlayVideo();
        if (first != null) {
            // The first video starts at a seek position worked out from the whole reply, not from
            // that video's own saved progress.
            playSelection(VideoPlayPolicy.getCourseSeekPosition(mVideoPlayPolicy, data), first);
        }
    }

    /** Plays a video of the list, from seekMs (null: from its own saved progress). */
    private void playSelection(Integer seekMs, VideoName video) {
        mPlayingVideo = video;
        // An explicit seekMs wins: replayCourse passes 0 to start from the beginning, while null
        // uses the video's saved position.
        int seek = seekMs != null ? seekMs : VideoPlayPolicy.getVideoSeekPosition(mVideoPlayPolicy, video);
        MultiSampleVideo player = mVideoHeader.getVideoView().getVideoPlayer();
        player.setSeekOnStart(seek);
        // Playback waits for the token reply; only mPlayingVideo and the seek point are set here.
        HttpRequestHelper.getVideoToken(video.getSelectionId(), new VideoTokenRequestCall(this));
    }

    private void playUrl(String url) {
        MultiSampleVideo player = mVideoHeader.getVideoView().getVideoPlayer();
        // The playing video's name is the title, or an empty one when no video is set.
        player.setUp(url, false, mPlayingVideo != null ? mPlayingVideo.getVideoname() : "");
        player.startPlayLogic();
        // Only the first playUrl starts the ticker; later videos reuse it, and because
        // uploadProgress reads mPlayingVideo on every call, it always reports whichever video is
        // current.
        if (mProgressTicks == null) {
            // interval first emits after 10 s and then every 10 s on RxJava's computation
            // scheduler; observeOn moves each tick to the main thread, where the player and views
            // are touched.
            mProgressTicks = Observable.interval(PROGRESS_PERIOD_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressTickConsumer(this), new ProgressTickErrorConsumer(this));
        }
    }

    /** Reports how far the playing video is, in percent of its length. */
    private void uploadProgress() {
        MultiSampleVideo player = mVideoHeader.getVideoView().getVideoPlayer();
        // Nothing is sent when no video is chosen, when the player is not in a playing state, or
        // while casting to a screen.
        if (mPlayingVideo == null || !player.isInPlayingState() || mCastScreen) {
            return;
        }
        // mDuration is in milliseconds, while the VideoName's duration is multiplied by 1000, so
        // it is taken as seconds.
        int lengthMs = mDuration > 0 ? mDuration : mPlayingVideo.getDuration() * 1000;
        if (lengthMs <= 0) {
            return;
        }
        // Example: 90 000 ms into a 600 000 ms video gives 90000 * 100 / 600000 = 15. The 100L
        // makes the multiplication long so it cannot overflow int, and the division rounds down.
        int progress = (int) (player.getCurrentPositionWhenPlaying() * 100L / lengthMs);
        HttpRequestHelper.uploadAccomCourseProgress(mStoryId, mPlayingVideo.getSelectionId(), progress, new ProgressUploadRequestCall(this));
    }

    /** Carries the page's video view, which holds the player. */
    static class VideoHeader {
        private final AccomVideoView videoView;

        VideoHeader(AccomVideoView videoView) {
            this.videoView = videoView;
        }

        AccomVideoView getVideoView() {
            return videoView;
        }
    }

    // Accessors the page's listeners and callbacks use.

    static CommonProductsBean getBelongProduct() {
        return belongProductBean;
    }

    /**
     * Returns the value it stores so callers can use it inline.
     */
    static CommonProductsBean setBelongProduct(CommonProductsBean product) {
        belongProductBean = product;
        return product;
    }

    static int getProductId(AccomCourseDetailActivity a) {
        return a.mProductId;
    }

    static int setProductId(AccomCourseDetailActivity a, int productId) {
        a.mProductId = productId;
        return productId;
    }

    static boolean setAppBarExpanded(AccomCourseDetailActivity a, boolean expanded) {
        a.mAppBarExpanded = expanded;
        return expanded;
    }

    static ImageView getShareIcon(AccomCourseDetailActivity a) {
        return a.mIvShare;
    }

    static ImageView getCastIcon(AccomCourseDetailActivity a) {
        return a.mIvCast;
    }

    /** Expanded: the title hides behind the video. */
    static void hideTopbarTitle(AccomCourseDetailActivity a) {
        a.mTopbarTitle.setVisibility(View.INVISIBLE);
    }

    /** Collapsed: the title and download icon show on the plain bar. */
    static void showDownloadIcon(AccomCourseDetailActivity a) {
        a.mIvDownload.setVisibility(View.VISIBLE);
    }

    static boolean hasVideoView(AccomCourseDetailActivity a) {
        return a.mVideoHeader != null && a.mVideoHeader.getVideoView() != null;
    }

    static VideoHeader getVideoHeader(AccomCourseDetailActivity a) {
        return a.mVideoHeader;
    }

    static StoryBean getStoryInfo(AccomCourseDetailActivity a) {
        return a.mStoryInfo;
    }

    static StoryBean setStoryInfo(AccomCourseDetailActivity a, StoryBean storyInfo) {
        a.mStoryInfo = storyInfo;
        return storyInfo;
    }

    /**
     * getStoryId and getCourseId both return mStoryId widened to long.
     */
    static long getStoryId(AccomCourseDetailActivity a) {
        return a.mStoryId;
    }

    /** The playing video as a story to download. */
    static StoryBean getDownloadStory(AccomCourseDetailActivity a) {
        // Builds the download entry from the story info, the current video of the play policy and
        // the shared product.
        return AccomDownloadHelper.changeToDownloadBean(a.mStoryInfo, a.mVideoPlayPolicy.getCurrenPlayVideo(), belongProductBean);
    }

    static long getCourseId(AccomCourseDetailActivity a) {
        return a.mStoryId;
    }

    static int getCourseType(AccomCourseDetailActivity a) {
        // Always 0, whatever the course.
        return 0;
    }

    /** Plays the course again from its first video. */
    static void replayCourse(AccomCourseDetailActivity a, long courseId, int type) {
        // Rewinds the policy to index 0 and plays that video with an explicit seek of 0, ignoring
        // its saved progress; with an empty play list nothing plays.
        a.mVideoPlayPolicy.setCurrentIndex(0);
        VideoName first = a.mVideoPlayPolicy.getCurrenPlayVideo();
        if (first != null) {
            a.playSelection(0, first);
        }
    }

    static void setPaused(AccomCourseDetailActivity a, boolean paused) {
        a.mPaused = paused;
    }

    static void setCastScreen(AccomCourseDetailActivity a, boolean castScreen) {
        a.mCastScreen = castScreen;
    }

    static MultiSampleVideo setFullVideo(AccomCourseDetailActivity a, MultiSampleVideo fullVideo) {
        a.mFullVideo = fullVideo;
        return fullVideo;
    }

    static View getToolBar(AccomCourseDetailActivity a) {
        return a.mToolBar;
    }

    static int setDuration(AccomCourseDetailActivity a, int duration) {
        a.mDuration = duration;
        return duration;
    }

    static VideoPlayPolicy getVideoPlayPolicy(AccomCourseDetailActivity a) {
        return a.mVideoPlayPolicy;
    }

    static void selectVideoIndex(AccomCourseDetailActivity a, int index) {
        // Sets the policy's index and the adapter's selected position together, so the list and
        // the player point at the same video.
        a.mVideoPlayPolicy.setCurrentIndex(index);
        a.mAdapter.setVideoSelectPosition(index);
    }

    static void playSelection(AccomCourseDetailActivity a, Integer seekMs, VideoName video) {
        a.playSelection(seekMs, video);
    }

    static void renderDetail(AccomCourseDetailActivity a, MultiCourseResult data) {
        a.renderDetail(data);
    }

    static AccomCourseDetailMutiAdapter getAdapter(AccomCourseDetailActivity a) {
        return a.mAdapter;
    }

    static void uploadProgress(AccomCourseDetailActivity a) {
        a.uploadProgress();
    }

    static void playUrl(AccomCourseDetailActivity a, String url) {
        a.playUrl(url);
    }

    static SimpleDraweeView getDownloadIcon(AccomCourseDetailActivity a) {
        return a.mIvDownload;
    }

    static ProgressBar getDownloadProgress(AccomCourseDetailActivity a) {
        return a.mDownloadProgress;
    }

    @Override
    protected String getTitleName() {
        // Returns the empty title that every startActivity call puts in the intent.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
