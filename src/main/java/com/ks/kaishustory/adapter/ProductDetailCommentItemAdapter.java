/*
 * Lists product comments, showing text comments as text and voice comments as a tappable clip
 * whose width depends on duration, played through the shared ShortVoicePlayManager. For voice
 * comments the comment field is the audio path. Playback state lives in the manager's static
 * isPlaying and mPlayingVoicePath and in each Comment's bvoiceing flag. onBindViewHolder derives
 * bvoiceing by comparing the comment path with mPlayingVoicePath, so notifyDataSetChanged is
 * enough to redraw the playing state of every row. A tap starts a clip, or stops the current one
 * and starts the tapped clip if it differs; completion clears the playing path and refreshes the
 * list.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductDetailCommentItemAdapter  extends RecyclerView.Adapter<ProductDetailCommentItemAdapter.MyViewHolder>{
    private Context mContext;

    public List<Comment> getListData() {
        return mListData;
    }






private  String playingComment;
    /**
     * Held as passed to setListData, not copied; the comment floor may pass a subList view of the
     * caller's list.
     */
    private List<Comment> mListData;

    public ProductDetailCommentItemAdapter(Context context){
        mContext=context;
    }



    /**
     * Announces playback on the event bus before starting, so other listeners can react. On
     * completion the row's animation is stopped, the manager's playing path is cleared and the
     * list is redrawn.
     */
    private void playVoiceComment(final Comment commentBean, final ImageView voiceAnimaIv) {
        if (commentBean == null || TextUtils.isEmpty(commentBean.comment)||voiceAnimaIv==null) {
            return;
        }
        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        ShortVoicePlayManager.playVoice(commentBean.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                //停止动画效果
                if(voiceAnimaIv.getDrawable() instanceof  AnimationDrawable){
                    AnimationDrawable frameAnim = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if(frameAnim!=null){
                        frameAnim.stop();
                        // Resets to the static icon after stopping the frame animation, matching
                        // the idle state that onBindViewHolder sets.
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                playingComment = commentBean.comment;
                // An empty playing path makes each non-empty comment path compare unequal at the
                // next bind, so every row returns to idle.
                ShortVoicePlayManager.mPlayingVoicePath = "";
                commentBean.bvoiceing = false;
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is not called for an unset
        // adapter.
        if(mListData==null||mListData.isEmpty()){
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if(mListData==null||mListData.isEmpty()){
            return;
        }

        final Comment comment=mListData.get(position);

        if(comment==null){
            return;
        }

        String path = ShortVoicePlayManager.mPlayingVoicePath;
        // Recomputed on each bind from the manager's path, so a recycled holder cannot keep
        // another row's animation.
        comment.bvoiceing = comment.comment.equals(path);

        if (comment.bvoiceing) {
            holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
            // Casting is valid here because the drawable set just above is expected to be a frame
            // animation.
            AnimationDrawable frameAnim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
            frameAnim.start();
        } else {
            if(holder.mVoiceIcon.getDrawable() instanceof  AnimationDrawable){
                AnimationDrawable frameAnim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                if(frameAnim!=null){
                    frameAnim.stop();
                }
            }
            holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        holder.mIvUserIcon.setTag(comment);
        holder.itemView.setTag(comment);
        if(!TextUtils.isEmpty(comment.headimgurl)){
            holder.mIvUserIcon.setNormal(comment.headimgurl,comment.gifthatsurl,"");
        }
        String zuozhe = comment.username;
        if(!TextUtils.isEmpty(zuozhe)){
            holder.mTvName.setText(zuozhe);
        }
        // Type 1 is text and type 2 is voice; any other type leaves the content and sound views as
        // the recycled holder had them.
        if (comment.type == 1) {
            holder.mTvContent.setText(comment.comment);
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mRlSound.setVisibility(View.GONE);
        } else if (comment.type == 2) {
            holder.mTvContent.setVisibility(View.GONE);
            holder.mRlSound.setVisibility(View.VISIBLE);
            holder.mTvSound.setText(comment.duration + "\"");

            ViewGroup.LayoutParams layoutParams = holder.mRlSound.getLayoutParams();
            layoutParams.height = DeviceUtils.dp2px(40);
            int duration = comment.duration;
            // Width is 66 dp plus 2 dp per second up to 60 seconds. For example, 10 s gives 86 dp
            // and 60 s gives 186 dp, while anything over 60 is set to 66 dp.
            if (duration > 60)
            {
                layoutParams.width = DeviceUtils.dp2px(66);
            } else {
                layoutParams.width = DeviceUtils.dp2px(66 + duration * 2);
            }
            holder.mRlSound.setLayoutParams(layoutParams);
        }
        // A pinned comment shows the top tag even if it is also marked boutique; only unmarked
        // comments hide the flag.
        if (comment.istop==1){
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_top_tag);
        }else if (comment.isboutique==1){
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_good_tag);
        }else {
            holder.ivCommentFlag.setVisibility(View.GONE);
        }

        // createtime must be a numeric string of epoch milliseconds, since Long.parseLong throws
        // on anything else. It is formatted in the device time zone before CommonUtils converts it
        // to display text.
        long time = Long.parseLong(comment.createtime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = dateFormat.format(new Date(time));
        holder.mTvTime.setText(CommonUtils.getCommonItemTime(dateString));
        holder.mTvCommentFrom.setText("来自·"+comment.storyname);

        // Taps do nothing when offline, for non-voice comments, or when the audio path is empty.
        holder.mRlSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!com.ks.kaishustory.utils.CommonUtils.isNetworkAvailable()){
                    return;
                }
                if (comment == null) {
                    return;
                }
                if (comment.type != 2) {
                    return;
                }
                if(TextUtils.isEmpty(comment.comment)){
                    return;
                }
                // Idle: start this clip. Already playing: stop it, then start this clip unless its
                // path equals the one that was playing.
                if (!ShortVoicePlayManager.isPlaying) {
                    comment.bvoiceing = true;
                    holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable frameAnim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                    frameAnim.start();
                    playVoiceComment(comment,holder.mVoiceIcon);
                }else {
                    // Cleared even when switching to this clip; the next bind recomputes the flag
                    // from the manager's path.
                    comment.bvoiceing = false;
                    // Captured before stopping, so the comparison below uses the clip that was
                    // actually playing.
                    String stoppedVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
                    ShortVoicePlayManager.stopPlayVoice();
                    if(holder.mVoiceIcon.getDrawable() instanceof  AnimationDrawable){
                        AnimationDrawable frameAnim = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                        if(frameAnim!=null){
                            frameAnim.stop();
                            holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }

                    if(!TextUtils.equals(comment.comment,stoppedVoicePath)){
                        playVoiceComment(comment,holder.mVoiceIcon);
                    }
                }

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_comment_list_floor_item, parent, false));
    }



    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        KsAvatarView mIvUserIcon;
        TextView mTvCommentFrom;
        TextView mTvName;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvSound;
        RelativeLayout mRlSound;
        ImageView mVoiceIcon;
        ImageView ivCommentFlag;



        public MyViewHolder(View itemView) {
            super(itemView);
            mIvUserIcon=  itemView.findViewById(R.id.seed_icon);
            mTvName=itemView.findViewById(R.id.tv_zuozhe);
            mTvTime= itemView.findViewById(R.id.item_comment_creattime_tv);
            mTvContent=itemView.findViewById(R.id.tv_content);
            mTvCommentFrom=itemView.findViewById(R.id.tv_comment_from);
            mVoiceIcon = itemView.findViewById(R.id.voiceanim);
            mRlSound= itemView.findViewById(R.id.rl_sound);
            mTvSound=  itemView.findViewById(R.id.st_subtitle);
            ivCommentFlag=itemView.findViewById(R.id.iv_item_comment_flag);
        }
    }



    /**
     * Replaces the whole list and redraws every row; passing null makes the adapter show nothing.
     */
    public void setListData(List<Comment>listData){
        mListData=listData;
        notifyDataSetChanged();
    }
}
