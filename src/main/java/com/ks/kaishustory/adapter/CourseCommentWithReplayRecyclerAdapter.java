/*
 * Binds a mixed list of training-camp comment rows (an empty placeholder, section title rows and
 * comment rows with nested replies) for a RecyclerView through BaseMultiItemQuickAdapter. convert
 * picks the layout by view type, and comment rows go through initCommonView. That method fills the
 * header data and delegates the body by commentType to the text, image-grid, video and voice
 * helpers, and setReplayLayout builds the reply lines. Click handlers lead to voice playback,
 * which shares the static ShortVoicePlayManager state with mLastPlayingItem, to an animated like
 * request, or to a delete dialog whose success path edits mData and its header rows. Reply and
 * "only me" actions are posted on the event bus for other code to handle. mListType and mShowType,
 * fixed in the constructor, switch the analytics calls, the delete permission and some layout
 * details.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atopom.cityselector.util.DeviceUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.trainingcamp.BaseTrainingCampListActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.TrainingCampTitleLayout;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Rows are CampCommentItemData objects whose itemType selects one of the layouts registered in the
 * constructor, and the data list lives in the base adapter's mData.
 */
public class CourseCommentWithReplayRecyclerAdapter extends BaseMultiItemQuickAdapter<CampCommentItemData, BaseViewHolder> {
    private final String TAG = "CommentReplayAdapter";

    /**
     * Value stored in and compared with praiseStatus for a liked comment; it is also the status
     * sent with the like request.
     */
    private final int PRAISE_DO = 1;
    private final int PRAISE_CANCEL = -1;
    /**
     * Flag values compared with isTop and isBoutique, which choose whether the top and featured
     * tag images show; IS_GIVE_LIKE is the amount added to praiseCount after a successful like.
     */
    private final int IS_TOP = 1;
    private final int IS_HIGH_QUALITY = 1;
    private final int IS_GIVE_LIKE = 1;
    /**
     * Values of replyUserType and originUserType; teacher and assistant get a role suffix from
     * getUserRole and a different name color in setClickableSpan.
     */
    private final int USER_ROLE_STUDENT = 0;
    private final int USER_ROLE_TEACHER = 1;
    private final int USER_ROLE_ASSISTANT = 2;
    /**
     * Line count used both to decide whether a comment text overflows and as the capped maxLines
     * in setTextViewLines.
     */
    private final int LINES = 6;
    private boolean isPlayItemVideo = false;
    /**
     * While true, both like taps and reply taps return before doing anything.
     */
    private boolean isChoiceness;
    /**
     * Adapter-wide toggle of the "only me" header button; it lives in the adapter, not in a row,
     * so it keeps its value across rebinds of the header.
     */
    private boolean mIsSelectedJustLookMe;
    private final int mShowType; // 页面显示类型 0 课程详情 2 我的作业
    private GSYVideoOptionBuilder mGsyBuilder;
    private final int mListType; // 1 社群讨论 2 签到推送 3 课程作业 4 签到历史
    private final int DEFAULT_TYPE = 0;
    /**
     * Comment whose voice was last started from this adapter, kept so that tapping a different
     * voice row can stop it first.
     */
    private CampCommentItemData mLastPlayingItem;

    /**
     * The base adapter starts with a null list, so data must be supplied later. Types 101 and 103
     * share the title layout, and types 0 and 102 share the comment layout.
     */
    public CourseCommentWithReplayRecyclerAdapter(int listType, int showType) {
        super(null);
        mListType = listType;
        mShowType = showType;
        mGsyBuilder = new GSYVideoOptionBuilder();
        addItemType(105, R.layout.item_empty_view);
        addItemType(101, R.layout.item_trainingcamp_title);
        addItemType(103, R.layout.item_trainingcamp_title);
        addItemType(0, R.layout.item_xlydetail_kecheng_comment_with_replay);
        addItemType(102, R.layout.item_xlydetail_kecheng_comment_with_replay);
    }

    /**
     * Returns the base adapter's mContext; setGridData and the analytics code still check it for
     * null before casting it to the hosting activity.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Dispatches on the holder's view type: 105 shows nodataText, 101 and 103 fill the shared
     * title layout, and every other type falls through to the full comment binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CampCommentItemData item, final int position) {
        switch (helper.getItemViewType()) {
            case 105:
                TextView nodataTv = helper.getView(R.id.tv_no_data);
                nodataTv.setText(item.nodataText);
                break;

            case 101:
                TrainingCampTitleLayout view = helper.getView(R.id.layout_commmon_header);
                // On type 101 the title's button is always hidden, even though its label is set.
                view.setClickButtonVisibility(View.GONE);
                view.setTitleStr(item.itemTitle);
                view.setButtonText(getContext().getString(R.string.comment_onlyme));
                break;
            case 103:
                TrainingCampTitleLayout layout_comment_title =
                        helper.getView(R.id.layout_commmon_header);
                layout_comment_title.setClickButtonVisibility(View.GONE);
                // 评论数量
                layout_comment_title.setTitleStr(item.itemTitle);
                // 只看自己
                layout_comment_title.setButtonText(this.getContext().getString(R.string.comment_onlyme));

                // Only the clock-in push list (2) and the clock-in history list (4) expose the
                // "only me" button; other list types keep it hidden, as set just above.
                if (mListType == 2 || mListType == 4) {
                    layout_comment_title.setClickButtonVisibility(View.VISIBLE);
                    layout_comment_title.setOnBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is flipped first, so the button state and the posted event
                            // both carry the new value. The adapter does not filter any rows
                            // itself; whatever receives CampClickOnlyMeEvent must reload the data.
                            mIsSelectedJustLookMe = !mIsSelectedJustLookMe;
                            layout_comment_title.switchBtnStatus(mIsSelectedJustLookMe ? 1 : 0);
                            BusProvider.getInstance().post(new CampClickOnlyMeEvent(mIsSelectedJustLookMe));

                        }
                    });

                }

                break;

            // Covers types 0 and 102 and any type not named above.
            default:
                initCommonView(helper, item, position);
                break;
        }


    }

    /**
     * 通用view操作
     */
    private void initCommonView(BaseViewHolder helper, final CampCommentItemData item, int position) {
        // Binds a recycled comment row, so each view whose state varies between comments is set on
        // every bind. Handlers for sound, like and expand read their comment from view tags set
        // further down, not from captured variables.
        KsAvatarView itemIcon = helper.getView(R.id.item_xly_comment_seed_icon);
        TextView itemAuthor = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        View layout_comment_text = helper.getView(R.id.item_xly_comment_text_layout);
        TextView item_comment_text_moretv = helper.getView(R.id.item_xly_comment_text_moretv);
        final TextView item_comment_content_tv = helper.getView(R.id.item_xly_comment_content_tv);
        TextView item_comment_time = helper.getView(R.id.item_xly_comment_creattime_tv);
        RecyclerView item_gridView = helper.getView(R.id.item_xly_pic_gridview);
        SimpleDraweeView iv_video_cover = helper.getView(R.id.iv_video_cover);
        final View layout_video = helper.getView(R.id.item_xly_video_layout);
        View item_xly_rl_sound = helper.getView(R.id.item_xly_rl_sound);
        final ImageView item_xly_voiceanim_iv = helper.getView(R.id.item_xly_voiceanim_iv);
        final TextView item_xly_voice_tv = helper.getView(R.id.item_xly_voice_tv);
        SimpleDraweeView item_tag_top = helper.getView(R.id.item_zhiding_icon);
        SimpleDraweeView item_tag_essence = helper.getView(R.id.item_zhijing_icon);
        IconFontTextview item_zan_icon = helper.getView(R.id.item_zan_icon);
        TextView item_zan_count_tv = helper.getView(R.id.item_zan_count_tv);
        final LinearLayout layout_replay_content = helper.getView(R.id.layout_replay_content);
        final FrameLayout mLayoutZan = helper.getView(R.id.layout_zan);
        final FrameLayout mLayoutComment = helper.getView(R.id.layout_comment);
        final LinearLayout mLayoutDelete = helper.getView(R.id.item_commment_candel_layout);
        final SimpleDraweeView iv_simple_image = helper.getView(R.id.iv_simple_image);
        View view_bottom_line = helper.getView(R.id.view_bottom_line);
        View layout_noti = helper.getView(R.id.layout_clockin_text);
        SimpleDraweeView item_clockin_icon = helper.getView(R.id.item_clockin_icon);
        TextView tv_clockin_text = helper.getView(R.id.tv_clockin_text);
        helper.getView(R.id.layout_item_container);
        helper.getView(R.id.view_bottom_margin);
        // Listeners are attached again on every bind; each one replaces the holder's previous
        // listener rather than adding to it.
        item_xly_rl_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSoundEvent(v);
            }
        });
        mLayoutZan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleDianZanEvent(view, mLayoutZan);
            }
        });
        // The row index is looked up when the button is tapped, not when the row is bound, so it
        // follows rows removed by deleteComment; a comment no longer in mData gives -1.
        mLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    int replyIndex = mData.indexOf(item);
                    handleCommentReplay(item, replyIndex);
                }
            }
        });
        // Toggles isShowAll on the tagged comment and rebinds the position captured at bind time,
        // which makes setCommentTextData re-apply the line limit.
        item_comment_text_moretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampCommentItemData tag = (CampCommentItemData) v.getTag();
                if (tag == null) {
                    return;
                }
                tag.isShowAll = !tag.isShowAll;
                notifyItemChanged(position);
            }
        });



        // 如果是我的作业，点击时跳转到课程详情
        if (mShowType == 2) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CampCourseDetailActivity.startActivity(getContext(),
                            item.contentId, item.campId, item.stageId, item.commentId);
                }
            });
        }

        //处理语音
        {
            // The playing state is recomputed from the shared playing path on each bind, so a
            // recycled row animates only if its own URL is the one playing; a null commentUrl
            // always counts as not playing.
            final String songNowPlay = ShortVoicePlayManager.mPlayingVoicePath;
            if (item.commentUrl != null)
                item.bvoiceing = item.commentUrl.equals(songNowPlay);
            else
                item.bvoiceing = false;
            // 设置不显示单图
            iv_simple_image.setVisibility(View.GONE);
            if (item.bvoiceing) {
                item_xly_voiceanim_iv.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable play_anim = (AnimationDrawable) item_xly_voiceanim_iv.getDrawable();
                play_anim.start();
            } else {
                // The instanceof check is needed because the view may currently hold the static
                // icon rather than the animation list.
                if (item_xly_voiceanim_iv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable play_anim = (AnimationDrawable) item_xly_voiceanim_iv.getDrawable();
                    if (play_anim != null) {
                        play_anim.stop();
                    }
                }
                item_xly_voiceanim_iv.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
            // handleSoundEvent reads the comment and the animation view back from these two tags
            // on the tapped view.
            helper.itemView.setTag(item);
            item_xly_rl_sound.setTag(R.id.ks_voice_data, item);
            item_xly_rl_sound.setTag(R.id.ks_voice_view, item_xly_voiceanim_iv);
        }

        //设置个人头像、昵称等数据
        if (!TextUtils.isEmpty(item.headImgUrl)) {
            itemIcon.setNormal(item.headImgUrl, item.gifthatsurl, "");
        }
        itemAuthor.setText(item.nickname);
        // handleDianZanEvent reads the comment and the like icon from these tags, and the expand
        // button reads its comment from its plain tag.
        mLayoutZan.setTag(R.id.ks_comment_data, item);
        mLayoutZan.setTag(R.id.ks_comment_view, item_zan_icon);
        item_comment_text_moretv.setTag(item);
        // 设置是否已经点赞
        if (item.praiseStatus == PRAISE_DO) {
            item_zan_icon.setText(R.string.ic_comment_zan_already);
            item_zan_icon.setTextColor(Color.parseColor("#ff5000"));
        } else {
            item_zan_icon.setText(R.string.ic_comment_zan);
            item_zan_icon.setTextColor(Color.parseColor("#999999"));
        }
        // createTime is taken as epoch milliseconds, formatted as "yyyy-MM-dd HH:mm" in the
        // device's default zone, and passed to CommonUtils.getCommonItemTime for the displayed
        // text.
        final DateFormat ddyy = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long creattime = item.createTime;
        String creatTimeStr = ddyy.format(new Date(creattime));
        item_comment_time.setText(CommonUtils.getCommonItemTime(creatTimeStr));

        // 置顶
        if (item.isTop == IS_TOP) {
            item_tag_top.setVisibility(View.VISIBLE);
            item_tag_top.setImageResource(R.drawable.ic_comment_top_tag);
        } else {
            item_tag_top.setVisibility(View.GONE);
        }
        // 精选
        if (item.isBoutique == IS_HIGH_QUALITY) {
            item_tag_essence.setVisibility(View.VISIBLE);
            item_tag_essence.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            item_tag_essence.setVisibility(View.GONE);
        }
        // 点赞个数
        if (item.praiseCount > 0) {
            item_zan_count_tv.setText(String.valueOf(item.praiseCount));
        } else {
            item_zan_count_tv.setText("");
        }
        //评论回复数据处理
        if (item.replyList != null && item.replyList.size() >= 0 && mData != null) {
            int i = mData.indexOf(item);
            setReplayLayout(layout_replay_content, i, item.commentId, item.replyList);
        } else {
            layout_replay_content.removeAllViews();
        }
        //可删除评论
        if (KaishuApplication.getMasterUserId().equals(item.userId) && (mListType == 1 || mListType == 3)) {
            mLayoutDelete.setVisibility(View.VISIBLE);
            mLayoutDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelelteDialog(item);
                }
            });
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }
        // Text and notice row are reset first. A contentType of 2 then shows the clock-in notice
        // with signTime and greys the comment text; otherwise the my-homework page shows
        // contentName there with a 5dp bottom margin and no icon.
        item_comment_content_tv.setText("");
        layout_noti.setVisibility(View.GONE);
        if (item.contentType == 2) {
            layout_noti.setVisibility(View.VISIBLE);
            item_clockin_icon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.trainingcamp_clockin_comment_logo));
            tv_clockin_text.setText(KaishuApplication.getContext().getString(R.string.trainingcamp_clockin_comment, String.valueOf(item.signTime)));
            item_comment_content_tv.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
        } else if (mShowType == 2) {
            layout_noti.setVisibility(View.VISIBLE);
            item_clockin_icon.setVisibility(View.GONE);
            tv_clockin_text.setText(item.contentName);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_clockin_text.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
            lp.setMargins(0,0,0,DeviceUtil.dp2px(getContext(),5));
            tv_clockin_text.setLayoutParams(lp);
        }

        //设置下划线的隐藏
        view_bottom_line.setVisibility(item.isShowBottomLine ? View.VISIBLE : View.GONE);
        // The nested image grid is made non-focusable, and the video block is hidden before the
        // switch turns on only what this commentType needs.
        item_gridView.clearFocus();
        item_gridView.setFocusable(false);
        layout_video.setVisibility(View.GONE);
        // commentType picks the body: 0 none, 1 text, 2 voice, 3 images, 4 video, 5 text plus
        // voice, 6 text plus images, 7 text plus video; any other value hides text, grid, video
        // and voice. For example type 5 shows the text and a voice bar whose width
        // VoiceViewFormatter sets from duration.
        switch (item.commentType) {
            case 0:
                layout_video.setVisibility(View.GONE);
                item_gridView.setVisibility(View.GONE);
                item_xly_rl_sound.setVisibility(View.GONE);
                break;
            case 1: // 纯文本
                if (!TextUtils.isEmpty(item.comment)) {
                    layout_comment_text.setVisibility(View.VISIBLE);
                }
                setCommentTextData(item_comment_content_tv, item_comment_text_moretv, item);
                item_gridView.setVisibility(View.GONE);
                layout_video.setVisibility(View.GONE);
                item_xly_rl_sound.setVisibility(View.GONE);
                break;
            case 2: // 纯语音

                item_xly_voice_tv.setText(CommonUtils.getMinuteSecondFormatTime(item.duration));
                item_xly_rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.duration, item_xly_rl_sound);

                layout_comment_text.setVisibility(View.GONE);
                item_gridView.setVisibility(View.GONE);
                layout_video.setVisibility(View.GONE);

                break;
            case 3: // 纯图片

                String commentUrl = item.commentUrl;
                // With an empty URL the grid's visibility is not touched in this case.
                if (!TextUtils.isEmpty(commentUrl)) {
                    item_gridView.setVisibility(View.VISIBLE);
                    setGridData(item_gridView, iv_simple_image, commentUrl, item.imgType,
                            item.imgWidth, item.imgHeight, item.contentId, item.campId);
                    layout_comment_text.setVisibility(View.GONE);
                    item_xly_rl_sound.setVisibility(View.GONE);
                    layout_video.setVisibility(View.GONE);
                }
                break;
            case 4: // 视频

                layout_video.setVisibility(View.VISIBLE);
                setVideoData(layout_video, iv_video_cover, item.commentUrl, item.videoCover, "", position, item.contentId, item.campId);
                layout_comment_text.setVisibility(View.GONE);
                item_gridView.setVisibility(View.GONE);
                item_xly_rl_sound.setVisibility(View.GONE);
                break;
            case 5: // 文本语音
                if (!TextUtils.isEmpty(item.comment)) {
                    layout_comment_text.setVisibility(View.VISIBLE);
                }
                setCommentTextData(item_comment_content_tv, item_comment_text_moretv, item);
                item_xly_voice_tv.setText(CommonUtils.getMinuteSecondFormatTime(item.duration));
                item_xly_rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.duration, item_xly_rl_sound);
                item_gridView.setVisibility(View.GONE);
                layout_video.setVisibility(View.GONE);

                break;
            case 6:  //  文本+图片
                if (!TextUtils.isEmpty(item.comment)) {
                    layout_comment_text.setVisibility(View.VISIBLE);
                }
                setCommentTextData(item_comment_content_tv, item_comment_text_moretv, item);

                String url = item.commentUrl;
                if (!TextUtils.isEmpty(url)) {
                    item_gridView.setVisibility(View.VISIBLE);
                    setGridData(item_gridView, iv_simple_image, url, item.imgType, item.imgWidth, item.imgHeight, item.contentId, item.campId);
                    layout_video.setVisibility(View.GONE);
                    item_xly_rl_sound.setVisibility(View.GONE);
                }
                break;
            case 7: //  文本+视频
                if (!TextUtils.isEmpty(item.comment)) {
                    layout_comment_text.setVisibility(View.VISIBLE);
                }
                setCommentTextData(item_comment_content_tv, item_comment_text_moretv, item);
                layout_video.setVisibility(View.VISIBLE);
                setVideoData(layout_video, iv_video_cover, item.commentUrl, item.videoCover, "", position, item.contentId, item.campId);
                item_gridView.setVisibility(View.GONE);
                item_xly_rl_sound.setVisibility(View.GONE);
                break;
            default:
                layout_video.setVisibility(View.GONE);
                item_gridView.setVisibility(View.GONE);
                item_comment_content_tv.setVisibility(View.GONE);
                item_xly_rl_sound.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Builds a span covering the whole name; teacher and assistant names get a separate color from
     * students, and the click callback is empty, so a tap falls through to the reply TextView's
     * own listener.
     */
    @NonNull
    private SpannableString setClickableSpan(String userName, String userId, int userType) {
        SpannableString name = new SpannableString(userName);
        int nameColor = Color.parseColor("#858585");
        if (userType == USER_ROLE_ASSISTANT || userType == USER_ROLE_TEACHER) {
            nameColor = Color.parseColor("#ffba00");
        }
        name.setSpan(new SpannableClickable(nameColor) {
            @Override
            public void onClick(View widget) {
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return name;
    }

    /**
     * Returns the role label wrapped in parentheses for teacher (1) and assistant (2), for example
     * "(" + advisor + ")", and an empty string for students or any other value.
     */
    private String getUserRole(int userType) {
        String role = "";
        Context context = KaishuApplication.getContext();
        switch (userType) {
            case USER_ROLE_TEACHER:
                role = context.getString(R.string.advisor);
                role = "(" + role + ")";
                break;
            case USER_ROLE_ASSISTANT:
                role = context.getString(R.string.assitant);
                role = "(" + role + ")";
                break;
        }
        return role;
    }

    /**
     * Splits the comma-separated URLs; "a,b" yields two entries and goes to the grid, while "a"
     * yields one and goes to the single image view. Only the multi-image path uses the grid's
     * adapter; the single path hides the grid and sizes noView from imgType.
     */
    private void setGridData(RecyclerView item_gridView, SimpleDraweeView noView, String urlStr, int imgType, int width, int height, long contentId, int campId) {
        final ArrayList<String> commentUrlList = new ArrayList<>();
        if (urlStr.contains(",")) {
            String[] images = urlStr.split(",");
            for (String str : images) {
                commentUrlList.add(str);
            }
        } else {
            commentUrlList.add(urlStr);
        }
        // 相册点击埋点
        String productId = "";
        Context context = getContext();
        // The product id for analytics comes from the hosting activity when it is a
        // BaseTrainingCampListActivity, otherwise it stays empty.
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            productId = ((BaseTrainingCampListActivity) context).getProductId();
        }
        final String proId = productId;
        if (commentUrlList.size() > 1) { // 多图
            // Layout manager, spacing decoration and adapter are installed only when missing, so a
            // recycled grid does not collect repeated decorations; later binds only swap the URL
            // list.
            if (item_gridView.getLayoutManager() == null) {
                item_gridView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
                item_gridView.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(getContext(), 5)));
            }
            if (item_gridView.getAdapter() == null) {
                item_gridView.setAdapter(new CampCommentPicAdapter(getContext(), mListType, mShowType, proId, String.valueOf(contentId), String.valueOf(campId)));
            }
            if (!commentUrlList.isEmpty()) {
                ((CampCommentPicAdapter) item_gridView.getAdapter()).setListData(commentUrlList);
            }
        } else {
            // 单图
            item_gridView.setVisibility(View.GONE);
            noView.setVisibility(View.VISIBLE);
            noView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 埋点
                    switch (mListType) {
                        // Only the homework list (3) records this analytics event, with a page
                        // name chosen by mShowType.
                        case 3:
                            if (mShowType == 0) { // 课程详情
                                AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", proId, "play",
                                        true, String.valueOf(contentId), String.valueOf(campId));
                            } else if (mShowType == 2) {
                                AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", proId, "play",
                                        true, String.valueOf(contentId), String.valueOf(campId));
                            }
                            break;
                    }
                    // The preview opens on index 0 of the one-entry list.
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), commentUrlList, 0);
                }
            });

            if (commentUrlList.size() > 0) {
                noView.setImageURI(commentUrlList.get(0));
            }

            // Sizes a single image. For a long image (1) with height 150 the height is min(150,
            // 202) = 150, passed through px2dp, with the width fixed at 101dp; a height of 400
            // exceeds 360 and gives 180dp. A wide image (2) applies the same rules to width, and
            // any other imgType keeps the existing layout params.
            switch (imgType) {
                case 1:// 长图
                    int surplusHeight = height < 202 ? height : 202;
                    int finalHeight = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), surplusHeight);
                    if (height > 360) {
                        finalHeight = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                    }
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DeviceUtil.dp2px(KaishuApplication.getContext(), 101), finalHeight);
                    param.setMargins(0, DeviceUtil.dp2px(mContext, 10), 0, 0);
                    noView.setLayoutParams(param);
                    break;
                case 2:// 宽图
                    int surplusWidth = width < 202 ? width : 202;
                    finalHeight = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), surplusWidth);
                    if (width > 360) {
                        finalHeight = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                    }
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(finalHeight, DeviceUtil.dp2px(KaishuApplication.getContext(), 101));
                    param2.setMargins(0, DeviceUtil.dp2px(mContext, 10), 0, 0);
                    noView.setLayoutParams(param2);
                    break;
            }
        }
    }

    /*
    设置播放视频信息
     */
    private void setVideoData(View layout_video, SimpleDraweeView iv_video_cover, final String urlStr, String imgStr, String text, int position, final long contentId, final long campId) {
        if (!TextUtils.isEmpty(imgStr)) {
            iv_video_cover.setImageURI(Uri.parse(imgStr));
        }
        layout_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (TextUtils.isEmpty(urlStr)) {
                    return;
                }
                ArrayList<String> videoList = new ArrayList<>();
                videoList.add(urlStr);
                MusicServiceUtil.pausePlay(mContext);
                PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, videoList, imgStr);
            }
        });
    }


    /**
     * Toggles voice playback for a voice row. Playback needs a network connection and commentType
     * 2 or 5. If a different comment was last started, it is stopped first. Then, if the manager
     * still reports playing, the tapped comment is stopped; otherwise it becomes mLastPlayingItem
     * and starts with its animation.
     */
    private void handleSoundEvent(final View v) {
        Log.d(TAG, "handleSoundEvent: ");
        if (!CommonUtils.isNetworkAvailable()) {
            return;
        }
        final CampCommentItemData commentItemData = (CampCommentItemData) v.getTag(R.id.ks_voice_data);
        final ImageView voiceAnimaIv = (ImageView) v.getTag(R.id.ks_voice_view);

        if (commentItemData == null || (commentItemData.commentType != 2 && commentItemData.commentType != 5)) {
            return;
        }

        // 埋点打印
        String productId = "";
        Context context = getContext();
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            productId = ((BaseTrainingCampListActivity) context).getProductId();
        }
        if (!TextUtils.isEmpty(commentItemData.commentUrl)) {
            if (mLastPlayingItem != null && !commentItemData.commentUrl.equals(mLastPlayingItem.commentUrl)) {
                // The previous comment is stopped through the tapped row's icon view, because its
                // own view is not kept; its row is corrected by the next rebind, which reads
                // bvoiceing and the shared playing path.
                stopVoicePlay(voiceAnimaIv, mLastPlayingItem);
            }
            if (ShortVoicePlayManager.isPlaying) {
                stopVoicePlay(voiceAnimaIv, commentItemData);
            } else {
                // 播放声音
                mLastPlayingItem = commentItemData;
                commentItemData.bvoiceing = true;
                voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable play_anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
                play_anim.start();

                //播放 声音
                ShortVoicePlayManager.playVoice(commentItemData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable play_anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
                            if (play_anim != null) {
                                play_anim.stop();
                                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        commentItemData.bvoiceing = false;
                        notifyDataSetChanged();
                    }
                });
            }
            // 语音播放埋点
            String playIdentify = commentItemData.bvoiceing ? "play" : "pause";
            switch (mListType) {
                case 3:
                    if (mShowType == 0) { // 课程详情
                        AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", productId, playIdentify,
                                true, String.valueOf(commentItemData.contentId), String.valueOf(commentItemData.campId));
                    } else if (mShowType == 2) {
                        AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", productId, playIdentify,
                                true, String.valueOf(commentItemData.contentId), String.valueOf(commentItemData.campId));
                    }
                    break;
            }
        }
    }

    /**
     * Clears the comment's flag and stops shared playback; the icon is reset only when it
     * currently holds the animation.
     */
    private void stopVoicePlay(ImageView voiceAnimaIv, CampCommentItemData commentItemData) {
        commentItemData.bvoiceing = false;
        ShortVoicePlayManager.stopPlayVoice();
        if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable play_anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
            if (play_anim != null) {
                play_anim.stop();
                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
        }
    }


    /**
     * 点赞相关处理
     */
    private void handleDianZanEvent(View v, FrameLayout mLayoutZan) {
        // Reads the comment and the like icon back from the tags set in initCommonView.
        Log.d(TAG, "handleDianZanEvent: ");
        // 如果是精选，就返回
        if (isChoiceness) {
            return;
        }
        praseControl((CampCommentItemData) v.getTag(R.id.ks_comment_data), mLayoutZan,
                (TextView) v.getTag(R.id.ks_comment_view));
    }

    /**
     * When not logged in it opens the login page with code 1 and reports false; otherwise the
     * result is whether a network connection is available.
     */
    private boolean isCanRequestWithJump() {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(getContext(), 1);
            return false;
        }
        return CommonUtils.isNetworkAvailable();
    }

    /**
     * 点赞
     */
    private void praseControl(final CampCommentItemData itemData, final FrameLayout mLayoutZan, final TextView zanIcon) {

        if (!isCanRequestWithJump()) {
            return;
        }
        if (itemData == null){
            return;
        }
        mLayoutZan.setClickable(false);

        // An already-liked comment stops here with a toast and no request is sent.
        if (itemData.praiseStatus == PRAISE_DO) {
            ToastUtil.showMessage("你已赞过");
            return;
        }

        // 点赞埋点
        String productId = "";
        Context context = getContext();
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            productId = ((BaseTrainingCampListActivity) context).getProductId();
        }
        switch (mListType) {
            case 1:
                AnalysisBehaviorPointRecoder.discuss_common_event("like", productId, String.valueOf(itemData.campId));
                break;
            case 2:
                AnalysisBehaviorPointRecoder.clockin_push_common_event("like", productId, String.valueOf(itemData.campId));
                break;
            case 3:
                if (mShowType == 0) {
                    AnalysisBehaviorPointRecoder.course_commen_event("like", productId, String.valueOf(itemData.contentId), String.valueOf(itemData.campId));
                } else if (mShowType == 2) {
                    AnalysisBehaviorPointRecoder.homework_common_event("like", productId, String.valueOf(itemData.contentId), String.valueOf(itemData.campId));
                }
                break;
            case 4:
                AnalysisBehaviorPointRecoder.clockin_history_common_event("like", productId, String.valueOf(itemData.campId));
                break;
        }

        // The icon is tinted before the server answers; the error callback puts the grey back.
        zanIcon.setTextColor(Color.parseColor("#ff5000"));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HttpRequestHelper.campItemPraise(itemData.commentId, PRAISE_DO, new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLayoutZan.setClickable(true);
                        ToastUtil.showMessage("点赞失败");
                        zanIcon.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        mLayoutZan.setClickable(true);
                        PublicUseBean useBean = PublicUseBean.parse(response);
                        // Only a parsed response with errcode 0 counts as success; any other
                        // answer only shows the failure toast, leaving the earlier tint in place.
                        if (useBean != null && useBean.errcode == 0) {
                            ToastUtil.showMessage("点赞成功");
                            itemData.praiseStatus = PRAISE_DO;
                            itemData.praiseCount += IS_GIVE_LIKE;
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showMessage("点赞失败");
                        }
                        return useBean;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d(TAG, "onAnimationRepeat: ");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart: ");
            }
        });
        zanIcon.startAnimation(animation);
    }

    /**
     * 删除评论
     */
    private void deleteComment(final CampCommentItemData commentData) {
        if (commentData == null){
            return;
        }
        HttpRequestHelper.delComment(commentData.commentId, commentData.contentId,
                commentData.contentType, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("删除失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        PublicUseBean useBean = PublicUseBean.parse(response);
                        if (useBean != null && useBean.errcode == 0) {
                            BusProvider.getInstance().post(new DeleteCommentEvent());

                            CampCommentItemData grayHeaderItem = null;

                            // 更新前台List
                            if (mData != null) {
                                // Removing a 102 comment also removes the first 101 title row
                                // found, and in that case the 103 header's count is left unchanged
                                // below.
                                if (commentData.itemType == 102) {
                                    for (CampCommentItemData item : mData) {
                                        if (item.itemType == 101) {
                                            grayHeaderItem = item;
                                            break;
                                        }
                                    }
                                    if (grayHeaderItem != null) {
                                        mData.remove(grayHeaderItem);
                                    }
                                }
                                mData.remove(commentData);

                                for (CampCommentItemData item : mData) {
                                    if (item.itemType == 103) {
                                        // The count drops by one but never below zero: 5 becomes
                                        // 4, while 1 or 0 becomes 0.
                                        if (grayHeaderItem == null) {
                                            item.totalCount = item.totalCount > 1 ? item.totalCount - 1 : 0;
                                        }
                                        item.itemTitle = getCommonTitleCount(item.totalCount);
                                        // At zero an empty-state row is appended to the end of the
                                        // list; the rebind below shows it.
                                        if (item.totalCount == 0) {
                                            mData.add(getEmptyItem());
                                        }
                                        break;
                                    }
                                }

                                // 删除评论埋点
                                switch (mListType) {
                                    case 1:
                                        AnalysisBehaviorPointRecoder.discuss_delete_comment(commentData.productId, String.valueOf(commentData.commentId), String.valueOf(commentData.campId), "");
                                        break;
                                    case 3:
                                        if (mShowType == 0) { // 课程详情
                                            AnalysisBehaviorPointRecoder.course_delete_comment(commentData.productId, String.valueOf(commentData.stageId), String.valueOf(commentData.commentId), String.valueOf(commentData.campId), "");
                                        } else if (mShowType == 2) {
                                            AnalysisBehaviorPointRecoder.homework_delete_comment(commentData.productId, String.valueOf(commentData.stageId), String.valueOf(commentData.commentId), String.valueOf(commentData.campId), "");
                                        }
                                        break;
                                }
                                notifyDataSetChanged();
                            }

                        }
                        return useBean;
                    }
                });
    }

    /**
     * 获取带数量的标题文字
     */
    private String getCommonTitleCount(int num) {
        String countStr = "";
        switch (mListType) {
            case 1:
                countStr = this.mContext.getString(R.string.camp_comment_count_text, String.valueOf(num));
                break;
            case 2:
                countStr = this.mContext.getString(R.string.camp_clockin_push_count, num);
                break;
            case 3:
                countStr = this.mContext.getString(R.string.camp_homework_count, String.valueOf(num));
                break;
        }
        return countStr;
    }

    /**
     * Builds a type 105 row whose text depends on the list type; for list type 4 nodataText is not
     * assigned.
     */
    private CampCommentItemData getEmptyItem() {
        CampCommentItemData item = new CampCommentItemData();
        item.itemType = 105;
        switch (mListType) {
            case 1:
                item.nodataText = this.mContext.getString(R.string.camp_comment_nodata);
                break;
            case 2:
                item.nodataText = this.mContext.getString(R.string.camp_clockin_no_push_tip);
                break;
            case 3:
                item.nodataText = this.mContext.getString(R.string.camp_homework_no_push_tip);
                break;
        }
        return item;
    }

    /**
     * Builds a reply request for the comment as a whole. Nothing happens while isChoiceness is
     * set, and a logged-out user is sent to login with code 0. The event carries the comment id,
     * the current user as replier when known, and the row index.
     */
    private void handleCommentReplay(CampCommentItemData itemData, int index) {
        if (isChoiceness){
            return;
        }
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(getContext(), 0);
            return;
        }
        MasterUser user = KaishuApplication.getMasterUser();
        if (itemData == null) {
            return;
        }
        CampCommentMsgItem msgItem = new CampCommentMsgItem();
        msgItem.commentId = itemData.commentId;
        if (user != null) {
            msgItem.replyUserId = Long.parseLong(user.getUserid());
            msgItem.replyNickname = user.getNickname();
        }

        BusProvider.getInstance().post(new CampCommentReplayEvent(msgItem, index));
    }

    /**
     * With false, maxLines becomes 100 and the button shows shenglue_text; with true, maxLines
     * becomes LINES and the button shows expand_text. Callers pass !hasEllipsis || isShowAll.
     */
    private void setTextViewLines(TextView item_comment_text_tv, TextView item_comment_text_moretv, boolean isShowAllContent) {
        if (!isShowAllContent) {
            item_comment_text_tv.setMaxLines(100);
            item_comment_text_moretv.setText(getContext().getString(R.string.shenglue_text));
        } else {
            item_comment_text_tv.setMaxLines(LINES);
            item_comment_text_moretv.setText(getContext().getString(R.string.expand_text));
        }
    }

    /*
         评论文本处理
         */
    private void setCommentTextData(final TextView item_comment_text_tv, final TextView item_comment_text_moretv, final CampCommentItemData item) {
        if (item_comment_text_tv == null) {
            return;
        }
        item_comment_text_tv.setText(item.comment);

        item_comment_text_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // One layout pass per bind: setting the lines below lays the text out again.
                item_comment_text_tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Measuring is deferred by a post so that the layout reflects the text set above;
                // later binds skip straight to the cached value.
                if (item.hasEllipsis == null) {
                    item_comment_text_tv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without a layout nothing is cached, so the next bind measures again.
                            if (item_comment_text_tv.getLayout() == null) {
                                return;
                            }
                            int ellipsisCount = item_comment_text_tv.getLayout().getEllipsisCount(item_comment_text_tv.getLineCount() - 1);
                            // Checked again because several binds of the same comment can each
                            // post a runnable before the first one runs; the first result wins.
                            if (item.hasEllipsis == null) {
                                item.hasEllipsis = !(item_comment_text_tv.getLineCount() <= LINES && ellipsisCount == 0);
                            }
                            // 根据是否超出行数判断是否显示
                            item_comment_text_moretv.setVisibility(item.hasEllipsis ? View.VISIBLE : View.GONE);
                            // On the measuring pass, isShowAll is overwritten from the current
                            // ellipsis count, replacing any value set by an earlier expand tap.
                            item.isShowAll = ellipsisCount > 0;
                            setTextViewLines(item_comment_text_tv, item_comment_text_moretv, !item.hasEllipsis || item.isShowAll);
                        }
                    });
                    return;
                }
                // 根据是否超出行数判断是否显示
                item_comment_text_moretv.setVisibility(item.hasEllipsis ? View.VISIBLE : View.GONE);

                setTextViewLines(item_comment_text_tv, item_comment_text_moretv, !item.hasEllipsis || item.isShowAll);

            }
        });
    }

    /**
     * Rebuilds one TextView per reply, reading "replier(role) 回复 target(role): text"; the " 回复 "
     * part and the target name are left out when originNickname is empty. Each line has 7dp side
     * margins and a 10dp top margin, and only the last gets a 10dp bottom margin, so three replies
     * give three views with the bottom margin on the third.
     */
    private void setReplayLayout(LinearLayout replayView, int replyIndex, int comId, List<CampCommentMsgItem> replayList) {
        replayView.removeAllViews();
        for (int i = 0; i < replayList.size(); i++) {
            final CampCommentMsgItem item = replayList.get(i);
            TextView reply = new TextView(getContext());
            reply.setLineSpacing(DeviceUtil.dp2px(getContext(), 3), 1);
            reply.setTextColor(Color.parseColor("#4a4a4a"));
            CircleMovementMethod mCircleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"),
                    Color.parseColor("#dddddd"));
            // 回复者昵称
            String replyName = item.replyNickname + getUserRole(item.replyUserType);
            // 被回复者的昵称
            String originName = item.originNickname;
            if (!TextUtils.isEmpty(originName)) {
                originName = originName + getUserRole(item.originUserType);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Names are colored spans; the colon and the comment text are plain text.
            builder.append(setClickableSpan(replyName, item.replyUserId + "", item.replyUserType));
            if (!TextUtils.isEmpty(originName)) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(originName, item.originUserId + "", item.originUserType));
            }
            builder.append(": ");
            // 拼接评论内容
            String comment = item.comment;
            if (!TextUtils.isEmpty(comment)) {
                builder.append(comment);
            }
            reply.setText(builder);
            reply.setMovementMethod(mCircleMovementMethod);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DeviceUtils.dp2px(7);
            lp.rightMargin = DeviceUtils.dp2px(7);
            lp.topMargin = DeviceUtils.dp2px(10);
            if (i == replayList.size() - 1) {
                lp.bottomMargin = DeviceUtils.dp2px(10);
            }
            reply.setLayoutParams(lp);
            replayView.addView(reply);
            // Tapping a reply asks a logged-out user to log in (code 7). Otherwise it posts a
            // reply event aimed at the tapped reply's author. When the current user wrote that
            // reply, the event is also marked for deletion with the reply's position in
            // replayList.
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 7);
                        return;
                    }
                    MasterUser user = KaishuApplication.getMasterUser();
                    if (item == null || user == null) {
                        return;
                    }
                    long userId = Long.parseLong(user.getUserid());
                    CampCommentMsgItem msgItem = new CampCommentMsgItem();
                    // 点击自己的评论进行删除处理
                    if (userId == item.replyUserId) {
                        msgItem.isDelete = true;
                        msgItem.index = replayList.indexOf(item);
                    }
                    msgItem.commentId = item.commentId;
                    msgItem.replyUserId = Long.parseLong(user.getUserid());
                    msgItem.replyNickname = user.getNickname();
                    msgItem.originNickname = item.replyNickname;
                    msgItem.originUserId = String.valueOf(item.replyUserId);
                    msgItem.originReplyId = String.valueOf(item.replyId);
                    msgItem.replyId = item.replyId;
                    BusProvider.getInstance().post(new CampCommentReplayEvent(msgItem, replyIndex));
                }
            });
        }
    }

    /**
     * Shows a centered delete confirmation on a transparent background. Confirming dismisses the
     * dialog first, then deletes only when a network connection is available. Cancelling just
     * dismisses it.
     */
    private void showDelelteDialog(final CampCommentItemData commentData) {
        if (commentData == null){
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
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
        View del_btn = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancel_btn = dialog.findViewById(R.id.comment_delete_cancel_btn);
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!CommonUtils.isNetworkAvailable()) {
                    return;
                }
                deleteComment(commentData);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
