/*
 * Binds a story's comment list into two row layouts: a count header that opens the full comment
 * list, and comment rows with avatar, text or voice clip, likes, tags, time, delete control and
 * nested replies. convert sends each row to handleDefaultType or fills the header, and the click
 * listeners set there read their Comment and target views back from view tags. Those listeners
 * drive voice playback through ShortVoicePlayManager, likes through praseControl and sendAppMsg,
 * and deletion through showDelelteDialog and deleteComment. Network results post a
 * CommentChangedEvent and report to the clear listener. The story context comes from setStoryData
 * or, when that is null, is read lazily from the currently playing story and cached in mStoryData.
 */
package com.ks.kaishustory.adapter.storyplayer;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentMsgAdapter;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class StoryPlayerCommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {

    /**
     * Set true by setListSize when the list size is positive, and set false when a comment flagged
     * isCurrentMsg is deleted on the server.
     */
    private boolean isHaveCurMsg;
    /**
     * One-way flag raised by isDocument; while set, every bound comment row hides its reply icon.
     */
    private boolean isFromDocument;
    /**
     * One-way flag raised by isChoiceness; it turns off like clicks and swaps each row's delete
     * slot for a story-name label.
     */
    private boolean isChoiceness;
    private int mListSize;
    /**
     * May start null; praseControl, deleteComment and the resend methods fill it from
     * PlayingControlHelper on first use and keep that story afterwards.
     */
    private StoryBean mStoryData;
    /**
     * Called with (true,false) after a failed-send comment is dropped locally or a resend
     * succeeds, and with (false,isCurrentMsg) after a server-side delete.
     */
    private CommentRecyclerAdapter.IRemoveClearListener iClearLiseter;
    /**
     * May stay unset; every call site checks for null before notifying.
     */
    public void setClearListener(CommentRecyclerAdapter.IRemoveClearListener iListener){
        iClearLiseter = iListener;
    }

    /**
     * Starts with no data; the library maps item type 1000 to the comment row layout and 2000 to
     * the header layout, so each Comment's item type picks its layout.
     */
    public StoryPlayerCommentAdapter() {
        super(null);
        addItemType(1000, R.layout.new_item_comment);
        addItemType(2000, R.layout.item_story_player_comment_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Comment item, final int position) {
        try {
            // The layout type comes from the item at this position, so the position checks below
            // decide whether a row of that type is bound at all.
            int itemViewType = getItemViewType(position);
            Object tag = holder.itemView.getTag();
            LogUtil.e(TAG, "itemViewType = " + itemViewType + " , position = " + position + " , commentTotalSize = " + item.commentTotalSize + " , tag = " + tag);
            // Comment-type rows at positions 0 and 1 are skipped, so only comment rows from
            // position 2 onward get bound.
            if (itemViewType == 1000) {
                if(position > 1) {
                    handleDefaultType(holder, item, position);
                }
            } else if (itemViewType == 2000) {
                // The count header is filled only when it sits at position 1; a header item
                // anywhere else keeps whatever its view last showed.
                if (position == 1) {
                    holder.setText(R.id.palying_comment_count_bt, String.valueOf(item.commentTotalSize));
                    holder.itemView.findViewById(R.id.playing_comment_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the playing story, not mStoryData, so the header opens comments
                            // for whatever is currently playing and does nothing when nothing is.
                            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                            if (storyBean == null) {
                                return;
                            }
                            AnalysisBehaviorPointRecoder.player_comment_text_icon(item.advertId,"");
                            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(mContext, storyBean);
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * These view fields are overwritten on every bind and point at the most recently bound row
     * only, which is why the click listeners read their comment and target views from view tags
     * instead.
     */
    public  KsAvatarView  seed_icon;
    public  TextView  textvv;
    public  TextView  tv_zan;
    public  TextView  mZanIcon;
    public  LinearLayout mZanLayout;
    private ImageView commentIconIv;
    public  RecyclerView messageRecyclerView;
    public  View      msgLayout;
    public  TextView tv_time;
    private TextView authorTv;
    private ImageView tagIv;
    public  TextView createTimeTv;
    public  TextView deleteTv;
    private LinearLayout mCanDelLayout;

    public FrameLayout faildLayout;
    public ProgressBar faildProgress;
    public ImageView faildSendIcon;

    public View rl_sound;

    public ImageView voiceanim;

    /**
     * Holds the voice path of the clip that last played to completion.
     */
    private String playingComment = "";

    /**
     * Binds one comment row. It looks up the row's views, attaches listeners that get their data
     * from tags set later in this same method, syncs the voice animation with global playback,
     * then applies like, tag, time, failure, delete, mode and reply state in an order where later
     * steps override earlier visibility.
     */
    private void handleDefaultType(final BaseViewHolder holder, final Comment item, final int position) {
        seed_icon = holder.itemView.findViewById(R.id.seed_icon);
        textvv = holder.itemView.findViewById(R.id.item_comment_content_tv);
        msgLayout = holder.itemView.findViewById(R.id.comment_message_layout);
        messageRecyclerView = holder.itemView.findViewById(R.id.comment_message_recyclerview);
        mZanLayout = holder.itemView.findViewById(R.id.item_commment_zan_layout);
        tv_zan = holder.itemView.findViewById(R.id.item_comment_zan_tv);
        mZanIcon = holder.itemView.findViewById(R.id.item_commment_zan_icon);
        commentIconIv = holder.itemView.findViewById(R.id.item_commment_comment_icon);
        tv_time = holder.itemView.findViewById(R.id.st_subtitle);
        rl_sound = holder.itemView.findViewById(R.id.rl_sound);
        voiceanim = holder.itemView.findViewById(R.id.voiceanim);
        authorTv = holder.itemView.findViewById(R.id.tv_zuozhe);
        tagIv = holder.itemView.findViewById(R.id.item_comment_tag_iv);
        createTimeTv = holder.itemView.findViewById(R.id.item_comment_creattime_tv);
        deleteTv = holder.itemView.findViewById(R.id.item_comment_delete_tv);
        mCanDelLayout = holder.itemView.findViewById(R.id.item_commment_candel_layout);
        faildLayout = holder.itemView.findViewById(R.id.item_comment_faild_layout);
        faildProgress = holder.itemView.findViewById(R.id.item_comment_progress);
        faildSendIcon = holder.itemView.findViewById(R.id.item_comment_send_status);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(mContext,0);
                } else{
                    MasterUser masterUser = KaishuApplication.getMasterUser();
                    // The tag is the Comment set on itemView further down in this bind, so the
                    // listener always sees the row's current item even after the holder is
                    // recycled.
                    Comment parent = (Comment) v.getTag();
                    if (parent != null) {
                        // The reply index is the comment's data position minus one; a comment at
                        // data index 3 is sent as commentIndex 2, and a comment missing from the
                        // data gives -1 - 1 = -2.
                        int commentPos = getData().indexOf(parent);
                        CommentMsgItem commentData = new CommentMsgItem();

                        commentData.storycommentid = parent.storycommentid;
                        // The logged-in user's id must be a numeric string for this parse.
                        commentData.replyuserid = Long.parseLong(masterUser.getUserid());
                        commentData.replynickname = masterUser.getNickname();
                        commentData.commentIndex = commentPos -1;

                        StoryOrSpecialCommentListActivity.showWithReplyComment(mContext, commentData);
                    }
                }
            }
        });


        mZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //精选页面不做点赞反应
                if(isChoiceness){
                    return;
                }
                // Both tags are set on mZanLayout later in this bind, so the click acts on the
                // row's own comment and like icon.
                Comment comment = (Comment) v.getTag(R.id.ks_comment_data);
                TextView zanIcon = (TextView) v.getTag(R.id.ks_comment_view);
                praseControl(comment,(LinearLayout) v,zanIcon);

            }
        });
        rl_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isNetworkAvailable()){
                    return;
                }
                // The comment and icon come from tags set on rl_sound later in this bind; for type
                // 2 comments the comment field is the voice path handed to ShortVoicePlayManager.
                final Comment comment = (Comment) v.getTag(R.id.ks_voice_data);
                final ImageView voiceIcon = (ImageView) v.getTag(R.id.ks_voice_view);

                if(comment == null || comment.type != 2 || TextUtils.isEmpty(comment.comment)){
                    return;
                }
                // Playback state is global to ShortVoicePlayManager, so a tap while any clip plays
                // goes to the stop branch even when a different row is tapped.
                if(!ShortVoicePlayManager.isPlaying){
                    // Analytics uses the story id from mStoryData, falling back to the playing
                    // story; with neither, playback still starts but nothing is recorded.
                    if(mStoryData != null) {
                        JSONObject jbt = new JSONObject();
                        jbt.put("story-id", "" + mStoryData.getStoryid());
                        AnalysisBehaviorPointRecoder.story_comment_listen_voice(jbt.toString());
                    }else{
                        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                        if (storyBean != null) {
                            JSONObject jbt = new JSONObject();
                            jbt.put("story-id", "" + storyBean.getStoryid());
                            AnalysisBehaviorPointRecoder.story_comment_listen_voice(jbt.toString());
                        }
                    }
                    comment.bvoiceing =  true;
                    // Swapping in the animation resource before calling getDrawable is what makes
                    // the cast to AnimationDrawable valid.
                    voiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable playVoiceAnim = (AnimationDrawable) voiceIcon.getDrawable();
                    playVoiceAnim.start();
                    playVoiceComment(comment,voiceIcon);

                }else{
                    // The path is read before stopPlayVoice so it still holds the clip that was
                    // playing when the tap came.
                    comment.bvoiceing =  false;
                    final String playingPath = ShortVoicePlayManager.mPlayingVoicePath;
                    ShortVoicePlayManager.stopPlayVoice();
                    if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable playVoiceAnim = (AnimationDrawable) voiceIcon.getDrawable();
                        if(playVoiceAnim != null){
                            playVoiceAnim.stop();
                            voiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // playingPath is the path that was playing before this tap. If this tap is on a
                    // different voice comment, the current playback is stopped and the tapped one
                    // is started in the same tap.
                    if(!TextUtils.equals(comment.comment,playingPath)){
                        playVoiceComment(comment,voiceIcon);
                    }
                }
            }
        });


        // Re-derives each row's playing state from the global path on every bind, so a recycled
        // view never keeps a stale animation; a null comment text throws here and the bind stops
        // in convert's catch.
        String curPlayingPath = ShortVoicePlayManager.mPlayingVoicePath;
        item.bvoiceing = item.comment.equals(curPlayingPath);
        if(item.bvoiceing){
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable playVoiceAnim = (AnimationDrawable) voiceanim.getDrawable();
            playVoiceAnim.start();
        }else{
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable playVoiceAnim = (AnimationDrawable) voiceanim.getDrawable();
                if(playVoiceAnim != null){
                    playVoiceAnim.stop();
                }
            }
            // Always resets to the idle icon, so the next play tap can load the animation resource
            // fresh.
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // These tags are the data the listeners above read back when the row is tapped.
        seed_icon.setTag(item);
        holder.itemView.setTag(item);

        faildSendIcon.setTag(item);

        rl_sound.setTag(R.id.ks_voice_data,item);
        rl_sound.setTag(R.id.ks_voice_view,voiceanim);


        if(!TextUtils.isEmpty(item.headimgurl) ){
            // 设置用户头像 挂件  勋章
            seed_icon.setNormal(item.headimgurl, item.gifthatsurl, "");
        }
        mZanLayout.setTag(R.id.ks_comment_data,item);
        mZanLayout.setTag(R.id.ks_comment_view,mZanIcon);
        //是赞还是已赞
        if (item.praisestatus == 0) {
            mZanIcon.setText(R.string.comment_item_zan);
            mZanIcon.setTextColor(Color.parseColor("#999999"));
        } else {
            mZanIcon.setText(R.string.comment_item_has_zan);
            mZanIcon.setTextColor(Color.parseColor("#ff5000"));
        }

        // praisecount must be numeric text. Counts above 9999 show the preformatted
        // praisecounttxt, so "12000" shows that text while "250" shows as is; zero, negative or
        // empty counts hide the number but keep its space.
        String count = item.praisecount;
        String counttxt = item.praisecounttxt;
        // 设置赞数目
        if (!TextUtils.isEmpty(count)) {
            int temp = Integer.parseInt(count);
            if(temp > 9999 ){
                tv_zan.setText(counttxt);
            }else {
                tv_zan.setText(count);
            }
            if(temp <= 0){
                tv_zan.setVisibility(View.INVISIBLE);

            }else{
                tv_zan.setVisibility(View.VISIBLE);
            }
        }else{
            tv_zan.setVisibility(View.INVISIBLE);
        }
        authorTv.setText(item.username);

        // Pinned beats featured: a comment with both istop and isboutique set to 1 shows only the
        // pinned tag.
        if (item.istop == 1) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.drawable.ic_comment_top_tag);
        } else if (item.isboutique == 1) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        // createtime must be a numeric string of epoch milliseconds; it is formatted to minute
        // precision and then passed to CommonUtils.getCommonItemTime for display.
        long temm = Long.parseLong(item.createtime);
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String d_T = formatter.format(new Date(temm));
        createTimeTv.setText(CommonUtils.getCommonItemTime(d_T));


        boolean isSendFaild = item.isSendFaild;
        // A failed send hides likes and duration and shows the failure layout; later steps can
        // still change these views, so this order matters.
        if (isSendFaild) {
            mZanLayout.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            faildLayout.setVisibility(View.VISIBLE);
        } else {
            mZanLayout.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            faildLayout.setVisibility(View.GONE);
        }

        // Failed sends always get a delete control, whatever delstatus says, so they can be
        // discarded locally.
        if (item.delstatus == 1 || isSendFaild ) {
            //（	1：显示删除  ，0：隐藏）
            mCanDelLayout.setVisibility(View.VISIBLE);
            deleteTv.setTag(item);
            // The listener is reattached on every bind and reads the comment from the tag, so a
            // recycled row deletes its current item.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelelteDialog((Comment) v.getTag());
                }
            });
        } else {
            mCanDelLayout.setVisibility(View.GONE);
        }

        // Runs after the delete step so it overrides it: the delete slot is always shown here but
        // turned into a grey, non-clickable label with the story name. setClickable(false) has to
        // come after setOnClickListener, because setting a listener makes the view clickable
        // again.
        if(isChoiceness){
            mZanLayout.setVisibility(View.GONE);
            commentIconIv.setVisibility(View.GONE);
            mCanDelLayout.setVisibility(View.VISIBLE);
            deleteTv.setClickable(false);
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setTextColor(Color.parseColor("#999999"));
            deleteTv.setText("来自·"+item.storyname);
        }else{
            mZanLayout.setVisibility(View.VISIBLE);
            commentIconIv.setVisibility(View.VISIBLE);
        }
        // Applied last, so document mode hides the reply icon whatever choiceness decided.
        if(isFromDocument){
            commentIconIv.setVisibility(View.GONE);
        }

        // Type 1 is text only; type 2 is a voice bubble; any other type leaves text and voice
        // views as a recycled row last set them.
        if (item.type == 1) {
            textvv.setText(item.comment);
            textvv.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            rl_sound.setVisibility(View.GONE);

        }else if(item.type == 2){
            if(!isSendFaild){
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(item.duration +"\"");
            }
            textvv.setVisibility(View.GONE);
            rl_sound.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = rl_sound.getLayoutParams();
            lp.height = DeviceUtils.dp2px(40);
            // Bubble width in dp is 66 plus 2 per second: 10 seconds gives 86, 60 gives 186, and
            // any duration above 60 gives 66.
            int width = 0;
            if(item.duration > 60){
                width = 66;
            }else{
                width = 66 + item.duration * 2;
            }
            lp.width = DeviceUtils.dp2px(width);
            rl_sound.setLayoutParams(lp);
        }

        if (item.hasComment()) {

            msgLayout.setVisibility(View.VISIBLE);

            // The layout manager and reply adapter are made once per nested RecyclerView and
            // reused when the row is recycled.
            if (null == messageRecyclerView.getLayoutManager()) {

                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                messageRecyclerView.setLayoutManager(layoutManager);
            }

            if (null == messageRecyclerView.getAdapter()) {
                CommentMsgAdapter commentMsgAdapter = new CommentMsgAdapter(mContext);
                messageRecyclerView.setAdapter(commentMsgAdapter);

            }

            // Reply data is pushed only for a non-empty list; the row position is passed along
            // with it.
            if (item.replylist != null && !item.replylist.isEmpty()) {
                ((CommentMsgAdapter) messageRecyclerView.getAdapter()).setListData(position, item.replylist);

            }
        } else {
            msgLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Guards network actions: if not logged in it opens phone login and refuses; otherwise it
     * allows the action only while the network is available.
     */
    private boolean isCanRequestWithJump() {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(mContext, 0);
            return false;
        }
        if (CommonUtils.isNetworkAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Starts playback of the comment's voice path. On completion it resets this icon, clears the
     * global playing path and the comment's flag, then redraws every row so the rebind in
     * handleDefaultType shows all bubbles idle.
     */
    private void playVoiceComment(final Comment comment,final ImageView voiceanim2) {
        if(comment == null || voiceanim2 == null){
            return;
        }

        ShortVoicePlayManager.playVoice(comment.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (voiceanim2.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable playVoiceAnim = (AnimationDrawable) voiceanim2.getDrawable();
                    if(playVoiceAnim != null){
                        playVoiceAnim.stop();
                        voiceanim2.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // Records the path of the clip that just finished.
                playingComment = comment.comment;
                ShortVoicePlayManager.mPlayingVoicePath = "";
                comment.bvoiceing = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles a like tap. It checks login and network, blocks further taps, and if not yet liked
     * records analytics, colours the icon and plays a scale animation; the server request is sent
     * only when the animation ends.
     */
    private void praseControl(final Comment comment,final LinearLayout zanLayout,final TextView zanIcon) {
        if (!isCanRequestWithJump()) {
            return;
        }
        if(comment == null){
            return;
        }
        if(mStoryData == null){
            // Analytics below needs a story; without one the like still goes ahead, just
            // unrecorded.
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        // Disabled before the request so repeated taps during the animation and request cannot
        // send duplicate likes; both request callbacks re-enable it.
        zanLayout.setClickable(false);
        if (comment.praisestatus == 1) {
            ToastUtil.showMessage("你已赞过");
        }else{
            if(mStoryData != null) {
                // ksay 1 is recorded with the story name, any other value with a JSON object
                // holding the story id.
                if (comment.ksay == 1) {
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
                }else{
                    JSONObject jbt = new JSONObject();
                    jbt.put("story-id", "" + mStoryData.getStoryid());
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(jbt.toString());
                }
            }

            // The icon turns liked-orange at once; onError turns it back to grey.
            zanIcon.setTextColor(Color.parseColor("#ff5000"));
            Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.priase_scale_trans);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束调用请求
                    HttpRequestHelper.commentPraise(comment.storycommentid,comment.ksay, new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            zanLayout.setClickable(true);
                            ToastUtil.showMessage("点赞失败");
                            zanIcon.setTextColor(Color.parseColor("#999999"));
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            zanLayout.setClickable(true);
                            PublicUseBean praiseData = PublicUseBean.parse(response);
                            if(praiseData != null){
                                if(praiseData.errcode == 0){
                                    ToastUtil.showMessage("点赞成功");
                                    BusProvider.getInstance().post(new CommentChangedEvent());
                                    // Local state is updated before redrawing so the row reads as
                                    // liked right away; a count of "41" becomes "42", and an empty
                                    // count stays empty.
                                    comment.praisestatus = 1;
                                    if (!TextUtils.isEmpty(comment.praisecount) ) {
                                        int temp = Integer.parseInt(comment.praisecount);
                                        temp++;
                                        comment.praisecount = (temp) + "";
                                    }
                                    notifyDataSetChanged();

                                    // The in-app message goes out only after the like has
                                    // succeeded.
                                    sendAppMsg(comment);
                                }else{
                                    ToastUtil.showMessage("点赞失败");
                                }
                                return praiseData;
                            }
                            ToastUtil.showMessage("点赞失败");
                            return null;
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            zanIcon.startAnimation(scaleAnim);

        }

    }

    /**
     * Sends the comment's author an in-app like message, but only when someone is logged in and
     * that user is not the author; the result is only logged.
     */
    private void sendAppMsg(Comment comment) {
        if(comment == null){
            return;
        }
        if(KaishuApplication.isLogined()){
            //写入应用内消息
            String curUser = KaishuApplication.getMasterUserId();
            if(!curUser.equals(comment.userid)){
                SendMsgData sendMsgData = new SendMsgData();
                sendMsgData.receiverid = comment.userid;
                sendMsgData.contentid = comment.storycommentid;
                sendMsgData.msgbody = comment.comment;
                sendMsgData.commentType = comment.type;
                sendMsgData.contenttype = 2;//2 点赞评论
                HttpRequestHelper.sendThumbsupMsg(sendMsgData, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        PublicUseBean appMsgData = PublicUseBean.parse(response);
                        if(appMsgData != null){
                            if(appMsgData.errcode == 0){
                                Log.e("devlog","发送评论点赞的站内信成功");
                            }
                            return appMsgData;
                        }
                        return null;
                    }
                });
            }
        }

    }

    private void showDelelteDialog(final Comment comment) {
        if(comment == null){
            return;
        }
        // Builds a centred, wrap-content DialogPlus with a transparent background that can be
        // cancelled by tapping outside or back.
        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final View delConfirm = dialog.findViewById(R.id.comment_delete_del_btn);
        final View delCancel = dialog.findViewById(R.id.comment_delete_cancel_btn);
        delConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!CommonUtils.isNetworkAvailable()) {
                    return;
                }
                deleteComment(comment);
            }
        });
        delCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }



    /**
     * Deletes one comment. A story is needed for the request, so with neither mStoryData nor a
     * playing story nothing happens.
     */
    private void deleteComment(final Comment commentData) {
        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if(mStoryData == null){
            return;
        }
        final int storyId = mStoryData.getStoryid();
        if(commentData != null){
            // A failed send never reached the server, so it is reported as deleted and handed to
            // the listener with no request.
            if(commentData.isSendFaild){
                ToastUtil.showMessage("删除评论成功");
                if(iClearLiseter != null){
                    iClearLiseter.removed(true,false);
                }
                return;
            }
            JSONObject jbt = new JSONObject();
            jbt.put("story-id",""+storyId);
            jbt.put("type","留言");
            // Analytics is recorded before the request, so it counts attempts whether or not the
            // delete succeeds.
            AnalysisBehaviorPointRecoder.story_comment_delete_comment(jbt.toString());
            HttpRequestHelper.commentDelete(storyId, commentData.storycommentid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("删除评论失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    PublicUseBean commentDelData = PublicUseBean.parse(response);
                    if(commentDelData != null){
                        if(commentDelData.errcode == 0){
                            ToastUtil.showMessage("删除评论成功");
                            BusProvider.getInstance().post(new CommentChangedEvent());
                            // Clears the current-message flag before the listener is told, so
                            // listener code sees the updated state.
                            if(commentData.isCurrentMsg){
                                isHaveCurMsg = false;
                            }
                            // The comment is removed from the list only after the server confirms;
                            // on failure it stays.
                            getData().remove(commentData);
                            notifyDataSetChanged();
                            if(iClearLiseter != null){
                                iClearLiseter.removed(false,commentData.isCurrentMsg);
                            }
                        }
                        return commentDelData;
                    }
                    return null;
                }
            });
        }
    }


    /**
     * No method sets this back to false, so it should be called before rows bind.
     */
    public void isChoiceness(){
        isChoiceness = true;
    }
    /**
     * Also one-way; call before rows are bound.
     */
    public void isDocument(){
        isFromDocument = true;
    }

    /**
     * Resends a text comment for the row whose failure views are passed in. With no network or no
     * story it shows the retry icon; on success it hides the failure layout and notifies the
     * listener, otherwise it shows the retry icon again.
     */
    private void doCommendText(final String text,final FrameLayout faildLayout, final ProgressBar faildProgress, final ImageView faildSendIcon) {
        if(!CommonUtils.isNetworkAvailable()){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }

        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if(mStoryData == null){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        // The story comes from mStoryData or the playing story; the literal "1" is passed as the
        // content-type argument.
        HttpRequestHelper.doCommendText(mStoryData.getStoryid(), mStoryData.getStoryname(), "1", text,new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("服务异常："+e.getMessage());
                faildProgress.setVisibility(View.GONE);
                faildSendIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean commendRes = PublicUseBean.parse(response);
                if(commendRes != null && commendRes.errcode == 0){
                    ToastUtil.showMessage("发送成功");
                    BusProvider.getInstance().post(new CommentChangedEvent());
                    faildLayout.setVisibility(View.GONE);
                    if(iClearLiseter != null){
                        iClearLiseter.removed(true,false);
                    }
                    return commendRes;
                }else{
                    ToastUtil.showMessage("发送失败");
                    faildProgress.setVisibility(View.GONE);
                    faildSendIcon.setVisibility(View.VISIBLE);
                    return commendRes;
                }

            }

        });
    }

    /**
     * Voice version of doCommendText: it uploads the recorded file with its duration and the
     * story's groupType, and handles the failure views and listener the same way.
     */
    private void doCommendVoice(final String recordPath,final int duration,final FrameLayout faildLayout, final ProgressBar faildProgress, final ImageView faildSendIcon) {
        if(!CommonUtils.isNetworkAvailable()){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if(mStoryData == null){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        HttpRequestHelper.doCommendVoice(mStoryData.getStoryid(), mStoryData.getStoryname(), recordPath, duration, mStoryData.groupType,new StringCallbackRequestCall(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("服务异常："+e.getMessage());
                        faildProgress.setVisibility(View.GONE);
                        faildSendIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        PublicUseBean commendRes = PublicUseBean.parse(response);
                        if(commendRes != null && commendRes.errcode == 0){
                            BusProvider.getInstance().post(new CommentChangedEvent());
                            ToastUtil.showMessage("发送成功");
                            faildLayout.setVisibility(View.GONE);
                            if(iClearLiseter != null){
                                iClearLiseter.removed(true,false);
                            }
                            return commendRes;
                        }else{
                            ToastUtil.showMessage("发送失败");
                            faildProgress.setVisibility(View.GONE);
                            faildSendIcon.setVisibility(View.VISIBLE);
                            return commendRes;
                        }
                    }
                }
        );
    }

    /**
     * isHaveCurMsg is true exactly when the size is positive, so 3 sets it and 0 or a negative
     * value clears it.
     */
    public void setListSize(int listSize){
        mListSize = listSize;
        if(mListSize > 0){
            isHaveCurMsg = true;
        }else{
            isHaveCurMsg = false;
        }
    }

    /**
     * An explicit story here takes precedence over the playing-story fallback used when this is
     * null.
     */
    public void setStoryData(StoryBean storyData) {
        mStoryData = storyData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Header holders are tagged true when created; comment rows replace their tag with their
        // Comment in handleDefaultType, and convert logs whichever tag is present.
        if(viewType == 2000){
            holder.itemView.setTag(true);
        }
        return holder;
    }

    /**
     * Declares a callback with two flags; the adapter's own calls go through the listener type
     * accepted by setClearListener.
     */
    public interface IRemoveClearListener{
        void removed(boolean isClearText,boolean isClearCurMsg);
    }
}
