/*
 * Renders each MessageBean of a like-and-reply message list into one shared row layout, and opens
 * a related screen when a row is tapped. convert stores the row's views in adapter fields, formats
 * the send time, and shows or hides sub-blocks by contenttype. The training-camp types and type 18
 * hand the body to setCampMsg, which reads those same fields, so it only works after convert has
 * filled them. A tap first calls checkJump, which asks the server whether the jump is allowed.
 * Types 1, 2, 3 and 17 then open a screen straight from the item's content id via jumpMstItem; the
 * other types fetch extra data through getSkipInfo before skipToOtherActivity opens one.
 */
package com.ks.kaishustory.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MessageBean;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.MessageSkipData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.pages.simple.CommentListMutiTypeActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.trainingcamp.CampClockHistoryActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.kszhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * Uses a single item layout. The view fields below hold only the views of the row currently being
 * bound, and each convert call overwrites them.
 */
public class MyMessageDynamicAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    //通用
    private KsAvatarView seed_icon;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_title;
    private ImageView mIvVideoPlay;

    /**
     * The like marker and the text-or-voice block shown for comment-style messages.
     */
    private View mZanView;
    private View mMessageLayout;
    private TextView mTvContentType;
    private TextView tv_content;
    private ImageView mMsgVoiceIv;

    /**
     * The works block: a thumbnail with a caption or type label, plus a play overlay for video.
     */
    private View mWorksLayout;
    private TextView mTvHighType;
    private SimpleDraweeView mWorksIv;
    private TextView mWorksTv;

    /**
     * Passes null as the initial data, so the list starts empty until items are supplied through
     * the base adapter.
     */
    public MyMessageDynamicAdapter(){
        super(R.layout.item_message_dynamic_content, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean item, int position) {
        //通用
        seed_icon = helper.getView(R.id.seed_icon);
        tv_nickname = helper.getView(R.id.tv_nickname);
        tv_time = helper.getView(R.id.st_subtitle);
        tv_title = helper.getView(R.id.item_msg_dynamic_title_tv);
        mIvVideoPlay = helper.getView(R.id.iv_video_play);

        mZanView = helper.getView(R.id.item_msg_dynamic_like_layout);
        mMessageLayout = helper.getView(R.id.item_msg_dynamic_content_layout);
        mTvContentType = helper.getView(R.id.item_msg_dynamic_content_type);
        tv_content = helper.getView(R.id.item_msg_dynamic_content_tv);
        mMsgVoiceIv = helper.getView(R.id.item_msg_dynamic_voice_v);

        mWorksLayout = helper.getView(R.id.item_msg_dynamic_works_layout);
        mTvHighType = helper.getView(R.id.item_msg_dynamic_works_tiptv);
        mWorksIv = helper.getView(R.id.item_msg_dynamic_works_iv);
        mWorksTv = helper.getView(R.id.item_msg_dynamic_works_tv);

        tv_nickname.setText(item.sendernickname);
        // Uses createtime when sendtime is empty. Either one must be a numeric millisecond
        // timestamp, because parseLong throws on an empty or non-numeric string.
        String sendertime = item.sendtime;
        if (TextUtils.isEmpty(sendertime)) {
            sendertime = item.createtime;
        }
        long senderTime = Long.parseLong(sendertime);
        // Formats to minute precision in the device's default time zone, then lets CommonUtils
        // turn that string into the displayed time text.
        String serverTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(senderTime));
        tv_time.setText(CommonUtils.getCommonItemTime(serverTimeString));

        // contenttype decides which blocks show. A value with no case here, such as 7, sets no
        // visibility at all.
        switch (item.contenttype) {
            // A liked work: shows the works block with its caption from msgbody. If msgimg is
            // empty, the thumbnail keeps its previous image.
            case 1:
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);

                mWorksLayout.setVisibility(View.VISIBLE);
                mWorksTv.setVisibility(View.VISIBLE);
                mTvHighType.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.GONE);
                mIvVideoPlay.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.msgimg)) {
                    mWorksIv.setImageURI(Uri.parse(item.msgimg));
                }
                mWorksTv.setText(item.msgbody);

                break;
            // commenttype 1 shows the text body and 2 shows only the voice icon. Any other
            // commenttype leaves both as they were.
            case 2://帖子回复
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);

                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                mTvContentType.setText("我:");
                if (item.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == 2) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
            // Same body rules as case 2, plus a title line that prefixes msgtitle with the reply
            // label.
            case 3: //回复我的评论
                mZanView.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("回复我: " + item.msgtitle);
                mTvContentType.setText("我:");

                if (item.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == 2) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
            // Camp cases pair up. The like variants (11, 13, 15) show the like marker and hide the
            // title, and the reply variants (12, 14, 16) do the reverse. The resource string
            // labels which camp area the message came from.
            case 11: //训练营打卡点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item, getContext().getString(R.string.msg_camp_clock));
                break;

            case 12: //训练营打卡回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("回复我: " + item.msgtitle);//文字
                setCampMsg(item, getContext().getString(R.string.msg_camp_clock));
                break;

            case 13: //训练营讨论点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item, getContext().getString(R.string.msg_camp_discuss));
                break;

            case 14: //训练营讨论回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("回复我: " + item.msgtitle);//文字
                setCampMsg(item, getContext().getString(R.string.msg_camp_discuss));
                break;

            case 15: //训练营历程||提交评论后点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item, getContext().getString(R.string.msg_camp_history));
                break;

            case 16: //训练营历程||提交评论后回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("回复我: " + item.msgtitle);//文字
                setCampMsg(item, getContext().getString(R.string.msg_camp_history));
                break;
            // Types 17 and 18 pass literal labels instead of string resources, but setCampMsg
            // treats them the same way.
            case 17: //通用留言回复
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("回复我: " + item.msgtitle);//文字
                setCampMsg(item, "我的留言:");
                break;

            case 18: //心得点赞
                mZanView.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                setCampMsg(item, "我:");
                break;
        }

        // The avatar is set only when a head icon URL is present. Otherwise its visibility is left
        // untouched.
        if(!TextUtils.isEmpty(item.senderheadicon)){
            seed_icon.setVisibility(View.VISIBLE);
            seed_icon.setNormal(item.senderheadicon, item.giftHatsUrl, "");
        }

        // The listener reads the bean back from the row's tag, so a tap always acts on the item
        // most recently bound to that row.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The analytics event is recorded before any checks, so taps on type 7 and on
                // untagged rows are counted too.
                AnalysisBehaviorPointRecoder.message_list_view_message("动态");

                MessageBean messageBean = (MessageBean) view.getTag();
                if (messageBean == null) {
                    return;
                }
                //知识小课不做跳转
                if (messageBean.contenttype == 7) {
                    return;
                }
                // 作品被赞 帖子回复 评论回复 通用留言回复
                if (messageBean.contenttype == 1 || messageBean.contenttype == 2
                        || messageBean.contenttype == 3 || messageBean.contenttype == 17) {
                    // These four types can be opened from the item's content id alone. Every other
                    // type needs the extra lookup in getSkipInfo.
                    checkJump(messageBean, false);
                } else {
                    checkJump(messageBean, true);
                }
            }
        });

    }

    //设置训练营消息
    private void setCampMsg(MessageBean item, String content) {
        // Maps commenttype to a body style. 0 or 1 is text only; 2 is voice only; 5 is voice plus
        // text; 3 or 6 is an image in the works block; 4 or 7 is an image with a play overlay. For
        // any other value only the label is set. Image styles also show the label on the
        // thumbnail's type tag.
        mTvContentType.setText(content);
        if (item.commenttype == 1 || item.commenttype == 0) {
            mMessageLayout.setVisibility(View.VISIBLE);
            mWorksLayout.setVisibility(View.GONE);
            mMsgVoiceIv.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.msgbody);
        } else if (item.commenttype == 2 || item.commenttype == 5) {
            mMessageLayout.setVisibility(View.VISIBLE);
            mWorksLayout.setVisibility(View.GONE);
            mMsgVoiceIv.setVisibility(View.VISIBLE);
            // Only type 5 shows the text next to the voice icon. For type 2 the text view is
            // hidden.
            if (item.commenttype == 5) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.msgbody);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        } else if (item.commenttype == 3 || item.commenttype == 6) {
            mMessageLayout.setVisibility(View.GONE);
            mWorksLayout.setVisibility(View.VISIBLE);
            mMsgVoiceIv.setVisibility(View.GONE);
            mTvHighType.setText(content);
            mIvVideoPlay.setVisibility(View.GONE);
            // Unlike contenttype 1, camp images hide the caption. The thumbnail is forced visible,
            // and it keeps its old image when msgimg is empty.
            mWorksTv.setVisibility(View.GONE);
            mWorksIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.msgimg)) {
                mWorksIv.setImageURI(Uri.parse(item.msgimg));
            }
        } else if (item.commenttype == 4 || item.commenttype == 7) {
            mMessageLayout.setVisibility(View.GONE);
            mWorksLayout.setVisibility(View.VISIBLE);
            mMsgVoiceIv.setVisibility(View.GONE);
            mTvHighType.setText(content);
            mIvVideoPlay.setVisibility(View.VISIBLE);
            mWorksTv.setVisibility(View.GONE);
            mWorksIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.msgimg)) {
                mWorksIv.setImageURI(Uri.parse(item.msgimg));
            }
        }
    }

    /**
     * Exposes the base adapter's context, which convert uses to resolve the label strings.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Sends the content id and contenttype, as a string, to the server. onError is empty, so a
     * failed request shows nothing. The item opens only when errcode is 0, result is present and
     * result.jump is true; jump false shows the server's message as a toast, and any other outcome
     * does nothing. isOtherCheck picks between opening the screen directly and fetching extra data
     * first.
     */
    private void checkJump(final MessageBean item, final boolean isOtherCheck) {
        if (item == null) {
            return;
        }
        HttpRequestHelper.checkMsgJump(item.content, item.contenttype + "",
                new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call request, Exception e, int id) {

                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        MessageCheckJumpData data = MessageCheckJumpData.parse(response);
                        if (data != null) {
                            if (data.errcode == 0 && data.result != null) {
                                if (data.result.jump) {
                                    if (isOtherCheck) {
                                        getSkipInfo(item);
                                    } else {
                                        jumpMstItem(item);
                                    }
                                } else {
                                    ToastUtil.showMessage(data.result.msg);
                                }
                            }
                        }
                        return data;
                    }
                });
    }

    /**
     * Opens a screen using item.content as the target id. Only contenttype 1, 2, 3 and 17 have a
     * case, matching the types the click listener sends here.
     */
    private void jumpMstItem(MessageBean item) {
        if (item == null) {
            return;
        }

        switch (item.contenttype) {
            case 1:// 1-作品被赞
                WorksItemData worksItemData = new WorksItemData();
                // content must parse as an int record id; otherwise parseInt throws.
                worksItemData.recordid = Integer.parseInt(item.content);
                WorksDetailInfoActivity.startActivity(mContext, worksItemData, false);
                break;

            case 2:// 2-帖子被回复
            case 3:// 3-回复我的
                // Comment types 2 and 3 open the same list, passing the content id as a string
                // under "comment_id".
                Intent in = new Intent(mContext, StoryOrSpecialCommentListActivity.class);
                in.putExtra("comment_id", item.content);
                mContext.startActivity(in);
                break;

            case 17://通用留言评论
            {
                CommentListMutiTypeActivity.startActivity(mContext, item.content);
            }
            break;
        }
    }

    /**
     * Fetches the navigation data for the content id, then hands it to skipToOtherActivity only
     * when the parsed response has a result.
     */
    private void getSkipInfo(final MessageBean item) {
        if (item == null) {
            return;
        }

        HttpRequestHelper.getSkipInfo(item.content, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MessageSkipData data = MessageSkipData.parse(response);
                if (data != null) {
                    if (data.result != null) {
                        skipToOtherActivity(item, data.result);
                    }
                }
                return data;
            }
        });
    }

    /**
     * Copies the content id into the fetched data as commentId before dispatching, because each
     * target screen reads it from there. Type 18 reaches this method but has no case, so it opens
     * nothing.
     */
    private void skipToOtherActivity(MessageBean item, MessageSkipData data) {
        if (item == null || data == null) {
            return;
        }
        data.commentId = item.content;
        switch (item.contenttype) {
            case 11:
            case 12: //11-打卡有料被赞；12-打卡有料被回复我的
                CampDiscussActivity.startAcitivity(mContext, data);
                break;
            case 13:
            case 14: //13-老师点评被赞; 14-老师评论被回复
                CampClockHistoryActivity.startActivity(mContext, data);

                break;
            case 15:
            case 16: //15-课程笔记被赞;  16-课程笔记评论被回复
                // commentId must be numeric for parseLong, and stageId is cast to int when it is
                // passed.
                CampCourseDetailActivity.startActivity(mContext, data.contentId, data.campId, (int) data.stageId, Long.parseLong(data.commentId));
                break;
        }
    }
}
