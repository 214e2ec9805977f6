/*
 * Shows a progress screen while three files are downloaded, then opens the recording screen. The
 * files come from the bg_voice_url, ori_voice_url and ksc_url intent extras. initView first checks
 * three things: the static bandu held by RecordBeginActivity, the voice type and id from
 * PrefStore, and the three URLs. If any check fails, the screen finishes at once; otherwise all
 * three downloads start side by side. Each download's callbacks write one progress value and, on
 * success, one done flag and one file path on the static bandu. jumpRecording waits for all three
 * flags, and any failure ends the screen through downloadFailed.
 */
package com.ks.kaishustory.pages.bandu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class RecordDownloadActivity extends KSAbstractActivity{
    /**
     * Read from PrefStore in initView. A negative value ends the screen there; otherwise the same
     * value is passed to every download request.
     */
    private int voiceType;
    private int banduId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recorddownload;
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    @Override
    protected String getTitleName() {
        // The static bandu can be null, so the title falls back to an empty string; initView also
        // finishes in that case.
        if(RecordBeginActivity.getStaticBandu()!=null)
            return RecordBeginActivity.getStaticBandu().getName();
        else
            return "";
    }

    @BindView(R.id.bar)
    ProgressBar pb;
    @BindView(R.id.gif_fresco)
    SimpleDraweeView gif_fresco;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * One done flag per download (1 for bg_voice_url, 2 for ori_voice_url, 3 for ksc_url). Each is
     * set only by its own successful onResponse and is never cleared.
     */
    private boolean bdownloaded1=false;
    private boolean bdownloaded2=false;
    private boolean bdownloaded3=false;
    /**
     * Latest fraction reported by each download's inProgress, expected to run from 0 to 1; only
     * the first two ever reach the bar.
     */
    private float downloadProgressFloat1=0;
    private float downloadProgressFloat2=0;
    private float downloadProgressFloat3=0;
    /**
     * Progress bar width in pixels, read on the first updateProgress call; -1 means it has not
     * been read yet.
     */
    int pbW=-1;
    private static final int MSG=4151;
    /**
     * URLs taken from the intent extras; if any is empty, the screen finishes before a single
     * download starts.
     */
    private String mBgVoiceUrl;
    private String mOriVoiceUrl;
    private String mKscUrl;

    /**
     * Each successful download calls this. Only the call that finds all three flags set goes on,
     * so whichever finishes last starts recording. After a 200 ms delay this activity finishes, so
     * back does not return here. Once the user has left, recording does not open.
     */
    private void jumpRecording(){
        if(bdownloaded1&&bdownloaded2&&bdownloaded3){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()) return;
                    android.content.Intent intent = new android.content.Intent(getContext(),RecordIngActivity.class);
                    LogUtil.w("RecordDownloadActivity ---- putExtra voiceType="+voiceType);
                    CommonUtils.startActivity(getContext(),intent);
                    RecordDownloadActivity.this.finish();
                }
            }, 200);
        }
    }

    // A failed download ends the screen with a toast; later failures, or any after the user left,
    // show nothing more.
    private void downloadFailed(){
        if(!isFinishing()){
            ToastUtil.showMessage("下载失败");
            finish();
        }
    }

    // The bar and the running gif follow the two audio downloads, each counting for half.
    private void updateProgress() {
        if(pb!=null) {
            // The width is read once and then reused, so a later change of size does not change
            // how far the gif can travel.
            if (pbW < 0) {
                pbW = pb.getMeasuredWidth();
            }
            // The two fractions sum to at most 2, so times 50 they fit the 0..100 range set by
            // setMax(100); for example, 0.6 and 0.2 give 0.8 * 50 = 40.
            pb.setProgress((int) ((downloadProgressFloat1 + downloadProgressFloat2) * 50));
            // The gif slides by the average of the two fractions times the bar width: with the
            // same 0.6 and 0.2 and a 300 px bar it moves 0.4 * 300 = 120 px.
            gif_fresco.setTranslationX((downloadProgressFloat1 + downloadProgressFloat2) / 2 * pbW);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding has to come first, since pb and gif_fresco are null until it runs and are used
        // on the next line.
        ButterKnife.bind(this);
        pb.setMax(100);

        // Pauses audio that the music service is playing before the downloads begin.
        if(MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING){
            MusicServiceUtil.pausePlay(getContext());
        }

        // The static bandu receives the downloaded file paths below, so without it there is
        // nowhere to store them.
        if(RecordBeginActivity.getStaticBandu()==null){
            finish();
            return;
        }

        voiceType=PrefStore.getInstance().getCurrentRecordVoiceType();
        banduId=PrefStore.getInstance().getCurrentRecordBanduId();
        if(voiceType<0||banduId<0){
            finish();
            return;
        }
        LogUtil.w("RecordDownloadActivity ---- get RecordDownloadA voiceType="+voiceType);
        mBgVoiceUrl = getIntent().getStringExtra("bg_voice_url");
        mOriVoiceUrl = getIntent().getStringExtra("ori_voice_url");
        mKscUrl = getIntent().getStringExtra("ksc_url");
        if(StringUtils.isEmpty(mBgVoiceUrl)||StringUtils.isEmpty(mOriVoiceUrl)||StringUtils.isEmpty(mKscUrl)){
            finish();
            return;
        }

        // Loads the running gif from the app's assets and has Fresco play it as soon as it is
        // loaded.
        Uri uri = Uri.parse("asset:///recorddownload_run.gif");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        gif_fresco.setController(controller);


        // The three downloads run side by side with no order between them, so their callbacks may
        // arrive in any order; jumpRecording copes with this by checking all flags on each
        // success.
        HttpRequestHelper.downloadBanduFile(getContext(), mBgVoiceUrl, banduId,voiceType , new FileCallBack(null,null) {
            @Override
            public void inProgress(float v, long l, int i) {
                LogUtil.e("(int) v * 100="+(int) (v * 100));
                // Stores this half's fraction before redrawing, because updateProgress reads both
                // fields.
                downloadProgressFloat1=v;
                updateProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                downloadFailed();
            }
            @Override
            public void onResponse(File file, int i) {
                // A null or missing file fails like an error, and flag 1 stays false.
                if (file == null||!file.exists()){
                    downloadFailed();
                }else {
                    bdownloaded1=true;
                    // Keeps the absolute path of the saved file on the shared static bandu, so the
                    // path outlives this screen.
                    RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(file.getAbsolutePath());
                    jumpRecording();
                }
            }
        });
        // Same flow as the first download, but for the ori_voice_url file, flag 2 and the second
        // half of the bar.
        HttpRequestHelper.downloadBanduFile(getContext(), mOriVoiceUrl,banduId,voiceType , new FileCallBack(null,null) {
            @Override
            public void inProgress(float v, long l, int i) {
                downloadProgressFloat2=v;
                updateProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                downloadFailed();
            }
            @Override
            public void onResponse(File file, int i) {
                if (file == null||!file.exists()){
                    downloadFailed();
                }else {
                    bdownloaded2=true;
                    RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(file.getAbsolutePath());
                    jumpRecording();
                }
            }
        });

        // The ksc download records its progress but never calls updateProgress, so the bar shows
        // only the two audio files; it still has to succeed before recording opens.
        HttpRequestHelper.downloadBanduFile(getContext(), mKscUrl,banduId,voiceType , new FileCallBack(null,null) {
            @Override
            public void inProgress(float v, long l, int i) {
                downloadProgressFloat3=v;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                downloadFailed();
            }
            @Override
            public void onResponse(File file, int i) {
                // As with the other two, a null or missing file counts as a failure and flag 3
                // stays false.
                if (file == null||!file.exists()){
                    downloadFailed();
                }else {
                    bdownloaded3=true;
                    RecordBeginActivity.getStaticBandu().setKscurlFilePath(file.getAbsolutePath());
                    jumpRecording();
                }
            }
        });
    }

}
