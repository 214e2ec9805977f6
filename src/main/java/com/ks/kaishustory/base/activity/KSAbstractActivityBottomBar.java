/*
 * Hosts two overlays on top of an activity's content frame: a mini player bar pinned to the bottom
 * and a full-screen network error layer. onCreate asks marginBottom, keyed on the concrete class's
 * simple name, whether and how high to place the bar, and inflates the bar into the frame from
 * getRootFrame. It then listens on the bus for MusicService events until the activity is
 * destroyed, and each event redraws the bar through freshPlayingIcon and updatePlayBarIconAndName.
 * The bar's view fields stay null when the bar is hidden, and the refresh path checks for that.
 * Taps on the bar toggle playback, open the full player or open the play list dialog, and the
 * first two kinds of tap, and a play list tap that opens the list, are recorded as a JSON
 * analytics event.
 */
package com.ks.kaishustory.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该 {@link KSAbstractActivityBottomBar} 提供：
 * 1、顶层网络错误提示浮层
 * 2、正在播放悬浮窗口
 */
public abstract class KSAbstractActivityBottomBar extends KSAbstractActivity {


    /**
     * The error layer currently attached to the root frame; showNetworkErrorPage removes it before
     * inflating a new one, so repeated calls leave only one layer in place.
     */
    private View viewNetworkError;
    /**
     * Assigned only when the bar is actually inflated in createBottomPlayBarIndicator; it is not
     * reset when the bar is skipped.
     */
    protected View bottomPlayBar;

    /**
     * These four views are cleared at the start of createBottomPlayBarIndicator and stay null when
     * marginBottom is negative; updatePlayBarIconAndName treats a null playicon_view as meaning
     * there is no bar.
     */
    protected SimpleDraweeView playicon_view;
    protected SimpleDraweeView playcontrol_view;
    protected SimpleDraweeView playlist_view;
    protected TextView playname_view;
    /**
     * When this is non-null and showing, a play list tap dismisses it and clears it instead of
     * opening another list.
     */
    DialogPlus mPlayerListDialog;

    /**
     * 获取正在播放的底部悬浮窗距离底层的距离
     * @param activityName
     * @return 距离底层的距离 当该距离小于0时，不显示播放悬浮窗
     */
    protected  int marginBottom(String activityName){
   	 // -1 means no bar. For example, MainTabActivity gets 50dp converted to pixels (150px at
   	 // density 3), so the bar floats that high above the bottom edge; StoryPlayerActivity and
   	 // FirstActivity keep -1; any other class name gets 0 and the bar sits flush with the bottom.
   	 // Subclasses may override this to change the rule.
   	 int marginButtom = -1;
   	 if("MainTabActivity".equals(activityName)){
   		 marginButtom = CommonUtil.dip2px(context,50);
   	 }else if("StoryPlayerActivity".equals(activityName)){
   		 //播放页面不显示吸底播放模块
   		return marginButtom;
   	 }else if("FirstActivity".equals(activityName)){
  		return marginButtom;
  	 }else{
  		 marginButtom = 0;
  	 }
  	 return marginButtom;
    }
   
    /**
     * 获取页面最上层的蒙层窗口
     * @return
     */
    @NonNull
    public FrameLayout getRootFrame(){
        // Prefers the standard content frame. If it is missing or not a FrameLayout, this falls
        // back to the decor view's last child, and as a last resort adds a new full-size
        // FrameLayout to the decor view, so each path returns a frame.
        View rootFrame = findViewById(android.R.id.content);
        if(rootFrame !=null && rootFrame instanceof FrameLayout){
            return  (FrameLayout) rootFrame;
        }else{

            ViewGroup decorView = (ViewGroup)getWindow().getDecorView();

            View view = decorView.getChildAt(decorView.getChildCount()-1);
            if(view != null && view instanceof FrameLayout){
                return (FrameLayout)view;
            }else{
                FrameLayout fragmentWrappingView = new FrameLayout(this);
                getActionBar().getHeight();
                // Added as the decor view's last child, so it draws above the existing content.
                decorView.addView(fragmentWrappingView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return fragmentWrappingView;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is built once here; afterwards only its artwork, name and play button are
        // refreshed. bindUntilEvent(DESTROY) ends the bus subscription when the activity is
        // destroyed, so no refresh reaches a destroyed activity's views.
        createBottomPlayBarIndicator();
        // The bar follows the player: each new story or play state redraws it.
        BusProvider.getInstance().toObservable(MusicService.class)
                .compose(this.<MusicService>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<MusicService>() {
                    @Override
                    public void accept(MusicService service) {
                        freshPlayingIcon();
                    }
                });
    }

    /**
     *  添加正在播放窗口
     */
    private void createBottomPlayBarIndicator() {
        // The concrete subclass name selects the placement, so the result depends on each
        // activity's class name.
        String simpleName = getClass().getSimpleName();
        int marginBottom = marginBottom(simpleName);
        // Cleared before the margin check so a hidden bar leaves these fields null, which later
        // refreshes test for.
        playicon_view = null;
        playcontrol_view = null;
        playlist_view = null;
        playname_view = null;
        if(marginBottom < 0){
            return;
        }
        FrameLayout rootFrame = getRootFrame();
        if(rootFrame != null){
            View rootView = View.inflate(this, R.layout.bottom_playbar_indicator, null);
            bottomPlayBar = rootView;
            // Fixed 50dp height anchored to the bottom edge, lifted by the margin from
            // marginBottom.
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(50));
            layout.gravity = Gravity.BOTTOM;
            layout.bottomMargin = marginBottom;
            rootFrame.addView(rootView, layout);
            // A raised bar (margin above 0) gets no elevation; a flush bar (margin 0) gets
            // elevation 20 so it draws above the content, and its views bar_line1 and bar_line2
            // are hidden.
            if(marginBottom > 0){
                ViewCompat.setElevation(rootView, 0);
            }else {
                ViewCompat.setElevation(rootView, 20);
                View viewById = rootView.findViewById(R.id.bar_line1);
                viewById.setVisibility(View.GONE);
                View viewById1 = rootView.findViewById(R.id.bar_line2);
                viewById1.setVisibility(View.GONE);
            }

            playicon_view = rootView.findViewById(R.id.playicon_view);
            playcontrol_view = rootView.findViewById(R.id.playcontrol_view);
            playlist_view = rootView.findViewById(R.id.playlist_view);
            playname_view = rootView.findViewById(R.id.playname_view);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // One listener serves three views and dispatches on the clicked view's id; the
                    // inflated root itself is matched by R.id.bottom_play_bar.
                    switch (v.getId()){
                        case R.id.playcontrol_view:{
                            handlePauseOrStart();
                            break;
                        }
                        case R.id.bottom_play_bar:{//进入player
                            // The analytics event records the mini player, whether audio was
                            // playing at the moment of the tap, and which button was used; a JSON
                            // failure is only printed, and the partly filled object is still sent.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("name","mini_player");
                                if(MusicServiceUtil.isPlaying()){
                                    jsonObject.put("play_type","play");
                                }else {
                                    jsonObject.put("play_type","pause");
                                }
                                jsonObject.put("button_name","story");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pointBtnClick(jsonObject.toString());
                            PlayingControlHelper.play(getContext());
                            // Opens the full player with null for the two middle arguments and the
                            // album list currently held by StoryPlayerInnerAlbumListDialogUtil.
                            StoryPlayerActivity.show(getContext(),null,null, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());
                            break;
                        }
                        case R.id.playlist_view:{//弹出播放列表
                            // A second tap while the list is showing closes it and returns without
                            // logging.
                            if (mPlayerListDialog!=null&&mPlayerListDialog.isShowing()){
                                mPlayerListDialog.dismiss();
                                mPlayerListDialog = null;
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("name","mini_player");
                                if(MusicServiceUtil.isPlaying()){
                                    jsonObject.put("play_type","play");
                                }else {
                                    jsonObject.put("play_type","pause");
                                }
                                jsonObject.put("button_name","play_list");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pointBtnClick(jsonObject.toString());
                        	// Only the play mode and inner album callbacks do anything; the other
                        	// two are left empty.
                        	StoryPlayerListDialogUtil.showPlayListDialog(getContext(), 0, new StoryPlayerListDialogUtil.StoryPlayerListListener() {
                                @Override
                                public void onSwitchRecentlyPlayListListener() {

                                }

                                @Override
                                public void onSwitchPlayStoryListener() {

                                }

                                @Override
                                public void onSwitchPlayModeListener() {
                                    StoryPlayerListDialogUtil.choicePlayMode(null,false);
                                }

                                @Override
                                public void onSwitchInnerAlbumListener() {
                                    // The inner album list opens 500ms after the callback, on a
                                    // Handler bound to the calling thread's looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 延迟弹出专辑内列表
                                            StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(KSAbstractActivityBottomBar.this,null);
                                        }
                                    },500);
                                }
                            });
                        }
                    }
                }
            };
            rootView.setOnClickListener(listener);
            playcontrol_view.setOnClickListener(listener);
            playlist_view.setOnClickListener(listener);

            // Fills the new bar at once from the current story, without waiting for a bus event.
            updatePlayBarIconAndName();
        }
    }

    /**
     * Toggles audio according to the service's play state and logs the result. With no current
     * story it does nothing, not even logging. CustomManager.onPauseAll runs before the audio
     * state is changed.
     */
    private void handlePauseOrStart(){
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if(playingStory == null) {
            return;
        }
        CustomManager.onPauseAll();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name","mini_player");
            jsonObject.put("button_name","play_one");
            // STATE_PLAYING pauses and logs pause; STATE_PAUSED resumes and logs play; any other
            // state, for example stopped or none, starts the current story afresh from its id and
            // voice type and logs play.
            if(MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING){
                MusicServiceUtil.pausePlay(context);
                jsonObject.put("play_type","pause");
            }else if(MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PAUSED){
                MusicServiceUtil.reStart();
                jsonObject.put("play_type","play");
            }else{
                MusicServiceUtil.play(playingStory.getStoryid(), playingStory.getVoicetype());
                jsonObject.put("play_type","play");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pointBtnClick(jsonObject.toString());
    }

    /**
     * 需要显示悬浮窗的地方也需要显示播放按钮状态
     */
    protected void freshPlayingIcon(){
        updatePlayBarIconAndName();
    }
    private void pointBtnClick(String strButton){
        AnalysisBehaviorPointRecoder.global_play_click(strButton);
    }

    /**
     * Covers the content frame below a 50dp top margin with the error layout at elevation 8. The
     * retry button, if the layout has one, forwards taps to retryBtnListener, and a null listener
     * makes the button do nothing.
     */
    protected void showNetworkErrorPage(final View.OnClickListener retryBtnListener){
        FrameLayout rootFrame = getRootFrame();
        if(rootFrame != null){
            rootFrame.removeView(viewNetworkError);
            viewNetworkError = View.inflate(this, R.layout.view_adapter_network_error, null);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.topMargin = CommonUtil.dip2px(context, 50);
            ViewCompat.setElevation(viewNetworkError, 8);
            rootFrame.removeView(viewNetworkError);
            rootFrame.addView(viewNetworkError, layout);
            TextView btnShowAgain = viewNetworkError.findViewById(R.id.tv_net_retry);
            if(btnShowAgain !=null ){
                btnShowAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(retryBtnListener != null){
                            retryBtnListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns early when there is no bar or no current story, so the bar keeps whatever it showed
     * before. The artwork falls back from icon URL to cover URL to a bundled default image; the
     * control button shows the play image while audio is not playing and the playing image while
     * it plays.
     */
    protected void updatePlayBarIconAndName() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if(playicon_view == null || playingStory == null){
            return;
        }
        if(!TextUtils.isEmpty(playingStory.getIconurl())){
            playicon_view.setImageURI(playingStory.getIconurl());
        }else if (!TextUtils.isEmpty(playingStory.getCoverurl())){
            playicon_view.setImageURI(playingStory.getCoverurl());
        }else{
            FrescoUtils.bindFrescoFromResource(playicon_view, R.drawable.kaishu_album_default);
        }
        playname_view.setText(playingStory.getStoryname());

        if(!MusicServiceUtil.isPlaying()){
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_play_3x);
        }else{
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_playing_3x);
        }
    }
}
