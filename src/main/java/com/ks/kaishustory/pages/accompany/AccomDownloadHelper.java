/*
 * Turns accompaniment videos into StoryBean download entries and shows a bottom dialog for picking
 * up to five of them to download. popDownload builds the dialog from the first five entries of the
 * policy's mPlayVideoList. It disables rows that AliyunKsDownManager already knows, and it tracks
 * selection only through the selected state of each row's icon. On confirm, the chosen VideoName
 * entries are converted by the list form of changeToDownloadBean and started through
 * DownloaderManager. downloadAccomAblum then fetches the product's course list and registers it as
 * an album. A signed-in user is required before anything is queued.
 */
package com.ks.kaishustory.pages.accompany;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so nothing survives between calls except what the
 * dialog views and the download manager singletons keep.
 */
public class AccomDownloadHelper {

    /**
     * Builds one download entry for a single video of a story, or returns null when either
     * argument is null. The entry takes its id from the video's selection id and keeps the parent
     * story id in banduid. Name, cover, icon and play count come from the story; duration comes
     * from the video. The list overload below applies the same mapping entry by entry.
     */
    public static StoryBean changeToDownloadBean(StoryBean storyinfo, VideoName videoName, CommonProductsBean mBelongProductBean) {
        if (null == storyinfo || videoName == null) {
            return null;
        }

        // Joins the story name and video name with a colon, so story "Bedtime" and video "Part 1"
        // give "Bedtime:Part 1".
        String storyName = storyinfo.getStoryname() + ":" + videoName.getVideoname();
        StoryBean storyBean = new StoryBean();
        // The selection id, cast to int, becomes the entry's storyid. downloadAccomAblum uses the
        // same id layout for album entries.
        storyBean.setStoryid((int) videoName.getSelectionId());
        storyBean.setStoryname(storyName);
        // Falls back to the cover url when the story has no icon url (null or empty), so the entry
        // always carries the story's cover or icon.
        storyBean.setIconurl(TextUtils.isEmpty(storyinfo.getIconurl()) ? storyinfo.getCoverurl() : storyinfo.getIconurl());
        storyBean.setCoverurl(storyinfo.getCoverurl());
        // The voice url is left empty here. Only the voicetype value marks the entry as a video.
        storyBean.setVoiceurl("");
        storyBean.setVoicetype(100); //视频
        storyBean.setFeetype("01");
        // banduid keeps the parent story's id, linking each video entry back to the story it was
        // cut from.
        storyBean.setBanduid(storyinfo.getStoryid());
        storyBean.setArticleid(-1);
        storyBean.setDuration(videoName.getDuration());
        storyBean.setAlreadybuy(1);
        // With no owning product, the entry still gets a CommonProductsBean, built with product id
        // -1 instead of a null product.
        storyBean.setProduct(new CommonProductsBean(mBelongProductBean != null ? mBelongProductBean.getProductid() : -1));
        storyBean.setPlaycount(storyinfo.getPlaycount());
        return storyBean;
    }

    /**
     * List form of the conversion above, used by the dialog's download button. It returns null
     * when the story is null or the video list is null or empty. Null VideoName elements are
     * skipped, so the result can be shorter than the input, and it is empty (not null) if every
     * element was null.
     */
    private static List<StoryBean> changeToDownloadBean(StoryBean storyinfo, List<VideoName> videoList, CommonProductsBean mBelongProductBean) {
        if (null == storyinfo || videoList == null || videoList.size() == 0) {
            return null;
        }

        List<StoryBean> downloadList = new ArrayList<>();
        // Walks the videos in order, so the output keeps the selection order taken from the dialog
        // rows.
        for (int i = 0; i < videoList.size(); i++) {
            VideoName videoName = videoList.get(i);
            if (videoName == null) {
                continue;
            }

            // Same naming rule as the single form: story name, a colon, then the video name.
            String storyName = storyinfo.getStoryname() + ":" + videoName.getVideoname();

            StoryBean storyBean = new StoryBean();
            // Each entry's id is its video's selection id. The parent story id goes to banduid
            // below, as in the single-item form.
            storyBean.setStoryid((int) videoName.getSelectionId());
            storyBean.setStoryname(storyName);
            storyBean.setIconurl(TextUtils.isEmpty(storyinfo.getIconurl()) ? storyinfo.getCoverurl() : storyinfo.getIconurl());
            storyBean.setCoverurl(storyinfo.getCoverurl());
            storyBean.setVoiceurl("");
            storyBean.setVoicetype(100); //视频
            storyBean.setFeetype("01");
            storyBean.setBanduid(storyinfo.getStoryid());
            storyBean.setArticleid(-1);
            storyBean.setDuration(videoName.getDuration());
            storyBean.setAlreadybuy(1);
            // An owning product of null gives product id -1, matching the single-item form.
            storyBean.setProduct(new CommonProductsBean(mBelongProductBean != null ? mBelongProductBean.getProductid() : -1));
            storyBean.setPlaycount(storyinfo.getPlaycount());
            downloadList.add(storyBean);
        }
        return downloadList;
    }

    /**
     * Does nothing unless a product is given with a positive id. Otherwise it requests the course
     * download list for that product, parses the reply on a background thread, and back on the
     * main thread rewrites the entries into the album layout. It then hands the album to
     * DownloaderManager. Failures, unparseable replies and a nonzero errcode are all dropped
     * without any message to the user.
     */
    public static void downloadAccomAblum(CommonProductsBean belongProductBean) {
        if (belongProductBean != null && belongProductBean.getProductid() > 0) {
            //获取课程下载列表并整体加入专辑下载
            HttpRequestHelper.getAccomCourseDownloadList(belongProductBean.getProductid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall call, final String response, int id) {
                    // The response is captured as final so the background task can parse it after
                    // onResponse has returned.
                    new AsyncTask<Void, Void, AblumBeanDataStoryList>() {
                        @Override
                        protected AblumBeanDataStoryList doInBackground(Void... params) {
                            // Parsing runs off the main thread. A null result from parse is
                            // handled in onPostExecute by doing nothing.
                            return AblumBeanDataStoryList.parse(response);
                        }

                        @Override
                        protected void onPostExecute(AblumBeanDataStoryList aubds) {
                            super.onPostExecute(aubds);
                            if (aubds != null) {
                                if (aubds.errcode == 0) {
                                    AblumBean ablumBean = aubds.result;
                                    // Proceeds only when the result holds a non-empty story list.
                                    // An empty list adds no album.
                                    if (ablumBean != null && ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                                        List<StoryBean> downloadList = new ArrayList<>();
                                        List<StoryBean> allList = ablumBean.getList();
                                        // Keeps every non-null story with a positive id, in server
                                        // order, and changes each kept bean in place.
                                        for (int index = 0; index < allList.size(); index++) {
                                            StoryBean storyBean = allList.get(index);
                                            if (storyBean != null && storyBean.getStoryid() > 0) {
                                                int selectionId = storyBean.getSelectionId();
                                                // A positive selection id moves the ids into the
                                                // same layout that changeToDownloadBean produces.
                                                // For example, storyid 42 with selectionId 7 becomes
                                                // storyid 7, banduid 42, voicetype 100. Stories with
                                                // no selection id keep their id and get voicetype 7,
                                                // the unmatched case.
                                                if (selectionId > 0) {
                                                    int storyid = storyBean.getStoryid();
                                                    storyBean.setStoryid(selectionId);//设置新id
                                                    storyBean.setBanduid(storyid);//原id存入banduid
                                                    storyBean.setVoicetype(100);
                                                } else {
                                                    //未匹配到
                                                    storyBean.setVoicetype(7);
                                                }
                                                downloadList.add(storyBean);
                                            }
                                        }
                                        // The album is tagged with the owning product id and album
                                        // type 101. Its list is then replaced by the filtered
                                        // list, so the album and the list passed to addAblum hold
                                        // the same beans.
                                        ablumBean.setProduct(new CommonProductsBean(belongProductBean.getProductid()));
                                        ablumBean.setAblumtype(101);
                                        ablumBean.setList(downloadList);
                                        // When every entry was dropped by the filter, no album is
                                        // added at all.
                                        if (downloadList.size() > 0) {
                                            DownloaderManager.getInstance().addAblum(ablumBean, downloadList);
                                        }
                                    }
                                }
                            }
                        }
                    }.execute();
                    // Returns before parsing has finished; the result reaches DownloaderManager
                    // only through onPostExecute.
                    return null;
                }
            });
        }
    }

    /**
     * Shows the batch-download dialog for a story's videos. top is the dialog's top margin, and
     * dismiss is passed through as its dismiss listener. The method returns without showing
     * anything when the story id is not positive or the policy has no videos.
     */
    public static void popDownload(Activity activity, int top, StoryBean storyinfo, VideoPlayPolicy mVideoPlayPolicy, CommonProductsBean belong, OnDismissListener dismiss) {

        if (storyinfo == null || storyinfo.getStoryid() <= 0) {
            return;
        }

        // The row count comes from the policy's video list. A null policy or null list leaves it
        // at 0, which ends the call.
        int maxChooseCount = 0;
        if (mVideoPlayPolicy != null && mVideoPlayPolicy.mPlayVideoList != null) {
            maxChooseCount = mVideoPlayPolicy.mPlayVideoList.size();
        }
        if (maxChooseCount == 0) {
            return;
        }

        // The layout has five rows, so only the first five videos are offered. With 8 videos,
        // mMaxSongCount is 5; with 3 videos, it is 3 and rows 4 and 5 are hidden.
        if (maxChooseCount > 5) {
            maxChooseCount = 5;
        }
        // Kept final so the click listener below can read it; it bounds every per-row loop there.
        final int mMaxSongCount = maxChooseCount;
        ViewHolder holder = new ViewHolder(R.layout.layout_download_dialog);
        DialogPlus dialog = null;
        if (dialog == null) {
            // A bottom dialog, full width and height, pushed down by the top margin and cancelable
            // by the user.
            dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dismiss)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .setMargin(0, top, 0, 0)
                    .create();
        }

        // Final copy so the listeners can dismiss the dialog after a successful download request.
        final DialogPlus finalDialog = dialog;

        // The select-all icon and its label share one listener case, so tapping either toggles
        // select-all.
        View batch_download_iv_all_select = dialog.findViewById(R.id.batch_download_iv_all_select);
        View batch_download_tv_all_select = dialog.findViewById(R.id.batch_download_tv_all_select);

        TextView batch_download_select_count_tv = (TextView) dialog.findViewById(R.id.batch_download_select_count_tv);

        View view_fragment1 = dialog.findViewById(R.id.view_fragment1);
        View view_fragment2 = dialog.findViewById(R.id.view_fragment2);
        View view_fragment3 = dialog.findViewById(R.id.view_fragment3);
        View view_fragment4 = dialog.findViewById(R.id.view_fragment4);
        View view_fragment5 = dialog.findViewById(R.id.view_fragment5);

        final ImageView iv_select_state1 = (ImageView) dialog.findViewById(R.id.iv_select_state1);
        final ImageView iv_select_state2 = (ImageView) dialog.findViewById(R.id.iv_select_state2);
        final ImageView iv_select_state3 = (ImageView) dialog.findViewById(R.id.iv_select_state3);
        final ImageView iv_select_state4 = (ImageView) dialog.findViewById(R.id.iv_select_state4);
        final ImageView iv_select_state5 = (ImageView) dialog.findViewById(R.id.iv_select_state5);

        final TextView seed_name1 = (TextView) dialog.findViewById(R.id.seed_name1);
        final TextView seed_name2 = (TextView) dialog.findViewById(R.id.seed_name2);
        final TextView seed_name3 = (TextView) dialog.findViewById(R.id.seed_name3);
        final TextView seed_name4 = (TextView) dialog.findViewById(R.id.seed_name4);
        final TextView seed_name5 = (TextView) dialog.findViewById(R.id.seed_name5);

        // Icons and names are made non-clickable so that taps fall through to the row container
        // (view_fragmentN), which holds the click listener.
        iv_select_state1.setClickable(false);
        iv_select_state2.setClickable(false);
        iv_select_state3.setClickable(false);
        iv_select_state4.setClickable(false);
        iv_select_state5.setClickable(false);

        seed_name1.setClickable(false);
        seed_name2.setClickable(false);
        seed_name3.setClickable(false);
        seed_name4.setClickable(false);
        seed_name5.setClickable(false);

        // The visible rows in video order. This list, seed_names and iv_select_states are
        // parallel: index i in each is the row for mPlayVideoList entry i. Select-all and the
        // download button both depend on that alignment.
        final List<View> view_fragments = new ArrayList<>(mMaxSongCount);
        // Unused rows are hidden and also disabled. Being disabled keeps them out of the
        // enabled-row count used when deciding the select-all state.
        switch (mMaxSongCount) {
            case 1:
                view_fragments.add(view_fragment1);

                view_fragment2.setVisibility(View.GONE);
                view_fragment2.setEnabled(false);
                view_fragment3.setVisibility(View.GONE);
                view_fragment3.setEnabled(false);
                view_fragment4.setVisibility(View.GONE);
                view_fragment4.setEnabled(false);
                view_fragment5.setVisibility(View.GONE);
                view_fragment5.setEnabled(false);
                break;
            case 2:
                view_fragments.add(view_fragment1);
                view_fragments.add(view_fragment2);

                view_fragment3.setVisibility(View.GONE);
                view_fragment3.setEnabled(false);
                view_fragment4.setVisibility(View.GONE);
                view_fragment4.setEnabled(false);
                view_fragment5.setVisibility(View.GONE);
                view_fragment5.setEnabled(false);
                break;
            case 3:
                view_fragments.add(view_fragment1);
                view_fragments.add(view_fragment2);
                view_fragments.add(view_fragment3);

                view_fragment4.setVisibility(View.GONE);
                view_fragment4.setEnabled(false);
                view_fragment5.setVisibility(View.GONE);
                view_fragment5.setEnabled(false);
                break;
            case 4:
                view_fragments.add(view_fragment1);
                view_fragments.add(view_fragment2);
                view_fragments.add(view_fragment3);
                view_fragments.add(view_fragment4);

                view_fragment5.setVisibility(View.GONE);
                view_fragment5.setEnabled(false);
                break;
            case 5:
                view_fragments.add(view_fragment1);
                view_fragments.add(view_fragment2);
                view_fragments.add(view_fragment3);
                view_fragments.add(view_fragment4);
                view_fragments.add(view_fragment5);
                break;
        }


        // Fills each visible row with its video's name. A video that AliyunKsDownManager already
        // holds (getItem is non-null) has its row disabled and its icon replaced: down_over when
        // isFinishRRR is true, otherwise loading_ring.
        final List<TextView> seed_names = new ArrayList<>(mMaxSongCount);
        switch (mMaxSongCount) {
            case 1:
                seed_names.add(seed_name1);
                // mVideoPlayPolicy is non-null here, because a null policy left the row count at 0
                // and returned earlier.
                VideoName videoName1 = mVideoPlayPolicy.mPlayVideoList.get(0);
                seed_name1.setText(videoName1.getVideoname());

                // A disabled row no longer delivers clicks, so a video already known to the
                // download manager cannot be selected again.
                StoryBean item1 = AliyunKsDownManager.getInstance().getItem(videoName1.getIdType());
                if (item1 != null) {
                    view_fragment1.setEnabled(false);
                    iv_select_state1.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item1.getIdTypeKey(), item1.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            case 2:
                seed_names.add(seed_name1);
                seed_names.add(seed_name2);
                VideoName videoName2 = mVideoPlayPolicy.mPlayVideoList.get(0);
                VideoName videoName3 = mVideoPlayPolicy.mPlayVideoList.get(1);
                seed_name1.setText(videoName2.getVideoname());
                seed_name2.setText(videoName3.getVideoname());

                StoryBean item2 = AliyunKsDownManager.getInstance().getItem(videoName2.getIdType());
                if (item2 != null) {
                    view_fragment1.setEnabled(false);
                    iv_select_state1.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item2.getIdTypeKey(), item2.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item3 = AliyunKsDownManager.getInstance().getItem(videoName3.getIdType());
                if (item3 != null) {
                    view_fragment2.setEnabled(false);
                    iv_select_state2.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item3.getIdTypeKey(), item3.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            case 3:
                seed_names.add(seed_name1);
                seed_names.add(seed_name2);
                seed_names.add(seed_name3);
                VideoName videoName4 = mVideoPlayPolicy.mPlayVideoList.get(0);
                VideoName videoName5 = mVideoPlayPolicy.mPlayVideoList.get(1);
                VideoName videoName6 = mVideoPlayPolicy.mPlayVideoList.get(2);
                seed_name1.setText(videoName4.getVideoname());
                seed_name2.setText(videoName5.getVideoname());
                seed_name3.setText(videoName6.getVideoname());

                StoryBean item4 = AliyunKsDownManager.getInstance().getItem(videoName4.getIdType());
                if (item4 != null) {
                    view_fragment1.setEnabled(false);
                    iv_select_state1.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item4.getIdTypeKey(), item4.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item5 = AliyunKsDownManager.getInstance().getItem(videoName5.getIdType());
                if (item5 != null) {
                    view_fragment2.setEnabled(false);
                    iv_select_state2.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item5.getIdTypeKey(), item5.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item6 = AliyunKsDownManager.getInstance().getItem(videoName6.getIdType());
                if (item6 != null) {
                    view_fragment3.setEnabled(false);
                    iv_select_state3.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item6.getIdTypeKey(), item6.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            case 4:
                seed_names.add(seed_name1);
                seed_names.add(seed_name2);
                seed_names.add(seed_name3);
                seed_names.add(seed_name4);
                VideoName videoName7 = mVideoPlayPolicy.mPlayVideoList.get(0);
                VideoName videoName8 = mVideoPlayPolicy.mPlayVideoList.get(1);
                VideoName videoName9 = mVideoPlayPolicy.mPlayVideoList.get(2);
                VideoName videoName10 = mVideoPlayPolicy.mPlayVideoList.get(3);
                seed_name1.setText(videoName7.getVideoname());
                seed_name2.setText(videoName8.getVideoname());
                seed_name3.setText(videoName9.getVideoname());
                seed_name4.setText(videoName10.getVideoname());

                StoryBean item7 = AliyunKsDownManager.getInstance().getItem(videoName7.getIdType());
                if (item7 != null) {
                    view_fragment1.setEnabled(false);
                    iv_select_state1.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item7.getIdTypeKey(), item7.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item8 = AliyunKsDownManager.getInstance().getItem(videoName8.getIdType());
                if (item8 != null) {
                    view_fragment2.setEnabled(false);
                    iv_select_state2.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item8.getIdTypeKey(), item8.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item9 = AliyunKsDownManager.getInstance().getItem(videoName9.getIdType());
                if (item9 != null) {
                    view_fragment3.setEnabled(false);
                    iv_select_state3.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item9.getIdTypeKey(), item9.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item10 = AliyunKsDownManager.getInstance().getItem(videoName10.getIdType());
                if (item10 != null) {
                    view_fragment4.setEnabled(false);
                    iv_select_state4.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item10.getIdTypeKey(), item10.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            case 5:
                seed_names.add(seed_name1);
                seed_names.add(seed_name2);
                seed_names.add(seed_name3);
                seed_names.add(seed_name4);
                seed_names.add(seed_name5);
                VideoName videoName11 = mVideoPlayPolicy.mPlayVideoList.get(0);
                VideoName videoName12 = mVideoPlayPolicy.mPlayVideoList.get(1);
                VideoName videoName13 = mVideoPlayPolicy.mPlayVideoList.get(2);
                VideoName videoName14 = mVideoPlayPolicy.mPlayVideoList.get(3);
                VideoName videoName15 = mVideoPlayPolicy.mPlayVideoList.get(4);
                seed_name1.setText(videoName11.getVideoname());
                seed_name2.setText(videoName12.getVideoname());
                seed_name3.setText(videoName13.getVideoname());
                seed_name4.setText(videoName14.getVideoname());
                seed_name5.setText(videoName15.getVideoname());

                StoryBean item11 = AliyunKsDownManager.getInstance().getItem(videoName11.getIdType());
                if (item11 != null) {
                    view_fragment1.setEnabled(false);
                    iv_select_state1.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item11.getIdTypeKey(), item11.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item12 = AliyunKsDownManager.getInstance().getItem(videoName12.getIdType());
                if (item12 != null) {
                    view_fragment2.setEnabled(false);
                    iv_select_state2.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item12.getIdTypeKey(), item12.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item13 = AliyunKsDownManager.getInstance().getItem(videoName13.getIdType());
                if (item13 != null) {
                    view_fragment3.setEnabled(false);
                    iv_select_state3.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item13.getIdTypeKey(), item13.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item14 = AliyunKsDownManager.getInstance().getItem(videoName14.getIdType());
                if (item14 != null) {
                    view_fragment4.setEnabled(false);
                    iv_select_state4.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item14.getIdTypeKey(), item14.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean item15 = AliyunKsDownManager.getInstance().getItem(videoName15.getIdType());
                if (item15 != null) {
                    view_fragment5.setEnabled(false);
                    iv_select_state5.setImageResource(AliyunKsDownManager.getInstance().isFinishRRR(item15.getIdTypeKey(), item15.getPath()) ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
        }

        // Icons in row order. Their selected state is the only record of which videos the user
        // picked.
        final List<ImageView> iv_select_states = new ArrayList<>(mMaxSongCount);
        switch (mMaxSongCount) {
            case 1:
                iv_select_states.add(iv_select_state1);
                break;
            case 2:
                iv_select_states.add(iv_select_state1);
                iv_select_states.add(iv_select_state2);
                break;
            case 3:
                iv_select_states.add(iv_select_state1);
                iv_select_states.add(iv_select_state2);
                iv_select_states.add(iv_select_state3);
                break;
            case 4:
                iv_select_states.add(iv_select_state1);
                iv_select_states.add(iv_select_state2);
                iv_select_states.add(iv_select_state3);
                iv_select_states.add(iv_select_state4);
                break;
            case 5:
                iv_select_states.add(iv_select_state1);
                iv_select_states.add(iv_select_state2);
                iv_select_states.add(iv_select_state3);
                iv_select_states.add(iv_select_state4);
                iv_select_states.add(iv_select_state5);
                break;
        }


        // The download button starts disabled and becomes enabled only while at least one row is
        // selected.
        final View batch_download_down_v = dialog.findViewById(R.id.batch_download_down_v);
        batch_download_down_v.setEnabled(false);
        // One listener serves the five rows, the select-all icon and label, and the download
        // button, dispatching on the view id.
        OnClickListener onClickListener = new OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.view_fragment1:
                    case R.id.view_fragment2:
                    case R.id.view_fragment3:
                    case R.id.view_fragment4:
                    case R.id.view_fragment5: {
                        if (v.getId() == R.id.view_fragment1) {
                            // Flips this row's selection on its icon, and mirrors it on the name
                            // so both views show the same selected state.
                            boolean isSelect = !iv_select_state1.isSelected();
                            iv_select_state1.setSelected(isSelect);
                            seed_name1.setSelected(isSelect);
                        } else if (v.getId() == R.id.view_fragment2) {
                            boolean isSelect = !iv_select_state2.isSelected();
                            iv_select_state2.setSelected(isSelect);
                            seed_name2.setSelected(isSelect);
                        } else if (v.getId() == R.id.view_fragment3) {
                            boolean isSelect = !iv_select_state3.isSelected();
                            iv_select_state3.setSelected(isSelect);
                            seed_name3.setSelected(isSelect);
                        } else if (v.getId() == R.id.view_fragment4) {
                            boolean isSelect = !iv_select_state4.isSelected();
                            iv_select_state4.setSelected(isSelect);
                            seed_name4.setSelected(isSelect);
                        } else if (v.getId() == R.id.view_fragment5) {
                            boolean isSelect = !iv_select_state5.isSelected();
                            iv_select_state5.setSelected(isSelect);
                            seed_name5.setSelected(isSelect);
                        }

                        // Counts selected icons across all five rows. Hidden rows and disabled
                        // rows never receive clicks, so their icons stay unselected unless
                        // select-all changed them.
                        int curSelectCount = 0;
                        if (iv_select_state1.isSelected()) {
                            curSelectCount++;
                        }

                        if (iv_select_state2.isSelected()) {
                            curSelectCount++;
                        }

                        if (iv_select_state3.isSelected()) {
                            curSelectCount++;
                        }

                        if (iv_select_state4.isSelected()) {
                            curSelectCount++;
                        }

                        if (iv_select_state5.isSelected()) {
                            curSelectCount++;
                        }

                        // Despite its name, disCount counts enabled rows, meaning the rows still
                        // open for selection.
                        int disCount = 0;
                        if (view_fragment1.isEnabled()) {
                            disCount++;
                        }

                        if (view_fragment2.isEnabled()) {
                            disCount++;
                        }

                        if (view_fragment3.isEnabled()) {
                            disCount++;
                        }

                        if (view_fragment4.isEnabled()) {
                            disCount++;
                        }

                        if (view_fragment5.isEnabled()) {
                            disCount++;
                        }

                        // Select-all lights up when every row, or every selectable row, is
                        // selected. For example, with 5 rows of which 2 are already downloaded,
                        // disCount is 3, and selecting the remaining 3 lights select-all.
                        if (curSelectCount == mMaxSongCount) {
                            batch_download_iv_all_select.setSelected(true);
                        } else {
                            if (curSelectCount == disCount) {
                                batch_download_iv_all_select.setSelected(true);
                            } else {
                                batch_download_iv_all_select.setSelected(false);
                            }
                        }

                        // The download button follows the selection: enabled for one or more
                        // selected rows, disabled for none.
                        if (curSelectCount > 0) {
                            batch_download_down_v.setEnabled(true);
                        } else {
                            batch_download_down_v.setEnabled(false);
                        }

                        // Updates the label text with the new count.
                        batch_download_select_count_tv.setText("已选定" + curSelectCount + "个");
                    }
                    break;
                    case R.id.batch_download_tv_all_select:
                    case R.id.batch_download_iv_all_select: {
                        // mTurnCount stays 0 on the deselect path, so the button ends up disabled
                        // after clearing.
                        int mTurnCount = 0;
                        if (batch_download_iv_all_select.isSelected()) {
                            // Clearing touches only enabled rows, so the icons of
                            // already-downloaded rows keep their status drawable.
                            for (int index = 0; index < view_fragments.size(); index++) {
                                View itemView = view_fragments.get(index);
                                if (itemView.isEnabled()) {
                                    ImageView imageView = iv_select_states.get(index);
                                    imageView.setSelected(false);
                                    TextView textView = seed_names.get(index);
                                    textView.setSelected(false);
                                }
                            }
                            batch_download_iv_all_select.setSelected(false);
                            batch_download_select_count_tv.setText("已选定0个");
                        } else {
                            int count = 0;
                            // Selects every enabled row and counts them, walking the parallel
                            // lists by the same index.
                            for (int index = 0; index < view_fragments.size(); index++) {
                                View itemView = view_fragments.get(index);
                                if (itemView.isEnabled()) {
                                    ImageView imageView = iv_select_states.get(index);
                                    imageView.setSelected(true);
                                    TextView textView = seed_names.get(index);
                                    textView.setSelected(true);
                                    count++;
                                }
                            }

                            mTurnCount = count;

                            // When no row is enabled because all videos are already known,
                            // select-all stays off, the label is left unchanged, and the button
                            // remains disabled.
                            if (mTurnCount > 0) {
                                batch_download_iv_all_select.setSelected(true);
                                batch_download_select_count_tv.setText("已选定" + count + "个");
                            }
                        }

                        if (mTurnCount > 0) {
                            batch_download_down_v.setEnabled(true);
                        } else {
                            batch_download_down_v.setEnabled(false);
                        }
                    }
                    break;
                    case R.id.batch_download_down_v: {
                        // A user who is not signed in is sent to the phone login screen with 2,
                        // and nothing is queued.
                        if (KaishuApplication.isLogined()) {
                            // Records the download tap with the product id and story id, using 0
                            // when either is missing.
                            long banduid = belong != null ? belong.getProductid() : 0;
                            long voiceid = storyinfo != null ? storyinfo.getStoryid() : 0;
                            AnalysisBehaviorPointRecoder.parentingDetailDownload(banduid, voiceid);
                            List<VideoName> downloadList = new ArrayList<>();
                            // Gathers the videos whose icons are selected, taking mPlayVideoList
                            // entry i for row i.
                            for (int index = 0; index < mMaxSongCount; index++) {
                                ImageView select_iv = iv_select_states.get(index);
                                if (select_iv.isSelected()) {
                                    VideoName videoName = mVideoPlayPolicy.mPlayVideoList.get(index);
                                    downloadList.add(videoName);
                                }
                            }

                            // With nothing selected, the dialog stays open and no request is made.
                            if (downloadList.size() == 0) {
                                return;
                            }

                            // The conversion skips null videos, so the resulting list can be
                            // shorter than the selection, or null or empty.
                            List<StoryBean> downloadBeanList = changeToDownloadBean(storyinfo, downloadList, belong);
                            if (null != downloadBeanList && downloadBeanList.size() > 0) {
                                // Exceptions from either call are caught and printed. If
                                // addTaskAndStart throws, downloadAccomAblum is skipped, but the
                                // toast and dismiss below still run.
                                try {
                                    DownloaderManager.getInstance().addTaskAndStart(downloadBeanList);
                                    // Starts the asynchronous album registration for the owning
                                    // product after the individual tasks are queued.
                                    downloadAccomAblum(belong);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showMessage("已加入下载队列");
                                // Closes the dialog once the request is queued, if it is still
                                // showing.
                                if (finalDialog != null && finalDialog.isShowing()) {
                                    finalDialog.dismiss();
                                }
                            }
                        } else {
                            LoginByPhoneActivity.startActivity(activity, 2);
                        }
                    }
                    break;
                }
            }
        };


        // Every row gets the listener, including hidden ones. Gone and disabled rows do not
        // deliver clicks.
        view_fragment1.setOnClickListener(onClickListener);
        view_fragment2.setOnClickListener(onClickListener);
        view_fragment3.setOnClickListener(onClickListener);
        view_fragment4.setOnClickListener(onClickListener);
        view_fragment5.setOnClickListener(onClickListener);

        batch_download_iv_all_select.setOnClickListener(onClickListener);
        batch_download_tv_all_select.setOnClickListener(onClickListener);

        batch_download_down_v.setOnClickListener(onClickListener);
        // The close icon dismisses the dialog directly through the final reference.
        View ivDismiss = dialog.findViewById(R.id.ivDismiss);
        ivDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        // Shown only after every row, label and listener has been set, so the first frame already
        // reflects download state.
        dialog.show();
    }
}
