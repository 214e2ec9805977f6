/*
 * Base activity that fixes the startup order for subclasses and wires shared behaviour into the
 * Android lifecycle. onCreate inflates the subclass layout and lets the subclass set up its views,
 * then fills the title bar and hooks the back button. Each lifecycle callback also pushes an event
 * into a subject that backs the RxLifecycle transformers. The class reports page start and end to
 * MobclickAgent, sends a once-per-day start event over HTTP, and shows the abnormal-exit tip when
 * a static flag asks for it. It also offers helpers for dialogs, permissions, a loading indicator,
 * page navigation and the play icon.
 */
package com.ks.kaishustory.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiAgentPayHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class KSAbstractActivity extends SupportActivity implements
        View.OnClickListener,
        LifecycleProvider<ActivityEvent> {

    /**
     * Set to this in onCreate; getContext, the loading indicator and the permission callback rely
     * on it, so none of them may be used before onCreate runs.
     */
    protected Context context;
    private AlertDialog mAlertDialog;
    //用于RxLifecycle
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public Activity getContext() {
        return (Activity) context;
    }

    /**
     * 子类必须实现，设置资源布局
     *
     * @return 资源布局ID
     */
    protected abstract int getLayoutResId();

    /**
     * 子类自己实现操作，控件的一些初始化操作
     *
     * @param savedInstanceState bundle数据
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置标题
     */
    protected abstract String getTitleName();

    protected abstract String getUmPageName();

    /**
     * When true, this activity does not report page start and end itself, though it still reports
     * onResume and onPause.
     */
    protected abstract boolean isFragmentContainer() ;

    /**
     * Static and shared across all activities: the first one to resume after the flag is set shows
     * the tip and clears the flag.
     */
    public static boolean showDeviceLimiteDialog = false;

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        context = this;
        LogUtil.e(" name = " + getClass().getSimpleName());

        // 每日生活统计点，按天上报一次
        dailyLivingStatisticsPoint();

        // 是否启用侧滑手势
        if (isSwipteBackEnable()) {
            // 支持滑动返回
            SwipeBackHelper.onCreate(this);
            // 可以针对每个页面进行设置
            SwipeBackHelper.getCurrentPage(this)
                    // 是否支持滑动返回
                    .setSwipeBackEnable(true)
                    // 设置横向滑动的阈值
                    // 取值越大，你就越不容易触发侧滑返回,反之就越灵敏
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(true)
                    // 侧边偏移距离,数字越大,重叠部分越多
                    .setSwipeRelateOffset(300);
        }
        // Order matters. Hooks that must run before inflation go in setContentViewBefore, and
        // initView runs once the layout exists. The title and back button are looked up only after
        // initView.
        setContentViewBefore();
        setContentView(getLayoutResId());
        initView(savedInstanceState);
        initTitle();
        initGoBackView();
    }

    protected void setContentViewBefore() {
    }

    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * Does nothing when the layout has no bar_title view.
     */
    protected void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.bar_title);
        if (null != mTitle) {
            mTitle.setText(getTitleName());
        }
    }

    protected void customBack() {

    }

    /**
     * Only layouts that contain iv_back get the click hook, which is routed to onClick below.
     */
    protected void initGoBackView() {
        View btn = findViewById(R.id.iv_back);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick for their own views must call super to keep the back
        // button working.
        switch (v.getId()) {
            case R.id.iv_back:
                // customBack runs before finishing; the system back key in onBackPressed does not
                // call it.
                customBack();
                // finishAfterTransition exists from API 21; older devices simply finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    protected void setTitle(String title) {
        TextView mTitle = (TextView) findViewById(R.id.bar_title);
        if (null != mTitle) {
            mTitle.setText(title);
        }
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }


    @CallSuper
    @Override
    protected void onPause() {
        // PAUSE is emitted before super, so streams bound to it end while the activity is still
        // resumed. STOP and DESTROY follow the same pattern, while CREATE, START and RESUME are
        // emitted after super.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        if(!isFragmentContainer()){
            // Paired with onPageStart in onResume, using the same page name.
            MobclickAgent.onPageEnd(getUmPageName());
        }
        MobclickAgent.onPause(this);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);

        // Cleared right after showing, so each setting of the flag shows the tip on one resume
        // only.
        if(showDeviceLimiteDialog){
            AbnormalExitTipActivity.show(context);
            showDeviceLimiteDialog = false ;
        }

        if(!isFragmentContainer()) {
            MobclickAgent.onPageStart(getUmPageName());
        }
        MobclickAgent.onResume(this);
    }

    /**
     * 用于集成滑动返回，做一些处理
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipteBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
        // Dismisses the latest dialog from showAlertDialog so it does not outlive the visible
        // activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        HuaweiAgentPayHelper.dismissHuaweiPay();

        WechatLoginUtils.clearStaticAcitivity();
        UMShareAPI.get(this).release();
        if (isSwipteBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, using the same transition rule as the back
        // button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * *
     * 跳转新页面
     *
     * @param cls
     * @param bundle 参数为null，代表无传输参数
     */
    protected void toNewPage(Class cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void onEmptyViewClick() {

    }

    /**
     * 动态申请权限
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has already denied the permission once, a dialog explains why: its ok button
        // requests the permission and cancel only closes the dialog. Otherwise the system prompt
        // appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission needed", rationale,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{permission}, requestCode);
                        }
                    }, "ok", null, "cancel");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 显示提示窗
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(KSAbstractActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // Only the last dialog is kept, so onStop dismisses that one; an earlier dialog that is
        // still showing is not tracked.
        mAlertDialog = builder.show();
    }

    /**
     * ------------------------------RxLifecycle使用--------------------------------
     */
    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide exposes the subject read-only, so outside code cannot push lifecycle events.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends bound streams at the event that matches the current one; for example, a
        // subscription made after RESUME ends on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    private KProgressHUD hud = null;

    public void showLoadingDialog() {
        try {


            // Created lazily, then shown. dismissLoadingDialog drops it, so the next call builds a
            // fresh indicator. Failures are only printed.
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {

            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void freshPlayWhiteIcon(ImageView iconPlay) {
        if (MusicServiceUtil.isPlaying()) {
            // The cast requires ic_equalizer_white to be an animation drawable, which is started
            // so the icon animates while audio plays.
            AnimationDrawable frameAnimation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
            iconPlay.setImageDrawable(frameAnimation);
            frameAnimation.start();
        } else {
            iconPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_white));
        }
    }

    public Handler getHandler() {
        // Each call creates a new Handler tied to the calling thread's Looper, so the caller must
        // be on a thread that has one, normally the main thread.
        return new Handler() ;
    }

    private void dailyLivingStatisticsPoint() {

        // One preferences key per day value, so the event is sent at most once for each value that
        // getCurrentSleetSetDay returns.
        String key = "tadayreport_" + CommonUtils.getCurrentSleetSetDay();

        boolean bReport = (Boolean) SPUtils.get(key, false);
        if (!bReport) {
            // The flag is written before the request is sent, so a failed request is not retried
            // for the same key.
            SPUtils.put(key, true);

            AnalysisEventItem item = new AnalysisEventItem("global", "start_show", "", "", "");
            List<AnalysisEventItem> list = new ArrayList<>();
            list.add(item);

            String jsonlist = JSON.toJSONString(list);

            // Sends a one-element JSON array of events through the same accesslogs call the event
            // service helper uses for its uploads.
            HttpRequestHelper.accesslogs(jsonlist, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    PublicUseBean bean = PublicUseBean.parse(response);
                    if (bean != null && bean.errcode == 0) {
                    }
                    return bean;
                }
            });
        }


    }

}
