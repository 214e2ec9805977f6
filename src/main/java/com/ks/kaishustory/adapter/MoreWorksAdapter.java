/*
 * Binds a list of three row types (group titles, one work-info header and recording rows) and
 * drives audio playback and likes from taps on those rows. convert fills each row and stores every
 * recording row's holder in a map keyed by voice URL. Play taps go through RecordPlayServiceUtil
 * with mAudioPlayCallBack, whose progress and status events find the row again through that map.
 * Playback state lives on each item (bplaying, isJustPause, tempProgress), so rebinding after
 * notifyDataSetChanged restores the icon and progress. Likes are sent to the server, and a
 * confirmed like updates the item's counters and may message the work's author.
 */
package com.ks.kaishustory.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.MoreWorksBean;
import com.ks.kaishustory.bean.bandu.MoreWorksMultItem;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.bandu.WorksLikeBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.bandu.RecordBeginActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreWorksAdapter extends BaseMultiItemQuickAdapter<MoreWorksMultItem, BaseViewHolder> {
    /**
     * Taken from the header row each time it is bound. It is the message title in sendAppMsg and
     * the "story-name" value in analytics JSON, and stays null until that row has been bound.
     */
    private String mBanduName;
    /**
     * Only assigned when the header's icon URL is non-empty. It is used as the thumbnail of the
     * like message.
     */
    private String mInfoIconUrl;
    /**
     * Ensures onProgress switches the icon to pause only once per playback. Within the shown code
     * it is reset in stopAudio and whenever a row starts playback.
     */
    private boolean isPlaySet = false;//判断该条item是否设置为播放状态

    /******************************录音回调监听**************************************/
    private Callback mAudioPlayCallBack = new Callback() {
        // Errors are ignored, so the row keeps whatever icon it showed.
        @Override
        public void onError(String playurl, int type, String errorMsg) {
        }

        // Reached repeatedly while a recording plays. The bar's maximum was set from the item's
        // duration in convert, so currentPosition fills it from there.
        @Override
        public void onProgress(String playurl, int type, long currentPosition, long duration) {
            Log.e("mwa", "onprogress=" + currentPosition + " ---duration=" + duration);
            // A position of 0 is skipped, so start-up callbacks neither flip the icon nor move the
            // bar.
            if (currentPosition > 0) {//正常播放语音
                // Null when the row is off screen or its holder now shows another URL; progress is
                // then dropped and restored on rebind from the service state.
                BaseViewHolder holder = checkCurrentHolderByVoiceUrl(playurl);

                if (holder != null) {
                    if (!isPlaySet) {
                        ImageView imgPlayBtn = holder.getView(R.id.works_more_record_play_iv);
                        imgPlayBtn.setImageResource(R.drawable.icon_upload_pause_2x);//设置成暂停状态
                        isPlaySet = true;
                    }
                    //更新播放进度条
                    ProgressBar mSeekBar = holder.getView(R.id.works_more_record_progressbar);
                    mSeekBar.setProgress((int) currentPosition);
                }
            }
        }

        @Override
        public void onCompletion(String s, int i, String s1) {

        }

        @Override
        public void onPlayBegin(String playurl, int type) {

        }

        // Only status 1 is handled, treated as playback finished; other status values leave the
        // row unchanged.
        @Override
        public void onPlaybackStatusChanged(String playurl, int type, int status) {
            if (status == 1) {
                BaseViewHolder holder = checkCurrentHolderByVoiceUrl(playurl);
                if (holder != null) {
                    //播放完毕
                    ImageView imgPlayBtn = holder.getView(R.id.works_more_record_play_iv);
                    imgPlayBtn.setImageResource(R.drawable.icon_upload_play_2x);//设置成播放状态
                    // Clears the item's flags and refreshes the list, so the row rebinds with the
                    // play icon and progress 0 instead of a cached pause position.
                    stopAndResetStatu(playurl);
                    //重置进度条
                    ProgressBar mSeekBar = holder.getView(R.id.works_more_record_progressbar);
                    mSeekBar.setProgress(0);
                }
            }
        }

        @Override
        public void onPlayOver() {


        }
    };

    /**
     * Starts with no data; rows come later through the base adapter's data methods. Each
     * MoreWorksMultItem's type (12, 22 or 32) selects one of the three layouts below.
     */
    public MoreWorksAdapter() {
        super(null);
        if (mRecordHolderArray == null)
            mRecordHolderArray = new HashMap<>();
        addItemType(12, R.layout.item_more_works_title);
        addItemType(22, R.layout.item_more_works_info);
        addItemType(32, R.layout.item_more_works_records);
    }


    @Override
    protected void convert(BaseViewHolder helper, MoreWorksMultItem item, int position) {
        // Dispatches on the view type registered in the constructor; unknown types bind nothing.
        switch (helper.getItemViewType()) {
            case 12://分组items大标题
                helper.setText(R.id.more_works_title_tv, item.groupTitle);
                break;
            case 22://第一个分组banduinfo
                BanduBean banduInfo = item.banduInfo;
                SimpleDraweeView iconSdv = helper.getView(R.id.works_more_icon_iv);
                TextView titleTv = helper.getView(R.id.more_works_info_titletv);
                TextView countTv = helper.getView(R.id.more_works_info_counttv);
                TextView msgBtn = helper.getView(R.id.more_works_info_record_btn);
                // The click handler reads the BanduBean back from this tag; a null tag makes the
                // tap do nothing.
                msgBtn.setTag(banduInfo);
                if (banduInfo != null) {
                    mBanduName = banduInfo.getName();
                    if (!TextUtils.isEmpty(banduInfo.getIconurl())) {
                        iconSdv.setImageURI(banduInfo.getIconurl());
                        mInfoIconUrl = banduInfo.getIconurl();
                    }
                    titleTv.setText(banduInfo.getName());
                    countTv.setText(banduInfo.getRecordtotal() + "个作品");
                }
                // Registering the child click routes taps to
                // innerItemClickListener.onItemChildClick.
                helper.addOnClickListener(R.id.more_works_info_record_btn);
                break;
            case 32:
                final MoreWorksBean.RecordWroksItem recordWorksItem = item.recordWorksItem;
                final SimpleDraweeView headIconIV = helper.getView(R.id.works_more_record_icon_iv);
                ImageView playTV = helper.getView(R.id.works_more_record_play_iv);
                ProgressBar seekBar = helper.getView(R.id.works_more_record_progressbar);
                TextView titleTV = helper.getView(R.id.more_works_record_titletv);
                TextView timeTV = helper.getView(R.id.more_works_record_timetv);

                View zanLayout = helper.getView(R.id.works_more_zan_layout);
                TextView zanCountTV = helper.getView(R.id.works_more_zan_counttv);
                TextView zanIconTV = helper.getView(R.id.works_more_zan_icon);

                seekBar.setMax(recordWorksItem.duration);
                //根据播放服务的状态和当前播放地址确定播放标志
                if (RecordPlayServiceUtil.isPlaying() && recordWorksItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())) {
                    recordWorksItem.bplaying = true;//将标签置为播放状态
                } else {
                    recordWorksItem.bplaying = false;
                }
                if (recordWorksItem.bplaying) {
                    playTV.setImageResource(R.drawable.icon_upload_pause_2x);
                } else {
                    playTV.setImageResource(R.drawable.icon_upload_play_2x);//初始为播放状态
                    // A row paused by the user gets back the tempProgress captured when it was
                    // paused; any other non-playing row starts at 0.
                    if (!recordWorksItem.isJustPause) {//非暂停状态进度条置为0
                        seekBar.setProgress(0);
                    } else {//是暂停状态，恢复缓存的进度
                        seekBar.setProgress(recordWorksItem.tempProgress);
                    }
                }

                // A later bind for the same URL replaces the entry, and a recycled holder can stay
                // listed under an old URL. For this reason checkCurrentHolderByVoiceUrl re-checks
                // the row's tag before trusting the entry.
                mRecordHolderArray.put(recordWorksItem.voiceurl, helper);

                /*****************************公有元素使用同一tag**************************************/
                helper.itemView.setTag(recordWorksItem);
                zanLayout.setTag(recordWorksItem);
                headIconIV.setTag(recordWorksItem);


                if (recordWorksItem != null) {
                    if (!TextUtils.isEmpty(recordWorksItem.headimgurl)) {
                        headIconIV.setImageURI(recordWorksItem.headimgurl);
                    }
                    titleTV.setText(recordWorksItem.nickname);
                    timeTV.setText(recordWorksItem.voicetypename + "·录于" + CommonUtils.getStandardFormatTime(recordWorksItem.createtime));
                    int likesTotal = recordWorksItem.likestotal;
                    int likeStatu = recordWorksItem.likes;
                    // With a total above 0 the count is shown, orange when likes is 1 and grey
                    // otherwise. A total of 0 always shows an empty grey count with the unliked
                    // icon, whatever likes holds.
                    if (likesTotal > 0) {
                        zanCountTV.setText(likesTotal + "");
                        if (likeStatu == 1) {
                            zanCountTV.setTextColor(Color.parseColor("#ff5000"));
                            zanIconTV.setText(R.string.icon_liked);
                            zanIconTV.setTextColor(Color.parseColor("#ff5000"));
                        } else {
                            zanCountTV.setTextColor(Color.parseColor("#999999"));
                            zanIconTV.setText(R.string.icon_like);
                            zanIconTV.setTextColor(Color.parseColor("#999999"));
                        }
                    } else {
                        zanCountTV.setText("");
                        zanCountTV.setTextColor(Color.parseColor("#999999"));
                        zanIconTV.setText(R.string.icon_like);
                        zanIconTV.setTextColor(Color.parseColor("#999999"));
                    }
                }
                // Both child views feed onItemChildClick, which reads the item from their tags.
                helper.addOnClickListener(R.id.works_more_zan_layout);
                helper.addOnClickListener(R.id.works_more_record_icon_iv);
                break;
            default:
                break;
        }
    }


    /*********************************主要的监听***********************************************/
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {

        // Handles the like area, the play control on the head icon and the header's record button,
        // each identified by view id.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.works_more_zan_layout://点赞模块
                    MoreWorksBean.RecordWroksItem recordWorksItem = (MoreWorksBean.RecordWroksItem) view.getTag();
                    if (recordWorksItem != null) {
                        // A request is sent only while the item is unliked; whether the result is
                        // a like or an unlike is decided by the server's reply in likeOperate.
                        if (recordWorksItem.likes == 0) {
                            likeOperate(recordWorksItem);
                        } else {
                            ToastUtil.toast("你已点赞");
                        }
                    }
                    break;
                case R.id.works_more_record_icon_iv://播放控制模块
                    MoreWorksBean.RecordWroksItem recordItem = (MoreWorksBean.RecordWroksItem) view.getTag();
                    if (recordItem != null) {
                        if (TextUtils.isEmpty(recordItem.voiceurl))
                            return;
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_audio_click(getAnalyJsonText(view.getTag()));
                        // The stored bplaying flag picks the branch. convert refreshes it on each
                        // bind, and playItemAudio and pauseItemAudio update it on taps.
                        if (!recordItem.bplaying) {
                            // Switching to another recording resets every other row's flags and
                            // cached progress and refreshes the list, so the previous row shows
                            // play at 0.
                            if (!recordItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())) {//非同一url，清空其余播放状态
                                pauseOtherUrlStatu(recordItem.voiceurl);
                            }
                            // Cleared so the next progress callback sets the pause icon once for
                            // the new playback.
                            isPlaySet = false;
                            playItemAudio(recordItem.voiceurl);
                            BaseViewHolder holder = checkCurrentHolderByVoiceUrl(recordItem.voiceurl);
                            if (holder != null) {
                                ImageView imgPlayBtn = holder.getView(R.id.works_more_record_play_iv);
                                // The icon is switched at once rather than waiting for the first
                                // progress callback.
                                imgPlayBtn.setImageResource(R.drawable.icon_upload_pause_2x);//设置成暂停状态
                            }
                            // The same URL while paused resumes in place; anything else starts
                            // fresh with the callback attached. Example: pause row A and tap A
                            // again, which calls reStart; tap row B instead, which calls play for
                            // B.
                            if (recordItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl()) && RecordPlayServiceUtil.isPaused()) {
                                RecordPlayServiceUtil.reStart();//继续播放暂停的语音
                            } else {
                                RecordPlayServiceUtil.play(mContext, recordItem.voiceurl, recordItem.recordid, mAudioPlayCallBack);
                            }
                        } else {
                            //暂停播放
                            pauseItemAudio(recordItem.voiceurl);
                            BaseViewHolder holder = checkCurrentHolderByVoiceUrl(recordItem.voiceurl);
                            if (holder != null) {
                                ImageView imgPlayBtn = holder.getView(R.id.works_more_record_play_iv);
                                imgPlayBtn.setImageResource(R.drawable.icon_upload_play_2x);//设置成播放状态
                                recordItem.tempProgress = ((ProgressBar) holder.getView(R.id.works_more_record_progressbar)).getProgress();
                            }
                            RecordPlayServiceUtil.pausePlay2(mContext);//只暂停播放状态，不清空播放记录
                        }
                    }
                    break;
                case R.id.more_works_info_record_btn://跳录音界面

                    BanduBean banduInfo = (BanduBean) view.getTag();
                    if (banduInfo != null) {
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_record_audio(getAnalyJsonText(view.getTag()));
                        // Opens the recording screen for this work's id and then stops any
                        // playback.
                        RecordBeginActivity.startActivity(mContext, banduInfo.getBanduid());
                        stopAudio();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only recording rows carry a RecordWroksItem on itemView, so taps on title or header
            // rows do nothing here.
            Object object = view.getTag();
            if (object != null && object instanceof MoreWorksBean.RecordWroksItem) {
                MoreWorksBean.RecordWroksItem itemClick = (MoreWorksBean.RecordWroksItem) object;
                AnalysisBehaviorPointRecoder.shenglvqimeng_more_production_click(getAnalyJsonText(view.getTag()));
                // The detail screen receives only the record id.
                WorksItemData data = new WorksItemData();
                data.recordid = itemClick.recordid;
                WorksDetailInfoActivity.startActivity(mContext, data, false);
                stopAudio();
            }
        }
    };

    //停止播放，重置所有状态
    public void stopAudio() {
        // Acts only while the service reports playing, so a paused recording stays bound.
        // isPlaySet is reset regardless.
        isPlaySet = false;
        if (RecordPlayServiceUtil.isPlaying()) {
            stopAndResetStatu(RecordPlayServiceUtil.getPlayUrl());
            BaseViewHolder holder = checkCurrentHolderByVoiceUrl(RecordPlayServiceUtil.getPlayUrl());
            if (holder != null) {
                ImageView imgPlayBtn = holder.getView(R.id.works_more_record_play_iv);
                imgPlayBtn.setImageResource(R.drawable.icon_upload_play_2x);//设置成播放状态
            }
            // The callback is removed before unbinding, so no further progress reaches the cleared
            // row.
            RecordPlayServiceUtil.removePlayingCallBack(mAudioPlayCallBack);//清除声音播放服务的监听
            RecordPlayServiceUtil.unbindRecordPlayService(mContext);
        }
    }

    /**
     * Resets every recording item whose URL differs from keyUrl. An empty key does nothing.
     */
    private void pauseOtherUrlStatu(String keyUrl) {
        if (!TextUtils.isEmpty(keyUrl)) {
            List<MoreWorksMultItem> dataList = getData();
            if (dataList == null || dataList.isEmpty())
                return;
            for (MoreWorksMultItem item : dataList) {
                if (item.recordWorksItem != null) {
                    if (!keyUrl.equals(item.recordWorksItem.voiceurl)) {
                        MoreWorksBean.RecordWroksItem temp = item.recordWorksItem;
                        temp.bplaying = false;
                        temp.isJustPause = false;//切换语音，不缓存进度
                        temp.tempProgress = 0;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Marks only the first item with this URL as playing. There is no refresh, because the caller
     * sets the icon directly.
     */
    private void playItemAudio(String keyUrl) {
        if (!TextUtils.isEmpty(keyUrl)) {
            List<MoreWorksMultItem> dataList = getData();
            if (dataList == null || dataList.isEmpty())
                return;
            for (MoreWorksMultItem item : dataList) {
                if (item.recordWorksItem != null) {
                    if (keyUrl.equals(item.recordWorksItem.voiceurl)) {
                        item.recordWorksItem.bplaying = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the first matching item as paused so its progress is cached. The list is not
     * refreshed.
     */
    private void pauseItemAudio(String keyUrl) {
        if (!TextUtils.isEmpty(keyUrl)) {
            List<MoreWorksMultItem> dataList = getData();
            if (dataList == null || dataList.isEmpty())
                return;
            for (MoreWorksMultItem item : dataList) {
                if (item.recordWorksItem != null) {
                    if (keyUrl.equals(item.recordWorksItem.voiceurl)) {
                        item.recordWorksItem.bplaying = false;
                        item.recordWorksItem.isJustPause = true;//是暂停，缓存进度
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fully resets the first item with this URL and refreshes the list so rows rebind from the
     * updated flags.
     */
    private void stopAndResetStatu(String keyUrl) {
        if (!TextUtils.isEmpty(keyUrl)) {
            List<MoreWorksMultItem> dataList = getData();
            if (dataList == null || dataList.isEmpty())
                return;
            for (MoreWorksMultItem item : dataList) {
                if (item.recordWorksItem != null) {
                    if (keyUrl.equals(item.recordWorksItem.voiceurl)) {
                        MoreWorksBean.RecordWroksItem temp = item.recordWorksItem;
                        temp.bplaying = false;
                        temp.isJustPause = false;//切换语音，不缓存进度
                        temp.tempProgress = 0;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Voice URL to the most recently bound holder for it. Entries are added in convert and removed
     * only by recycleMap.
     */
    private HashMap<String, BaseViewHolder> mRecordHolderArray;

    //根据语音地址查找当前对应的holder
    private BaseViewHolder checkCurrentHolderByVoiceUrl(String keyUrl) {
        BaseViewHolder temp = mRecordHolderArray.get(keyUrl);
        if (temp != null) {
            Object itemWorks = temp.getConvertView().getTag();
            if (itemWorks != null && itemWorks instanceof MoreWorksBean.RecordWroksItem) {
                MoreWorksBean.RecordWroksItem item = (MoreWorksBean.RecordWroksItem) itemWorks;
                if (item != null && !TextUtils.isEmpty(item.voiceurl)) {
                    if (!item.voiceurl.equals(keyUrl)) {
                        return null;
                    }
                } else
                    return null;
            } else if (itemWorks != null && itemWorks instanceof CampCourseDetailBean.CourseDetail) {
                CampCourseDetailBean.CourseDetail detail = (CampCourseDetailBean.CourseDetail) itemWorks;
                if (detail != null && detail.courseUrl != null) {
                    if (!detail.courseUrl.equals(keyUrl)) {
                        return null;
                    }
                } else
                    return null;
            } else
                return null;
        }
        return temp;
    }

    /**
     * After clearing, lookups return null until rows are bound again.
     */
    public void recycleMap() {
        if (mRecordHolderArray != null)
            mRecordHolderArray.clear();
    }

    /**
     * A reply counts only with errcode 0 and a non-null result. A likesstatus of 0 counts as an
     * unlike and decrements; any other value counts as a like, increments and messages the author.
     */
    private void likeOperate(final MoreWorksBean.RecordWroksItem record) {
        if (record == null)
            return;
        HttpRequestHelper.worksLikeControl(record.recordid, new StringCallbackRequestCall<WorksLikeBean>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("点赞失败");
            }

            @Override
            public WorksLikeBean onResponse(RequestCall call, String response, int id) {
                WorksLikeBean worksLikeBean = WorksLikeBean.parse(response);
                if (worksLikeBean != null && worksLikeBean.result != null && worksLikeBean.errcode == 0) {
                    if (worksLikeBean.result.likesstatus == 0) {//取消点赞
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_nolike(getAnalyJsonText(record));
                        updateLikeState(record.recordid, false);
                    } else {//点赞
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_like(getAnalyJsonText(record));
                        updateLikeState(record.recordid, true);
                        sendAppMsg(record);
                    }
                }
                // The parsed bean is returned even when the checks above failed.
                return worksLikeBean;
            }
        });
    }

    /**
     * Skipped when no user is signed in or the liker is the work's own author. The title and
     * thumbnail come from the header row's last bind.
     */
    private void sendAppMsg(MoreWorksBean.RecordWroksItem item) {
        if (item == null) return;
        MasterUser muser = KaishuApplication.getMasterUser();
        if (muser == null || muser.getUserid().equals(item.userid))
            return;
        SendMsgData data = new SendMsgData();
        data.receiverid = item.userid;//接收者ID
        data.contentid = item.recordid;
        data.msgbody = mBanduName;//消息标题
        data.msgimg = mInfoIconUrl;//略缩图
        data.contenttype = 1;
        HttpRequestHelper.sendThumbsupMsg(data, new StringCallbackRequestCall<PublicUseBean>() {

            // A failed message send is ignored; the like itself is already applied.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                if (bean != null && bean.errcode == 0) {
                    Log.e("mwa", "作品更多列表 发送作品点赞的站内信成功");
                }
                return bean;
            }
        });
    }

    //更新点赞信息
    private void updateLikeState(int recordId, boolean like) {
        if (recordId > 0) {
            List<MoreWorksMultItem> dataList = getData();
            if (dataList == null || dataList.isEmpty())
                return;
            for (MoreWorksMultItem item : dataList) {
                if (item.recordWorksItem != null && recordId == item.recordWorksItem.recordid) {
                    if (like) {
                        item.recordWorksItem.likestotal += 1;
                    } else {
                        item.recordWorksItem.likestotal -= 1;
                    }
                    item.recordWorksItem.likes = like ? 1 : 0;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Example: an item with recordid 57 gives {"record-id":57,"story-name":<mBanduName>}. A
     * BanduBean puts its banduid under the same key, and other types use -1. When mBanduName is
     * null, org.json's put drops "story-name". A null argument returns null.
     */
    private String getAnalyJsonText(Object obj) {
        if (obj == null)
            return null;
        JSONObject json = new JSONObject();
        int recordId = -1;
        if (obj instanceof MoreWorksBean.RecordWroksItem) {
            recordId = ((MoreWorksBean.RecordWroksItem) obj).recordid;
        } else if (obj instanceof BanduBean) {
            recordId = ((BanduBean) obj).getBanduid();
        }
        try {
            json.put("record-id", recordId);
            json.put("story-name", mBanduName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
