/*
 * Binds a mixed list of comment rows into a RecyclerView: header rows, comment bodies showing
 * text, voice, images or video with an inline reply thread, and an empty-state row. convert picks
 * a bind method from each item's type. The bind methods store the row's CommentsCompatible, or the
 * header's StoryBean, as view tags, and innerItemListner reads those tags back on a child click to
 * route to liking, replying, deleting, expanding text, voice playback or navigation. Several
 * pieces of state are read at bind time: mCommentTotalCount for header titles, isDisableItemAction
 * to hide actions, and ShortVoicePlayManager's static playing path to restore the voice animation.
 * Deleting and liking go through mPresenter, so setPresenter must be called before those actions
 * can reach the server.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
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

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.utils.Utils;
import com.atopom.cityselector.util.DeviceUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.photo.LookPictureActivity;
import com.ks.kaishustory.pages.simple.CommentListMutiTypeActivity;
import com.ks.kaishustory.pages.simple.viewmodel.CommentListMutiTypeContract;
import com.ks.kaishustory.pages.trainingcamp.BaseTrainingCampListActivity;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter starts with no data. Callers supply rows, which must carry one of the item types
 * registered in the constructor, and they attach innerItemListner to the RecyclerView so that
 * child clicks are handled.
 */
public class CommentsCompatibleAdapter extends BaseMultiItemQuickAdapter<CommentsCompatible, BaseViewHolder> {

    /**
     * The source value is compared against these two strings to choose which analytics recorder
     * image, voice and video taps report to. Any other source records nothing for those taps.
     */
    public static final String SOURCE_ACCOMPANY = "accompany";
    public static final String SOURCE_COMMENT_LIST = "comment_list";

    /**
     * All four flags equal 1 and are compared with the model's getPraiseStatus, getIsboutique and
     * getIstop values. PRAISE_DO is also the amount added to the praise count after a successful
     * like.
     */
    private final int IS_GIVE_LIKE = 1; //已点赞
    private final int PRAISE_DO = 1; //当前操作是 点赞
    private final int IS_HIGH_QUALITY = 1;  //已经加精
    private final int IS_TOP = 1;   //已经置顶
    /**
     * The number of lines a long comment is collapsed to. Text needing more lines than this gets
     * the expand toggle.
     */
    private final int LINES = 6;

    private BaseViewHolder holder;
    private String mPlayingComment;
    /**
     * The story id is used when opening the write-comment page, when building reply navigation
     * data and in analytics JSON. It stays 0 until setStoryId is called.
     */
    private int mStoryId;

    /**
     * When this is null, deleteComment returns early and praseControl's animation ends without
     * sending a request.
     */
    private CommentListMutiTypeContract.Presenter mPresenter;
    private final String mSource;
    /**
     * The count shown in headers as the number, as "999+" above 999, or as nothing at 0. A
     * successful delete decrements it, and reaching 0 or below appends the empty-state row.
     */
    private int mCommentTotalCount;

    /**
     * 为 true 时隐藏点赞、评论、删除等操作
     */
    private boolean isDisableItemAction;

    private CommentData commontData;

    /**
     * Every item type must be registered here so the base adapter can inflate its layout. Types
     * 104, 106 and 108 share one header layout but are bound differently in convert. Types 100,
     * 103 and 105 share the comment-with-reply layout.
     */
    public CommentsCompatibleAdapter(String source) {
        super(null);
        mSource = source;
        addItemType(102, R.layout.item_comment_title);
        addItemType(104, R.layout.item_camp_comment_header);
        addItemType(106, R.layout.item_camp_comment_header);
        addItemType(108, R.layout.item_camp_comment_header);
        addItemType(100, R.layout.item_accom_course_comment_with_replay);
        addItemType(103, R.layout.item_accom_course_comment_with_replay);
        addItemType(105, R.layout.item_accom_course_comment_with_replay);
        addItemType(107, R.layout.item_empty_comment_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentsCompatible item, int postion) {
        switch (item.getItemType()) {
            case 102:
                bindCommentTitle(helper, item);
                break;

            case 104:
            case 106:
                bindCampOrMineTitle(helper, item);
                break;

            case 108:
                bindSendTitle(helper, item);
                break;

            case 100:
            case 103:
            case 105:
                bindCommentContent(helper, item, postion);
                break;
            case 107:
                bindCommentEmptyContent(helper, item);
                break;
            default:
                break;
        }

    }

    /**
     * For type 102 the item's data must be a StoryBean, because it is cast without a check. A null
     * bean leaves the icon and name as they were, but the null tag is still stored.
     */
    private void bindCommentTitle(BaseViewHolder helper, final CommentsCompatible item) {
        SimpleDraweeView avatarImageView = helper.getView(R.id.seed_icon);
        View helperImageView = helper.getView(R.id.comment_head_rightarrow);

        TextView tvSeedName = helper.getView(R.id.seed_name);
        StoryBean data = (StoryBean) item.getData();
        if (data != null) {
            avatarImageView.setImageURI(data.getIconurl());
            tvSeedName.setText(data.getStoryname());
        }
        // The arrow and header click are enabled only when the host is CommentListMutiTypeActivity
        // and it reports a non-empty story comment id.
        if (mContext == null || !(mContext instanceof CommentListMutiTypeActivity) || TextUtils.isEmpty(((CommentListMutiTypeActivity) mContext).getStoryCommentId())) {

        } else {
            helperImageView.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.comment_head_layout);
        }
        // onItemChildClick reads this tag back as a StoryBean to open the course detail page. A
        // null tag makes that click do nothing.
        helper.getView(R.id.comment_head_layout).setTag(data);
    }

    /**
     * Shows the write-comment button next to a title that carries the count. A click reaches the
     * btn_onlyme branch of onItemChildClick.
     */
    private void bindSendTitle(BaseViewHolder helper, final CommentsCompatible item) {
        TextView titleTextView = helper.getView(R.id.tv_title);
        TextView sendView = helper.getView(R.id.btn_onlyme);
        sendView.setVisibility(View.VISIBLE);

        // The count is formatted into the title string. For example, 1500 gives "999+", 42 gives
        // "42" and 0 gives an empty string.
        titleTextView.setText(mContext.getString(R.string.comment_title_text, mCommentTotalCount > 999 ? "999+" : mCommentTotalCount == 0 ? "" : String.valueOf(mCommentTotalCount)));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.story_player_message_write);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to its
        // minimum size first. Without them the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sendView.setCompoundDrawables(drawable, null, null, null);
        sendView.setCompoundDrawablePadding(Utils.dp2px(mContext, 5));
        sendView.setText("写留言");
        helper.addOnClickListener(R.id.btn_onlyme);
    }

    /**
     * Type 104 gets a fixed camp title. Type 106 gets the counted title formatted the same way as
     * in bindSendTitle. In both cases the write button is hidden.
     */
    private void bindCampOrMineTitle(BaseViewHolder helper, final CommentsCompatible item) {
        TextView titleTextView = helper.getView(R.id.tv_title);
        TextView sendView = helper.getView(R.id.btn_onlyme);
        sendView.setVisibility(View.GONE);

        if (item.getItemType() == 104) {
            titleTextView.setText(mContext.getString(R.string.comment_camp_title));
        } else {
            titleTextView.setText(mContext.getString(R.string.comment_title_text, mCommentTotalCount > 999 ? "999+" : mCommentTotalCount == 0 ? "" : String.valueOf(mCommentTotalCount)));
        }


    }

    /**
     * Wires the child click targets with tags first, then binds the avatar, name, like state,
     * time, badges, reply thread and action visibility. A switch on getType then shows the
     * matching media views.
     */
    private void bindCommentContent(final BaseViewHolder helper, final CommentsCompatible item, int position) {
        final KsAvatarView headImageView = (KsAvatarView) helper.getView(R.id.iv_header_img);
        final TextView tvTitle = (TextView) helper.getView(R.id.item_xly_commment_tv_zuozhe);
        final TextView tvCreatTime = (TextView) helper.getView(R.id.item_xly_comment_creattime_tv);
        final View rlLayoutText = helper.getView(R.id.item_xly_comment_text_layout);
        final TextView item_xly_comment_text_moretv = (TextView) helper.getView(R.id.item_xly_comment_text_moretv);
        final TextView tvContentTv = (TextView) helper.getView(R.id.item_xly_comment_content_tv);
        final RecyclerView rvGridImg = (RecyclerView) helper.getView(R.id.item_xly_pic_gridview);
        final View rllayoutVedio = helper.getView(R.id.item_xly_video_layout);
        final SimpleDraweeView videoCover = (SimpleDraweeView) helper.getView(R.id.iv_video_cover);
        final View rlSound = helper.getView(R.id.rl_sound);
        final ImageView voiceAnimaIv = helper.getView(R.id.voiceanim);
        final TextView tvVoiceTimeTv = helper.getView(R.id.tv_voice_text);
        final SimpleDraweeView ivTop = helper.getView(R.id.item_zhiding_icon);
        final SimpleDraweeView ivPerfect = helper.getView(R.id.item_zhijing_icon);
        final IconFontTextview itemZanIcon = (IconFontTextview) helper.getView(R.id.item_zan_icon);
        final TextView itemZanCount = helper.getView(R.id.item_zan_count_tv);
        LinearLayout layoutReplayContent = helper.getView(R.id.layout_replay_content);
        FrameLayout layoutZan = helper.getView(R.id.layout_zan);
        FrameLayout layoutComment = helper.getView(R.id.layout_comment);
        LinearLayout itemCommmentCandelIcon = helper.getView(R.id.item_commment_candel_layout);
        final SimpleDraweeView imageView = helper.getView(R.id.iv_simple_image);
        FrameLayout layoutFailed = helper.getView(R.id.item_comment_faild_layout);
        View clockinRootView = helper.getView(R.id.layout_clockin_text);
        TextView tvClockinText = helper.getView(R.id.tv_clockin_text);
        // The clock-in text block is hidden on every bind of this row type.
        clockinRootView.setVisibility(View.GONE);

        helper.addOnClickListener(R.id.layout_zan);
        layoutZan.setTag(item);

        helper.addOnClickListener(R.id.layout_comment);
        // The comment button carries two tags. The keyed tag holds the whole row view, which is
        // forwarded with the reply event. The plain tag holds the item, which onItemChildClick
        // uses.
        layoutComment.setTag(R.id.ks_comment_view, helper.itemView);
        layoutComment.setTag(item);

        helper.addOnClickListener(R.id.rl_sound);
        rlSound.setTag(item);
        // The keyed tag holds the animation ImageView, so playVoice can animate the tapped row
        // without looking the view up again.
        rlSound.setTag(R.id.rl_sound, voiceAnimaIv);


        headImageView.setTag(item);
        headImageView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {

            @Override
            public void onAvatarClick() {
                // Opens the full-size picture only when the head image URL is non-empty.
                if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
                    LookPictureActivity.startActivity(getContext(), item.getHeadImgUrl());
                }
            }
        });

        helper.addOnClickListener(R.id.item_xly_comment_text_moretv);
        item_xly_comment_text_moretv.setTag(item);
        String playingVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // Voice state is recomputed on every bind from the manager's static path. A recycled row
        // therefore animates only if its URL equals the one playing, and a null URL always counts
        // as not playing.
        item.setBvoiceing(item.getCommentUrl() == null ? false : item.getCommentUrl().equals(playingVoicePath));

        // The single-image view is hidden up front, and only setGridData shows it again for
        // single-image comments. This keeps a recycled row from showing a stale picture.
        imageView.setVisibility(View.GONE);


        // A playing row gets the animated drawable and starts it. Otherwise any running
        // AnimationDrawable is stopped before it is replaced with the static frame.
        if (item.isBvoiceing()) {
            voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
            animationDrawable.start();
        } else {
            if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { //强制停止动画
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
            }
            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
        }


        helper.itemView.setTag(item);
        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
            String icon = item.getHeadImgUrl();
            String iconHat = item.gifthatsurl;
            headImageView.setNormal(icon, iconHat, "");
        }
        tvTitle.setText(item.getUserName());

        // praseControl reads this keyed tag back as the icon to recolour and animate.
        layoutZan.setTag(R.id.ks_comment_view, itemZanIcon);

        item_xly_comment_text_moretv.setTag(item);

        // 设置点赞的图标
        if (item.getPraiseStatus() == IS_GIVE_LIKE) {
            // The filled icon in #ff5000 marks a liked comment, and the outline icon in #999999
            // marks one not yet liked. praseControl uses the same two colours for its optimistic
            // update and rollback.
            itemZanIcon.setText(R.string.icon_sjlj_menu_love);
            itemZanIcon.setTextColor(Color.parseColor("#ff5000"));
        } else {
            itemZanIcon.setText(R.string.icon_sjlj_btn_zhuye_xiai);
            itemZanIcon.setTextColor(Color.parseColor("#999999"));
        }
        // 设置创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Date takes getCreateTime as epoch milliseconds. The formatted "yyyy-MM-dd HH:mm" string
        // is then passed through CommonUtils.getCommonItemTime before display.
        String creatTime = sdf.format(new Date(item.getCreateTime()));
        creatTime = CommonUtils.getCommonItemTime(creatTime);
        tvCreatTime.setText(creatTime);

        if (item.getIstop() == IS_TOP) {
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setImageResource(R.drawable.ic_comment_top_tag);

        } else {
            ivTop.setVisibility(View.GONE);
        }
        if (item.getIsboutique() == IS_HIGH_QUALITY) {
            ivPerfect.setVisibility(View.VISIBLE);
            ivPerfect.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            ivPerfect.setVisibility(View.GONE);
        }

        // A count of zero or below shows empty text, so only the icon is visible.
        if (item.getPraiseCount() > 0) {
            itemZanCount.setText(String.valueOf(item.getPraiseCount()));
        } else {
            itemZanCount.setText("");
        }

        if (item.getReplylist() != null && item.getReplylist().size() >= 0) {
            if (mData != null) {
                // indexOf gives the row's position in the adapter data, which reply taps report as
                // commentIndex. It is -1 if the item is not in mData.
                int index = mData.indexOf(item);
                setReplayLayout(layoutReplayContent, index, item.getCommentId(), item.getReplylist());
            }

        } else {
            // Without a reply list, the reply views left from a recycled row are removed.
            layoutReplayContent.removeAllViews();
        }

        // isDisableItemAction is read here at bind time, so changing it affects rows only when
        // they are bound again.
        if (isDisableItemAction) {
            layoutZan.setVisibility(View.GONE);
            layoutComment.setVisibility(View.GONE);
            itemZanCount.setVisibility(View.GONE);
        } else {
            layoutZan.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);
            itemZanCount.setVisibility(View.VISIBLE);
        }

        // 只显示自己能删除自己发的评论
        if (KaishuApplication.getMasterUserId().equals(item.getUserId())) {
            // The delete control appears only for the viewer's own comments, and even then it is
            // hidden while actions are disabled.
            itemCommmentCandelIcon.setVisibility(isDisableItemAction ? View.GONE : View.VISIBLE);
            helper.addOnClickListener(R.id.item_commment_candel_layout);
            helper.getView(R.id.item_commment_candel_layout).setTag(item);
        } else {
            itemCommmentCandelIcon.setVisibility(View.GONE);
        }
        // The content text and its colour are reset before the type switch, so a recycled row does
        // not keep a previous comment's text.
        tvContentTv.setText("");
        tvContentTv.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvClockinText.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
        params.setMargins(0, 0, 0, DeviceUtil.dp2px(getContext(), 5));
        tvClockinText.setLayoutParams(params);
        // Keeps the nested image grid from taking focus, which could otherwise pull the outer
        // list's scroll position toward it.
        rvGridImg.clearFocus();
        rvGridImg.setFocusable(false);
        rllayoutVedio.setVisibility(View.GONE);
        // The type decides which media blocks appear. In the text-bearing cases the text container
        // is made visible only when the comment text is non-empty.
        switch (item.getType()) {
            case 0:
                rllayoutVedio.setVisibility(View.GONE);
                rvGridImg.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);

                break;
            case 1://文字
                if (!TextUtils.isEmpty(item.getComment())) {
                    rlLayoutText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvContentTv, item_xly_comment_text_moretv, item);

                rvGridImg.setVisibility(View.GONE);
                rllayoutVedio.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);

                break;
            case 2://声音
                // The duration is shown as minutes and seconds, and VoiceViewFormatter scales the
                // voice bubble's width from that same duration.
                tvVoiceTimeTv.setText(CommonUtils.getMinuteSecondFormatTime(item.getDuration()));
                rlSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(), rlSound);
                rlLayoutText.setVisibility(View.GONE);
                rvGridImg.setVisibility(View.GONE);
                rllayoutVedio.setVisibility(View.GONE);
                break;
            case 3://图片
                String comment_picture = item.getCommentUrl();
                // The image block is bound only when the comment URL is non-empty.
                if (!TextUtils.isEmpty(comment_picture)) {
                    rvGridImg.setVisibility(View.VISIBLE);
                    setGridData(rvGridImg, imageView, comment_picture, item.getImgType(), item.getImgWidth(), item.getImgHeight(), item.getCommentId());
                    rllayoutVedio.setVisibility(View.GONE);
                    rlSound.setVisibility(View.GONE);
                    rlLayoutText.setVisibility(View.GONE);
                }
                break;
            case 4://视频
                rlLayoutText.setVisibility(View.GONE);
                rvGridImg.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                rllayoutVedio.setVisibility(View.VISIBLE);
                String vedio_picture_url = item.getCommentUrl();
                String videoCoverUrl = item.getVideoCover();
                // The video URL and cover come from the model, and setVideoData wires the tap that
                // opens the preview.
                setVideoData(rllayoutVedio, videoCover, vedio_picture_url, videoCoverUrl, item);


                break;
            case 5://声音+文字
                if (!TextUtils.isEmpty(item.getComment())) {
                    rlLayoutText.setVisibility(View.VISIBLE);
                }
                tvVoiceTimeTv.setText(CommonUtils.getMinuteSecondFormatTime(item.getDuration()));
                setCommentTextData(tvContentTv, item_xly_comment_text_moretv, item);
                item_xly_comment_text_moretv.setText(CommonUtils.getMinuteSecondFormatTime(item.getDuration()));
                rlSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(), rlSound);
                rvGridImg.setVisibility(View.GONE);
                rllayoutVedio.setVisibility(View.GONE);
                break;
            case 6://文字+图片
                if (!TextUtils.isEmpty(item.getComment())) {
                    rlLayoutText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvContentTv, item_xly_comment_text_moretv, item);
                final String comment_picture_url_new = item.getCommentUrl();
                if (!TextUtils.isEmpty(comment_picture_url_new)) {
                    rvGridImg.setVisibility(View.VISIBLE);
                    setGridData(rvGridImg, imageView, comment_picture_url_new, item.getImgType(), item.getImgWidth(), item.getImgHeight(), item.getCommentId());
                    rllayoutVedio.setVisibility(View.GONE);
                    rlSound.setVisibility(View.GONE);
                }
                break;
            case 7://文字+视频
                if (!TextUtils.isEmpty(item.getComment())) {
                    rlLayoutText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvContentTv, item_xly_comment_text_moretv, item);
                vedio_picture_url = item.getCommentUrl();
                rllayoutVedio.setVisibility(View.VISIBLE);
                setVideoData(rllayoutVedio, videoCover, vedio_picture_url, item.getVideoCover(), item);
                rvGridImg.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            // An unknown type hides every media block and the content text view itself.
            default:
                rllayoutVedio.setVisibility(View.GONE);
                rvGridImg.setVisibility(View.GONE);
                tvContentTv.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Fills the empty-state row with a fixed prompt and a local image resource.
     */
    private void bindCommentEmptyContent(BaseViewHolder helper, CommentsCompatible item) {
        TextView textView = helper.getView(R.id.tv_no_data);
        SimpleDraweeView iv_simple_image = helper.getView(R.id.simple_icon_drawwview);
        textView.setText("期待宝贝儿的留言哦~");
        FrescoUtils.bindFrescoFromResource(iv_simple_image, R.drawable.ic_leave_word);
    }

    /**
     * Measuring happens once per model. getHasEllipsis is null until the first layout measures it,
     * and later binds reuse the stored Boolean. The toggle's visibility and the line cap are both
     * applied from that stored value.
     */
    private void setCommentTextData(final TextView tvContentTv, final TextView item_xly_comment_text_moretv, final CommentsCompatible model) {
        if (tvContentTv == null) return;
        tvContentTv.setText(model.getComment());

        // Lines and ellipsis information exist only after the TextView has been laid out, so the
        // decision waits for the next global layout.
        tvContentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One layout pass per bind: setting the lines below lays the text out again.
                tvContentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (model.getHasEllipsis() == null) {
                    // 延后到布局完成后再读取行数和省略信息
                    tvContentTv.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = tvContentTv.getLayout();
                            if (layout != null) {
                                // 最后一行被省略的字符数
                                int lines = layout.getEllipsisCount(tvContentTv.getLineCount() - 1);
                                if (model.getHasEllipsis() == null) {
                                    // Long text is caught whether it exceeds LINES lines or was
                                    // ellipsized on its last laid-out line. For example, 8 lines
                                    // gives true, and 4 unellipsized lines give false.
                                    model.setHasEllipsis(tvContentTv.getLineCount() > LINES || lines != 0);
                                }
                                item_xly_comment_text_moretv.setVisibility(model.getHasEllipsis() ? View.VISIBLE : View.GONE);
                                // showAll is true when the last line was ellipsized. In
                                // setTextViewLines, true means collapsed to LINES.
                                model.setShowAll(lines > 0);
                                // Text without an ellipsis always gets true, which caps it at
                                // LINES lines. It already fits within that cap, so nothing is cut.
                                setTextViewLines(tvContentTv, item_xly_comment_text_moretv, model.getHasEllipsis() ? model.isShowAll() : true);
                            }
                        }
                    });
                } else {
                    // Here the measurement is already cached, so the stored state is applied
                    // directly, without posting.
                    item_xly_comment_text_moretv.setVisibility(model.getHasEllipsis() ? View.VISIBLE : View.GONE);
                    setTextViewLines(tvContentTv, item_xly_comment_text_moretv, model.getHasEllipsis() ? model.isShowAll() : true);
                }
            }
        });
    }

    /**
     * A true isShowAll caps the text at LINES (6) lines and labels the toggle with the open
     * string. A false isShowAll allows up to 100 lines and labels it with the closed string. The
     * toggle click flips isShowAll and rebinds the row.
     */
    private void setTextViewLines(TextView tv, TextView btn, boolean isShowAll) {
        if (!isShowAll) {
            tv.setMaxLines(100);
            btn.setText(getContext().getString(R.string.xly_comment_tv_closed));
        } else {
            tv.setMaxLines(LINES);
            btn.setText(getContext().getString(R.string.xly_comment_tv_open));
        }

    }

    /**
     * Splits a comma-separated URL list. More than one URL goes to a three-column grid, and one
     * URL goes to the single photo view, which is sized by type. For example, "a.jpg,b.jpg" gives
     * two grid cells and "a.jpg" a single image. The URL must be non-null, because callers check
     * that it is non-empty first.
     */
    private void setGridData(RecyclerView gridView, SimpleDraweeView photoImage, String url, int type, int imgWidth, int imgHeight, final long commentid) {
        final ArrayList<String> imgURLStrs = new ArrayList<>();
        if (url.contains(",")) { // 多个图片数据
            String[] imgArr = url.split(",");
            for (String comment_picture : imgArr) {
                imgURLStrs.add(comment_picture);
            }
        } else {
            imgURLStrs.add(url);
        }

        String productId = "";
        if (getContext() != null && getContext() instanceof BaseTrainingCampListActivity) {
            productId = ((BaseTrainingCampListActivity) getContext()).getProductId();
        }
        if (imgURLStrs.size() > 1) {//多张图片用网格展示
            // A recycled row reuses its grid, so the layout manager and spacing decoration are
            // added only once. Adding the decoration on every bind would stack the spacing.
            if (gridView.getLayoutManager() == null) {
                gridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                gridView.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(getContext(), 5)));
            }

            // The grid adapter is created once per grid, and later binds only swap its list.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(new AccomCourseCommentAdapter(getContext()));
            }
            if (!imgURLStrs.isEmpty()) {
                ((AccomCourseCommentAdapter) gridView.getAdapter()).setListData(imgURLStrs);
            }
        } else {//单张图片
            // Single-image mode hides the grid that the caller had just made visible and shows the
            // photo view instead.
            gridView.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            // A tap records analytics for the configured source, then opens the preview at index 0
            // of the URL list.
            photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SOURCE_ACCOMPANY.equals(mSource)) {
                        AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(commentid), false, true).toString());
                    } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                        AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(false, false, String.valueOf(commentid)).toString());
                    }
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), imgURLStrs, 0);
                }
            });
            if (imgURLStrs.size() > 0) {
                photoImage.setImageURI(imgURLStrs.get(0));
            }

            // Type 1 keeps the width at 101dp and derives the height. Type 2 keeps the height at
            // 101dp and derives the width. For example, an imgHeight of 150 gives px2dp(150), 300
            // gives px2dp(202), and 400 skips the cap for dp2px(180). Other types keep the
            // existing layout params.
            switch (type) {
                case 1:
                    int heights = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), imgHeight >= 202 ? 202 : imgHeight);
                    if (imgHeight > 360) {
                        heights = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                    }
                    LinearLayout.LayoutParams params_h = new LinearLayout.LayoutParams(DeviceUtil.dp2px(KaishuApplication.getContext(), 101), heights);
                    params_h.setMargins(0, DeviceUtil.dp2px(mContext, 10), 0, 0);
                    photoImage.setLayoutParams(params_h);
                    break;
                case 2:
                    int width = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), imgWidth >= 202 ? 202 : imgWidth);
                    if (imgWidth > 360) {
                        width = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                    }
                    LinearLayout.LayoutParams params_v = new LinearLayout.LayoutParams(width, DeviceUtil.dp2px(KaishuApplication.getContext(), 101));
                    params_v.setMargins(0, DeviceUtil.dp2px(mContext, 10), 0, 0);
                    photoImage.setLayoutParams(params_v);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Rebuilds the thread on every bind. Each reply becomes a TextView reading "replier 回复 origin:
     * text", or "replier: text" when there is no origin name, and tapping one posts a
     * CommentReplyEvent.
     */
    private void setReplayLayout(final LinearLayout layoutReplay, final int index, final long commentid, final List<CommentMsgItem> lists) {
        layoutReplay.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {

            final CommentMsgItem item = lists.get(i);

            TextView itemView = new TextView(getContext());
            itemView.setLineSpacing(DeviceUtil.dp2px(getContext(), 3), 1);
            itemView.setTextColor(Color.parseColor("#4a4a4a"));

            // The movement method is set on each reply view so the name spans can respond to
            // touches inside the text.
            CircleMovementMethod circleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
            String replayUserName = item.replynickname;
            String originName = item.originnickname;
            SpannableStringBuilder sbu = new SpannableStringBuilder();
            // The user id is turned into a string by concatenating the long with an empty string.
            SpannableString replaySpannable = setClickableSpan(replayUserName, item.replyuserid + "", 0);
            sbu.append(replaySpannable);
            if (!TextUtils.isEmpty(originName)) {
                sbu.append(" 回复 ");
                SpannableString originSpannable = setClickableSpan(originName, item.originuserid + "", 0);
                sbu.append(originSpannable);
            }
            sbu.append(": ");
            String commentMsg = item.comment;
            if (!TextUtils.isEmpty(commentMsg)) {
                sbu.append(commentMsg);
            }
            itemView.setText(sbu);
            itemView.setMovementMethod(circleMovementMethod);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DeviceUtils.dp2px(7);
            params.rightMargin = DeviceUtils.dp2px(7);
            params.topMargin = DeviceUtils.dp2px(10);
            // Only the last reply gets a bottom margin, which gives the thread 10dp of space below
            // it.
            if (i == lists.size() - 1) {
                params.bottomMargin = DeviceUtils.dp2px(10);
            }
            itemView.setLayoutParams(params);
            layoutReplay.addView(itemView);
            // While actions are disabled, the loop stops after the first reply is added, so only
            // that reply shows and it has no click handler.
            if (isDisableItemAction) {
                break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login page, and no event is
                    // posted.
                    if (!KaishuApplication.isLogined()) {
                        // 没有登陆，去登陆
                        LoginByPhoneActivity.startActivity(getContext(), 7);

                    } else {
                        MasterUser masterUser = KaishuApplication.getMasterUser();
                        if (item == null || masterUser == null)
                            return;
                        // The user id is parsed with Long.parseLong, which throws
                        // NumberFormatException if the id is not numeric.
                        long replayUserId = Long.parseLong(masterUser.getUserid());
                        CommentMsgItem data = new CommentMsgItem();
                        // Tapping your own reply marks the event data as deletable, with the
                        // reply's position in the list. Tapping someone else's reply makes that
                        // reply's author the origin of the new reply.
                        if (replayUserId == item.replyuserid) {
                            // 是自己的回复内容，标记为可删除
                            data.isDelete = true;
                            data.index = lists.indexOf(item);
                        }
                        data.storycommentid = item.storycommentid;
                        data.replyuserid = Long.parseLong(masterUser.getUserid());
                        data.replynickname = masterUser.getNickname();
                        data.originnickname = item.replynickname;
                        data.originuserid = item.replyuserid;
                        data.replyid = item.replyid;
                        // The position of the parent comment in mData, captured when the thread
                        // was bound.
                        data.commentIndex = index;
                        // The reply container travels with the event to the subscriber.
                        BusProvider.getInstance().post(new CommentReplyEvent(data, layoutReplay));
                    }
                }
            });
        }
    }

    @NonNull
    private SpannableString setClickableSpan(String userName, String userId, int type) {
        SpannableString spannableString = new SpannableString(userName != null ? userName : "");
        spannableString.setSpan(new SpannableClickable(Color.parseColor("#858585")) {
            @Override
            public void onClick(View widget) {
            }

        }, 0, spannableString.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The getter and setter expose the base adapter's mContext. Every host-type check and activity
     * launch in this class uses that context.
     */
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }

    public void setHolder(BaseViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Must be set before the write-comment button or analytics need the story id.
     */
    public void setStoryId(int storyId) {
        mStoryId = storyId;
    }

    //删除评论
    private void deleteComment(final CommentsCompatible commentData) {
        if (commentData == null || mPresenter == null) {
            return;
        }
        // The analytics JSON comes from the comment-list activity when that is the host, and is
        // otherwise a new object.
        JSONObject analyData = getJSONObject();
        analyData.put("comment_id", commentData.getCommentId());
        AnalysisBehaviorPointRecoder.talk_detail_del_comment(analyData.toString());

        mPresenter.delComment((int) commentData.getCommentId(), commentData.getComment(), commentData.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublicUseBean>() {
                               @Override
                               public void accept(PublicUseBean publicUseBean) throws Exception {
                                   if (publicUseBean != null && publicUseBean.errcode == 0) {
                                       mCommentTotalCount = mCommentTotalCount - 1;
                                       ToastUtil.showMessage("删除评论成功");
                                       BusProvider.getInstance().post(new CommentChangedEvent());
                                       if (commentData.isCurrentMsg()) {
                                       }
                                       mData.remove(commentData);
                                       if (mCommentTotalCount <= 0) {
                                           CommentsCompatible emptyCompat = new CommentsCompatible();
                                           emptyCompat.setItemType(107);
                                           mData.add(emptyCompat);
                                       }
                                       // A full refresh is used because removing a row and
                                       // appending the empty row both shift positions.
                                       notifyDataSetChanged();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showMessage("删除失败");
                            }
                        });
    }

    //点赞
    private void praseControl(final CommentsCompatible itemData, final View mLayoutZan, final TextView zanIcon) {
        if (!isCanRequestWithJump() || itemData == null) return;
        mLayoutZan.setClickable(false);
        // An item that is already liked only shows a toast, and no request is made.
        if (itemData.getPraiseStatus() == IS_GIVE_LIKE) {
            ToastUtil.showMessage("你已赞过");
            return;
        }

        String productId = "";
        Context context = getContext();
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            productId = ((BaseTrainingCampListActivity) context).getProductId();
        }
        AnalysisBehaviorPointRecoder.talk_detail_like(getJSONObject().toString());

        zanIcon.setTextColor(Color.parseColor("#ff5000"));
        Animation scaleTransAnim = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
        scaleTransAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The like request runs on the io scheduler and is observed on the main thread.
                if (mPresenter != null) {
                    mPresenter.commentItemPraise((int) itemData.getCommentId(), itemData.getKsay())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PublicUseBean>() {
                                           @Override
                                           public void accept(PublicUseBean publicUseBean) throws Exception {
                                               if (publicUseBean != null && publicUseBean.errcode == 0) {
                                                   ToastUtil.showMessage("点赞成功");
                                                   itemData.setPraiseStatus(IS_GIVE_LIKE); //点赞状态
                                                   // On success the model is marked liked and its count
                                                   // goes up by PRAISE_DO. The full refresh then
                                                   // rebinds the icon and the count from the model.
                                                   itemData.setPraiseCount(itemData.getPraiseCount() + PRAISE_DO);   // 点赞数量+1
                                                   notifyDataSetChanged();
                                               } else {
                                                   ToastUtil.showMessage("点赞失败");
                                               }
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // On an error the button accepts clicks again and the
                                            // icon goes back to grey. A non-zero errcode only
                                            // shows a toast.
                                            mLayoutZan.setClickable(true);
                                            ToastUtil.showMessage("点赞失败");
                                            zanIcon.setTextColor(Color.parseColor("#999999"));
                                        }
                                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d(TAG, "onAnimationRepeat: ");

            }
        });
        zanIcon.startAnimation(scaleTransAnim);
    }

    /**
     * Builds reply navigation data from the comment id, the current user, the row's position and
     * mStoryId, then opens CommentListMutiTypeActivity with that data. A user who is not logged in
     * is sent to login instead.
     */
    private void startCommentsListActivity(CommentsCompatible item) {
        if (!KaishuApplication.isLogined()) {
            // 没有登陆，去登陆
            LoginByPhoneActivity.startActivity(mContext, 0);
        } else {
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (item != null) {
                int index = getData().indexOf(item);
                CommentMsgItem data = new CommentMsgItem();
                data.storycommentid = item.getCommentId();
                data.replyuserid = Long.parseLong(masterUser.getUserid());
                data.replynickname = masterUser.getNickname();
                data.commentIndex = index;
                data.storyId = mStoryId;
                CommentListMutiTypeActivity.startActivity(mContext, 2, data);
            }
        }
    }

    /**
     * 未登录时跳转登录页并返回 false，已登录时返回网络是否可用
     */
    private boolean isCanRequestWithJump() {
        if (KaishuApplication.isLogined()) {
            return CommonUtils.isNetworkAvailable();
        } else {
            LoginByPhoneActivity.startActivity(getContext(), 1);
            return false;
        }
    }

    /************************************************* 以下是点击监听事件****************************************************************************************************/


    public RecyclerView.OnItemTouchListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // Row clicks are deliberately ignored. All handling happens in the child-click branch
        // below.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


        }

        // Dispatches by the clicked view's id, using the tags that the bind methods stored.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            CommentsCompatible item = null;
            StoryBean itemSeedTitle = null;
            // Content-row children carry a CommentsCompatible and the header layout carries a
            // StoryBean. Any other tag leaves both variables null, and most branches then return
            // early.
            Object tag = view.getTag();
            if (tag instanceof CommentsCompatible) {
                item = (CommentsCompatible) tag;
            } else if (tag instanceof StoryBean) {
                itemSeedTitle = (StoryBean) tag;
            }
            if (view.getId() == R.id.layout_zan) {
                Log.d(TAG, "handleDianZanEvent: ");
                // The like layout is already hidden while actions are disabled, and this check
                // also drops clicks in that state.
                if (!isDisableItemAction)
                    praseControl(item, view, (TextView) view.getTag(R.id.ks_comment_view));
            } else if (view.getId() == R.id.layout_comment) {
                handleCommentEvent(item, (View) view.getTag(R.id.ks_comment_view));
            } else if (view.getId() == R.id.item_commment_candel_layout) {
                showDelelteDialog(item);
            } else if (view.getId() == R.id.btn_onlyme) {
                // Builds a minimal StoryBean from mStoryId with alreadybuy set to 1. Feetype
                // defaults to "01" when the bean has none.
                StoryBean bean = new StoryBean();
                bean.setStoryid(mStoryId);
                bean.setAlreadybuy(1);
                if (TextUtils.isEmpty(bean.getFeetype())) {
                    bean.setFeetype("01");
                }
                CommentListMutiTypeActivity.startActivity(getContext(), bean);
                if (SOURCE_ACCOMPANY.equals(mSource)) {
                    JSONObject analyData = new JSONObject();
                    analyData.put("product_id", "");
                    analyData.put("story_id", String.valueOf(mStoryId));
                    AnalysisBehaviorPointRecoder.parenting_comment(analyData.toString());
                }
            } else if (view.getId() == R.id.item_xly_comment_text_moretv) {
                // Flipping showAll and rebinding only this position works because getHasEllipsis
                // is already cached. setCommentTextData therefore takes its cached branch and
                // applies the new line cap.
                if (item != null) {
                    boolean bshowAll = item.isShowAll();
                    bshowAll = !bshowAll;
                    item.setShowAll(bshowAll);
                    notifyItemChanged(position);
                }
            } else if (view.getId() == R.id.rl_sound) {
                ImageView voiceAnimaIv = (ImageView) view.getTag(R.id.rl_sound);
                // The animation view comes from the keyed tag that bindCommentContent stored on
                // rl_sound.
                playVoice(item, voiceAnimaIv);
            } else if (view.getId() == R.id.comment_head_layout) {
                if (itemSeedTitle != null) {
                    AccomCourseDetailActivity.startActivity(mContext, itemSeedTitle.getStoryid());
                    // The analytics JSON is always built, but it is recorded only when the source
                    // is the comment list.
                    boolean isFromCommentList = SOURCE_COMMENT_LIST.equals(mSource);     //是否来自评论列表
                    JSONObject analyData = new JSONObject();
                    if (itemSeedTitle.getProduct() != null) {
                        analyData.put("product_id", itemSeedTitle.getProduct().getProductid());
                    }
                    analyData.put("story_id", itemSeedTitle.getStoryid());
                    if (isFromCommentList) {
                        AnalysisBehaviorPointRecoder.talk_detail_mcores_click(analyData.toString());
                    }
                }
            }


        }

    };

    /**
     * Posts a reply event for a top-level comment, carrying the current user and the row's
     * position, with the row view attached. With no master user, the reply fields keep their
     * defaults. Nothing happens while actions are disabled.
     */
    private void handleCommentEvent(CommentsCompatible item, View view) {
        if (!isDisableItemAction) {
            if (!KaishuApplication.isLogined()) {
                // 没有登陆，去登陆
                LoginByPhoneActivity.startActivity(mContext, 0);
            } else {
                MasterUser masterUser = KaishuApplication.getMasterUser();
                if (item != null) {
                    CommentMsgItem data = new CommentMsgItem();
                    data.storycommentid = item.getCommentId();
                    if (masterUser != null) {
                        data.replyuserid = Long.parseLong(masterUser.getUserid());
                        data.replynickname = masterUser.getNickname();
                    }
                    data.commentIndex = getData().indexOf(item);
                    CommentReplyEvent commentReplyEvent = new CommentReplyEvent(data, view);
                    BusProvider.getInstance().post(commentReplyEvent);
                }
            }
        }
    }

    /**
     * 获取埋点用的json对象，在评论列表页时取该页提供的参数
     */
    private JSONObject getJSONObject() {
        Context context = mContext;
        JSONObject analyData = new JSONObject();
        // On the comment-list page the JSON comes from getSingleIdPointJson, so it carries that
        // page's ids. Any other host gets an empty object.
        if (context != null && context instanceof CommentListMutiTypeActivity) {
            analyData = ((CommentListMutiTypeActivity) context).getSingleIdPointJson();
        }
        return analyData;

    }

    /**
     * 查看作品时的埋点json对象
     *
     * @return 返回 json 对象
     */
    private JSONObject getAnalysisData(boolean isPlay, boolean isFireScrpen, String id) {
        JSONObject analysisData = getJSONObject();
        // For example, getAnalysisData(true, false, "12") adds type "play", is_full_screen "N" and
        // comment_id "12" to the base object.
        analysisData.put("type", isPlay ? "play" : "pause");
        analysisData.put("is_full_screen", isFireScrpen ? "Y" : "N");
        analysisData.put("comment_id", id);
        return analysisData;
    }

    /**
     * 以下是声音播放逻辑
     */
    private void playVoice(CommentsCompatible item, ImageView voiceAnimaIv) {
        if (!CommonUtils.isNetworkAvailable()) return;
        if (item == null)
            return;
        if (item.getType() == 2 || item.getType() == 5) {
            if (!TextUtils.isEmpty(item.getCommentUrl())) {
                if (!ShortVoicePlayManager.isPlaying) { //当前未在播放

                    if (SOURCE_ACCOMPANY.equals(mSource)) {
                        String analyData = getAnalyData("", String.valueOf(item.getCommentId()), true, false).toString();
                        AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(analyData);
                    } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                        String analysisData = getAnalysisData(true, false, String.valueOf(item.getCommentId())).toString();
                        AnalysisBehaviorPointRecoder.talk_detail_work_check(analysisData);
                    }
                    item.setBvoiceing(true);
                    voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    animationDrawable.start();
                    playVoiceComment(item, voiceAnimaIv);
                } else {
                    // The path is captured before stopping, so the comparison below uses the URL
                    // that was actually playing.
                    String stoppedVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
                    item.setBvoiceing(false);
                    ShortVoicePlayManager.stopPlayVoice();
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { //强制停止动画
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (null != animationDrawable) {
                            animationDrawable.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // For example, if A is playing, tapping B stops A and plays B, while tapping A
                    // only stops A.
                    if (!TextUtils.equals(item.getCommentUrl(), stoppedVoicePath)) { //与正在播放的评论不同
                        playVoiceComment(item, voiceAnimaIv);
                    }
                }
            } else { // url 为空
                // With an empty URL, any playback is stopped and the row is reset to the static
                // frame.
                item.setBvoiceing(false);
                ShortVoicePlayManager.stopPlayVoice();
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { //强制停止动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
            }
        }
    }

    /**
     * Posts PlayCommentVioceEvent, then plays the URL. On completion the animation stops, the
     * static playing path is cleared and the model flag is reset, and a full refresh redraws every
     * voice row as idle.
     */
    private void playVoiceComment(final CommentsCompatible item, final ImageView voiceAnimaIv) {
        if (item == null || voiceAnimaIv == null)
            return;
        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        ShortVoicePlayManager.playVoice(item.getCommentUrl(), new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) { //强制停止动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // Remembers which comment finished, by text.
                mPlayingComment = item.getComment();
                // bindCommentContent compares each row's URL against this path. Clearing it keeps
                // finished audio from showing as playing after a rebind.
                ShortVoicePlayManager.mPlayingVoicePath = "";
                item.setBvoiceing(false);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 视频播放逻辑
     */
    private void setVideoData(View rllayoutVedio, SimpleDraweeView videoCover, final String url, String videoCoverUrl, final CommentsCompatible item) {
        // The cover is loaded only for a non-empty URL. Otherwise the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            videoCover.setImageURI(Uri.parse(videoCoverUrl));
        }
        final String finalVideoCoverUrl = videoCoverUrl;
        rllayoutVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a comment without a video URL does nothing.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url);
                // The story audio service is paused before the video preview opens.
                MusicServiceUtil.pausePlay(mContext);
                if (item != null) {
                    if (SOURCE_ACCOMPANY.equals(mSource)) {
                        String analyData = getAnalyData("", String.valueOf(item.getCommentId()), true, true).toString();
                        AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(analyData);
                    } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                        String analysisData = getAnalysisData(false, false, String.valueOf(item.getCommentId())).toString();
                        AnalysisBehaviorPointRecoder.talk_detail_work_check(analysisData);
                    }
                }
                PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, urls, finalVideoCoverUrl);
            }
        });
    }

    /**
     * Builds analytics JSON from scratch rather than from the host activity, holding product,
     * story and comment ids with play/pause and full-screen flags. Current callers pass an empty
     * product id.
     */
    private JSONObject getAnalyData(String productId, String commentId, boolean isPlay, boolean isFullScreen) {
        JSONObject analysisData = new JSONObject();
        analysisData.put("product_id", productId);
        analysisData.put("story_id ", String.valueOf(mStoryId));
        analysisData.put("comment_id", commentId);
        analysisData.put("type", isPlay ? "play" : "pause");
        analysisData.put("is_full_screen", isFullScreen ? "Y" : "N");
        return analysisData;
    }

    /**
     * The value is read only during binding, so a notify call is needed to apply it to rows
     * already on screen.
     */
    public void setDisableItemAction(boolean disableItemAction) {
        isDisableItemAction = disableItemAction;
    }

    /**
     * The presenter must be set before deleteComment or praseControl can reach the server.
     */
    public void setPresenter(CommentListMutiTypeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public void setCommontData(CommentData commontData) {
        this.commontData = commontData;
    }

    /**
     * 删除评论时的dialog
     */
    private void showDelelteDialog(final CommentsCompatible commentData) {
        if (commentData == null) {
            return;
        }
        // Builds a centred, cancelable dialog on a transparent background from the
        // comment_delete_dialog layout.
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

        View delView = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancelView = dialog.findViewById(R.id.comment_delete_cancel_btn);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the network check, so without a network it closes and
                // nothing is deleted.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!CommonUtils.isNetworkAvailable()) {
                    return;
                }
                deleteComment(commentData);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Headers read this count at bind time, so it should be set before they are bound or followed
     * by a refresh. deleteComment then keeps it in step.
     */
    public void setCommentTotalCount(int commentTotalCount) {
        mCommentTotalCount = commentTotalCount;
    }
}
