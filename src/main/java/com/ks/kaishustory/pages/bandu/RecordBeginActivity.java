/*
 * startActivity puts the piece id in the intent, and initView asks the server for that piece.
 * showBandu then fills in the title and icon and adds one tappable row per voice, and a tap runs
 * begin. begin publishes the piece and performer in static fields, read through getStaticBandu and
 * getStaticMaster until clearStaticData resets them. It also writes the voice type and piece id to
 * PrefStore, starts RecordDownloadActivity and finishes this screen.
 */
package com.ks.kaishustory.pages.bandu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * Start of a read-along recording: loads the piece, shows its voice types, and on a choice keeps
 * the piece and the performer for the recording screens, stores the voice type and piece id, and
 * opens the material download with the three material URLs.
 */
public class RecordBeginActivity extends KSAbstractActivity {

    private static final String EXTRA_BANDU_ID = "banduid";
    /**
     * Static, so these outlive this activity and keep the last values across launches until
     * clearStaticData runs.
     */
    private static BanduBean staticBandu;
    private static RecordMaster staticMaster;

    /**
     * Null until the server response arrives; until then getTitleName returns an empty string.
     */
    private BanduBean bandu;

    public static void startActivity(Context context, int banduid) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        intent.putExtra(EXTRA_BANDU_ID, banduid);
        CommonUtils.startActivity(context, intent);
    }

    public static BanduBean getStaticBandu() {
        return staticBandu;
    }

    public static RecordMaster getStaticMaster() {
        return staticMaster;
    }

    public static void clearStaticData() {
        staticBandu = null;
        staticMaster = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordbegin;
    }

    @Override
    protected String getTitleName() {
        return bandu == null ? "" : bandu.getName();
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The -1 default means a missing or negative id finishes the screen before any request is
        // made.
        int banduId = getIntent().getIntExtra(EXTRA_BANDU_ID, -1);
        if (banduId < 0) {
            finish();
            return;
        }
        HttpRequestHelper.getBanduInfo(banduId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("加载失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                BanduBeanData data = BanduBeanData.parse(response);
                // A response without a result or voice list shows the same toast as a request
                // error, and no rows are built.
                if (data == null || data.result == null || data.result.getVoicelist() == null) {
                    ToastUtil.showMessage("加载失败");
                    return data;
                }
                showBandu(data.result);
                return data;
            }
        });
    }

    private void showBandu(BanduBean b) {
        bandu = b;
        setTitle(b.getName());
        ((TextView) findViewById(R.id.tv_title)).setText(b.getName());
        if (!TextUtils.isEmpty(b.getIconurl())) {
            ((SimpleDraweeView) findViewById(R.id.seed_icon)).setImageURI(b.getIconurl());
        }
        LinearLayout voices = (LinearLayout) findViewById(R.id.ll_voices);
        // Rows are cleared first so a repeated call does not duplicate them.
        voices.removeAllViews();
        for (final BanduBean.BanduVoice voice : b.getVoicelist()) {
            // Inflated with ll_voices as parent but not attached, so it gets that container's
            // layout params and addView attaches it below.
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_record_voice, voices, false);
            item.setText(voice.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own final voice, so a tap starts the voice
                    // of the row that was tapped.
                    begin(voice);
                }
            });
            voices.addView(item);
        }
    }

    private void begin(BanduBean.BanduVoice voice) {
        staticBandu = bandu;
        // Reset first so a logged-out user starts with a null master rather than an earlier
        // user's.
        staticMaster = null;
        if (KaishuApplication.isLogined()) {
            // Relies on getMasterUser returning a user whenever isLogined is true.
            MasterUser user = KaishuApplication.getMasterUser();
            // Only the nickname and avatar are copied; the second performer stays unset here.
            staticMaster = new RecordMaster();
            staticMaster.setNickname(user.getNickname());
            staticMaster.setHeadimgurl(user.getHeadimgurl());
        }
        PrefStore.getInstance().setCurrentRecordVoiceType(voice.voicetype);
        PrefStore.getInstance().setCurrentRecordBanduId(bandu.getBanduid());
        Intent intent = new Intent(this, RecordDownloadActivity.class);
        // RecordDownloadActivity has to read the URLs under these same three keys.
        intent.putExtra("bg_voice_url", voice.bgvoiceurl);
        intent.putExtra("ori_voice_url", voice.orivoiceurl);
        intent.putExtra("ksc_url", voice.kscurl);
        CommonUtils.startActivity(this, intent);
        // Finishing removes this screen from the back stack, so going back from the download
        // screen does not return here.
        finish();
    }
}
