/*
 * Lets the user pick and crop an avatar photo and type a nickname, then uploads the cropped image
 * to object storage and reports the resulting URL to the server and the cached user profile. After
 * a crop, handleCropResult starts the storage upload. Its success callback deletes the local file
 * and calls the profile API, whose success path updates the cached user and posts the UI updates
 * through a new Handler. The next button sits pushed down until both an avatar URL and a non-empty
 * nickname exist, then slides in once. Nickname edits, skip and next are forwarded to the delegate
 * set via setDelegate.
 */
package com.ks.kaishustory.pages.login.activity;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public class HeadPortraitFragment extends AbstractPhotoCaptureFragment {
    private View v_blank;
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private SimpleDraweeView sdv_head_portrait;
    private EditText et_nick;
    private SimpleDraweeView iv_next;

    private HeadPortraitFragmentDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portrait;
    }

    @Override
    protected String getTitleStr() {
        return "宝贝的形象";
    }

    @Override
    protected String getUmengPageName() {
        return "宝贝的形象";
    }

    private boolean isVisible;

    /**
     * Receives the cropped image URI, shows it in the preview at once and then starts the upload;
     * a null URI or an uninitialised preview view shows a crop-failed toast instead.
     */
    @Override
    protected void handleCropResult(@NonNull Uri uri) {
        super.handleCropResult(uri);
        if (uri != null && sdv_head_portrait != null) {
            sdv_head_portrait.setImageURI(uri);
            updatCustomIcon(uri);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    @Override
    protected void updataIconFail() {

    }

    @Override
    protected void updataIconSuccess(Uri uri) {

    }

    /**
     * Uploads the cropped file under the kstory/headimgs/ key using its own file name. Upload
     * failure only shows a toast, and nothing here resets the preview set in handleCropResult.
     */
    private void updatCustomIcon(Uri uri) {
        final File f = new File(uri.getPath());
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.getContext());
        aliOssUpload.upload(f.getPath(), "kstory/headimgs/" + f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // The public URL is built from the same object key used for the upload, so the two
                // prefixes must stay in sync.
                String url = "https://cdn.storybox.example/kstory/headimgs/" + f.getName();
                if (f != null && f.exists()) {
                    f.delete();
                }
                uploadHeadPortrait(url);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                ToastUtil.showMessage("上传失败");
            }
        });
    }

    /**
     * Makes the next-button slide-in happen only once per fragment instance.
     */
    private boolean isAlreadyEnter;

    /**
     * Reports the new avatar URL to the server. On errcode 0 the cached user gets the URL, and the
     * preview, persisted login info, headPortraitUrl and next-button check are updated in a posted
     * Runnable. Any other reply, including one that cannot be parsed, posts a failure toast, and
     * transport errors are only logged.
     */
    private void uploadHeadPortrait(final String newIconUrl) {
        HttpRequestHelper.headimgUpdate(newIconUrl, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.w("---- 上传头像失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                LogUtil.e(response);
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if (publicUseBean != null && publicUseBean.errcode == 0) {
                    KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(newIconUrl)) {
                                sdv_head_portrait.setImageURI(Uri.parse(newIconUrl));
                            }
                            KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                            KaishuApplication.syncLoginInfoToLocal();
                            // Recording the URL and then checking the nickname means the next
                            // button can appear from either side: whichever of avatar upload or
                            // nickname entry completes second triggers enterIvNextView.
                            headPortraitUrl = newIconUrl;
                            if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                                enterIvNextView();
                            }

                            LogUtil.w("---- 头像上传成功");
                        }
                    });
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("头像上传失败");
                        }
                    });
                }
                return publicUseBean;
            }
        });
    }

    /**
     * Animates the button from its 120dp starting offset back to its layout position after a 200
     * ms delay, over 300 ms with overshoot; it is never moved back, even if the nickname is later
     * cleared.
     */
    private void enterIvNextView() {
        if (!isAlreadyEnter) {
            isAlreadyEnter = true;
            iv_next.animate().translationY(0).setDuration(300).setInterpolator(new OvershootInterpolator()).setStartDelay(200).start();
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    protected void initView(View view) {
        v_blank = view.findViewById(R.id.v_blank);
        iv_back = view.findViewById(R.id.iv_back);
        bar_title = view.findViewById(R.id.bar_title);
        bar_right = view.findViewById(R.id.bar_right);
        v_divider = view.findViewById(R.id.v_divider);
        sdv_head_portrait = view.findViewById(R.id.sdv_head_portrait);
        et_nick = view.findViewById(R.id.et_nick);
        iv_next = view.findViewById(R.id.iv_next);

        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);

        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");

        // Pushed 120dp below its layout position until enterIvNextView brings it in.
        iv_next.setTranslationY(CommonUtils.dp2px(120));

        // Rejects an inserted chunk only when it is exactly one space; pasted text with spaces
        // among other characters passes unchanged. Together with LengthFilter(10), the nickname
        // holds at most 10 characters.
        InputFilter blankSpaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //输入为空格时返回空字符串，即过滤掉空格
                if (source.equals(" ")) {
                    return "";
                } else {
                    return source;//如果不是空格，会返回正常字符
                }
            }
        };
        et_nick.setFilters(new InputFilter[]{blankSpaceFilter, new InputFilter.LengthFilter(10)});
        // Places the cursor after any prefilled text.
        if (et_nick.getText() != null) {
            et_nick.setSelection(et_nick.getText().length());
        }

        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delegate and the next-button check see trimmed text, so "  Tom  " becomes
                // "Tom" and all-space input becomes empty and does not bring in the next button.
                nickName = et_nick.getText().toString().trim();

                if (delegate != null) {
                    // The delegate gets every edit, including an empty string once the field is
                    // cleared.
                    delegate.onNick(nickName);
                }

                if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                    enterIvNextView();
                }

            }
        });

        sdv_head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before opening the photo picker sheet.
                CommonUtils.hideKeyboard(getActivity());
                picSelectSheet();
            }
        });


        //跳过
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                // Skip reports page_name "nike" for this page, the same name onVisible uses.
                jsonObject.put("page_name", "nike");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());

                if (delegate != null) {
                    delegate.onSkipClick();
                }
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does no checks of its own; the host has already received the nickname
                // through onNick.
                if (delegate != null) {
                    delegate.onNextClick();
                }
            }
        });


        v_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank area dismisses the keyboard.
                CommonUtils.hideKeyboard(getActivity());
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs from setUserVisibleHint each time the pager shows this page.
     */
    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "nike");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
    }

    protected void onInvisible() {

    }


    /**
     * Host callbacks: onNick on every nickname edit, plus onNextClick and onSkipClick from the two
     * buttons.
     */
    public abstract static class HeadPortraitFragmentDelegate {
        public abstract void onNextClick();

        public abstract void onNick(String nick);

        public abstract void onSkipClick();
    }

    public void setDelegate(HeadPortraitFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * FragmentPagerAdapter calls this as pages change; the hint is read back after super stores it
     * and routed to onVisible or onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Both are filled asynchronously, nickName by the text watcher and headPortraitUrl after a
     * successful server update, and the next button slides in once both are non-empty.
     */
    private String nickName;
    private String headPortraitUrl;

}
