/*
 * Binds album or category stories into rows through a download-aware base adapter. Each row shows
 * name, subhead, play and comment counts, a VIP flag, an optional "last listened" marker and its
 * download state. Every bind records its holder in mViewHolderArray under the story's getIdTypeKey
 * and then refreshes the download state through ylcDownloadState. innerItemListener routes taps. A
 * row tap shows a purchase dialog, opens a course screen for video types, or plays the whole
 * adapter list in the player. Child taps add the story to an album, start a download or open
 * comments, each behind a login check. ablumBean, tag, lastStoryId and bNeedBuy are set through
 * the constructor or setters, and they shape every later bind and tap.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class StoryClassAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * The view fields are reassigned on every convert call, so they point at the row bound most
     * recently; they are only valid inside the current convert.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private ImageView iv_addtoAblum;
    private TextView tvShoulu;
    private SimpleDraweeView tv_ablum_flag;
    private TextView tv_lastlisten;
    /**
     * -1 means no last-listened story. The value is only consulted when the album has no positive
     * search story id.
     */
    private int lastStoryId = -1;
    private TextView seed_name_sub;

    public int getLastStoryId() {
        return lastStoryId;
    }

    // 保存当前专辑显示
    private AblumBean ablumBean;
    /**
     * Its name becomes the player title when a story is played; when it is null the title is an
     * empty string.
     */
    private HomeNavItem tag;
    // 是否从下载过来的
    boolean isFromDownload;

    /**
     * Taken from the shared AliyunKsDownManager instance when the adapter is built.
     */
    AliyunKsDownManager downloadManager;
    /**
     * When true, story names are greyed out, and row, add and download taps show the purchase
     * dialog for ablumBean's product instead of acting.
     */
    private boolean bNeedBuy = false;

    public void setLastStoryId(int lastStoryId) {
        this.lastStoryId = lastStoryId;
    }

    public void setbNeedBuy(boolean needBuy) {
        bNeedBuy = needBuy;
    }

    public StoryClassAdapter(AblumBean ablumBean, HomeNavItem tag, boolean isFromDownload) {
        // Starts with no data list and a fresh holder map keyed by story id-type key.
        super(R.layout.rrr_item_common_story_list, null);
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
        this.ablumBean = ablumBean;
        this.tag = tag;
        this.isFromDownload = isFromDownload;
        if (downloadManager == null) {
            downloadManager = AliyunKsDownManager.getInstance();
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StoryBean item, int pos) {
        // The base class binds first; the view lookups that follow include progressBar and
        // iv_state, which ylcDownloadState works with.
        super.convert(helper, item, pos);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tvShoulu = helper.getView(R.id.tv_shoulu);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        iv_addtoAblum = helper.getView(R.id.tvadd);
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
        tv_lastlisten = helper.getView(R.id.tv_lastlisten);
        seed_name_sub = helper.getView(R.id.seed_name_sub);

        // A null item returns before any view is set, so the row keeps whatever a previous bind
        // left in it.
        if (item == null) {
            return;
        }

        RelativeLayout review_current_layout = helper.getView(R.id.rl_show_reviewcount);

        // Lists opened from downloads hide the comment count; other lists show it and tag the
        // layout with the story for the comment click.
        if (!isFromDownload) {
            TextView reviews = helper.getView(R.id.tv_show_reviewcount);
            reviews.setText(CommonUtils.playcountExchange(item.getCommentcount()));
            review_current_layout.setTag(item);
        } else {
            review_current_layout.setVisibility(View.GONE);
        }

        // Registers these child ids with the base quick adapter so taps on them arrive in
        // onItemChildClick rather than as row clicks.
        helper.addOnClickListener(R.id.bt_buy)
                .addOnClickListener(R.id.tvadd)
                .addOnClickListener(R.id.iv_state)
                .addOnClickListener(R.id.rl_show_reviewcount);

        View tv_subtitle_dot = helper.getView(R.id.tv_subtitle_dot);
        if (TextUtils.isEmpty(item.getSubhead())) {
            // INVISIBLE keeps the subtitle's space, so rows without a subhead keep the same
            // height.
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            seed_name_sub.setText(item.getSubhead());
        }

        // With a positive search story id, every row except the searched story hides the
        // last-listen label; the matching row keeps its current visibility. Otherwise, when
        // lastStoryId is set, the matching row's subtitle shows the yellow "上次听到这里" text with its
        // dot, and other rows get grey subtitles without a dot. For example, with lastStoryId 12,
        // story 12 gets the marker and story 13 stays grey.
        if (ablumBean != null && ablumBean.getSearchstoryid() > 0) {
            if (ablumBean.getSearchstoryid() != item.getStoryid()) {
                tv_lastlisten.setVisibility(View.GONE);
            }
        } else {
            if (lastStoryId != -1) {
                if (lastStoryId == item.getStoryid()) {
                    seed_name_sub.setVisibility(View.VISIBLE);
                    seed_name_sub.setText("上次听到这里");
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    tv_subtitle_dot.setVisibility(View.VISIBLE);
                } else {
                    tv_subtitle_dot.setVisibility(View.GONE);
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                }
            }
        }
        String tagInfo = item.getAblumname();
        if (TextUtils.isEmpty(tagInfo)) {
            tvShoulu.setVisibility(View.GONE);
        } else {
            tvShoulu.setVisibility(View.VISIBLE);
            tvShoulu.setText(tagInfo);
        }

        // Fee type "01" shows the VIP flag; its image is loaded only when PrefStore holds a
        // non-empty tag URL, otherwise the view keeps its current image.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // The story is tagged on the row, the add button, the state icon and the progress bar so
        // each listener reads the bean from the view it receives.
        helper.getConvertView().setTag(item);
        // A later bind of a story with the same id-type key replaces the holder stored for that
        // key.
        mViewHolderArray.put(item.getIdTypeKey(), helper);

        helper.itemView.setTag(item);
        iv_addtoAblum.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);

        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }

        storyName.setText(item.getStoryname());
        if (bNeedBuy) {
            storyName.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
        } else {
            storyName.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));
        relativeLayout_show_count.setVisibility(View.VISIBLE);
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        // Refreshes the download icon and progress for this story from its id-type key.
        ylcDownloadState(helper, item.getIdTypeKey());
    }

    @Override
    public Context getContext() {
        // Returns the context field held by the base adapter.
        return mContext;
    }

    /**
     * Null beans and beans with an album id of 0 or less are ignored, so the previous album stays
     * in place.
     */
    public void updateAblum(AblumBean bean) {
        if (bean != null && bean.getAblumid() > 0) {
            ablumBean = bean;
        }
    }

    /**
     * Plays from the full adapter data, unfiltered, starting at the tapped story's index. The
     * title is set to the album name first and then overwritten by the tag's name or an empty
     * string, so the title comes from tag. The player is opened with the album id read back from
     * PlayingControlHelper.
     */
    private void jumpToPlaying(StoryBean storyBean) {
        List<StoryBean> realDataList = getData();
        if (realDataList != null && !realDataList.isEmpty()) {
            int index = realDataList.indexOf(storyBean);

            //设置当前播放的专辑
            if (ablumBean != null) {
                PlayingControlHelper.setTitle(ablumBean.getAblumname());
                PlayingControlHelper.setSystemAblumFlag(true);
                PlayingControlHelper.setUserAblumFlag(false);
                PlayingControlHelper.setAblumBean(ablumBean);
            } else {
                PlayingControlHelper.setAblumBean(null);
            }

            PlayingControlHelper.setPlayingList(realDataList, index);
            if (ablumBean != null) {
                PlayingControlHelper.setBelongAblumId(ablumBean.getAblumid());
            }

            //设置当前TITLE
            if (tag != null) {
                PlayingControlHelper.setTitle(tag.name);
            } else {
                PlayingControlHelper.setTitle("");
            }
            PlayingControlHelper.play(getContext());

            StoryPlayerActivity.showFromAlbum(getContext(), String.valueOf(PlayingControlHelper.getBelongAblumId()));
        }
    }

    /**
     * Receives both row taps and registered child taps for this adapter's rows.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row pulses from scale 1.0 to 1.05 and back over 300 ms on both axes before any
            // branch runs, the purchase dialog included.
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            if (bNeedBuy) {
                // Reads ablumBean's product, so ablumBean must be non-null whenever bNeedBuy is
                // true.
                CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
            } else {
                StoryBean clickBean = (StoryBean) view.getTag();
                if (clickBean != null) {
                    // Checks run in order and the first match wins: video audio, then series audio
                    // with a positive banduid, then course audio with a positive story id, then
                    // plain audio, which is logged and played.
                    if (clickBean.isVideoVoiceType()) {
                        //视频音频
                        CampCourseDetailActivity.startActivity(getContext(), clickBean.getStoryid(), -1L, -1L, "-1", clickBean.getPath());
                    } else if (clickBean.isVideoFragmentVoiceType() && clickBean.getBanduid() > 0) {
                        //系列音频
                        AccomCourseDetailActivity.setBelongProductBean(clickBean.getProduct());
                        AccomCourseDetailActivity.startActivity(getContext(), clickBean.getBanduid(), clickBean.getStoryid(), clickBean.getPath());
                    } else if (clickBean.isVideoCourseVoiceType() && clickBean.getStoryid() > 0) {
                        AccomCourseDetailActivity.setBelongProductBean(clickBean.getProduct());
                        AccomCourseDetailActivity.startActivity(getContext(), clickBean.getStoryid(), -1, clickBean.getPath());
                    } else {
                        //普通音频
                        AnalysisBehaviorPointRecoder.album_click_story(clickBean.getStoryname());
                        jumpToPlaying(clickBean);
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tvadd) {
                // Adding to an album requires login; a logged-out tap opens login with request
                // code 4 and is dropped.
                if (!KaishuApplication.isLogined()) {
                    //登录
                    LoginByPhoneActivity.startActivity(getContext(), 4);
                    return;
                }

                if (bNeedBuy) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                } else {
                    StoryBean currentBean = (StoryBean) view.getTag();
                    if (currentBean != null) {
                        MyAblumListActivity.startActivity(getContext(), currentBean.getStoryid());
                    }
                }
            } else if (view.getId() == R.id.iv_state) {
                // The story is read before the login check; a logged-out tap opens login with
                // request code 2 and does not download.
                StoryBean currentBean = (StoryBean) view.getTag();
                if (!KaishuApplication.isLogined()) {
                    //登录
                    LoginByPhoneActivity.startActivity(getContext(), 2);
                    return;
                }

                if (bNeedBuy) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                } else {
                    if (currentBean != null) {
                        AnalysisBehaviorPointRecoder.album_download(currentBean.getStoryname());
                    }
                    // Queues the download for this album and story with the base class's shared
                    // download listener, which runs even when the tagged story is null.
                    addDownloadTask(ablumBean, currentBean, myFileDownloadListener);
                }
            }else if(view.getId() == R.id.rl_show_reviewcount){
                // Opening comments requires login with request code 1; only a StoryBean tag opens
                // the comment list.
                if(!KaishuApplication.isLogined()){
                    //登录
                    LoginByPhoneActivity.startActivity(getContext(), 1);
                    return;
                }

                Object currentBean = view.getTag();
                if(currentBean instanceof StoryBean){
                    currentBean = (StoryBean)currentBean;
                    StoryOrSpecialCommentListActivity.showStoryComments(getContext(), (StoryBean) currentBean);
                }
            }
        }
    };


}
