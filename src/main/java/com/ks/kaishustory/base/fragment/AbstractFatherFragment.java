/*
 * Base fragment that feeds each lifecycle callback into a BehaviorSubject, so that Rx streams can
 * be bound to lifecycle events through the LifecycleProvider methods. onCreateView inflates
 * getLayoutId() into hview and sets bCreate. onActivityCreated then passes that view to initTitle,
 * initView and initData, in that order. onDestroyView clears both flags. It also starts and ends
 * analytics page tracking in onResume and onPause, and offers helpers for an alert dialog, a
 * permission request and a reusable loading indicator.
 */
package com.ks.kaishustory.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ks.kaishustory.R;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class AbstractFatherFragment extends SupportFragment implements LifecycleProvider<FragmentEvent> {
    public Context mContext;
    protected abstract int getLayoutId();
    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound late still
     * sees the fragment's current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected View hview;
    /**
     * Starts false and is reset in onDestroyView; nothing in this class sets it true.
     */
    public boolean bfresh = false;
    public boolean bCreate = false;

    public boolean isCreated() {
        return bCreate;
    }

    public boolean isfreshed() {
        return bfresh;
    }


    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // hide() hands callers a plain Observable, so they can observe events but cannot emit
        // them.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The bound stream completes when the subject emits the given event.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The end event is picked from the last one emitted: a stream bound after START ends at
        // STOP, and one bound after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opening events (ATTACH through RESUME) are emitted after super. Closing events are
        // emitted before super, so bound streams end before the base teardown runs.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        //添加友盟页面统计
        MobclickAgent.onPageStart(getUmengPageName());
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        //添加友盟页面统计
        MobclickAgent.onPageEnd(getUmengPageName());
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        // Both flags drop once the view is gone; bCreate is set true again when onCreateView runs
        // next.
        bCreate = false;
        bfresh = false;
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only after onCreateView has stored hview. The title is set before initView and
        // initData, so subclasses can read or change it through getBarTitle.
        initTitle(hview);
        initView(hview);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bCreate = true;
        mContext = getActivity();
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // against the container.
        hview = inflater.inflate(getLayoutId(), null);
        return hview;

    }

    protected void initData(){};

    protected String getUmengPageName() {
        // Subclasses that do not override this all report under this base class's name.
        return AbstractFatherFragment.class.getSimpleName();
    };

    /**
     * 初始化View
     *
     * @param view
     */
    protected abstract void initView(View view);

    protected void onEmptyViewClick(){}


    private TextView bar_title;
    /**
     * Layouts without a bar_title view are allowed; the lookup then stays null and getBarTitle
     * returns null.
     */
    private void initTitle(View view) {
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        if (bar_title != null) {
            bar_title.setText(getTitleStr());
        }
    }
    protected String getTitleStr() {
        return "标题";
    }
    protected TextView getBarTitle(){
        return bar_title;
    }
    private AlertDialog mAlertDialog;
    /**
     * Convenience method for showing a dialog.
     *
     * @param title           Dialog title.
     * @param message         Dialog message.
     * @param okListener      Positive button callback.
     * @param okText          Positive button dialog.
     * @param cancelListener  Negative button callback.
     * @param cancelText      Negative button dialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener okListener,
                                   @NonNull String okText,
                                   @Nullable DialogInterface.OnClickListener cancelListener,
                                   @NonNull String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, cancelListener);
        // show() builds and displays the dialog at once; the result is kept in mAlertDialog.
        mAlertDialog = builder.show();
    }

    /**
     * Requests a permission from the user.
     * It displays a dialog with a simple description of the permission.
     *
     * @param permission  Permission to request.
     * @param explanation Simple description of the permissions so that the user understands what it's for.
     * @param requestCode Request Code for the permission.
     */
    protected void requestPermission(final String permission, String explanation,
                                     final int requestCode) {
        // The platform returns true when the user has refused before, so the explanation dialog
        // comes first and only its ok button sends the request; cancel does nothing. Otherwise the
        // request goes out directly, and the result arrives with requestCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            showAlertDialog("Permission needed", explanation,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    }, "ok", null, "cancel");
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    private KProgressHUD hud;

    public void showLoadingDialog() {
        try {
            // The indicator is built once and reused until dismissLoadingDialog clears it, so the
            // next show builds a fresh one from the current context. Any exception from building
            // or showing it is printed and not rethrown.
            if (hud == null) {
                hud = KProgressHUD.create(getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
