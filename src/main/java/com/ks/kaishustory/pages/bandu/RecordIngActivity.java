/*
 * Records a child's voice over a backing track while scrolling lyrics, a progress bar and beat-hit
 * animations follow playback, then post-processes the recording and hands it to
 * RecordUploadActivity. initView builds a SongInfo from RecordBeginActivity.getStaticBandu() and
 * calls luckBoyGoGoGo, which parses lyrics, starts TwoNoFocusRecordPlayServiceUtil playback with
 * this activity as callback, and starts VoiceFunction recording into a new PCM file. Playback
 * callbacks (onProgress, onPlaybackStatusChanged) and recorder callbacks (recordVoiceBegin,
 * recordVoiceStateChanged, recordVoiceFinish) share recordVoicePcmUrl, recordTime and
 * hechengDuration. When playback reports state 1, recording stops, popDealingDailog runs
 * xunfeiHecheng in the background, and jump starts the upload screen on success. Headset plug
 * changes force a restart through reRerecord.
 */
package com.ks.kaishustory.pages.bandu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.happy.lyrics.LyricsManage;
import com.happy.lyrics.model.LyricsLineInfo;
import com.iflytek.audio.AudioMixProcess;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.SongInfo;
import com.ks.kaishustory.bean.SongMessage;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.recordfunction.RecordInitFunction;
import com.ks.kaishustory.recordfunction.RecorderEngine;
import com.ks.kaishustory.recordfunction.VoiceFunction;
import com.ks.kaishustory.recordfunction.mp3.MP3Recorder;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.LyricsUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.ks.kaishustory.view.ManyLineLyricsView;
import com.ks.kaishustory.view.NXHooldeView;
import com.ks.kaishustory.view.RadiationView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 录制伴读活动
 */

public class RecordIngActivity extends KSAbstractActivity implements Callback, VoiceRecorderOperateInterface {
    /**
     * Intent extra key read in initView and forwarded unchanged to RecordUploadActivity in jump.
     */
    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";
    public static final int BAN_DU = 1;
    public static final int BAN_CHANG = 2;
    /**
     * Defaults to BAN_DU when the launching intent has no EXTRA_DATA_RECORD_TYPE.
     */
    public int recordType = BAN_DU;
    /**
     * Suffix that getComposeVoiceUrl puts in place of ".pcm" to name the processed output file.
     */
    public static final String RecordHouzhui = ".aac";
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    @BindView(R.id.iv_original)
    ImageView ivOriginal;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.bar)
    ProgressBar bar;
    @BindView(R.id.tv_begintime)
    TextView tv_begintime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.manyLineLyricsView)
    ManyLineLyricsView manyLineLyricsView;
    @BindView(R.id.bottomPointLyricsView)
    BottomPointLyricsView bottomPointLyricsView;
    @BindView(R.id.viewRadiation)
    RadiationView radiationView;
    @BindView(R.id.iv_again)
    ImageView ivAgain;
    @BindView(R.id.lrcViewpoint)
    ViewGroup lrcViewpoint;
    @BindView(R.id.viewpoint1)
    View viewpoint1;
    @BindView(R.id.viewpoint2)
    View viewpoint2;
    @BindView(R.id.viewpoint3)
    View viewpoint3;
    @BindView(R.id.viewpoint4)
    View viewpoint4;
    @BindView(R.id.viewpoint5)
    View viewpoint5;
    @BindView(R.id.gif_fresco)
    SimpleDraweeView gif_fresco;
    ObjectAnimator animator1;
    /**
     * Assigned on the main thread in initLrc's onPostExecute; it stays null until parsing finishes
     * or when parsing yields no lines.
     */
    private TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap;  // 解析好的lrc歌词信息
    private LyricsParserUtil lyricsParser;
    @BindView(R.id.tv_fly)
    TextView tv_fly;
    boolean bfly = false;
    /**
     * Starts true and is flipped by the iv_original/tv_original buttons; its value is passed
     * straight to TwoNoFocusRecordPlayServiceUtil.setVolume.
     */
    boolean bQuietExchange = true; // 原唱切换状态
    private DialogPlus yindaoDialog, dealWithDialog;
    private SimpleDraweeView simple_yindao;
    private TextView tv_zhuanhuan;
    private SongInfo songInfo;
    /**
     * Set by startfivePointAnim so the fade sequence starts only once; resetFivePointAnim decides
     * whether it may start again.
     */
    private boolean bfivePointDone = false;  //移除五点动画定义标志
    /**
     * Stage of the two-image guide dialog: 1 shows the first image, 2 the second; a tap in stage 2
     * closes the dialog.
     */
    private int record_step;
    private SimpleDraweeView gif_jump;
    private int mBanduId;
    int voiceType;
    /**
     * Snapshot of recordTime taken in recordVoiceFinish; recordVoiceBegin zeroes it, and
     * recordVoiceFail uses zero to tell "nothing recorded" apart.
     */
    private int actualRecordTime;
    // 录音时长(秒)
    private int recordTime;
    /**
     * True from the first recordVoiceBegin callback until a finish or fail callback;
     * onPlaybackStatusChanged stops the recorder only while it is true.
     */
    private boolean recordVoiceBegin;
    /**
     * Path of the raw PCM file currently being recorded; each start or restart replaces it, and
     * the processed file name is derived from it.
     */
    private String recordVoicePcmUrl;
    /**
     * True while the background processing task runs, so a second xunfeiHecheng call does nothing
     * until onPostExecute clears it.
     */
    private boolean bHecheng;

    private String getRecordVoicePcmUrl() {
        return recordVoicePcmUrl;
    }

    /**
     * Builds a fresh file name from the current millisecond time, e.g. "<item
     * dir>/childRecordPcm_<millis>.pcm", so every restart writes a new file. The path is also
     * stored on the shared bandu object when one exists, and it becomes the current recording
     * path.
     */
    private String createNewChildVoicePcmUrl(int bookId, int voicetype) {
        recordVoicePcmUrl = BanduRecordFileDirUtil.createRecordItemDir(null, bookId, voicetype) + "/childRecordPcm_" + System.currentTimeMillis() + ".pcm";
        if (RecordBeginActivity.getStaticBandu() != null) {
            RecordBeginActivity.getStaticBandu().setPcmFilePath(recordVoicePcmUrl);
        }
        return recordVoicePcmUrl;
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    @Override
    protected String getTitleName() {
        // Uses the shared bandu name as the title, falling back to a fixed label when
        // RecordBeginActivity holds none.
        if (RecordBeginActivity.getStaticBandu() != null) {
            return RecordBeginActivity.getStaticBandu().getName();
        } else {
            return "伴读";
        }
    }

    /**
     * Reports completion with the backing track duration (milliseconds from readFileGetDuration),
     * sent as a string, rather than with the recorded seconds.
     */
    private void analyRecord() {
        JSONObject object = new JSONObject();
        object.put("bandu-id", mBanduId);
        object.put("voice-type", voiceType);
        object.put("record-time", "" + songInfo.getDuration());
        AnalysisBehaviorPointRecoder.recording_read_record_record_complete(object.toString());
    }

    /**
     * Resets recordTime through initRecordFileDir, then wires the buttons. The record button
     * pauses when the play service is playing and resumes otherwise, so it acts as a play/pause
     * toggle. Restarting from the again button offers a cancel option.
     */
    public void initRecordAbout() {
        initRecordFileDir();
        ivRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                object.put("bandu-id", mBanduId);
                object.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_record_record(object.toString());
                if (TwoNoFocusRecordPlayServiceUtil.isPlaying()) {
                    LogUtil.e("ivRecording.setOnClickListene");
                    toPause();
                } else {
                    toRestart();
                }
            }
        });
        ivOriginal.setOnClickListener(this);
        tvOriginal.setOnClickListener(this);
        ivAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRerecord("宝贝，你要重新开始吗？", "重新开始", true);
            }
        });
    }

    private void setListener() {
        // Tapping a lyric line seeks playback; a position below zero or past the track end is
        // replaced by the track duration, e.g. -1 on a 180000 ms track seeks to 180000.
        manyLineLyricsView.setOnLrcClickListener(new ManyLineLyricsView.OnLrcClickListener() {
            @Override
            public void onLrcPlayClicked(int progress) {
                if (songInfo != null) {
                    if (progress < 0 || progress > songInfo.getDuration()) {
                        progress = (int) songInfo.getDuration();
                    }
                    SongMessage songMessage = new SongMessage();
                    if (TwoNoFocusRecordPlayServiceUtil.getCurrentPlayState() == 2) {
                        songInfo.setPlayProgress(progress);
                        songMessage.setSongInfo(songInfo);
                        songMessage.setType(SongMessage.PLAYMUSIC);
                    } else {
                        songMessage.setType(SongMessage.SEEKTOMUSIC);
                        songMessage.setProgress(progress);
                    }
                    TwoNoFocusRecordPlayServiceUtil.seekTo(progress);
                }
            }
        });
    }

    /**
     * 合成过程中定时刷新进度文字
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each one-second tick adds 4% to the shown value and caps it at 95%: tick 23 shows
            // 92%, tick 24 would be 96 and shows 95%. The tick reschedules itself only while the
            // processing dialog is showing, so dismissing the dialog ends the loop.
            handlercount++;
            if (dealWithDialog != null && dealWithDialog.isShowing() && tv_zhuanhuan != null) {
                if (handlercount * 4 > 95) {
                    tv_zhuanhuan.setText("正在生成…95%");
                    handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
                } else {
                    tv_zhuanhuan.setText("正在生成…" + (handlercount * 4) + "%");
                    handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
                }
            } else {
                handler.removeMessages(MSGFLAG);
            }
        }
    };
    /**
     * Set by initLrc to five seconds before the first lyric line that starts after 5000 ms;
     * onProgress uses it to open the five-point animation window.
     */
    private long beginStepTime = 0;
    /**
     * End time of that same lyric line; onProgress hides the five points once playback reaches it.
     */
    private long beginEndTime = 0;
    /**
     * Random value 0, 1 or 2 chosen once per activity and passed to every NXHooldeView the star
     * animation creates.
     */
    private int inStepGroupType;

    private void firstYindaoDialog() {
        // Starts lyrics loading, playback and recording at once; yindaoDailog reaches the same
        // method only after its second tap.
        luckBoyGoGoGo();
    }

    /**
     * Message code for the progress ticks; handlercount counts the ticks that have run.
     */
    final int MSGFLAG = 432;
    int handlercount = 0;

    private void xunfeiHecheng() {
        // Runs at most one processing task at a time, and only when the PCM file exists and is not
        // empty.
        if (!bHecheng) {
            File file1 = new File(getRecordVoicePcmUrl());
            if (file1.exists() && file1.length() > 0) {
                bHecheng = true;
                // The wired headset state is read on the main thread before the task starts and
                // decides which native routine runs.
                final boolean wiredHeadsetOn = CommonUtils.isWiredHeadsetOn(getContext());
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... voids) {
                        int iret = 0;
                        // With a wired headset, AudioMix combines the backing track with the
                        // recorded PCM into the .aac path; without one, VoiceDenoise processes
                        // only the voice. Both receive hechengDuration, which is in seconds.
                        if (wiredHeadsetOn) {
                            LogUtil.e("开始耳机转换AudioMixProcess");
                            iret = AudioMixProcess.AudioMix(songInfo.getBgFilePath(), getRecordVoicePcmUrl(), 0, getComposeVoiceUrl()
                                    , 22050, 2, 16, 1, hechengDuration);
                            LogUtil.e("结束转换AudioMixProcess");
                        } else {
                            LogUtil.e("开始非耳机转换AudioMixProcess");
                            iret = AudioMixProcess.VoiceDenoise(getRecordVoicePcmUrl(), getComposeVoiceUrl()
                                    , 22050, 1, 16, 1, hechengDuration);
                            LogUtil.e("结束转换AudioMixProcess");
                        }
                        return iret;

                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        super.onPostExecute(code);
                        // Clears the busy flag before anything else so a later attempt can start,
                        // then closes the dialog and stops the progress ticks.
                        bHecheng = false;
                        if (dealWithDialog != null && dealWithDialog.isShowing()) {
                            dealWithDialog.dismiss();
                            handler.removeMessages(MSGFLAG);
                        }
                        // A return code of 0 leads to jump; any other code only shows a toast and
                        // logs the code, leaving the user on this screen.
                        if (code == 0) {
                            jump();
                        } else {
                            ToastUtil.showMessage("合成失败");
                            LogUtil.e("合成失败" + code);
                        }
                    }
                }.execute();
            } else {
                // A missing or empty PCM file closes the processing dialog at once and stops its
                // ticks, since no task will dismiss it.
                ToastUtil.showMessage("录音文件有误，请确保开启录音权限");
                if (dealWithDialog != null && dealWithDialog.isShowing()) {
                    dealWithDialog.dismiss();
                    if (handler != null) {
                        handler.removeMessages(MSGFLAG);
                    }
                }
            }
        }
    }

    /**
     * Parses lyrics off the main thread, from a file when fromFile is true and otherwise through
     * the stream-based parser.
     */
    private void initLrc(final String lrcFilePath, final boolean fromFile) {
        AsyncTask<String, Integer, String> alyrics = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... voids) {
                if (fromFile) {
                    lyricsParser = LyricsManage.getLyricsParser(new File(lrcFilePath));
                } else {
                    lyricsParser = LyricsManage.getLyricsParserByInputStream(lrcFilePath);
                }
                // With no line map the task cancels itself; AsyncTask then skips onPostExecute, so
                // the lyric views keep setHasLrc(false).
                if (lyricsParser.getDefLyricsLineTreeMap() == null) {
                    cancel(true);
                } else {
                    for (Integer tmpi : lyricsParser.getDefLyricsLineTreeMap().keySet()) {
                        LyricsLineInfo info = lyricsParser.getDefLyricsLineTreeMap().get((int) tmpi);
                        // Picks the first line starting after 5000 ms, e.g. a line from 12000 to
                        // 15000 ms gives beginStepTime 7000 and beginEndTime 15000. If no line
                        // starts that late, both stay 0.
                        if (info.getStartTime() > 5000) {
                            beginStepTime = info.getStartTime() - 5000;
                            beginEndTime = info.getEndTime();
                            break;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread; lyric views, the progress bar maximum and the end-time
                // label are set up only when at least one line was parsed.
                lyricsLineTreeMap = lyricsParser.getDefLyricsLineTreeMap();
                if (lyricsLineTreeMap != null && lyricsLineTreeMap.size() != 0) {
                    manyLineLyricsView.init(lyricsParser);
                    manyLineLyricsView.setHasLrc(true);
                    bottomPointLyricsView.init(lyricsParser);
                    bottomPointLyricsView.setHasLrc(true);
                    bottomPointLyricsView.setLyricType(voiceType);
                    if (lyricsParser != null) {
                        int len = CommonUtils.getScreenW();
                        int duration = (int) songInfo.getDuration();
                        bottomPointLyricsView.setMp3Info(duration, len, lyricsParser.lyricsWordsTimePoints);
                        bar.setMax(duration);
                        tv_endtime.setText(CommonUtils.longToTime(duration, "mm:ss"));
                    }
                    if (songInfo != null) {
                        manyLineLyricsView.showLrc((int) songInfo.getPlayProgress());
                    }
                }
            }
        };
        alyrics.execute("");
    }

    /**
     * Resets the recorded-seconds counter along with the library setup, so a new session starts
     * from zero.
     */
    private void initRecordFileDir() {
        //初始化录音路径等基本信息
        RecordInitFunction.Initialise(getApplication());
        recordTime = 0;
    }

    /**
     * Selects the first track whose MIME type starts with "audio/" and returns its KEY_DURATION
     * converted from microseconds to milliseconds, e.g. 180000000 µs gives 180000 ms. A file
     * without an audio track throws InvalidInputException.
     */
    private long readFileGetDuration(File file) throws IOException, InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();

        int frameRate = -1;
        int channelCount = -1;

        String[] ss = file.getPath().split("\\.");
        String extension = ss[ss.length - 1];

        int estimatedDuration = -1;

        int fileSize = (int) file.length();
        extractor.setDataSource(file.getPath());
        int numTracks = extractor.getTrackCount();
        MediaFormat format = null;
        // find and select the first audio track present in the file.
        int i;
        for (i = 0; i < numTracks; i++) {
            format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                break;
            }
        }
        // The loop reaches numTracks only when no audio track matched, because a match breaks out
        // early.
        if (i == numTracks) {
            throw new InvalidInputException("No audio track found in " + file);
        } else {
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            frameRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            estimatedDuration = (int) ((float) format.getLong(MediaFormat.KEY_DURATION) / 1000000.f * frameRate + .5f);
        }
        extractor.release();
        return (long) (format.getLong(MediaFormat.KEY_DURATION) / 1000.0f);
    }

    /**
     * Derives the processed file path from the PCM path, e.g. ".../childRecordPcm_5.pcm" becomes
     * ".../childRecordPcm_5.aac"; returns null before any recording path exists.
     */
    private String getComposeVoiceUrl() {
        if (!TextUtils.isEmpty(recordVoicePcmUrl)) {
            return recordVoicePcmUrl.replace(".pcm", RecordHouzhui);
        } else {
            return null;
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be bound first, because the early finish() paths below still return after
        // binding.
        ButterKnife.bind(this);
        AnalysisBehaviorPointRecoder.recording_read_record_show();
        // Closes the screen when no shared bandu exists or either stored id is negative, since
        // every file path below depends on them.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();//读取当前录音信息 子集ID
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();//录音ID
        if (voiceType < 0 || mBanduId < 0) {
            finish();
            return;
        }
        recordType = getIntent().getIntExtra(EXTRA_DATA_RECORD_TYPE, BAN_DU);

        JSONObject object = new JSONObject();
        object.put("bandu-id", mBanduId);
        object.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_record_read_rec_show(object.toString());

        // Pauses the app's main audio service when it reports state 3, so it does not play over
        // the recording.
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            MusicServiceUtil.pausePlay(getContext());
        }
        // The headset state at entry is captured before the receivers are registered, so
        // handleHeadsetconnected can ignore the plug event that describes the existing state.
        firstEnterEJState = CommonUtils.isWiredHeadsetOn(getContext());
        registerHeadsetPlugReceiver();
        registerHeadsetPlugReceiverPlugIn();
        // The value is 0, 1 or 2 and is used for every star animation of this session.
        inStepGroupType = new Random().nextInt(3);//产生3以内的随机数。
        LogUtil.d("---- inStepGroupType=" + inStepGroupType);

        songInfo = new SongInfo();
        songInfo.setDisplayName("小禾");
        try {
            // The backing track's duration (milliseconds) sizes the progress bar and the lyric
            // point view; an empty path closes the screen.
            if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())) {
                songInfo.setDuration(readFileGetDuration(new File(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())));
            } else {
                finish();
                ToastUtil.showMessage("伴奏文件异常");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        songInfo.setFileExt("");
        songInfo.setBgFilePath(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath());
        songInfo.setOrigalFilePath(RecordBeginActivity.getStaticBandu().getOrivoiceurlFilePath());
        songInfo.setKscUrl(RecordBeginActivity.getStaticBandu().getKscurlFilePath());
        songInfo.setPlayProgress(0);
        songInfo.setType(0);

        manyLineLyricsView.setHasLrc(false);
        bottomPointLyricsView.setHasLrc(false);
        //设置回调
        bottomPointLyricsView.hePai = new BottomPointLyricsView.HePai() {
            @Override
            public void onHePai(int voiceType, int pointTotal) {
                radiationView.yesHepai();
                hepaiCount++;
                startFlowerStarAnimation(lrcViewpoint);
                // Each beat hit adds to a running streak: hit 8 shows the 8-step gif with "X8",
                // hit 16 shows the 15-step gif with "X16", and hit 24 shows the 8-step gif again.
                // The 16 test comes first, so multiples of 16 never take the 8 branch.
                if (hepaiCount % 16 == 0) {
                    setUpGif("recording_15step", 3);
                    fly("X" + hepaiCount);
                } else if (hepaiCount % 8 == 0) {
                    setUpGif("recording_8step", 2);
                    fly("X" + hepaiCount);
                }
            }

            @Override
            public void noHepai(int currentPosition) {
                // A missed beat resets the streak, so the gif milestones count from zero again.
                radiationView.noHepai();
                hepaiCount = 0;
            }
        };
        //设置监听
        initRecordAbout();
        firstYindaoDialog();
    }

    int hepaiCount = 0;

    /**
     * The field is nulled after unregistering, so a second call does nothing; onDestroy also wraps
     * both calls in try/catch.
     */
    private void unregisterHeadsetPlugReceiver() {
        if (headsetPlugReceiverNoisy != null) {
            getContext().unregisterReceiver(headsetPlugReceiverNoisy);
            headsetPlugReceiverNoisy = null;
        }
    }

    private void unregisterHeadsetPlugReceiverPlugIn() {
        if (headsetPlugReceiver != null) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    /**
     * Makes destoryRes run its teardown only once, because jump and onDestroy both call it.
     */
    boolean bDestoryed = false;

    /**
     * Tells MP3Recorder to jump out, stops recording, and detaches this activity from the play
     * service. jump runs it before finish(), so the later onDestroy call returns at once.
     */
    private void destoryRes() {
        if (bDestoryed) return;
        bDestoryed = true;
        radiationView.stopOnDestroy();
        MP3Recorder.bJumpOut = true;
        VoiceFunction.StopRecordVoice(true);
        TwoNoFocusRecordPlayServiceUtil.removePlayingCallBack(this);
        TwoNoFocusRecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    // 当录制点击暂停以后的状态
    private void goRecordFailState() {
        recordVoiceBegin = false;
        LogUtil.e("点击开始录音");
    }

    // 当录制点击完成以后的状态
    private void goRecordSuccessState() {
        recordVoiceBegin = false;
        LogUtil.e("完成录音");
    }

    /**
     * Tears down playback and recording first, then starts RecordUploadActivity. The "url" extra
     * is the PCM path, not the processed .aac path, and "time" is hechengDuration converted to
     * milliseconds, e.g. 95 seconds gives 95000.
     */
    private void jump() {
        destoryRes();
        finish();
        int dur = (int) (hechengDuration * 1000);
        Intent intent = new Intent(getContext(), RecordUploadActivity.class);
        intent.putExtra(EXTRA_DATA_RECORD_TYPE, recordType);
        intent.putExtra("hepaiPoints", lyricsParser.lyricsWordsTimePoints);
        intent.putExtra("url", recordVoicePcmUrl);
        intent.putExtra("time", dur);
        LogUtil.w("RecordingActivity ---- put voiceType=" + voiceType);
        CommonUtils.startActivity(getContext(), intent);
    }

    @Override
    public void giveUpRecordVoice() {

    }

    @Override
    public void prepareGiveUpRecordVoice() {

    }

    @Override
    public void recordVoiceFail() {
        if (recordVoiceBegin) {
            if (actualRecordTime == 0) {
                goRecordFailState();
            } else {
                goRecordSuccessState();
            }
        }
    }

    // 录制完成后最后的音频时长
    Float hechengDuration = new Float(0);

    @Override
    public void recordVoiceFinish() {
        if (recordVoiceBegin) {
            actualRecordTime = recordTime;
            hechengDuration = (float) actualRecordTime;
            goRecordSuccessState();
        }
    }

    /**
     * Eight level icons; recordVoiceStateChanged picks one with volume / 2, clamped to the last
     * index.
     */
    int[] ress = new int[]{R.drawable.icon_recording_00_2x, R.drawable.icon_recording_01_2x,
            R.drawable.icon_recording_02_2x, R.drawable.icon_recording_03_2x,
            R.drawable.icon_recording_04_2x, R.drawable.icon_recording_05_2x,
            R.drawable.icon_recording_06_2x, R.drawable.icon_recording_07_2x};

    @Override
    public void recordVoiceStateChanged(int volume, long recordTime) {
        // The parameter shadows the field and arrives in milliseconds; it is cut to whole seconds
        // before being stored, e.g. 95400 becomes 95. Reports with zero or negative time change
        // nothing.
        if (recordTime > 0) {
            recordTime = recordTime / 1000;
            recordTime = (int) recordTime;
            this.recordTime = (int) recordTime;
            LogUtil.i(volume + "   录音的音量");
            // Volume 9 gives index 4; volume 20 gives 10, which is clamped to 7. While the
            // recorder is paused, the suspended icon is shown instead.
            int index = volume / 2;
            if (index > ress.length - 1) {
                index = ress.length - 1;
            }
            if (ivRecording != null) {
                if (!RecorderEngine.getInstance().isPausedRecordVoice()) {
                    ivRecording.setImageResource(ress[index]);
                } else {
                    ivRecording.setImageResource(R.drawable.icon_suspended_2x);
                }
            }
        }
    }

    @Override
    public void recordVoiceBegin() {
        VoiceFunction.StopVoice();
        actualRecordTime = 0;
        if (!recordVoiceBegin) {
            recordVoiceBegin = true;
            recordTime = 0;
        }
    }

    @Override
    public void recoverRecordVoice() {

    }

    /**
     * True when a wired headset was plugged in as the screen opened.
     */
    boolean firstEnterEJState = false;
    private BroadcastReceiver headsetPlugReceiverNoisy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_AUDIO_BECOMING_NOISY is the system broadcast for audio leaving the headset,
            // so any disconnect forces a restart without a cancel option.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                handleHeadsetDisconnected();
            }
        }
    };
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A Bluetooth change counts as a connection only when the default adapter reports the
            // headset profile as connected; a wired plug counts only when its "state" extra is 1.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                if (BluetoothHeadset.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    handleHeadsetconnected();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 1) {
                        handleHeadsetconnected();
                        return;
                    }
                }
            }
        }
    };
    /**
     * Counts connection events so the first one can be ignored when a headset was already on at
     * entry.
     */
    int showcounthandleHeadsetconnected = 0;

    /**
     * 处理耳机断链
     */
    private void handleHeadsetDisconnected() {
        // Passing false omits the cancel button, so the user can only confirm the restart.
        reRerecord("耳机拔出，需要重新开始录音", "确定", false);
        LogUtil.e("dis@@@@@@@@@@@@@@@@@@@@@");
    }

    /**
     * 处理耳机插入
     */
    private void handleHeadsetconnected() {
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current state at
        // once; that first event is skipped when a headset was already on, and every later one
        // forces a restart.
        ++showcounthandleHeadsetconnected;
        if (showcounthandleHeadsetconnected == 1 && firstEnterEJState) {
            LogUtil.e("connect return @@@@@@@@@@@@@@@@@@@@@");
            return;
        }
        LogUtil.e("connect@@@@@@@@@@@@@@@@@@@@@");
        reRerecord("耳机插入，需要重新开始录音", "确定", false);
    }

    private void registerHeadsetPlugReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        getContext().registerReceiver(headsetPlugReceiverNoisy, filter);
    }

    private void registerHeadsetPlugReceiverPlugIn() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The same receiver instance is registered a second time with the Bluetooth filter, so
        // both kinds of events reach one onReceive.
        getContext().registerReceiver(headsetPlugReceiver, filter);
        IntentFilter filter2 = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, filter2);
    }

    private void setUpGif(final String s, final int code) {
        // Asking for the same asset as the previous call does nothing, so the gif and its motion
        // are skipped. For example, hit 8 shows the 8-step gif, a miss resets the streak, and the
        // next hit 8 asks for the same asset and is skipped. Code 2 slides out and back, code 3
        // crosses the screen, and any other code only swaps the gif.
        if (s.equals(oldUri)) return;
        oldUri = s;
        Uri uri = Uri.parse("asset:///" + s + ".gif");
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        gif_fresco.setController(controller);
        {
            if (code == 2) {
                moveOutAndBack();
            } else if (code == 3) {
                moveToRight();
            }
        }
    }

    private void moveOutAndBack() {
        // The running animator is cancelled before VISIBLE is set, because cancelling fires its
        // end listener, which hides the gif; reversing the order would hide the new animation.
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int y = -CommonUtils.dp2px(100);
        // Slides from -100dp to +100dp over 2 s and reverses once, so it runs about 4 s and ends
        // at the start position before hiding.
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", y, CommonUtils.dp2px(100));
        //设置动画间隔时间
        animator1.setDuration(2 * 1000);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        //设置次数
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(1);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }

    private void moveToRight() {
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int y = -CommonUtils.dp2px(100);
        // Slides once from -100dp to the right screen edge over 2400 ms at constant speed, then
        // hides.
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", y, CommonUtils.getScreenW());
        //设置动画间隔时间
        animator1.setDuration((long) (1.2 * 2 * 1000));
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }

    /**
     * Asset name last passed to setUpGif; it is never cleared, which is why an identical
     * consecutive request is ignored.
     */
    String oldUri;

    protected void yindaoDailog() {
        // A non-cancellable full-screen guide: the first tap switches to the second image, and the
        // second tap dismisses it, drops the dialog references so a later call builds a new one,
        // and starts luckBoyGoGoGo.
        record_step = 1;
        ViewHolder holder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext()).setContentHolder(holder).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(0, 0, 0, 0)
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
                if (record_step == 1) {
                    record_step = 2;
                    try {
                        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (yindaoDialog != null && yindaoDialog.isShowing()) {
                        yindaoDialog.dismiss();
                        record_step = 1;
                        simple_yindao = null;
                        yindaoDialog = null;
                        luckBoyGoGoGo();
                    }
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao1);
        yindaoDialog.show();
    }

    private void luckBoyGoGoGo() {
        // The lyrics path is resolved here, but parsing is posted to the lyric view's queue, so it
        // starts only after the current main-thread work. Playback starts with this activity as
        // the progress and status callback. Leftover recording files are cleared before a new PCM
        // path is created and recording starts.
        final String lrcFilePath = LyricsUtil.loadLyrics(songInfo.getTitle(),
                songInfo.getSinger(), songInfo.getDisplayName(), songInfo.getKscUrl(), SongMessage.LRCTYPELRC);
        manyLineLyricsView.post(new Runnable() {
            @Override
            public void run() {
                initLrc(lrcFilePath, true);
            }
        });
        TwoNoFocusRecordPlayServiceUtil.play(getContext(), songInfo.getOrigalFilePath(), //原唱文件
                songInfo.getOrigalVoiceFileId(), songInfo.getBgFilePath(), songInfo.getBgVoiceFileId(), this);
        VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
        VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), this);
        setUpGif("record_start", 2);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the confirmation dialog, and only its
        // confirm button calls super.onBackPressed.
        quitTip();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Back and close are handled before super.onClick, so the base class never receives them.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                onBackPressed();
                return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_original:
            case R.id.tv_original:
                JSONObject object = new JSONObject();
                object.put("bandu-id", mBanduId);
                object.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_record_origin_audio(object.toString());
                // Each press flips the original-voice state; true shows the gray icon and text,
                // false shows the yellow ones.
                bQuietExchange = !bQuietExchange;
                TwoNoFocusRecordPlayServiceUtil.setVolume(bQuietExchange);
                if (bQuietExchange) {
                    //交换后 ivOriginal为灰色，文字样式为灰色
                    ivOriginal.setImageResource(R.drawable.icon_original_gray);
                    tvOriginal.setTextColor(getResources().getColor(R.color.gray_9b));
                } else {
                    //交换后 ivOriginal为原始黄色，文字样式为原色黄色
                    ivOriginal.setImageResource(R.drawable.icon_original_yellow);
                    tvOriginal.setTextColor(getResources().getColor(R.color.colorYellow));
                }
                break;
        }
    }

    private void toPause() {
        ivRecording.setImageResource(R.drawable.icon_suspended_2x);
        // Pausing updates the button icon, the play service and the radiation view together;
        // toRestart undoes all three.
        TwoNoFocusRecordPlayServiceUtil.pausePlay2(getContext());
        radiationView.pause();
    }

    private void toRestart() {
        ivRecording.setImageResource(R.drawable.icon_recording_01_2x);
        TwoNoFocusRecordPlayServiceUtil.reStart();
        radiationView.restart();
        // Resuming also pauses the app's main audio service if it started playing in the meantime.
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(getContext());
        }
    }

    private void quitTip() {
        // Whether playback was running is read before the dialog pauses it, so cancel can restore
        // that state. Confirm calls the superclass back handler directly, which avoids re-entering
        // quitTip.
        final boolean b = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝累了，先不录了？");
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (b) {
                    toRestart();
                } else {
                    LogUtil.e("quitTip");
                    toPause();
                }
            }
        });
        mMaterialDialog.setPositiveButton("先不录了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                JSONObject object = new JSONObject();
                object.put("bandu-id", mBanduId);
                object.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(object.toString());
                RecordIngActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
        LogUtil.e("quitTip 222");
        toPause();
    }

    MaterialDialog mMaterialDialogreRerecord;

    /**
     * Dismisses any earlier restart dialog so only one shows, and pauses playback while it is
     * open. need decides whether a cancel button exists that restores the earlier play state.
     */
    private void reRerecord(String s, String s1, boolean need) {
        if (mMaterialDialogreRerecord != null) {
            mMaterialDialogreRerecord.dismiss();
        }
        final boolean b = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        {
            JSONObject object = new JSONObject();
            object.put("bandu-id", mBanduId);
            object.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_record_re_record(object.toString());
        }
        mMaterialDialogreRerecord = new MaterialDialog(getContext());
        mMaterialDialogreRerecord.setTitle("提示");
        mMaterialDialogreRerecord.setMessage(s);
        if (need) {
            mMaterialDialogreRerecord.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialogreRerecord.dismiss();
                    if (b) {
                        toRestart();
                    } else {
                        LogUtil.e("reRerecord");
                        toPause();
                    }
                }
            });
        }
        mMaterialDialogreRerecord.setPositiveButton(s1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialogreRerecord.dismiss();
                // Confirming resumes playback from position 0, makes the five points visible and
                // startable again, resets the lyric point index, and starts recording into a new
                // PCM file.
                toRestart();
                resetFivePointAnim(1.0f, false);
                TwoNoFocusRecordPlayServiceUtil.seekTo((long) 0);
                bottomPointLyricsView.resetIndex();
                MP3Recorder.bJumpOut = true;

                VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
                VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), RecordIngActivity.this);
                // 清空上一次编辑痕迹
                if (lyricsParser.lyricsWordsTimePoints != null) {
                    for (int i = 0; i < lyricsParser.lyricsWordsTimePoints.size(); i++) {
                        LyricsParserUtil.WordTimePoints wtp = lyricsParser.lyricsWordsTimePoints.get(i);
                        wtp.bselect = false;
                    }
                }
            }
        });
        mMaterialDialogreRerecord.show();
        LogUtil.e("reRerecord2222");
        toPause();
    }

    /**
     * Launches one or two large stars and one or two small stars from the view's left third at
     * half its height. The large stars fly to the screen's right edge at a third of its height
     * plus 30dp, the small ones to the right edge at half its height. On a 1920-pixel-tall screen,
     * that is 640px plus 30dp and 960px.
     */
    private void startFlowerStarAnimation(View toView) {//星星出现动画
        if (toView != null) {
            int paddomeH = toView.getMeasuredHeight();
            int paddomeW = toView.getMeasuredWidth();
            int[] location = new int[2];
            toView.getLocationInWindow(location);
            ViewGroup vds = (ViewGroup) getWindow().getDecorView();
            //end position
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int endPx = metrics.widthPixels;
            int endPy = metrics.heightPixels / 3;
            float hh = NXHooldeView.convertDpToPixel(30, this);
            int y = (int) hh;
            endPy = endPy + y;

            //small position
            int samllX = metrics.heightPixels / 2;
            Random random = new Random();
            int kstar_number = random.nextInt(2);// 大星星: 0，1
            int star_number = random.nextInt(2); // 小星星: 0，1
            for (int i = 1; i <= kstar_number + 1; i++) {
                NXHooldeView hooldeView = new NXHooldeView(this, true, inStepGroupType);
                hooldeView.setStartPosition(new Point((int) (location[0] + paddomeW * 0.3f), location[1] + paddomeH / 2));
                vds.addView(hooldeView);
                hooldeView.setEndPosition(new Point(endPx, endPy));
                hooldeView.setContorlType(i);
                hooldeView.startBeizerAnimation();
            }
            for (int j = 1; j <= star_number + 1; j++) {
                NXHooldeView hooldeView = new NXHooldeView(this, false, inStepGroupType);
                hooldeView.setStartPosition(new Point(location[0] + paddomeW / 3, location[1] + paddomeH / 2));
                vds.addView(hooldeView);
                hooldeView.setEndPosition(new Point(endPx, samllX));
                hooldeView.setContorlType(j);
                hooldeView.startBeizerAnimation();
            }

        }
    }

    private void startfivePointAnim() {
        // Runs once until resetFivePointAnim clears the flag; all five points are made opaque
        // first.
        if (bfivePointDone) return;
        bfivePointDone = true;
        List<View> aas = new ArrayList<>();
        aas.add(viewpoint5);
        aas.add(viewpoint4);
        aas.add(viewpoint3);
        aas.add(viewpoint2);
        aas.add(viewpoint1);

        viewpoint1.setAlpha(1);
        viewpoint2.setAlpha(1);
        viewpoint3.setAlpha(1);
        viewpoint4.setAlpha(1);
        viewpoint5.setAlpha(1);

        // Fades the points in reverse order, each over 300 ms, with start delays of 0, 1000, 2000,
        // 3000 and 4000 ms, so viewpoint5 disappears first and viewpoint1 last.
        for (int i = 0; i < aas.size(); i++) {
            View view = aas.get(i);
            view.animate().alpha(0).setDuration(300).setStartDelay(i * 1000);
        }
    }

    /**
     * Sets every point's alpha, cancels any pending fades and stores s as the done flag. (1,
     * false) shows the points and lets the sequence run again; (0, true) hides them and blocks it.
     */
    private void resetFivePointAnim(float val, boolean s) {
        bfivePointDone = s;
        viewpoint1.setAlpha(val);
        viewpoint2.setAlpha(val);
        viewpoint3.setAlpha(val);
        viewpoint4.setAlpha(val);
        viewpoint5.setAlpha(val);
        viewpoint1.animate().cancel();
        viewpoint2.animate().cancel();
        viewpoint3.animate().cancel();
        viewpoint4.animate().cancel();
        viewpoint5.animate().cancel();
    }

    private void fly(String s) {

        // Ignored while an earlier label is still rising; the label fades out and moves up 120dp
        // over one second, and the end listener clears the flag.
        if (bfly) return;
        bfly = true;
        tv_fly.setText(s);
        tv_fly.setAlpha(1f);
        int len = -CommonUtils.dp2px(120);
        tv_fly.animate().alpha(0).setDuration(1000).start();
        tv_fly.setTranslationY(0);
        tv_fly.animate().translationY(len).setDuration(1000).start();
        tv_fly.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bfly = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void onPlayBegin(String s, int i) {
    }

    /**
     * l is the playback position in milliseconds and drives the lyrics, the point view, the bar
     * and the elapsed-time label.
     */
    public void onProgress(String s, int i, long l, long l1) {
        manyLineLyricsView.showLrc((int) l);
        bottomPointLyricsView.freshProgress();
        bar.setProgress((int) l);
        tv_begintime.setText(CommonUtils.longToTime(l, "mm:ss"));
        // With beginStepTime 7000 and beginEndTime 15000, the five points start at 7500 ms and are
        // hidden and locked from 15000 ms. When no lyric line starts after 5 s, both are 0, so
        // every tick hides them.
        if (beginStepTime > 0 && l >= beginStepTime + 500
                && beginEndTime > l) {
            startfivePointAnim();
        } else {
            if (l >= beginEndTime) {
                resetFivePointAnim(0, true);
            }
        }
    }

    public void onError(String s, int i, String s1) {
    }

    public void onCompletion(String s, int i, String s1) {
    }

    public void onPlaybackStatusChanged(String s, int i, int message) {
        // State 2 stops the point view's animation. State 1 stops an active recording, reports it,
        // and opens the processing dialog, which starts processing.
        if (message == 2) {
            bottomPointLyricsView.stopAnim();
        } else if (message == 3) {
        } else if (message == 1) {
            if (recordVoiceBegin) {
                VoiceFunction.StopRecordVoice(true);
                ivRecording.setImageResource(R.drawable.icon_suspended_2x);
            }
            analyRecord();

            popDealingDailog();
        }
    }

    @Override
    public void onPlayOver() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        // Leaving the screen pauses playback and the record button icon the same way the record
        // button does.
        toPause();
    }

    @Override
    protected void onDestroy() {
        // Receiver removal is guarded so a failure there cannot skip the teardown below.
        try {
            unregisterHeadsetPlugReceiver();
            unregisterHeadsetPlugReceiverPlugIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.recording_read_record_back();
        destoryRes();
        super.onDestroy();
    }

    protected void popDealingDailog() {
        // Reuses the dialog once built, restarts its loading gif, schedules the first progress
        // tick one second out, and then starts processing. If the PCM file is missing,
        // xunfeiHecheng closes the dialog right away.
        ViewHolder holder = new ViewHolder(R.layout.dialog_dealing_with);
        if (dealWithDialog == null) {
            dealWithDialog = DialogPlus.newDialog(getContext()).setContentHolder(holder).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(0, 0, 0, 0)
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
        tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        gif_jump = (SimpleDraweeView) dealWithDialog.findViewById(R.id.gif_jump);
        Uri uri = Uri.parse("asset:///gif_loading_jump.gif");
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        gif_jump.setController(controller);
        dealWithDialog.show();

        //刷新合成进度
        handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
        //开始合成
        xunfeiHecheng();
    }

    /**
     * Returns the METADATA_KEY_DURATION value, which is in milliseconds, parsed as an int from the
     * retriever's string.
     */
    public int readAccDuration(String accPath) {
        int duration;
        Uri uri = Uri.parse(accPath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(getContext(), uri);
        String duration_Metadata = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = Integer.parseInt(duration_Metadata);
        return duration;
    }

    /**
     * Thrown by readFileGetDuration when the file has no audio track; initView catches it and only
     * logs it.
     */
    public class InvalidInputException extends Exception {
        private static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(String s) {
            super(s);
        }
    }

}
