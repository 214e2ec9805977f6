/*
 * Renders the replies under one comment as lines such as "A 回复 B: text", with the nicknames as
 * styled spans. Tapping a row asks a logged-out user to log in. For a logged-in user it builds a
 * new CommentMsgItem in which the current user replies to the tapped reply's author, and posts it
 * with the tapped view on the event bus. If the tapped reply is the user's own, the item is also
 * flagged for deletion and carries that reply's index. setListData must supply the parent
 * comment's index, which is copied into every posted item.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;

import java.util.List;

public class CommentMsgAdapter extends RecyclerView.Adapter<CommentMsgAdapter.MyMsgViewHolder> {
    private Context mContext;

    /**
     * Copied into commentIndex of each posted item, so receivers know which top-level comment the
     * reply belongs to.
     */
    private int mParentIndex;
    private List<CommentMsgItem> mListData;

    public CommentMsgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mListData != null && !mListData.isEmpty()) {
            return mListData.size();
        }
        return 0;
    }

    public List<CommentMsgItem> getListData() {
        return mListData;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {
        if (mListData != null && !mListData.isEmpty()) {
            CommentMsgItem msgItem = mListData.get(position);
            if (msgItem != null) {
                // The click listener reads this tag to build the outgoing reply.
                holder.itemView.setTag(msgItem);
                CircleMovementMethod circleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
                String replyNickName = msgItem.replynickname;
                String originNickName = msgItem.originnickname;
                SpannableStringBuilder sb = new SpannableStringBuilder();
                //回复人昵称
                SpannableString replyNickNameSpan = setClickableSpan(replyNickName, msgItem.replyuserid + "");
                sb.append(replyNickNameSpan);
                // With replier A, origin B and comment "hi", the line reads "A 回复 B: hi"; without
                // an origin nickname it reads "A: hi".
                if (!TextUtils.isEmpty(originNickName)) {
                    String split = " 回复 ";
                    sb.append(split);
                    //原评论用户
                    SpannableString originNickNameSpan = setClickableSpan(originNickName, msgItem.originuserid + "");
                    sb.append(originNickNameSpan);
                }

                // The ": " separator is appended even when the comment text is empty.
                String delimiter = ": ";
                sb.append(delimiter);
                String content = msgItem.comment;
                if (!TextUtils.isEmpty(content)) {
                    //评论信息
                    sb.append(content);
                }
                holder.msgTv.setText(sb);
                holder.msgTv.setMovementMethod(circleMovementMethod);
            }
        }
    }

    @NonNull
    private SpannableString setClickableSpan(String sourceName, String userId) {
        // A null name becomes an empty string, so the span covers zero characters. Otherwise it
        // colours the whole name #858585, and its click handler does nothing.
        SpannableString spannableString = new SpannableString(sourceName != null ? sourceName : "");
        spannableString.setSpan(new SpannableClickable(Color.parseColor("#858585")) {
            @Override
            public void onClick(View widget) {
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置文本点击事件,监听
        return spannableString;
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_msg, parent, false));
    }

    /**
     * Set the parent index together with the list, because the click path reads both.
     */
    public void setListData(int parentIndex, List<CommentMsgItem> listData) {
        this.mParentIndex = parentIndex;
        this.mListData = listData;
        notifyDataSetChanged();
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView msgTv;

        public MyMsgViewHolder(View itemView) {
            super(itemView);
            msgTv = itemView.findViewById(R.id.item_comment_msg_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(v.getContext(), 0);
                    } else {
                        MasterUser masterUser = KaishuApplication.getMasterUser();
                        CommentMsgItem userCommentMsg = (CommentMsgItem) v.getTag();
                        if (userCommentMsg != null) {
                            // The master user's id must be a numeric string for this parse.
                            long currentUserId = Long.parseLong(masterUser.getUserid());
                            CommentMsgItem currentCommentMsg = new CommentMsgItem();
                            currentCommentMsg.storycommentid = userCommentMsg.storycommentid;
                            currentCommentMsg.replyuserid = currentUserId;
                            currentCommentMsg.replynickname = masterUser.getNickname();
                            // The tapped reply's author becomes the origin, so the new reply
                            // addresses them.
                            currentCommentMsg.originuserid = userCommentMsg.replyuserid;
                            currentCommentMsg.originnickname = userCommentMsg.replynickname;
                            currentCommentMsg.replyid = userCommentMsg.replyid;
                            currentCommentMsg.commentIndex = mParentIndex;

                            // When the tapped reply was written by the current user, the item is
                            // marked for deletion and carries that reply's position, found by
                            // indexOf in the current list.
                            if (currentUserId == userCommentMsg.replyuserid) {
                                currentCommentMsg.isDelete = true;
                                currentCommentMsg.index = mListData.indexOf(userCommentMsg);
                            }
                            // Receivers get both the prepared item and the tapped view.
                            BusProvider.getInstance().post(new CommentReplyEvent(currentCommentMsg, v));
                            return;
                        }
                    }
                }
            });
        }
    }
}
