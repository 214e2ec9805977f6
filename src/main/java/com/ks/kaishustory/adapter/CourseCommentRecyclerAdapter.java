/*
 * Binds course comments into list rows that share one layout, and shows only the parts that fit
 * each comment's type: text, voice, a single picture or a picture grid, video, or text combined
 * with one of these. convert looks up the row's views, stores them in the adapter's fields, and
 * attaches click handlers for voice playback, single-picture preview and video preview. It then
 * calls setData, which fills the views and sets their visibility. Voice playback relies on the
 * static state in ShortVoicePlayManager, and the row's item and icon are carried on the sound
 * layout's tags. Long text is measured after layout and collapsed to LINES lines with a toggle
 * that rebinds the row.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atopom.cityselector.util.DeviceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CourseCommentRecyclerAdapter extends BaseQuickAdapter<CampCommentItemData, BaseViewHolder> {

    public static final String TAG = "CourseCommentRecyclerAdapter";
    /**
     * Number of lines a collapsed comment shows. It is also the line count above which a comment
     * counts as overflowing and gets the expand/collapse toggle.
     */
    private final int LINES = 6;
    /**
     * The view fields below are overwritten on every convert call, so they point at the row bound
     * most recently. Click handlers therefore take their data from view tags or captured final
     * values, not from these fields.
     */
    public TextView createTimeTv;
    public ImageView voiceanim;
    public View rl_sound;
    public SimpleDraweeView seed_icon;
    public RecyclerView gridPicView;
    private TextView authorTv;
    private SimpleDraweeView singlePicIv;
    private View videoLayout;
    public TextView voiceTv;
    private TextView fromTv;

    public CourseCommentRecyclerAdapter(Context context) {
        // Every row is inflated from this single layout, whatever the comment type. No initial
        // data is passed here.
        super(R.layout.item_xlydetail_kecheng_comment, null);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final CampCommentItemData item, int position) {
        //头像
        seed_icon = helper.getView(R.id.item_xly_comment_seed_icon);
        authorTv = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        createTimeTv = helper.getView(R.id.item_xly_comment_creattime_tv);
        gridPicView = helper.getView(R.id.item_xly_pic_gridview);
        //获取大图布局
        singlePicIv = helper.getView(R.id.item_xly_pic_iv);
        //获取视频布局界面
        videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView videoCoverIv = helper.getView(R.id.item_xly_video_cover);
        //声音布局
        rl_sound = helper.getView(R.id.item_xly_rl_sound);
        voiceanim = helper.getView(R.id.item_xly_voiceanim_iv);
        voiceTv = helper.getView(R.id.item_xly_voice_tv);
        fromTv = helper.getView(R.id.item_xly_comment_from_tv);
        // The handler reads the item and the icon from the tags set in setData at tap time, not
        // from the captured item. A recycled row therefore plays the comment it currently shows.
        rl_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without a network connection the tap does nothing.
                if (!CommonUtils.isNetworkAvailable()){
                    return;
                }
                AnimationDrawable animation = null;
                final CampCommentItemData voiceData = (CampCommentItemData) v.getTag(R.id.ks_voice_data);
                final ImageView voiceAnimaIv = (ImageView) v.getTag(R.id.ks_voice_view);
                // Only type 2 (voice) and type 5 (text with voice) with a non-empty URL can play.
                // Any other case returns before the icon or the player is touched.
                if (voiceData == null ||
                        ((voiceData.commentType != 2)&&
                         (voiceData.commentType != 5)
                        ) ||
                        android.text.TextUtils.isEmpty(voiceData.commentUrl)) {
                    return;
                }

                // If any voice is playing, even another row's, the tap only stops it and resets
                // this row's icon to the static frame. A second tap is needed to start this row's
                // voice.
                if (ShortVoicePlayManager.isPlaying) {
                    voiceData.bvoiceing = false;
                    ShortVoicePlayManager.stopPlayVoice();
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                        animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (null != animation) {
                            animation.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    return;
                }

                voiceData.bvoiceing = true;
                // Setting the animated resource and then casting getDrawable relies on that
                // resource being an AnimationDrawable.
                voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                animation.start();

                // On completion the static playing path is cleared before notifyDataSetChanged.
                // When setData runs again it compares each row's URL with "", so every row returns
                // to the idle icon.
                ShortVoicePlayManager.playVoice(voiceData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                            if (null != animation) {
                                animation.stop();
                                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        voiceData.bvoiceing = false;
                        notifyDataSetChanged();

                    }
                });
            }
        });
        // The URL comes from the tag that setData stores for single-picture comments. The preview
        // opens it as a one-element list starting at index 0.
        singlePicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String picUrl = (String) v.getTag();
                ArrayList<String> picArr = new ArrayList<>();
                picArr.add(picUrl);
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext,picArr,0);
            }
        });
        // The video handler uses the item captured at bind time. It pauses story-audio playback
        // first so the video preview does not play over it.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(item.commentUrl)){
                    return;
                }
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay(mContext);
                }
                ArrayList<String> videoArr = new ArrayList<>();
                videoArr.add(item.commentUrl);
                PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext,videoArr,item.videoCover);
            }
        });
        // videoCoverIv is a local, not a field, so it is passed on explicitly.
        setData(helper, item,position,videoCoverIv);

    }

    /**
     * 设置数据
     * @param helper
     * @param item
     */
    private void setData(final BaseViewHolder helper,
                         final CampCommentItemData item,
                         int position,
                         SimpleDraweeView videoCover){
        // A null item returns after the click handlers above are attached, and leaves the row's
        // views as the previous bind set them.
        if(item == null){
            return ;
        }
        //评论文本布局
        View commentTextLayout = helper.getView(R.id.item_xly_comment_text_layout);
        final TextView commentMoreTv = helper.getView(R.id.item_xly_comment_text_moretv);
        final TextView commnetContentTv = helper.getView(R.id.item_xly_comment_content_tv);
        // The toggle flips isShowAll and rebinds only this position. setCommentTextData then
        // applies the matching line limit from the cached hasEllipsis and isShowAll.
        commentMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isShowAll = !item.isShowAll;
                notifyItemChanged(position);
            }
        });
        // The playing flag is recomputed on every bind from the manager's current path. A recycled
        // row animates only if its own URL equals that path.
        String playingVoicePath = com.ks.kaishustory.shortvoice.ShortVoicePlayManager.mPlayingVoicePath;
        item.bvoiceing = item.commentUrl.equals(playingVoicePath);
        if (item.bvoiceing) {
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animation = (AnimationDrawable) voiceanim.getDrawable();
            animation.start();

        } else {
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) voiceanim.getDrawable();
                if (null != animation) {
                    animation.stop();
                }
            }
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }
        // These tags tie the sound layout's click handler to this bind's item and icon.
        rl_sound.setTag(R.id.ks_voice_data, item);
        rl_sound.setTag(R.id.ks_voice_view, voiceanim);

        // An empty avatar URL falls back to a bundled resource URI.
        if(!TextUtils.isEmpty(item.headImgUrl)){
            seed_icon.setImageURI(Uri.parse(item.headImgUrl));
        }else{
            seed_icon.setImageURI(Uri.parse("res://com.ks.kaishustory/2130838124"));
        }
        authorTv.setText(item.nickname);
        //处理来源期数
        fromTv.setText("来自第" + item.stageSn +"期");
        //设置时间
        long createTime = item.createTime;
        // createTime is taken as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm". The
        // formatted string is passed to CommonUtils.getCommonItemTime to get the displayed text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = simpleDateFormat.format(new Date(createTime));
        createTimeTv.setText(CommonUtils.getCommonItemTime(time));
        //评论类型判断

        switch (item.commentType) {
            case 1:
                //文字类型的评论
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commnetContentTv,commentMoreTv,item);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;
            case 2:
                //语音类型的评论
                voiceTv.setText(CommonUtils.getMinuteSecondFormatTime(item.duration));
                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.duration,rl_sound);
                commentTextLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 3:
                //图片类型的评论
                String url = item.commentUrl;
                // An empty URL skips the whole block and leaves visibility as it was. A comma
                // means several pictures, so "a.jpg,b.jpg" fills the three-column grid. Any other
                // URL goes to the single image, sized by setWrapImage, and is stored as the tag
                // read by the preview click.
                if(!TextUtils.isEmpty(url)){
                    if(url.contains(",")){
                        //网格样式 获取数据
                        gridPicView.setVisibility(View.VISIBLE);
                        setGridData(url);
                        singlePicIv.setVisibility(View.GONE);
                    }else{
                        singlePicIv.setVisibility(View.VISIBLE);
                        //根据实际长宽比 设置大图显示
                        setWrapImage(item);
                        singlePicIv.setTag(url);
                        gridPicView.setVisibility(View.GONE);
                    }
                    commentTextLayout.setVisibility(View.GONE);
                    rl_sound.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                //视频类型的评论
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoCover,item.videoCover);
                commentTextLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;
            case 5:
                //文字带声音的评论
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commnetContentTv,commentMoreTv,item);
                voiceTv.setText(CommonUtils.getMinuteSecondFormatTime(item.duration));
                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.duration,rl_sound);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 6:
                //文字带图片类型的评论
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commnetContentTv,commentMoreTv,item);
                //此处为文字和图片
                String commentUrl = item.commentUrl;
                // Same picture handling as type 3, with the text layout kept visible.
                if(!TextUtils.isEmpty(commentUrl)){
                    if(commentUrl.contains(",")){
                        //网格样式 获取数据
                        gridPicView.setVisibility(View.VISIBLE);
                        setGridData(commentUrl);
                        singlePicIv.setVisibility(View.GONE);
                    }else{
                        singlePicIv.setVisibility(View.VISIBLE);
                        //根据实际长宽比 设置大图显示
                        setWrapImage(item);
                        singlePicIv.setTag(commentUrl);
                        gridPicView.setVisibility(View.GONE);
                    }
                    videoLayout.setVisibility(View.GONE);
                    rl_sound.setVisibility(View.GONE);
                }
                break;
            case 7:
                //文字带视频类型评论
                commentTextLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commnetContentTv,commentMoreTv,item);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoCover,item.videoCover);
                singlePicIv.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置文字评论
     * @param commnetContentTv
     * @param commentMoreTv
     * @param model
     */
    private void setCommentTextData(final TextView commnetContentTv,final  TextView commentMoreTv,final CampCommentItemData model) {
        // The line count is known only after layout, so a one-shot layout listener defers the
        // decision. A null hasEllipsis means the comment is not measured yet. The measurement is
        // then posted to run after layout and cached on the model, so later binds use the stored
        // flags.
        commnetContentTv.setText(model.comment);
        commnetContentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One layout pass per bind: setting the lines below lays the text out again.
                commnetContentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(model.hasEllipsis==null){
                    commnetContentTv.post(new Runnable() {
                        @Override
                        public void run() {
                            if(commnetContentTv.getLayout()!=null){
                                Layout layout = commnetContentTv.getLayout();
                                int lineCount=commnetContentTv.getLineCount();
                                // Only the last line is checked for ellipsis. A positive count
                                // means the view is already capped and cutting text off.
                                int ellipsisCount = layout.getEllipsisCount(lineCount-1) ;
                                if(model.hasEllipsis == null){
                                    // For example, 9 laid-out lines exceed LINES (6), so
                                    // hasEllipsis is true and the toggle shows. Text that fits
                                    // without ellipsis is marked false and stays final.
                                    if(commnetContentTv.getLineCount() > LINES || ellipsisCount > 0){
                                        model.hasEllipsis = true;
                                    }else{
                                        model.hasEllipsis = false;
                                    }
                                }
                                commentMoreTv.setVisibility(model.hasEllipsis?View.VISIBLE:View.GONE);
                                // isShowAll is passed on as isFlow, where true means collapsed. If
                                // the view was truncating, for example capped at 6 of 9 lines, the
                                // text stays at LINES. If all 9 lines were laid out uncapped, the
                                // text expands to 100 lines.
                                model.isShowAll = ellipsisCount > 0;
                                // When the text does not overflow, true is passed and the limit is
                                // set to LINES, which the text already fits.
                                setTextViewLines(commnetContentTv, commentMoreTv ,model.hasEllipsis ? model.isShowAll : true);
                            }
                        }
                    });
                    return;
                }

                // Already measured: the cached flags set the toggle and the line limit directly.
                commentMoreTv.setVisibility(model.hasEllipsis?View.VISIBLE:View.GONE);
                setTextViewLines(commnetContentTv, commentMoreTv ,model.hasEllipsis ? model.isShowAll : true);
            }
        });

    }

    /**
     * 设置网格图片数据
     * @param urls
     */
    private void setGridData(String urls){
        // The grid RecyclerView is reused across binds. The layout manager and the spacing
        // decoration are added only once, since each addItemDecoration call adds another
        // decoration.
        if(gridPicView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridPicView.setLayoutManager(gridLayoutManager);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DeviceUtil.dp2px(mContext, 5));
            gridPicView.addItemDecoration(spaceItemDecoration);
        }
        // One picture adapter is created per grid view and kept. Only its list is replaced on each
        // bind.
        if (gridPicView.getAdapter() == null) {
            CampCommentPicAdapter campGridAdapter = new CampCommentPicAdapter(mContext);
            gridPicView.setAdapter(campGridAdapter);
        }
        ArrayList<String> urlList = new ArrayList<>();
        // split drops trailing empty strings: "a,b," gives two URLs and "," gives none. The
        // isEmpty check leaves the grid's previous data in place for such input.
        String[] urlArr = urls.split(",");
        for (String url : urlArr) {
            urlList.add(url);
        }
        if(!urlList.isEmpty()){
            ((CampCommentPicAdapter)gridPicView.getAdapter()).setListData(urlList);
        }
    }

    /**
     *  根据流程是否展开设置textview
     * @param commentTv
     * @param isFlow
     */
    private void setTextViewLines(TextView commentTv,TextView moreTv,boolean isFlow){
        // isFlow false expands to 100 lines and sets one toggle label. isFlow true caps the text
        // at LINES and sets the other label.
        if(!isFlow){
            commentTv.setMaxLines(100);
            moreTv.setText(mContext.getString(2131296657));
        } else {
            commentTv.setMaxLines(LINES);
            moreTv.setText(mContext.getString(2131296656));
        }
    }

    /**
     * 设置视频界面
     * @param videoIv
     * @param videoUrl
     */
    private void setVideoData(SimpleDraweeView videoIv,String videoUrl) {
        //处理视频
        if(!TextUtils.isEmpty(videoUrl)){
            // An empty cover URL leaves whatever image the recycled view already holds.
            videoIv.setImageURI(Uri.parse(videoUrl));
        }
    }

    /**
     * Sizes the single picture from its type. Type 1 gets a fixed width of 101dp and a height
     * derived from imgHeight. Type 2 mirrors this, with a fixed height of 101dp and a width
     * derived from imgWidth. Any other type keeps the current layout params.
     */
    private void setWrapImage(CampCommentItemData itemData) {
        int imgWidth = itemData.imgWidth;//发布图片时的宽度
        int imgHeight = itemData.imgHeight;//发布图片时的高度
        //显示图片
        singlePicIv.setImageURI(itemData.commentUrl);
        int width = 0;
        int height = 0;
        switch (itemData.imgType) {
            case 1:
                //横屏截屏
                width = 202;
                // The size starts at 202 and drops to imgHeight when that is smaller, so imgHeight
                // 150 gives 150. The result is passed through px2dp. Above 360 it is replaced by
                // 180dp converted to pixels, so imgHeight 500 gives 180dp.
                if (imgHeight < 202) {
                    width = imgHeight;
                }
                width = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), width);
                if (imgHeight > 360) {
                    width = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                }

                // The variable named width is passed as the second argument, the height, so this
                // case yields a 101dp-wide view.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        DeviceUtil.dp2px(KaishuApplication.getContext(), 101),
                        width);

                singlePicIv.setLayoutParams(param);
                break;
            case 2:
                //竖屏截屏
                height = 202;

                // Same steps as type 1, driven by imgWidth. Here the result becomes the view's
                // width and the height is fixed at 101dp.
                if (imgWidth < 202) {
                    height = imgWidth;
                }

                height = (int) DeviceUtil.px2dp(KaishuApplication.getContext(), height);

                if (imgWidth > 360) {
                    height = DeviceUtil.dp2px(KaishuApplication.getContext(), 180);
                }

                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                        height,
                        DeviceUtil.dp2px(KaishuApplication.getContext(), 101));

                singlePicIv.setLayoutParams(param1);
                break;
            default:
                break;
        }
    }

}
