/*
 * Adapts a list of Comment objects into rows that show the author avatar, text or voice body,
 * praise count, tags, time, nested replies and retry or delete controls. Each row is bound by the
 * inner view holder's setData, which also stores the bound Comment in view tags so the click
 * listeners, attached once when the holder is created, can find the current item. Clicks lead to
 * reply events on the bus, voice playback through ShortVoicePlayManager, praise and delete
 * requests through HttpRequestHelper, and resends of failed comments. The story context
 * (mStoryData, or the playing story as a fallback) and the mode flags set by isChoiceness and
 * isDocument are shared by all rows and all request methods.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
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
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentDeleteClickEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.photo.LookPictureActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * The holder type is fixed, so every row uses the same layout whatever viewType is passed; the
 * display differences between comments are made entirely in setData.
 */
public class CommentRecyclerAdapter extends RecyclerArrayAdapter<Comment> {
    /**
     * Owner callback told when a comment leaves the list or is resent; it may be null, so each
     * call site checks it first.
     */
    private IRemoveClearListener iClearLiseter;
    private boolean isChoiceness;
    /**
     * True when setListSize got a count above zero; it makes the row at adapter position 1 show
     * the count block, and a successful delete of the current message clears it.
     */
    private boolean isHaveCurMsg;
    /**
     * Count shown in the block at adapter position 1; only setListSize writes it.
     */
    private int mListSize;
    private String playingComment = "";
    /**
     * Story the comments belong to; when it is null, the delete, resend and praise paths fall back
     * to PlayingControlHelper.getPlayingStory() and cache the result here.
     */
    private StoryBean mStoryData;
    /**
     * Copied from StoryBean.isSpecial() in setStoryData; when it is true, a successful praise
     * sends no notification message to the comment author.
     */
    private boolean isSpecialComment;
    private boolean isFromDocument;

    public CommentRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewSquareBlogViewHolder(parent);
    }

    /**
     * Switches on a one-way mode that no method turns off: rows ignore reply, delete and praise
     * clicks, hide the praise and comment icons, and reuse the delete label as a non-clickable
     * "来自·" plus story name line.
     */
    public void isChoiceness() {
        isChoiceness = true;
    }

    /**
     * Switches on a one-way mode in which reply and delete clicks are ignored and the delete label
     * and comment icon are hidden; praise and voice playback still work.
     */
    public void isDocument() {
        isFromDocument = true;
    }


    /**
     * Row holder whose listeners are created once in the constructor, while setData runs on every
     * bind; listeners therefore read the current Comment from view tags instead of capturing it.
     */
    public class NewSquareBlogViewHolder extends BaseViewHolder<Comment> {
        /**
         * 头像
         */
        public KsAvatarView seed_icon;
        /**
         * 内容
         */
        public TextView textvv;


        /**
         * 评论时间
         */
        public TextView tv_time;
        /**
         * 点赞数
         */
        public TextView tv_zan;

        /**
         * Clickable voice bubble; its width is set from the comment duration in setData.
         */
        public View rl_sound;
        /**
         * 作者
         */
        private TextView authorTv;
        /**
         * 标签
         */
        private ImageView tagIv;
        /**
         * 时间
         */
        public TextView createTimeTv;
        /**
         * 删除
         */
        public TextView deleteTv;

        public ImageView voiceanim;//声音动画

        //点赞布局
        public LinearLayout mZanLayout;
        public TextView mZanIcon;
        private ImageView commentIconIv;
        public RecyclerView messageRecyclerView;

        /**
         * Container for the nested reply list, shown only when the comment has replies.
         */
        public View msgLayout;
        //重发布局
        public FrameLayout faildLayout;
        public ProgressBar faildProgress;
        public ImageView faildSendIcon;

        /**
         * Row of controls (including delete) shown when the comment can be deleted, when its send
         * failed, or always in the isChoiceness mode.
         */
        private LinearLayout mCanDelLayout;
        /**
         * Shows mListSize; its parent mComment is visible only on the row at adapter position 1.
         */
        private TextView otherCommentCountTv;
        private LinearLayout mComment;

        public NewSquareBlogViewHolder(ViewGroup parent) {
            super(parent, R.layout.new_item_comment);
            seed_icon = $(R.id.seed_icon);
            textvv = $(R.id.item_comment_content_tv);
            msgLayout = $(R.id.comment_message_layout);
            messageRecyclerView = $(R.id.comment_message_recyclerview);
            mZanLayout = $(R.id.item_commment_zan_layout);
            tv_zan = $(R.id.item_comment_zan_tv);
            mZanIcon = $(R.id.item_commment_zan_icon);
            commentIconIv = $(R.id.item_commment_comment_icon);
            tv_time = $(R.id.st_subtitle);
            rl_sound = $(R.id.rl_sound);
            voiceanim = $(R.id.voiceanim);
            authorTv = $(R.id.tv_zuozhe);
            tagIv = $(R.id.item_comment_tag_iv);
            createTimeTv = $(R.id.item_comment_creattime_tv);
            deleteTv = $(R.id.item_comment_delete_tv);
            mCanDelLayout = $(R.id.item_commment_candel_layout);
            faildLayout = $(R.id.item_comment_faild_layout);
            faildProgress = $(R.id.item_comment_progress);
            faildSendIcon = $(R.id.item_comment_send_status);
            otherCommentCountTv = $(R.id.tv_commentcount);
            mComment = $(R.id.ll_comment);

            // Tapping the row starts a reply: it needs a logged-in user, otherwise the login
            // screen opens and nothing else happens.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reply is turned off in both the isChoiceness and the isDocument modes.
                    if (isChoiceness || isFromDocument) {
                        return;
                    }
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                        return;
                    }
                    MasterUser mUser = KaishuApplication.getMasterUser();
                    // The tag is the Comment set by setData on itemView; a null tag means the row
                    // was never bound, so nothing is posted.
                    Comment comment = (Comment) view.getTag();
                    if (comment != null) {
                        // The index in the backing list travels with the event, so the receiver
                        // can find the comment being replied to; indexOf returns -1 if the comment
                        // has since been removed.
                        int index = mObjects.indexOf(comment);
                        CommentMsgItem commentMsgItem = new CommentMsgItem();
                        commentMsgItem.storycommentid = comment.storycommentid;
                        // The replier is the logged-in user, whose id string must parse as a long
                        // or parseLong throws.
                        commentMsgItem.replyuserid = Long.parseLong(mUser.getUserid());
                        commentMsgItem.replynickname = mUser.getNickname();
                        commentMsgItem.commentIndex = index;
                        BusProvider.getInstance().post(new CommentReplyEvent(commentMsgItem, view));
                    }
                }
            });
            // Tapping the avatar opens the full-size head image; comments without a headimgurl do
            // nothing.
            seed_icon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                @Override
                public void onAvatarClick() {
                    Comment comment = (Comment) seed_icon.getTag();
                    if (comment != null) {
                        if (!TextUtils.isEmpty(comment.headimgurl)) {
                            LookPictureActivity.startActivity(getContext(), comment.headimgurl);
                        }
                    }
                }
            });
            // Retry for a failed send: the icon is swapped for the progress bar right away and the
            // resend method matching the comment type (1 text, 2 voice) restores the icon if the
            // resend fails.
            faildSendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Comment comment = (Comment) view.getTag();
                    if (comment != null) {
                        faildSendIcon.setVisibility(View.GONE);
                        faildProgress.setVisibility(View.VISIBLE);
                        // For a voice comment, the comment field holds the voice path, which is
                        // resent together with its duration.
                        if (comment.type == 1) {
                            doCommendText(comment.comment, faildLayout, faildProgress, faildSendIcon);
                        } else if (comment.type == 2) {
                            doCommendVoice(comment.comment, comment.duration, faildLayout, faildProgress, faildSendIcon);
                        }

                    }
                }
            });
            // The delete label opens a confirm dialog; in either special mode it is ignored
            // because the label is hidden or reused as a story-name line.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChoiceness || isFromDocument) {
                        return;
                    }
                    // The delete-click event is posted before the dialog opens, so subscribers are
                    // told even when the user then cancels.
                    BusProvider.getInstance().post(new CommentDeleteClickEvent());
                    Comment comment = (Comment) view.getTag();
                    showDelelteDialog(comment);
                }
            });
//            点赞
            mZanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChoiceness) {
                        return;
                    }
                    // The comment and the icon view come from keyed tags set in setData, so the
                    // praise handler works on the row's current data after recycling.
                    Comment comment = (Comment) view.getTag(R.id.ks_comment_data);
                    TextView zanIconView = (TextView) view.getTag(R.id.ks_comment_view);
                    praseControl(comment, mZanLayout, zanIconView);
                }
            });

            rl_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback needs the network; without it the tap is ignored without any
                    // message.
                    if (!CommonUtils.isNetworkAvailable()) {
                        return;
                    }
                    Comment comment = (Comment) view.getTag(R.id.ks_voice_data);
                    ImageView voiceAnimIv = (ImageView) view.getTag(R.id.ks_voice_view);
                    // Only voice comments (type 2) with a non-empty path can play.
                    if (comment != null && comment.type == 2 && !TextUtils.isEmpty(comment.comment)) {
                        // Nothing is playing: record the listen in analytics with the adapter's
                        // story id, or the playing story's id as a fallback, then start the frame
                        // animation and play.
                        if (!ShortVoicePlayManager.isPlaying) {
                            if (mStoryData != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("story-id", "" + mStoryData.getStoryid());
                                AnalysisBehaviorPointRecoder.story_comment_listen_voice(jsonObject.toString());
                            } else {
                                StoryBean mData = PlayingControlHelper.getPlayingStory();
                                if (null != mData) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("story-id", "" + mData.getStoryid());
                                    AnalysisBehaviorPointRecoder.story_comment_listen_voice(jsonObject.toString());
                                }
                            }
                            // The row's playing flag is set before playback starts; setData later
                            // recomputes it from ShortVoicePlayManager.mPlayingVoicePath on each
                            // bind.
                            comment.bvoiceing = true;
                            voiceAnimIv.setImageResource(R.drawable.comment_voice_play_icons);
                            AnimationDrawable ad = (AnimationDrawable) voiceAnimIv.getDrawable();
                            ad.start();
                            playVoiceComment(comment, voiceAnimIv);
                        } else {
                            // Something is playing: it is stopped first, and its path is kept to
                            // decide whether this tap was a stop or a switch.
                            comment.bvoiceing = false;
                            String stoppedVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
                            ShortVoicePlayManager.stopPlayVoice();
                            if (voiceAnimIv.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable ad = (AnimationDrawable) voiceAnimIv.getDrawable();
                                if (null != ad) {
                                    ad.stop();
                                    voiceAnimIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }

                            // After stopping, the tapped voice starts unless it is the one that
                            // was playing.
                            if (!TextUtils.equals(comment.comment, stoppedVoicePath)) {
                                playVoiceComment(comment, voiceAnimIv);
                            }
                        }

                    }
                }
            });


        }

        /**
         * Starts playback through the shared ShortVoicePlayManager and, on completion, resets the
         * animation and refreshes every row.
         */
        private void playVoiceComment(final Comment comment, final ImageView voiceAnimaIv) {
            if (comment == null || voiceAnimaIv == null) {
                return;
            }
            // The completion callback holds the image view it was given; if that view has been
            // recycled to another row, the full refresh below puts each row back in its correct
            // state.
            ShortVoicePlayManager.playVoice(comment.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable ad = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (null != ad) {
                            ad.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }

                    // Clearing the shared path before notifyDataSetChanged makes setData show
                    // every row as stopped after the refresh.
                    playingComment = comment.comment;
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    comment.bvoiceing = false;
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Binds one comment: recomputes the playing state, stores tags for the listeners, then
         * sets praise, delete, tag, time, failure, mode, body, reply and count-block views in that
         * order; later steps can override visibility set by earlier ones.
         */
        @Override
        public void setData(Comment data) {
            super.setData(data);
            if (null == data) {
                return;
            }
            // A row counts as playing only when its comment text equals the path
            // ShortVoicePlayManager is playing, so a recycled view never keeps another row's
            // animation.
            String playingVoiceUrl = ShortVoicePlayManager.mPlayingVoicePath;
            boolean isVoicePlaying = false;
            if (TextUtils.isEmpty(data.comment)) {
                isVoicePlaying = false;
            } else {
                if (data.comment.equals(playingVoiceUrl)) {
                    isVoicePlaying = true;
                } else {
                    isVoicePlaying = false;
                }
            }
            // The recomputed flag is written back to the shared Comment, so the voice click
            // handler sees the same state.
            data.bvoiceing = isVoicePlaying;

            if (data.bvoiceing) {
                voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable ad = (AnimationDrawable) voiceanim.getDrawable();
                ad.start();
            } else {
                if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) voiceanim.getDrawable();
                    if (null != ad) {
                        ad.stop();
                    }
                }
                voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
            // Plain tags hold the Comment for the avatar, row and retry listeners; the voice
            // bubble and the praise layout use keyed tags, because each also needs the view to
            // animate.
            seed_icon.setTag(data);
            itemView.setTag(data);
            faildSendIcon.setTag(data);
            rl_sound.setTag(R.id.ks_voice_data, data);
            rl_sound.setTag(R.id.ks_voice_view, voiceanim);
            if (!TextUtils.isEmpty(data.headimgurl)) {
                seed_icon.setNormal(data.headimgurl, data.gifthatsurl, "");
            }

            mZanLayout.setTag(R.id.ks_comment_data, data);
            mZanLayout.setTag(R.id.ks_comment_view, mZanIcon);
            // praisestatus 0 shows the outline icon in grey; any other value shows the filled icon
            // in the praised color that praseControl also uses.
            if (data.praisestatus == 0) { //0未赞过 1 已赞过
                mZanIcon.setText(R.string.iconfont_shoucangyuandianji);
                mZanIcon.setTextColor(Color.parseColor("#999999"));
            } else {
                mZanIcon.setText(R.string.iconfont_shoucangyuan);
                mZanIcon.setTextColor(Color.parseColor("#ff5000"));
            }
            String praisecount = data.praisecount;
            String praisecounttxt = data.praisecounttxt;
            // praisecount must be a decimal string or parseInt throws; an empty count hides the
            // number.
            if (!TextUtils.isEmpty(praisecount)) {
                int number = Integer.parseInt(praisecount);
                // Counts above 9999 show the server's short text instead: for "12345" the view
                // shows praisecounttxt, while "9999" is shown as is.
                if (number > 9999) {
                    tv_zan.setText(praisecounttxt);
                } else {
                    tv_zan.setText(praisecount);
                }
                // A count of zero or below stays hidden but keeps its space (INVISIBLE), so the
                // layout does not shift.
                if (number <= 0) {
                    tv_zan.setVisibility(View.INVISIBLE);
                } else {
                    tv_zan.setVisibility(View.VISIBLE);
                }
            } else {
                tv_zan.setVisibility(View.INVISIBLE);
            }
//            评论删除
            deleteTv.setTag(data);
            // delstatus 1 means the comment can be deleted, except in isDocument mode where the
            // label stays hidden.
            if (data.delstatus == 1) {//可删除
                if (isFromDocument) {
                    deleteTv.setVisibility(View.GONE);
                } else {
                    deleteTv.setVisibility(View.VISIBLE);
                }
            } else {
                deleteTv.setVisibility(View.GONE);
            }

// 作者
            authorTv.setText(data.username);

            // 标签
            if (data.istop == 1) {
                // Pinned (istop) wins over boutique when both are 1; only one tag image is shown.
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(R.drawable.ic_comment_top_tag);
            } else if (data.isboutique == 1) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(R.drawable.ic_comment_good_tag);
            } else {
                tagIv.setVisibility(View.GONE);
            }
// 时间
            long time = Long.parseLong(data.createtime);
            // createtime is read as epoch milliseconds, formatted as "yyyy-MM-dd HH:mm", and then
            // turned into the display text by CommonUtils.getCommonItemTime.
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = format.format(date);
            String newDateString = CommonUtils.getCommonItemTime(dateString);
            createTimeTv.setText(newDateString);

            // A failed send hides praise and duration and shows the retry area instead.
            boolean issendfail = data.isSendFaild;
            if (issendfail) {
                mZanLayout.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                faildLayout.setVisibility(View.VISIBLE);
            } else {
                mZanLayout.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                faildLayout.setVisibility(View.GONE);
            }

            //是否可按删除
            if (data.delstatus == 1 || issendfail) {
                // A failed comment can be removed even without delstatus 1; deleteComment then
                // drops it locally without a request.
                mCanDelLayout.setVisibility(View.VISIBLE);
            } else {
                mCanDelLayout.setVisibility(View.GONE);
            }
            // In isChoiceness mode the delete label turns into a grey, non-clickable source line
            // with the story name; the else branch puts back the green clickable "删除" label, since
            // holders are reused across binds.
            if (isChoiceness) {
                mZanLayout.setVisibility(View.GONE);
                commentIconIv.setVisibility(View.GONE);
                mCanDelLayout.setVisibility(View.VISIBLE);
                deleteTv.setClickable(false);
                deleteTv.setVisibility(View.VISIBLE);
                deleteTv.setTextColor(Color.parseColor("#999999"));
                deleteTv.setText("来自·" + data.storyname);
            } else {
                mZanLayout.setVisibility(View.VISIBLE);
                commentIconIv.setVisibility(View.VISIBLE);
                deleteTv.setClickable(true);
                deleteTv.setTextColor(Color.parseColor("#82ce6a"));
                deleteTv.setText("删除");
            }

            // Applied after the mode block so it overrides the comment icon being made visible
            // there.
            if (isFromDocument) {
                commentIconIv.setVisibility(View.GONE);
            }

            // Type 1 shows text and hides the voice bubble and duration; type 2 shows the bubble
            // and, unless the send failed, the duration followed by a double quote.
            if (data.type == 1) { //1 文字   2 语音
                textvv.setText(data.comment);
                textvv.setVisibility(View.VISIBLE);

                tv_time.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
            } else if (data.type == 2) {
                if (!issendfail) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(data.duration + "\"");
                }
                textvv.setVisibility(View.GONE);
                rl_sound.setVisibility(View.VISIBLE);
                // The bubble is 40dp high and grows 2dp per second up to 60 seconds: 10s gives
                // 66+20=86dp, 60s gives 186dp, and anything over 60s falls back to 66dp.
                ViewGroup.LayoutParams layoutParams = rl_sound.getLayoutParams();
                layoutParams.height = DeviceUtils.dp2px(40);
                int width = 66;
                if (data.duration <= 60) {
                    width = width + data.duration * 2;
                }
                layoutParams.width = DeviceUtils.dp2px(width);
                rl_sound.setLayoutParams(layoutParams);
            }

            // The nested reply list gets its layout manager and CommentMsgAdapter once per holder;
            // later binds only swap the data.
            if (data.hasComment()) {
                msgLayout.setVisibility(View.VISIBLE);
                if (messageRecyclerView.getLayoutManager() == null) {
                    // 纵向轮廓的线性布局管理器
                    WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(),
                            LinearLayoutManager.VERTICAL, false);
                    // 将布局管理器赋给RecyclerView
                    messageRecyclerView.setLayoutManager(linearLayoutManager);
                }
                if (messageRecyclerView.getAdapter() == null) {
                    CommentMsgAdapter messageAdapter = new CommentMsgAdapter(getContext());
                    messageRecyclerView.setAdapter(messageAdapter);
                }
                // The nested adapter gets the comment's index in the backing list with its
                // replies; an empty or null replylist leaves the adapter's current data as it is.
                if (data.replylist != null && !data.replylist.isEmpty()) {
                    ((CommentMsgAdapter) messageRecyclerView.getAdapter()).setListData(mObjects.indexOf(data), data.replylist);
                }
            } else {
                msgLayout.setVisibility(View.GONE);
            }

            // The count block is shown only on the row at adapter position 1, and only while
            // isHaveCurMsg is true.
            if (isHaveCurMsg && getAdapterPosition() == 1) {
                mComment.setVisibility(View.VISIBLE);
                otherCommentCountTv.setText(String.valueOf(mListSize));
            } else {
                mComment.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 删除dialog
     *
     * @param data
     */
    private void showDelelteDialog(Comment data) {
        // Builds a centered, cancelable confirm dialog; delete dismisses it and, if the network is
        // up, runs deleteComment, while cancel only dismisses.
        if (null == data) {
            return;
        }

        final Comment commentData = data;
        ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The buttons are looked up after create() because the dialog content view exists only
        // then.
        View delButton = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancelButton = dialog.findViewById(R.id.comment_delete_cancel_btn);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Without a network the dialog still closes, but no delete is attempted and no
                // message is shown.
                if (!CommonUtils.isNetworkAvailable()) {
                    return;
                }
                deleteComment(commentData);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Deletes a comment: locally for a failed send, or through the server with the story id
     * otherwise; without any story context it returns silently.
     */
    private void deleteComment(Comment comment) {
        if (null == mStoryData) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (null == mStoryData) {
            return;
        }
        final int storyId = mStoryData.getStoryid();
        final Comment commentData = comment;
        if (commentData == null) {
            return;
        }

        // A failed send was never stored on the server, so no request is made and the owner is
        // told to remove it via removed(true, false).
        if (commentData.isSendFaild) {
            ToastUtil.showMessage("删除评论成功");
            if (iClearLiseter != null) {
                iClearLiseter.removed(true, false);
            }
            return;
        }
        // The delete is logged to analytics with the story id before the request is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-id", "" + storyId);
        jsonObject.put("type", "留言");
        AnalysisBehaviorPointRecoder.story_comment_delete_comment(jsonObject.toString());

        // Errors only show a toast; the list changes only after a response with errcode 0.
        HttpRequestHelper.commentDelete(storyId, commentData.storycommentid, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("删除评论失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if (publicUseBean != null && publicUseBean.errcode == 0) {
                    ToastUtil.showMessage("删除评论成功");
                    BusProvider.getInstance().post(new CommentChangedEvent());
                    // Deleting the current message turns off the count block at position 1 on the
                    // next refresh.
                    if (commentData.isCurrentMsg) {
                        isHaveCurMsg = false;
                    }
                    // The item is removed from the backing list before the refresh, and the owner
                    // then gets removed(false, isCurrentMsg).
                    mObjects.remove(commentData);
                    notifyDataSetChanged();
                    if (iClearLiseter != null) {
                        iClearLiseter.removed(false, commentData.isCurrentMsg);
                    }
                }
                return publicUseBean;
            }
        });

    }

    /**
     * 重发文字评论
     */
    private void doCommendText(String content, final FrameLayout layoutId, final ProgressBar progressBar, final ImageView sendIcon) {
        // Each early exit puts the retry icon back in place of the progress bar, so the row can be
        // retried again.
        if (!CommonUtils.isNetworkAvailable()) {
            progressBar.setVisibility(View.GONE);
            sendIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Same story fallback as deleteComment: the playing story is cached in mStoryData when
        // none was set.
        if (null == mStoryData) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (null == mStoryData) {
            progressBar.setVisibility(View.GONE);
            sendIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Resends the text with the story's id, name and groupType as a new comment.
        HttpRequestHelper.doCommendText(mStoryData.getStoryid(), mStoryData.getStoryname(), mStoryData.groupType, content, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("服务异常：" + e.getMessage());
                progressBar.setVisibility(View.GONE);
                sendIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean resultData = PublicUseBean.parse(response);
                // On success the retry area is hidden and the owner gets removed(true, false), the
                // same call used when a failed comment is deleted locally.
                if (resultData != null && resultData.errcode == 0) {
                    ToastUtil.showMessage("发送成功");
                    BusProvider.getInstance().post(new CommentChangedEvent());
                    layoutId.setVisibility(View.GONE);
                    if (iClearLiseter != null) {
                        iClearLiseter.removed(true, false);
                    }
                } else {
                    ToastUtil.showMessage("发送失败");
                    progressBar.setVisibility(View.GONE);
                    sendIcon.setVisibility(View.VISIBLE);
                }
                return resultData;
            }
        });
    }

    /**
     * 重发语音评论
     */
    private void doCommendVoice(String voicePath, int duration, final FrameLayout layoutId, final ProgressBar progressBar, final ImageView sendIcon) {
        // Voice counterpart of doCommendText with the same network and story checks and the same
        // restore-on-failure handling.
        if (!CommonUtils.isNetworkAvailable()) {
            progressBar.setVisibility(View.GONE);
            sendIcon.setVisibility(View.VISIBLE);
            return;
        }
        if (null == mStoryData) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (null == mStoryData) {
            progressBar.setVisibility(View.GONE);
            sendIcon.setVisibility(View.VISIBLE);
            return;
        }
        // The local voice path and its duration are sent together with the story id, name and
        // groupType.
        HttpRequestHelper.doCommendVoice(mStoryData.getStoryid(), mStoryData.getStoryname(), voicePath, duration, mStoryData.groupType, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("服务异常：" + e.getMessage());
                progressBar.setVisibility(View.GONE);
                sendIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean resultData = PublicUseBean.parse(response);
                if (resultData != null && resultData.errcode == 0) {
                    BusProvider.getInstance().post(new CommentChangedEvent());
                    ToastUtil.showMessage("发送成功");
                    layoutId.setVisibility(View.GONE);
                    if (iClearLiseter != null) {
                        iClearLiseter.removed(true, false);
                    }
                } else {
                    ToastUtil.showMessage("发送失败");
                    progressBar.setVisibility(View.GONE);
                    sendIcon.setVisibility(View.VISIBLE);
                }
                return resultData;
            }
        });
    }

    /**
     * Gate for praise: a logged-out user is sent to the login screen, and a missing network
     * returns false without a message.
     */
    private boolean isCanRequestWithJump() {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(getContext(), 0);
            return false;
        } else {
            if (!CommonUtils.isNetworkAvailable()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Praise flow: checks login and network, blocks further taps, colors the icon, plays the scale
     * animation, and sends the request only when the animation ends.
     */
    private void praseControl(final Comment commentData, final LinearLayout zanLayout, final TextView mZanIcon) {
        if (!isCanRequestWithJump()) {
            return;
        }
        if (null == commentData) {
            return;
        }
        if (null == mStoryData) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        // Clicks stay blocked until the request finishes, so repeated taps cannot send duplicate
        // praise requests.
        zanLayout.setClickable(false);
        // An already praised comment re-enables the layout and stops with a toast, so nothing is
        // sent.
        if (commentData.praisestatus == 1) {
            zanLayout.setClickable(true);
            ToastUtil.showMessage("你已赞过");
            return;
        } else if (null != mStoryData) {
            // Analytics are recorded only when story context exists; the praise itself still
            // proceeds without it.
            if (commentData.ksay == 1) {//评论是故事的点赞
                AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("story-id", "" + mStoryData.getStoryid());
                AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(jsonObject.toString());
            }
        }
        // The icon takes the praised color before the server answers; onError sets it back to
        // grey.
        mZanIcon.setTextColor(Color.parseColor("#ff5000"));
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ksay is passed to the request unchanged alongside the comment id, just as it
                // chose the analytics event above.
                HttpRequestHelper.commentPraise(commentData.storycommentid, commentData.ksay, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        zanLayout.setClickable(true);
                        ToastUtil.showMessage("点赞失败");
                        mZanIcon.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        // Clicks are re-enabled on any response, whether it succeeded or failed.
                        zanLayout.setClickable(true);
                        PublicUseBean resultData = PublicUseBean.parse(response);
                        if (resultData != null && resultData.errcode == 0) {
                            ToastUtil.showMessage("点赞成功");
                            BusProvider.getInstance().post(new CommentChangedEvent());
                            // The local state is updated so that the refresh shows the filled icon
                            // and the count plus one, for example "41" becomes "42".
                            commentData.praisestatus = 1;
                            if (!TextUtils.isEmpty(commentData.praisecount)) {
                                int number = Integer.parseInt(commentData.praisecount);
                                number++;
                                commentData.praisecount = number + "";
                            }
                            notifyDataSetChanged();
                            // Stories flagged special get no notification message for praises.
                            if (!isSpecialComment) {
                                sendAppMsg(commentData);
                            }
                        } else {
                            ToastUtil.showMessage("点赞失败");
                        }
                        return resultData;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mZanIcon.startAnimation(anim);
    }

    /**
     * 评论点赞发送消息
     *
     * @param commentData
     */
    private void sendAppMsg(Comment commentData) {
        // Sends the comment author a notification message about the praise; it is skipped when the
        // user is logged out or praised their own comment, and a failure is ignored.
        if (commentData == null) {
            return;
        }
        if (!KaishuApplication.isLogined()) {
            return;
        }

        // The id comparison is between strings, so both ids must use the same text form to match.
        if (KaishuApplication.getMasterUserId().equals(commentData.userid)) {
            return;
        }
        // The message carries the receiver, the comment id, the comment body and its type.
        SendMsgData data = new SendMsgData();
        data.receiverid = commentData.userid;
        data.contentid = commentData.storycommentid;
        data.msgbody = commentData.comment;
        data.commentType = commentData.type;
        data.contenttype = 2;
        HttpRequestHelper.sendThumbsupMsg(data, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean resultData = PublicUseBean.parse(response);
                if (resultData != null && resultData.errcode == 0) {
                    Log.e("lzm", "发送评论点赞的站内信成功");
                }
                return resultData;
            }
        });

    }


    /**
     * Sets the owner callback used by deleteComment and the resend methods; passing null stops the
     * notifications.
     */
    public void setClearListener(IRemoveClearListener iClearLiseter) {
        this.iClearLiseter = iClearLiseter;
    }

    /**
     * The first argument is true for a local removal or a successful resend and false for a server
     * delete; the second is true only when the deleted comment was the current message.
     */
    public interface IRemoveClearListener {
        void removed(boolean isRemoved, boolean is);
    }

    /**
     * Any count above zero turns on the count block at adapter position 1; zero or a negative
     * value turns it off.
     */
    public void setListSize(int mListSize) {
        this.mListSize = mListSize;
        if (mListSize > 0) {
            isHaveCurMsg = true;
        } else {
            isHaveCurMsg = false;
        }
    }

    /**
     * A null story clears mStoryData but keeps the previous isSpecialComment value.
     */
    public void setStoryData(StoryBean getTrackdetails) {
        this.mStoryData = getTrackdetails;
        if (getTrackdetails != null) {
            isSpecialComment = getTrackdetails.isSpecial();
        }
    }

}
