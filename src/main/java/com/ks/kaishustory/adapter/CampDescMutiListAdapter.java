/*
 * Binds the rows of a training-camp detail list, where each item's view type picks one of six
 * layouts: a teacher card, an HTML description in a WebView that can start collapsed, an inline
 * preview video, a preview image, a user comment and a section title. Each video row gets its
 * player option builder when the holder is created, and that builder is reused on every bind.
 * Comment rows hang their data on child views as tags and register child clicks, and
 * `innerItemListener` reads those tags back to toggle text, open previews or play voice clips.
 * Which voice clip counts as playing is read from `ShortVoicePlayManager`'s static fields, so a
 * rebind redraws each voice icon to match. When the description page finishes loading, a one-shot
 * flag can trigger a delayed scroll to the free-look video and press its start button.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atopom.cityselector.util.DeviceUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampObjData;
import com.ks.kaishustory.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.pages.xly.XLYChoiceCommentActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.KsAvatarView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Multi-type adapter: `addItemType` links each item type number to a layout, and `convert`
 * switches on the holder's view type to fill that layout from the item's `mNormalLayoutItem` or
 * `mTitle`.
 */
public class CampDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * Told the player key when a free-look video reports prepared; may be null, and it is checked
     * before use.
     */
    private final OnItemVideoPreparedListener mOnVideoPreparedListener;

    /**
     * Last layout params given to a description WebView, 300dp high when collapsed or wrap-content
     * once expanded; each bind or expand tap creates new params and replaces it.
     */
    private RelativeLayout.LayoutParams mShinkWebviewLayoutParams;

    /**
     * One-shot request set by `setWebLayoutScroll`; `scorllInit` reads it after the description
     * page loads and clears it, so the auto-scroll runs at most once per request.
     */
    private boolean isInitToFreeLook;

    /**
     * Adapter position that the delayed auto-scroll jumps to and whose video it tries to start.
     */
    private int mFreeLookIndex;

    /**
     * Line limit for a collapsed comment text; a measured text with more lines than this is marked
     * as needing the more/less button.
     */
    private final int LINES = 6;

    /**
     * Play tag handed to every free-look video builder, so players from this list share one tag.
     */
    public static final String PLAYTAG = "CampDescMutiListAdapter";

    /**
     * Starts with no data (`super(null)`) and keeps the context in the base class's `mContext`,
     * which `getContext` and the click handlers use later.
     */
    public CampDescMutiListAdapter(Context context, OnItemVideoPreparedListener onVideoPreparedListener){
        super(null);
        this.mContext = context;
        this.mOnVideoPreparedListener = onVideoPreparedListener;
        // Item types 101 to 106 must match the numbers returned by the items and the cases in
        // `convert` and `onCreateDefViewHolder`; a type with no entry here has no layout.
        addItemType(101, R.layout.xly_left_tearcher_floor);
        addItemType(102, R.layout.xly_left_web_floor);
        addItemType(103, R.layout.xly_left_freelook_floor);
        addItemType(104, R.layout.xly_left_prewlook_floor);
        addItemType(105, R.layout.item_xlydetail_kecheng_comment);
        addItemType(106, R.layout.xly_left_title_floor);
    }


    /**
     * Runs on every bind, including rebinds of recycled holders, so each branch must set every
     * view state it depends on; most branches stop quietly when the item's layout bean or content
     * object is null.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        switch (helper.getItemViewType()) {
            case 101:
                // Teacher card: a null layout bean or content leaves the recycled views as they
                // were.
                TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem = item.mNormalLayoutItem;
                if(mNormalLayoutItem == null){
                    break;
                }

                SimpleDraweeView teacherHeadIv = helper.getView(R.id.xly_left_teacher_headiv);
                TextView teacherNameTv = helper.getView(R.id.xly_left_teacher_nametv);
                TextView teacherSubTv = helper.getView(R.id.xly_left_teacher_subtv);
                CampObjData objContent = mNormalLayoutItem.getObjContent();
                if(objContent == null){
                    break;
                }
                // An empty head image URL skips the load, so a recycled view keeps the image it
                // already had.
                if(!TextUtils.isEmpty(objContent.teacherHeadimg)){
                    teacherHeadIv.setImageURI(objContent.teacherHeadimg);
                }
                teacherNameTv.setText(objContent.teacherName);
                teacherSubTv.setText(objContent.teacherBrief);
                break;
            case 102:
                final TrainingCampDetailBean.CampLayoutListBean campItem = item.mNormalLayoutItem;
                if(campItem == null){
                    break;
                }
                // A shrink value of 1 means collapsed, and any other value means expanded; the
                // value lives on the bean, so it stays the same across rebinds until the expand
                // tap clears it.
                int shinkFlag = campItem.getShrink();
                boolean isShink = (shinkFlag == 1);
                final WebView descWebview = helper.getView(R.id.xly_detail_desc_webview);
                if (descWebview == null){
                    break;
                }
                final View operalDescShowView = helper.getView(R.id.xly_detail_operal_desc_view);
                // Collapsed: the WebView is clamped to 300dp and the expand overlay is shown.
                // Expanded: the overlay is hidden and the WebView wraps its content.
                if (isShink){
                    operalDescShowView.setVisibility(View.VISIBLE);
                    mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(300));
                    descWebview.setLayoutParams(mShinkWebviewLayoutParams);
                }else{
                    operalDescShowView.setVisibility(View.GONE);
                    descWebview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                // Expand tap: clearing shrink on the bean keeps the row expanded when it is bound
                // again later; the analytics event fires only when the context is the detail
                // activity.
                operalDescShowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        campItem.setShrink(0);
                        mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        descWebview.setLayoutParams(mShinkWebviewLayoutParams);
                        operalDescShowView.setVisibility(View.GONE);
                        //埋点-详情页
                        if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                            AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampDetailActivity) mContext).getCommonPointJson());
                        }
                    }
                });
                // Loads the HTML straight from the bean with a null base URL and UTF-8; any
                // exception is printed and the row keeps whatever the WebView held before.
                try {
                    descWebview.loadDataWithBaseURL(null,campItem.getTextContent(), "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The client is set after the load call, but page-finish callbacks still reach it
                // because loading runs asynchronously; each bind replaces the previous client.
                descWebview.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The only path that starts the optional auto-scroll to the free-look
                        // video, so it waits for the description HTML to finish and not for the
                        // bind.
                        scorllInit();
                    }
                });

                break;
            case 103:
                TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem1 = item.mNormalLayoutItem;
                if(mNormalLayoutItem1 == null){
                    break;
                }

                // Title and back button are hidden before the URL check, so they stay hidden even
                // when the row has no video to set up.
                MultiSampleVideo gsyVideoPlayer = helper.getView(R.id.xly_left_freelook_viedeoview);

                gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

                CampObjData objContent2 = mNormalLayoutItem1.getObjContent();
                if(objContent2 == null || TextUtils.isEmpty(objContent2.videoUrl)){
                    break;
                }

                String source1 = objContent2.videoUrl;
                // A fresh thumbnail view is made on each bind and handed to the builder; it shows
                // the preview image until playback starts.
                SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                imageView.setImageURI(objContent2.previewImageUrl);

                // This cast relies on `onCreateDefViewHolder` having put a builder on the player
                // view as its tag; the same builder is reconfigured on each rebind of the holder.
                GSYVideoOptionBuilder gsyVideoOptionBuilder = (GSYVideoOptionBuilder) gsyVideoPlayer.getTag();
                // Lazy setup with no caching, landscape lock, and casting in both orientations;
                // the play tag and adapter position let the player tell which list row it belongs
                // to.
                gsyVideoOptionBuilder
                        .setIsTouchWiget(false)
                        .setThumbImageView(imageView)
                        .setUrl(source1)
                        .setNeedShowWifiTip(true)
                        .setSetUpLazy(true)
                        .setVideoTitle(mNormalLayoutItem1.getTitle())
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setEnableLandscapeCastScreen(true)
                        .setEnablePortraitCastScreen(true)
                        .setLockLand(true)
                        .setPlayTag(PLAYTAG)
                        .setShowFullAnimation(true)
                        .setDismissControlTime(5000)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            // Tapping start pauses the app's audio player first, so story audio
                            // and video do not play over each other.
                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                if (MusicServiceUtil.isPlaying()) {
                                    MusicServiceUtil.pausePlay(getContext());
                                }
                                super.onClickStartIcon(url, objects);
                            }

                            // Once prepared, the listener learns the player's key; if the detail
                            // activity reports its view as not visible, all players are paused at
                            // once, so a video that finishes preparing in the background does not
                            // play.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // `gsyVideoPlayer` is captured from the enclosing bind, so this
                                // callback acts on whichever player view the holder had at that
                                // time.
                                if (mOnVideoPreparedListener != null && gsyVideoPlayer != null) {
                                    mOnVideoPreparedListener.onVideoPrepared(gsyVideoPlayer.getKey());
                                }
                                if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                                    boolean viewVisable = ((TrainingCampDetailActivity) mContext).getViewVisable();
                                    if (!viewVisable) {
                                        CustomManager.onPauseAll();
                                    }
                                }
                            }

                            @Override
                            public void onClickSeekbar(String url, Object... objects) {
                                super.onClickSeekbar(url, objects);
                            }

                            @Override
                            public void onClickSeekbarFullscreen(String url, Object... objects) {
                                super.onClickSeekbarFullscreen(url, objects);
                            }

                            // The first extra callback argument is cast to a String and shown as
                            // the fullscreen player's title, since the fullscreen player has its
                            // own title view.
                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                            }

                            // Casting start and end each record an analytics event and nothing
                            // else.
                            public void onCastScreen(String url, Object... objects) {
                                AnalysisBehaviorPointRecoder.projection("","");
                            }

                            public void onCastScreenEnd(String url, Object... objects) {
                                AnalysisBehaviorPointRecoder.exitProjection("","");
                            }

                            // These extra callbacks report this clip as an audition with course id
                            // 0 and content type "preview", whatever the URL.
                            public int isAudition() {
                                return 1;
                            }

                            public long onReturnCourseId(String url, Object... objects) {
                                return 0;
                            }

                            public String onGetContentType() {
                                return "preview";
                            }

                        }).build(gsyVideoPlayer);

                // Pauses app audio on finger-up as well; returning false leaves the touch
                // unconsumed, so the start button's own click handling still runs.
                gsyVideoPlayer.getStartButton().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event != null && event.getAction() == MotionEvent.ACTION_UP){
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                        }
                        return false;
                    }
                });

                // The fullscreen button is rebound on each bind to open fullscreen in this
                // adapter's context, with the action bar and status bar flags both true.
                gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gsyVideoPlayer.startWindowFullscreen(getContext(), true, true);
                    }
                });

                break;
            case 104:
                TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem2 = item.mNormalLayoutItem;
                if(mNormalLayoutItem2 == null){
                    break;
                }

                // Preview image row: the bitmap is fetched through the pipeline and copied into a
                // plain ImageView, not shown through a Drawee view.
                final ImageView previewIv = helper.getView(R.id.xly_left_previewelook_classiv);
                final String textContent = mNormalLayoutItem2.getTextContent();
                if (previewIv != null) {
                    // The URL is stored as the view's tag before fetching, so a late result for a
                    // recycled row can be spotted by comparing its URL with the tag.
                    previewIv.setTag(textContent);
                }
                if (!TextUtils.isEmpty(textContent) ){
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    // Decoded-image fetch for the URL; the result arrives through the subscriber
                    // below, not as a return value.
                    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(ImageRequest.fromUri(textContent), getContext());

                    dataSource.subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            // Results run on the UI thread through the immediate executor, so the
                            // view can be set here; a null or recycled bitmap, or one for a URL the
                            // row no longer shows, is skipped. A copy is shown because the pipeline
                            // releases its own bitmap after this call.
                            if (bitmap != null && !bitmap.isRecycled() && previewIv != null && textContent.equals(previewIv.getTag())) {
                                previewIv.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                            }
                        }

                        // A failed fetch changes nothing, so the view keeps whatever it already
                        // showed.
                        @Override
                        public void onFailureImpl(DataSource dataSource) {

                        }
                    }, UiThreadImmediateExecutorService.getInstance());
                }
                break;

            case 105:
                TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem3 = item.mNormalLayoutItem;
                if(mNormalLayoutItem3 == null){
                    break;
                }

                CampCommentItemData mMutiCommentData = mNormalLayoutItem3.mMutiCommentData;
                if(mMutiCommentData == null){
                    break;
                }

                 //最后一个展示其余课程的评论按钮
                View moreView = helper.getView(R.id.xly_left_comment_moreview);
                // The more-comments tap records two analytics events when the context is the
                // detail activity, and then always opens the comment list for this camp id.
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((getContext() instanceof TrainingCampDetailActivity)) {
                            TrainingCampDetailActivity activity = ((TrainingCampDetailActivity) getContext());
                            AnalysisBehaviorPointRecoder.fmxly_detail_more_talk(activity.getCommonPointJson());
                            //埋点--更多评论数量(更多精选弹窗)
                            AnalysisBehaviorPointRecoder.more_comment_show(activity.getCommonPointJson());
                        }
                        XLYChoiceCommentActivity.startActivity(getContext(), mNormalLayoutItem3.getCampId());
                    }
                });
                // The button shows only when the layout bean's show-more flag is 1 and this
                // comment is flagged as the last one, so at most the row carrying `isLastOne`
                // shows it.
                int showMoreFlag = mNormalLayoutItem3.getShowMore();
                boolean isMoreFlag = (showMoreFlag == 1);
                if (isMoreFlag && mMutiCommentData.isLastOne){
                    moreView.setVisibility(View.VISIBLE);
                }else{
                    moreView.setVisibility(View.GONE);
                }

                // Position is passed through, but the comment views are filled only from the
                // holder and the comment data.
                setCommentData(helper, mMutiCommentData, position);
                break;

            // Title rows use `item.mTitle` directly and need no layout bean, unlike every other
            // type.
            case 106:
                TextView titleTv = helper.getView(R.id.xly_left_floor_titletv);
                titleTv.setText(item.mTitle);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the context stored in the constructor; every helper and callback in this adapter
     * uses it to pause audio, start activities and read strings.
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * Video holders get one option builder each at creation time, stored as the player view's tag;
     * `convert` reads it back for type 103, so the two must keep using the same view id.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 103){
            GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
            baseViewHolder.setTag(R.id.xly_left_freelook_viedeoview,builder);
        }
        return baseViewHolder;
    }

    /**
     * Used by the delayed auto-scroll: the row must already be laid out at that position, or
     * `findViewByPosition` returns null and nothing happens.
     */
    private void getRealPositionView(final int position){
        if(getRecyclerView() == null || getRecyclerView().getLayoutManager() == null){
            return;
        }
        View realView = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (realView == null){
            return;
        }
        // App audio is paused as soon as the row is found, before the player's state is checked.
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(getContext());
        }
        StandardGSYVideoPlayer viewById = (StandardGSYVideoPlayer) realView.findViewById(R.id.xly_left_freelook_viedeoview);
        // 5: paused, 6: playback completed
        if ((viewById != null && !viewById.isInPlayingState()) || (viewById != null && (viewById.getCurrentState() == 5 || viewById.getCurrentState() == 6))) {
            // Presses the start button through `performClick`, so the same click path as a user
            // tap runs, including the player's Wi-Fi tip.
            viewById.getStartButton().performClick();
        }
    }
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext,true, true);
    }

    /**
     * Arms the one-shot auto-scroll; it runs on the next description page finish, so call this
     * before that page loads.
     */
    public void setWebLayoutScroll(boolean initToFreeLook, int freeLookIndex) {
        isInitToFreeLook = initToFreeLook;
        mFreeLookIndex = freeLookIndex;
    }

    /**
     * Public entry to scroll to a row and try to start its video; the one-second wait gives the
     * layout manager time to lay out the target row before the view lookup.
     */
    public void scrollFreelook(final int position) {
        if(getRecyclerView() == null || getRecyclerView().getLayoutManager() == null){
            return;
        }

        // `scrollToPosition` jumps without animating; the target view exists only after the next
        // layout pass.
        getRecyclerView().scrollToPosition(position);
        // A new Handler on each call, bound to the calling thread's looper, which is the main
        // thread when called from the WebView callback chain.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                getRealPositionView(position);

            }
        }, 1000);

    }

    /**
     * Called from the WebView's page-finished callback; together with the wait in
     * `scrollFreelook`, the video start comes about two seconds after the page loads.
     */
    private void scorllInit(){
        if(!isInitToFreeLook) return;
        // `mFreeLookIndex` is read when the delayed task runs, so a later `setWebLayoutScroll`
        // before then changes the target.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                scrollFreelook(mFreeLookIndex);

            }
        }, 1000);
        // Cleared right after posting, so later page loads, such as rebinding the description row,
        // do not scroll again.
        isInitToFreeLook = false;
    }


    /**
     * Child-click handler for comment rows; each branch reads the data that `setCommentData`
     * stored as a tag on the clicked view, so the tag keys and view ids must match between the
     * two.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        // The `position` argument is the adapter position of the row whose child was tapped; only
        // the text toggle uses it.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag;
            switch (view.getId()){
                case R.id.item_xly_comment_text_moretv:
                    tag  = view.getTag();
                    if (tag != null){
                        CampCommentItemData data = (CampCommentItemData) tag;
                        // Flipping `isShowAll` on the model and rebinding the row lets
                        // `setCommentTextData` reuse the cached `hasEllipsis` and apply the new
                        // line limit without measuring again.
                        data.isShowAll = !data.isShowAll;
                        notifyItemChanged(position);
                    }
                    break;
                // Video comment: a missing tag or empty URL ignores the tap; otherwise app audio
                // is paused and the preview screen opens with a one-item list and the cover image.
                case R.id.item_xly_video_layout:
                    tag  = view.getTag();
                    if (tag == null || TextUtils.isEmpty(((CampCommentItemData)tag).commentUrl)){
                        break;
                    }
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(mContext);
                    }
                    CampCommentItemData data = (CampCommentItemData) tag;
                    ArrayList<String> videoList = new ArrayList<>();
                    videoList.add(data.commentUrl);
                    PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext,videoList,data.videoCover);
                    break;
                // The tag here is the single image URL set in `setCommentData` for one-picture
                // comments; the preview opens at index 0.
                case R.id.item_xly_pic_iv:
                    tag  = view.getTag();
                    ArrayList<String> photoList = new ArrayList<>();
                    String p = (String)tag;
                    photoList.add(p);
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, photoList, 0);

                    break;
                // Voice clips play only while the network is available; without it the tap does
                // nothing.
                case R.id.item_xly_rl_sound:
                    if (CommonUtils.isNetworkAvailable()) {
                        // Both the comment and its animation icon come from keyed tags on the
                        // sound layout, so the tap does not need to look them up through the
                        // holder.
                        final CampCommentItemData commentData = (CampCommentItemData) view.getTag(R.id.ks_voice_data);
                       final ImageView voiceAnimaIv = (ImageView) view.getTag(R.id.ks_voice_view);
                        // 2: voice, 5: text with voice
                        if (commentData != null && (commentData.commentType == 2 || commentData.commentType == 5) && !TextUtils.isEmpty(commentData.commentUrl)) {
                            // When any short voice is playing, the tap stops playback and resets
                            // this row's icon instead of starting this clip.
                            if (ShortVoicePlayManager.isPlaying) {
                                commentData.bvoiceing = false;
                                ShortVoicePlayManager.stopPlayVoice();
                                Drawable animDrawable = voiceAnimaIv.getDrawable();
                                if (animDrawable instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) animDrawable;
                                    if (animationDrawable != null) {
                                        animationDrawable.stop();
                                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                    }
                                }
                            } else {
                                // Start path: the model is marked as playing and the animated icon
                                // is started before the clip begins, so the icon moves from the
                                // moment of the tap.
                                commentData.bvoiceing = true;
                                voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                                // Direct cast: the resource just set is expected to be an
                                // animation list, unlike the stop paths, which check the type
                                // first.
                                AnimationDrawable animaDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                                animaDrawable.start();
                                // The completion listener holds this row's icon view and comment,
                                // so it resets them even if the view has since been reused for
                                // another row.
                                ShortVoicePlayManager.playVoice(commentData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(IMediaPlayer mp) {
                                        Drawable animDrawable = voiceAnimaIv.getDrawable();
                                        if (animDrawable instanceof AnimationDrawable) {
                                            AnimationDrawable animationDrawable = (AnimationDrawable) animDrawable;
                                            if (animationDrawable != null) {
                                                animationDrawable.stop();
                                                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                            }
                                        }
                                        //播放完毕后重置对应数据
                                        ShortVoicePlayManager.mPlayingVoicePath = "";
                                        commentData.bvoiceing = false;
                                        // A full rebind makes every row redraw its voice icon from
                                        // the playing path and clear its playing flag when its URL
                                        // no longer matches.
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Fills one comment row: works out voice playing state, stores tags for the child-click
     * handler, fills the header fields, then switches on comment type to show the matching content
     * views.
     */
    private void setCommentData(final BaseViewHolder helper,final CampCommentItemData model, int position) {
        KsAvatarView headIv = helper.getView(R.id.item_xly_comment_seed_icon);
        TextView nameTv = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        TextView timeTv = helper.getView(R.id.item_xly_comment_creattime_tv);
        View textLayout = helper.getView(R.id.item_xly_comment_text_layout);
        final TextView moreTv = helper.getView(R.id.item_xly_comment_text_moretv);
        final TextView contentTv = helper.getView(R.id.item_xly_comment_content_tv);

        RecyclerView picGrid = helper.getView(R.id.item_xly_pic_gridview);
        SimpleDraweeView picIv = helper.getView(R.id.item_xly_pic_iv);
        View videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView videoCover = helper.getView(R.id.item_xly_video_cover);
        View voiceLayout = helper.getView(R.id.item_xly_rl_sound);
        final ImageView voiceAnimaIv = helper.getView(R.id.item_xly_voiceanim_iv);
        TextView voiceTimeTv = helper.getView(R.id.item_xly_voice_tv);
        TextView fromTv = helper.getView(R.id.item_xly_comment_from_tv);

        // Playing state comes from the static playing path shared by all rows, not from the
        // model's own flag, so a rebind always matches the audio that is actually playing.
        String playingVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        boolean isPlaying = false;
        // A comment with a null URL never counts as playing.
        if (model.commentUrl != null && model.commentUrl.equals(playingVoicePath)){
            isPlaying = true;
        }else{
            isPlaying = false;
        }
        // The model's flag is overwritten here on each bind, so a stale value from an earlier bind
        // does not survive.
        model.bvoiceing = isPlaying;
        if (isPlaying){
            voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animaDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
            animaDrawable.start();
        }else{
            Drawable animDrawable = voiceAnimaIv.getDrawable();
            if(animDrawable instanceof  AnimationDrawable){
                AnimationDrawable animationDrawable = (AnimationDrawable) animDrawable;
                if(animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // Tags set here are read back in `innerItemListener`: the video layout and more button
        // carry the model, and the sound layout carries the model and its icon under separate
        // keys.
        videoLayout.setTag(model);
        helper.addOnClickListener(R.id.item_xly_video_layout);

        voiceLayout.setTag(R.id.ks_voice_data, model);
        voiceLayout.setTag(R.id.ks_voice_view, voiceAnimaIv);
        helper.addOnClickListener(R.id.item_xly_rl_sound);

        // The picture click is registered for every row, but the tag it needs is set only on
        // single-picture comments below.
        helper.addOnClickListener(R.id.item_xly_pic_iv);

        moreTv.setTag(model);
        helper.addOnClickListener(R.id.item_xly_comment_text_moretv);

        // An empty head image URL leaves the recycled avatar unchanged.
        if (!TextUtils.isEmpty(model.headImgUrl)){
            headIv.setNormal(model.headImgUrl,model.gifthatsurl,"");
        }

        nameTv.setText(model.nickname);



        // The source label is built by joining fixed text around the stage number.
        String fromStr="来自第"+model.stageSn+"期";
        fromTv.setText(fromStr);

        // `createTime` is read as epoch milliseconds, formatted as "yyyy-MM-dd HH:mm" in the
        // default locale and time zone, and that string is passed to `getCommonItemTime` for
        // display.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd " + "HH:mm").format(new Date(model.createTime));
        timeTv.setText(CommonUtils.getCommonItemTime(dateStr));



        // 1: text, 2: voice, 3: picture, 4: video, 5: text+voice, 6: text+picture, 7: text+video
        switch (model.commentType){
            case 1:
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(contentTv,moreTv,model);

                picIv.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 2:
                voiceTimeTv.setText(CommonUtils.getMinuteSecondFormatTime(model.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                // The voice bubble's width is set from the clip duration, and the same duration is
                // also shown as minutes and seconds.
                VoiceViewFormatter.formatVoiceViewWidth(model.duration, voiceLayout);

                textLayout.setVisibility(View.GONE);
                picIv.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            // Picture comment: a URL with a comma goes to the three-column grid, and a URL without
            // one goes to the single sized image. With an empty URL none of the visibilities are
            // touched.
            case 3:
                String picUrl = model.commentUrl;
                if (!TextUtils.isEmpty(picUrl)){
                    // For example, "a.jpg,b.jpg" shows a two-item grid, while "a.jpg" shows one
                    // image whose tag is that URL for the preview tap.
                    if (picUrl != null && picUrl.contains(",")){
                        picGrid.setVisibility(View.VISIBLE);
                        setGridData(picGrid,picUrl);

                        picIv.setVisibility(View.GONE);
                    }else{
                        picIv.setVisibility(View.VISIBLE);
                        setWrapImage(picIv,picUrl);
                        picIv.setTag(picUrl);

                        picGrid.setVisibility(View.GONE);
                    }
                    textLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                }

                break;
            // Video comment: only the cover is loaded here; playback starts from the child-click
            // handler, which opens the preview screen.
            case 4:
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoCover,model.videoCover);

                textLayout.setVisibility(View.GONE);
                picIv.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            // Text plus picture uses the same comma rule as picture-only comments. The text layout
            // is shown before the URL check, so text still appears when the URL is empty.
            case 6:
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(contentTv,moreTv,model);

                String picTextUrl = model.commentUrl;
                if (!TextUtils.isEmpty(picTextUrl)){
                    if (picTextUrl != null && picTextUrl.contains(",")){
                        picGrid.setVisibility(View.VISIBLE);
                        setGridData(picGrid,picTextUrl);

                        picIv.setVisibility(View.GONE);
                    }else{
                        picIv.setVisibility(View.VISIBLE);
                        setWrapImage(picIv,picTextUrl);
                        picIv.setTag(picTextUrl);

                        picGrid.setVisibility(View.GONE);
                    }
                    videoLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                }

                break;
            // Text plus video shows both the text and the video cover and hides the picture and
            // voice views.
            case 7:
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(contentTv,moreTv,model);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoCover,model.videoCover);

                picIv.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            // Text plus voice shows the text together with the duration-sized voice bubble.
            case 5:
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(contentTv,moreTv,model);

                voiceTimeTv.setText(CommonUtils.getMinuteSecondFormatTime(model.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(model.duration, voiceLayout);

                picIv.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the text and then waits for a layout pass to measure whether it needs the more/less
     * button; the result is cached on the model in `hasEllipsis`, so only the first bind of a
     * comment measures.
     */
    private void setCommentTextData(final TextView textView, final TextView button,final CampCommentItemData model){
        textView.setText(model.comment);
        final TextView textView1 = textView;
        final TextView textView2 = button;

        // A new listener is made on each bind and stored as a tag on the text view; older
        // listeners compare themselves with that tag and remove themselves, so only the latest
        // binding of a recycled view acts.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewTreeObserver.OnGlobalLayoutListener self = this;
                if (textView1.getTag(R.id.item_xly_comment_content_tv) != self) {
                    textView1.getViewTreeObserver().removeOnGlobalLayoutListener(self);
                    return;
                }
                // While `hasEllipsis` is still null, measuring waits for a post, because line
                // count and ellipsis data come from the text layout, which may not exist yet
                // during this callback.
                if (model.hasEllipsis == null){
                    textView1.post(new Runnable() {
                        @Override
                        public void run() {
                            // The post checks the tag again, because the view may have been
                            // rebound to another comment between the post and the run.
                            if (textView1.getTag(R.id.item_xly_comment_content_tv) != self) {
                                return;
                            }
                            if (textView1.getLayout() != null) {
                                // Ellipsis count is read for the last visible line only; a value
                                // above zero means the layout cut the text off.
                                int ellipsisCount = textView1.getLayout().getEllipsisCount(textView1.getLineCount() - 1);
                                if(model.hasEllipsis == null){
                                    // For example, a comment that lays out to 8 lines gets
                                    // `hasEllipsis` true because 8 > LINES, even with no ellipsis;
                                    // one of 4 uncut lines gets false and its button is hidden.
                                    model.hasEllipsis = (textView1.getLineCount() > LINES || ellipsisCount != 0);
                                }
                                textView2.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                                // After the first measure, `isShowAll` is true only when the text
                                // was cut; later taps flip it through `innerItemListener`.
                                model.isShowAll = ellipsisCount > 0;
                                setTextViewLines(textView1, textView2, model.hasEllipsis ? model.isShowAll : true);
                            }
                        }
                    });
                }else{
                    // Cached path: no measuring, just the button visibility and the line limit
                    // from the stored flags; comments without overflow always pass true.
                    textView2.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                    setTextViewLines(textView1, textView2, model.hasEllipsis ? model.isShowAll : true);
                }
            }
        };
        // The tag must be set before the listener is added, since the listener's first check
        // compares itself with this tag.
        textView1.setTag(R.id.item_xly_comment_content_tv, layoutListener);
        textView1.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * A true flag limits the text to LINES lines and sets the button to the `xly_comment_pack_up`
     * string; a false flag allows up to 100 lines and sets it to `xly_comment_all`.
     */
    private void setTextViewLines(TextView textView, TextView button, boolean isShowAll){

        if (!isShowAll){
            textView.setMaxLines(100);
            button.setText(getContext().getString(R.string.xly_comment_all));
        }else{
            textView.setMaxLines(LINES);
            button.setText(getContext().getString(R.string.xly_comment_pack_up));
        }
    }

    /**
     * Sets up the nested picture grid once per recycled view and then replaces its data on each
     * bind.
     */
    private void setGridData(RecyclerView picGrid, String picUrl){
        // The null layout manager check guards the decoration too, so rebinding a recycled grid
        // does not stack extra 5dp spacing.
        if (picGrid.getLayoutManager() == null){
            picGrid.setLayoutManager(new GridLayoutManager(mContext,3));

            picGrid.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(getContext(),5)));
        }
        // The picture adapter is created once per grid view and reused, and each bind only swaps
        // its list.
        if (picGrid.getAdapter() == null){
            picGrid.setAdapter(new CampCommentPicAdapter(mContext));
        }

        ArrayList<String> list = new ArrayList<>();
        // `split` drops trailing empty pieces: "a,b," gives two URLs, and "," gives none, which
        // the empty check below skips, leaving the grid's old data.
        String [] pics = picUrl.split(",");
        for(String p : pics) {
            list.add(p);
        }
        if(!list.isEmpty()) {
            ((CampCommentPicAdapter) picGrid.getAdapter()).setListData(list);
        }

    }

    /**
     * An empty cover URL skips the load, so a recycled cover keeps its previous image.
     */
    private void setVideoData(SimpleDraweeView videoCover, String videoCoverUrl) {

        if (!TextUtils.isEmpty(videoCoverUrl)){
            videoCover.setImageURI(Uri.parse(videoCoverUrl));
        }
    }
    /**
     * Shows an image at a fixed width and sizes the view's height to the image's aspect ratio once
     * the final image is known.
     */
    private void setWrapImage(SimpleDraweeView simpleDraweeView, String url){
        // The URL is set here and again through the controller below; the controller set last is
        // the one that carries the sizing listener.
        simpleDraweeView.setImageURI(url);
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // The listener edits the same layout params object read above and then sets it again, so
        // the new size takes effect.
        BaseControllerListener controllerListener =
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable anim) {
                        // Without image info there is nothing to measure from, so the view keeps
                        // its current size.
                        if (imageInfo == null) {
                            return;
                        }
                        // fixed width, height keeps the image's aspect ratio
                        int width = CommonUtils.dp2px(180);
                        int height = imageInfo.getHeight();

                        layoutParams.width  = width;
                        // Height = width × image height ÷ image width, for example 540px wide for
                        // a 600×400 image gives 540 × 400 / 600 = 360px.
                        layoutParams.height = (int) ((float) (width * height) / imageInfo.getWidth());

                        simpleDraweeView.setLayoutParams(layoutParams);
                    }
                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        LogUtil.d("Intermediate image received");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        LogUtil.d( "Error loading %s");
                    }
                };
        // A new controller per bind, so the sizing listener belongs to the current URL and not to
        // one from a recycled row.
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(url)
                        .build();
        simpleDraweeView.setController(controller);
    }
}
