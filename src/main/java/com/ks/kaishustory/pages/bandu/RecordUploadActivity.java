/*
 * Shows a finished recording for a bandu item and lets the user replay it, see a score and save
 * it. Saving uploads the composed audio file and then posts the record to the server.
 * RecordBeginActivity's static bandu and master objects carry the shared state: initView reads
 * them, freshScore writes the score and ranking into the bandu, and doSave reads everything back.
 * Saving runs doUpload, which uploads unless a URL from an earlier upload is cached, then doSave,
 * whose reply either shows failure or opens the works detail page and clears the static data.
 * Playback goes through RecordPlayServiceUtil with this activity as callback, released in
 * onDestroy.
 */
package com.ks.kaishustory.pages.bandu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.simple.WorksRecorderEditActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

/**
 * Implements Callback so the play service can report progress and status changes back to the
 * progress bar, the time labels and the play button.
 */
public class RecordUploadActivity extends KSAbstractActivity implements Callback {
    @BindView(R.id.tv_shititle)
    TextView tvShititle;
    @BindView(R.id.seed_icon)
    SimpleDraweeView seedIcon;
    @BindView(R.id.tv_begintime)
    TextView tvBegintime;
    @BindView(R.id.bar)
    ProgressBar waveview;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.iv_playorpauseNormal)
    ImageView ivPlayOrPause;
    @BindView(R.id.iv_rerecord)
    ImageView ivRecordAgain;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.sv_usericon)
    SimpleDraweeView sv_usericon;
    @BindView(R.id.works_update_userlayout)
    LinearLayout editLayout;
    @BindView(R.id.myScore)
    TickerView myScore;
    @BindView(R.id.check_public)
    CheckBox checkboxrecording;

    //第二个表演者头像
    @BindView(R.id.sv_usericon_second)
    SimpleDraweeView sv_usericon_second;
    //第二个表演者昵称
    @BindView(R.id.tv_nickname_second)
    TextView tv_nickname_second;

    /**
     * Used by both the avatar tap and the fill-in-performer dialog, so onActivityResult handles
     * both results the same way.
     */
    private final int REQUEST_CODE_EDIT_USER = 121;

    private int mBanduId;//半读ID
    private String worksUrl = null;
    /**
     * Length in milliseconds from the "time" extra; 0 means unknown and is filled in later by
     * onProgress.
     */
    private int hechengTime = 0;
    private int voiceType;
    private DialogPlus dealWithDialog;

    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";
    /**
     * Defaults to 1 when the intent has no record type, and is passed unchanged to banduRecord.
     */
    private int recordType = 1;
    /**
     * Per-word timing points passed in under "hepaiPoints"; when they are absent, freshScore sets
     * no score.
     */
    private ArrayList<LyricsParserUtil.WordTimePoints> pointses;

    /**
     * Mirrors the play button icon; it is toggled by taps and reset by onPlaybackStatusChanged.
     */
    private boolean bPlaying = false;
    /**
     * Set in doUpload and cleared on every failure path and every server reply, so a second tap on
     * save while busy is ignored.
     */
    private boolean bUploading = false;
    /**
     * Set after a successful upload. The local file is deleted on upload success, so a retry of a
     * failed save must reuse this URL instead of uploading again.
     */
    private String osaZuopinUrl = null;
    /**
     * Only used for voice type 3; both this and secondHeadPortraitPath must be non-empty before
     * saving goes ahead.
     */
    private String secondNick;
    private String secondHeadPortraitPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordupload;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Closes the page early when the static bandu is missing, since most later steps
        // dereference it.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        recordType = getIntent().getIntExtra(EXTRA_DATA_RECORD_TYPE, 1);

        if (getIntent().getSerializableExtra("hepaiPoints") != null) {
            pointses = (ArrayList<LyricsParserUtil.WordTimePoints>) getIntent().getSerializableExtra("hepaiPoints");
        }

        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        worksUrl = getIntent().getStringExtra("url");
        hechengTime = getIntent().getIntExtra("time", 0);

        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("RecordUploadActivity ---- get voiceType=" + voiceType);
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();

        tvEndtime.setText(CommonUtils.longToTime((long) hechengTime, "mm:ss"));

        // A negative voice type or bandu id closes the page before any analytics or listeners are
        // set up.
        if (voiceType < 0 || mBanduId < 0) {
            finish();
            return;
        }

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("bandu-id", mBanduId);
        jsonObj.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_save_rec_save_show(jsonObj.toString());

        // The recording's master user wins when it has an avatar URL. Otherwise the logged-in user
        // is shown, and with neither the header stays as laid out.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            sv_usericon.setImageURI(RecordBeginActivity.getStaticMaster().getHeadimgurl());
            tv_nickname.setText(RecordBeginActivity.getStaticMaster().getNickname());
        } else {
            if (KaishuApplication.isLogined()) {
                sv_usericon.setImageURI(KaishuApplication.getMasterUser().getHeadimgurl());
                tv_nickname.setText(KaishuApplication.getMasterUser().getNickname());
            }
        }

        //获取第二个头像和昵称
        if (voiceType == 3) {
            //有的没有录过，拿默认数据
            if (RecordBeginActivity.getStaticMaster() != null) {
                // Both branches load the same stored second-performer values; the outer else only
                // loads them for a logged-in user. A missing avatar falls back to the default head
                // image, and a missing nickname leaves secondNick unset, which later blocks
                // saving.
                if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())){
                    secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                }else{
                    sv_usericon_second.setImageResource(R.drawable.img_default_head);
                }
                if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())){
                    secondNick = PrefStore.getInstance().getSecondNickName();
                    tv_nickname_second.setText(secondNick);
                }
            } else {
                if (KaishuApplication.isLogined()) {
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())){
                        secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                        sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    }else{
                        sv_usericon_second.setImageResource(R.drawable.img_default_head);
                    }
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())){
                        secondNick = PrefStore.getInstance().getSecondNickName();
                        tv_nickname_second.setText(secondNick);
                    }
                }
            }
        } else {
            //非沉默九盾角色的第二个角色都用白鹤的
            sv_usericon_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.img_avatar_bh));
        }

        // On the first press this resumes a paused session or starts the composed file with this
        // activity as callback; on the next press it pauses. The icon and bPlaying change before
        // the service call, so the UI follows the tap at once.
        ivPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("bandu-id", mBanduId);
                jsonObj.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_audio_click(jsonObj.toString());
                if (!bPlaying) {
                    bPlaying = true;
                    ivPlayOrPause.setImageResource(R.drawable.icon_upload_pause_2x);

                    // Resuming keeps the position after a pause; the return skips starting a fresh
                    // play.
                    if (RecordPlayServiceUtil.isPaused()) {
                        RecordPlayServiceUtil.reStart();
                        return;
                    }

                    RecordPlayServiceUtil.play(getContext(), RecordBeginActivity.getStaticBandu().getComposeFilePath(), RecordBeginActivity.getStaticBandu().getBanduid(), RecordUploadActivity.this);
                } else {
                    bPlaying = false;
                    ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);

                    RecordPlayServiceUtil.pausePlay2(getContext());
                }
            }
        });
        //重新录制
        ivRecordAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reRecord();
            }
        });
        //保存
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the tap does nothing, and no analytics event is sent.
                if (!CommonUtils.isNetworkAvailable()) {
                    return;
                }

                // Voice type 3 needs both second-performer fields filled; otherwise the user gets
                // the prompt dialog instead of an upload.
                if (voiceType == 3) {
                    if (TextUtils.isEmpty(secondHeadPortraitPath) || TextUtils.isEmpty(secondNick)) {
                        showFillInPerformerDialog();
                        return;
                    }
                }

                // Logged as 1 when the public checkbox is ticked and 0 otherwise; doSave reads the
                // same checkbox again when it posts.
                int isShared = checkboxrecording.isChecked()?1:0;
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("bandu-id", mBanduId);
                jsonObj.put("voice-type", voiceType);
                jsonObj.put("is-shared", ""+isShared);
                AnalysisBehaviorPointRecoder.recording_read_save_record_save(jsonObj.toString());

                doUpload();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("bandu-id", mBanduId);
                jsonObj.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObj.toString());

                // The editor's result comes back in onActivityResult under REQUEST_CODE_EDIT_USER.
                Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                LogUtil.w("RecordUploadActivity ---- put voiceType=" + voiceType);
                getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
            }
        });

        // The ticker starts at 0, so the delayed value set in freshScore animates up from it.
        myScore.setCharacterList(TickerUtils.getDefaultNumberList());
        myScore.setText("0");
        // 解析点击的点
        try {
            // Any exception while scoring is printed and swallowed, which leaves the ticker at 0
            // and sets no score or ranking on the bandu.
            freshScore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getIconurl()))
            seedIcon.setImageURI(RecordBeginActivity.getStaticBandu().getIconurl());


        // Starts playback 400 ms after setup by simulating a tap, which also sends the audio-click
        // analytics event.
        ivPlayOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPlayOrPause.performClick();
            }
        }, 400);
    }

    /**
     * Accuracy is the share of selected points, and the combo is the longest run of consecutive
     * selected points; both are integer percents of the counted total. Each accuracy band maps to
     * a window of scores, and the score is drawn at random inside it. The ranking is score / 50,
     * and both values are stored on the static bandu for doSave and shown on screen after one
     * second.
     */
    private void freshScore() {
        if (pointses == null || pointses.size() <= 0)
            return;

        int all = 0;
        int zhunque = 0;
        int ll = 0;
        int ss = 0;

        ArrayList<LyricsParserUtil.WordTimePoints> newPoints = new ArrayList<>();
        //统计分数
        for (int i = 0; i < pointses.size(); i++) {
            LyricsParserUtil.WordTimePoints timePoint = pointses.get(i);
            // Points spoken by the fixed excluded speaker are skipped, so only the remaining lines
            // count toward all and zhunque and enter newPoints.
            if ("凯叔".equals(timePoint.who)) {
                continue;
            }
            all += 1;
            if (timePoint.bselect) {
                zhunque += 1;
            }
            newPoints.add(timePoint);
        }

        //统计最多连击
        for (int i = 0; i < newPoints.size(); i++) {
            // ss counts the current run of selected points and resets on any miss, while ll keeps
            // the maximum; for selected flags T T F T T T the result is ll = 3.
            if (newPoints.get(i).bselect) {
                ss += 1;
            } else {
                ss = 0;
            }
            if (ss > ll) {
                ll = ss;
            }
        }

        // Integer division truncates: 7 correct out of 10 gives 70, and a longest run of 5 gives
        // lianjipercent 50.
        int zhunquepercent = zhunque * 100 / all;
        int lianjipercent = ll * 100 / all;

        int finalT = 0;

        // Each band first computes the signed width between two bounds. It then adds the width's
        // sign times a random offset below that width to one bound. At 70 accuracy and 50 combo
        // the width is (5*69+3601) - (5*70+3600) = -4, so finalT = 3950 - r with r in 0..3, giving
        // 3947 to 3950.
        if (zhunquepercent == 0) {
            finalT = 0;
        } else if (zhunquepercent <= 10) {
            // This band works on counts rather than percent. With all 20 and zhunque 2, the width
            // is 500 - 251 = 249, so finalT falls between 251 and 499.
            finalT = ((5000 * zhunque) / all - (5000 * (zhunque - 1) / all + 1));
            finalT = finalT / Math.abs(finalT) * new Random().nextInt(Math.abs(finalT)) + ((5000 * (zhunque - 1) / all + 1));
        } else if (zhunquepercent <= 30) {
            // At 20 percent the width is (725+501) - (825+500) = -99, so finalT falls between 1227
            // and 1325.
            finalT = (5 * (zhunquepercent + 9) * (zhunquepercent - 10) / 2 + 501 - (5 * (zhunquepercent + 10) * (zhunquepercent - 9) / 2 + 500));
            finalT = finalT / Math.abs(finalT) * new Random().nextInt(Math.abs(finalT)) + (5 * (zhunquepercent + 10) * (zhunquepercent - 9) / 2 + 500);
        } else if (zhunquepercent <= 50) {
            // At 40 percent the width is 3051 - 3100 = -49, so finalT falls between 3052 and 3100.
            finalT = (50 * (zhunquepercent - 31) + 2600 + 1 - (50 * (zhunquepercent - 30) + 2600));
            finalT = finalT / Math.abs(finalT) * new Random().nextInt(Math.abs(finalT)) + (50 * (zhunquepercent - 30) + 2600);
        } else if (zhunquepercent <= 80) {
            // The combo percent also shifts this window, so a longer run scores higher at the same
            // accuracy.
            finalT = (5 * (zhunquepercent - 51 + lianjipercent) + 3600 + 1 - (5 * (zhunquepercent - 50 + lianjipercent) + 3600));
            finalT = finalT / Math.abs(finalT) * new Random().nextInt(Math.abs(finalT)) + (5 * (zhunquepercent - 50 + lianjipercent) + 3600);
        } else if (zhunquepercent <= 100) {
            // At 100 percent accuracy and 100 percent combo the width is 4989 - 5000 = -11, so
            // finalT falls between 4990 and 5000.
            finalT = (2 * (zhunquepercent - 81) + 4150 + lianjipercent * 8 + 1 - (2 * (zhunquepercent - 80) + 4150 + lianjipercent * 8 + 10));
            finalT = finalT / Math.abs(finalT) * new Random().nextInt(Math.abs(finalT)) + (2 * (zhunquepercent - 80) + 4150 + lianjipercent * 8 + 10);
        }

        // Shown in the title as the percent of children beaten; a score of 3950 gives 79.
        final int ranking = finalT / 50;
        RecordBeginActivity.getStaticBandu().setScore(finalT);
        RecordBeginActivity.getStaticBandu().setRanking(ranking);

        final int finalT1 = finalT;
        myScore.postDelayed(new Runnable() {
            @Override
            public void run() {
                myScore.setText(finalT1 + "");
                tvShititle.setText("超过全国" + ranking + "%的小朋友");
            }
        }, 1000);
    }

    /**
     * Back always asks for confirmation; only the negative button really leaves.
     */
    @Override
    public void onBackPressed() {
        quitTip();
    }

    private void quitTip() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝录完啦，真的不保存吗？");
        // The positive button, labelled as cancel, only closes the dialog and keeps the user on
        // the page.
        mMaterialDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("不保存了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                //埋点
                AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(RecordBeginActivity.getStaticBandu().getName());

                // Calls the superclass directly, because this class's own onBackPressed would open
                // the dialog again.
                RecordUploadActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
    }

    private void reRecord() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝，你要重新开始吗？");
        mMaterialDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("重新开始", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();

                //记录点
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("bandu-id", mBanduId);
                jsonObj.put("voice-type", voiceType );
                AnalysisBehaviorPointRecoder.recording_read_save_re_record_after_record(jsonObj.toString());

                // Opens the recording screen again and finishes this one; the static bandu data is
                // not cleared here.
                CommonUtils.startActivity(RecordIngActivity.class, getContext());
                finish();
            }
        });
        mMaterialDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The back and close icons go through the same confirmation as the system back key.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
            onBackPressed();
            return;
        }

        super.onClick(v);
    }

    @Override
    protected String getTitleName() {
        // The title falls back to an empty string when the static bandu or its name is missing.
        if (RecordBeginActivity.getStaticBandu() == null)
            return "";
        String name = RecordBeginActivity.getStaticBandu().getName();
        if (TextUtils.isEmpty(name))
            return "";

        return name;
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //埋点
        AnalysisBehaviorPointRecoder.recording_read_save_back();

        destoryRes();
        super.onDestroy();
    }

    private void destoryRes() {
        // Unregisters this callback before unbinding, so the service stops calling into this
        // activity once it is destroyed.
        RecordPlayServiceUtil.removePlayingCallBack(this);
        RecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    private void doUpload() {
        // Checks the static bandu and its composed file path, then uses bUploading to block repeat
        // saves. The progress dialog opens first, and every later failure path closes it through
        // missDealingDialog.
        if (RecordBeginActivity.getStaticBandu() == null) {
            ToastUtil.showMessage("数据有误");
            return;
        }

        if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getComposeFilePath())) {
            ToastUtil.showMessage("录音文件没有找到");
            return;
        }

        if (bUploading)
            return;

        popDealingDailog();
        bUploading = true;

        // A URL cached from an earlier successful upload skips the upload and goes straight to the
        // server save.
        if (!TextUtils.isEmpty(osaZuopinUrl)) {
            doSave(osaZuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
            return;
        }

        final File file = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath());

        AliOssUploadHelper ossUpload = new AliOssUploadHelper(KaishuApplication.getContext());
        // The object key is the fixed folder plus the file name, and onSuccess builds the public
        // URL from the same name.
        ossUpload.upload(file.getPath(), "kstory/bandu/zuopin/" + file.getName(), new OSSCompletedCallback<OSSRequest, OSSResult>() {
            @Override
            public void onFailure(OSSRequest arg0, ClientException arg1, ServiceException arg2) {
                // An upload failure shows the failure text and clears bUploading, so the user can
                // tap save again.
                missDealingDialog("保存失败", 1000, null);
                bUploading = false;
            }

            @Override
            public void onSuccess(OSSRequest arg0, OSSResult arg1) {
                String url = "https://cdn.storyapp.example/kstory/bandu/zuopin/" + file.getName();
                // The local composed file is removed once it is uploaded, which is why
                // osaZuopinUrl must be cached for retries.
                if (file != null && file.exists()) {
                    file.delete();
                }
                osaZuopinUrl = url;
                if (!TextUtils.isEmpty(url)) {
                    doSave(url, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                }
            }
        });
    }

    /**
     * Posts the record with score, ranking, URL, duration in seconds and both performers. The
     * identity follows the same order as initView: the master user with an avatar, else the
     * logged-in user, else empty strings. The second-performer values are read from PrefStore only
     * in the first two cases.
     */
    private void doSave(String zuopinUrl, int score, int ranking, int banduId) {
        String headUrl = "";
        String nick = "";

        String secondHeadPortrait = "";
        String secondNickName = "";

        int isShared = checkboxrecording.isChecked()?1:0;

        if(RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            headUrl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            nick = RecordBeginActivity.getStaticMaster().getNickname();

            secondHeadPortrait= PrefStore.getInstance().getSecondHeadPortrait();
            secondNickName = PrefStore.getInstance().getSecondNickName();
        } else {
            if (KaishuApplication.isLogined()) {
                headUrl = KaishuApplication.getMasterUser().getHeadimgurl();
                nick = KaishuApplication.getMasterUser().getNickname();

                secondHeadPortrait= PrefStore.getInstance().getSecondHeadPortrait();
                secondNickName = PrefStore.getInstance().getSecondNickName();
            }
        }
        LogUtil.w("RecordUploadActivity ---- 上传前的 voiceType=" + voiceType);
        // hechengTime is in milliseconds, so 125400 is sent as 125.
        HttpRequestHelper.banduRecord(recordType, banduId, voiceType, score, ranking, zuopinUrl, hechengTime / 1000, headUrl, nick, secondHeadPortrait, secondNickName, isShared, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error resets the guard and shows failure; osaZuopinUrl is kept, so the
                // next try skips the upload.
                bUploading = false;
                missDealingDialog("保存失败", 1000, null);
                e.printStackTrace();
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, final String response, int id) {
                bUploading = false;

                final PublicStatusBeanData statusBeanData = PublicStatusBeanData.parse(response);
                // A reply that does not parse, has no result, or carries a recordid of 0 or less
                // counts as failure.
                if (statusBeanData == null ||
                        statusBeanData.result == null ||
                        statusBeanData.result.recordid <= 0) {
                    missDealingDialog("保存失败", 1000, null);
                    return statusBeanData;
                }

                missDealingDialog("保存成功", 1000, null);
                // The one-second delay matches the dialog's dismiss delay, so the success text
                // shows before the page closes.
                ivSave.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Static data is cleared only after finish. mBanduId and voiceType are
                        // fields of this activity, so the detail page still receives them.
                        RecordBeginActivity.clearStaticData();

                        WorksItemData data = new WorksItemData();
                        data.recordid = statusBeanData.result.recordid;
                        data.voicetype = voiceType;
                        data.banduid = mBanduId;

                        WorksDetailInfoActivity.startActivity(getContext(), data, true);
                    }
                }, 1000);

                return statusBeanData;
            }
        });
    }

    private SimpleDraweeView simple_yindao;

    @Override
    public void onPlayBegin(String path, int duration) {

    }

    @Override
    public void onProgress(String path, int id, long currentPosition, long allDuration) {
        tvBegintime.setText(CommonUtils.longToTime(currentPosition, "mm:ss"));
        // When the intent carried no duration, the first reported length above 0 and below 600000
        // ms becomes the total and the end label.
        if (hechengTime == 0 && allDuration > 0 && allDuration < 600000) {
            int d = (int) allDuration;
            hechengTime = d;
            tvEndtime.setText(CommonUtils.longToTime((long) d, "mm:ss"));
        }
        // Sets the bar to the percent played; for example, 30000 of 120000 ms gives 25. It is
        // skipped while the total is still 0, which keeps the division from dividing by zero.
        if (currentPosition > 0 && hechengTime > 0) {
            waveview.setProgress((int) ((currentPosition * 100) / hechengTime));
        }
    }

    @Override
    public void onCompletion(String path, int duration, String lockPath) {

    }

    @Override
    public void onPlayOver() {

    }

    @Override
    public void onPlaybackStatusChanged(String path, int errorCode, int type) {
        // Status types 1 and 2 put the button back in its play state, so the next tap starts or
        // resumes again.
        if (type == 1 || type == 2) {
            bPlaying = false;
            ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
        }
    }

    @Override
    public void onError(String path, int what, String strMsg) {

    }

    private DialogPlus yindaoDialog;

    /**
     * Builds the guide dialog once and reuses it. Tapping the image dismisses it and drops both
     * references, so the next call builds a new one. The dialog cannot be cancelled, so the image
     * tap is the only way out.
     */
    protected void editNameIconDailog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }

        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yindaoDialog != null && yindaoDialog.isShowing()) {
                    yindaoDialog.dismiss();

                    simple_yindao = null;
                    yindaoDialog = null;
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_save_yindao);
        yindaoDialog.show();
    }

    protected void popDealingDailog() {
        CommonUtils.dp2px(40);
        ViewHolder holder = new ViewHolder(R.layout.dialog_dealing_save);
        // A new dialog is built on each call and replaces the field, so missDealingDialog acts on
        // the latest one. It is cancelable, and once the user dismisses it, missDealingDialog
        // returns early.
        dealWithDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setOnClickListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dealWithDialog.show();
        ((TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan)).setText("正在保存");
    }

    /**
     * Replaces the dialog text with msg and dismisses the dialog after delay milliseconds; does
     * nothing when no dialog is showing.
     */
    protected void missDealingDialog(String msg, long delay, Runnable callback) {
        if (dealWithDialog == null || !dealWithDialog.isShowing())
            return;

        ((TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan)).setText(msg);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithDialog.dismiss();
            }
        }, delay);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_EDIT_USER) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("bandu-id", mBanduId);
            jsonObj.put("voice-type", voiceType );
            AnalysisBehaviorPointRecoder.recording_read_save_edit_touxiang(jsonObj.toString());

            String nick = data.getStringExtra("key_nick");
            String path = data.getStringExtra("key_head_url");
            // Empty extras keep the current nickname and avatar; non-empty ones also update the
            // static master that doSave reads.
            if (!TextUtils.isEmpty(nick)) {
                tv_nickname.setText(nick);
                if (RecordBeginActivity.getStaticMaster() != null)
                    RecordBeginActivity.getStaticMaster().setNickname(nick);
            }
            if (!TextUtils.isEmpty(path)) {
                sv_usericon.setImageURI(path);
                if (RecordBeginActivity.getStaticMaster() != null)
                    RecordBeginActivity.getStaticMaster().setHeadimgurl(path);
            }

            if (voiceType == 3) {
                // These fields are replaced even when the extras are absent. Returning without
                // them empties the fields, so the save button prompts again. Only non-empty values
                // are written to PrefStore.
                secondNick = data.getStringExtra("key_nick_second");
                secondHeadPortraitPath = data.getStringExtra("key_head_url_second");

                if (!TextUtils.isEmpty(secondNick)) {
                    PrefStore.getInstance().setSecondNickName(secondNick);
                    if (RecordBeginActivity.getStaticMaster() != null)
                        RecordBeginActivity.getStaticMaster().setNickname2(secondNick);
                }
                if (!TextUtils.isEmpty(secondHeadPortraitPath)) {
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    PrefStore.getInstance().setSecondHeadPortrait(secondHeadPortraitPath);

                    if (RecordBeginActivity.getStaticMaster() != null)
                        RecordBeginActivity.getStaticMaster().setHeadimgurl2(secondHeadPortraitPath);
                }
            }
        }
    }

    //提示填写表演者信息的弹框
    public void showFillInPerformerDialog() {
        // Prompts the user to fill in the second performer. Its OK button dismisses it and opens
        // the same editor as the avatar tap, with REQUEST_CODE_EDIT_USER again.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_bind_phone_content))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_ok:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("bandu-id", mBanduId);
                                jsonObj.put("voice-type", voiceType );
                                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(jsonObj.toString());

                                Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                                intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                                getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
                                break;
                        }
                    }
                }).create();
        // Overwrites the first text line of the shared layout with the performer prompt.
        TextView tv_content_first = (TextView) dialog.findViewById(R.id.tv_content_first);
        tv_content_first.setText("请点击头像，填写这个作品的表演者信息后，再保存");

        dialog.show();
    }
}
