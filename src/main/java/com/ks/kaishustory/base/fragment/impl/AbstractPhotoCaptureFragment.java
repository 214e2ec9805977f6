/*
 * Avatar picking for fragments: showIconDialog opens a bottom sheet offering camera or gallery,
 * and the chosen app returns through onActivityResult. The image then goes to UCrop for a square
 * crop, whose result reaches handleCropResult. A subclass then calls updatCustomIcon, which
 * uploads the file with AliOssUploadHelper, tells the backend the new image address, and updates
 * and saves the logged-in user. The outcome is reported through updataIconSuccess or
 * updataIconFail on the main thread. mTakePictureDestinationUri links a camera request to its
 * result, and the sheet dialog is built once and reused.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import okhttp3.Call;

/**
 * Fragment counterpart of KSAbstractPhotoCaptureActivity: camera or gallery, a 1:1 crop with
 * UCrop, then handleCropResult; updatCustomIcon uploads the crop as the user's avatar.
 */
public abstract class AbstractPhotoCaptureFragment extends AbstractFatherFragment implements View.OnClickListener {
    /**
     * Request codes for the gallery and camera results; the crop result comes back under
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;
    /**
     * Code for the camera permission request started from the sheet.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 232;

    /**
     * Set before the camera starts and read when its result returns; the camera writes the photo
     * to this file.
     */
    private Uri mTakePictureDestinationUri;
    private DialogPlus dialog;

    public abstract void onRefresh();

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    /** Receives the cropped image. */
    protected void handleCropResult(@NonNull Uri uri) {
    }

    /** The avatar upload went through; uri is the uploaded image's address. */
    protected void updataIconSuccess(Uri uri) {
    }

    protected void updataIconFail() {
    }

    protected void showIconDialog() {
        picSelectSheet();
    }

    protected void picSelectSheet() {
        // The sheet is created on first use and kept, so later calls only reattach the listeners
        // and show it again.
        if (dialog == null) {
            dialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_icon_select))
                    .setGravity(Gravity.BOTTOM).setExpanded(false).setCancelable(true)
                    .create();
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view1 takes a photo, asking for the camera permission first if it is missing,
                // and view2 opens the gallery. view3 matches no case, so every tap, that one
                // included, closes the sheet after its action.
                switch (v.getId()) {
                    case R.id.view1:
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        } else {
                            takePicture();
                        }
                        break;
                    case R.id.view2:
                        pickFromGallery();
                        break;
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.view1).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view2).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view3).setOnClickListener(onClickListener);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant goes straight on to the camera; a denial shows a toast and ends the flow.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any app that opens images may answer; its result returns under REQUEST_SELECT_PICTURE,
        // with the image's address in the intent data.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
    }

    private void takePicture() {
        try {
            mTakePictureDestinationUri = Uri.fromFile(newImageFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private File newImageFile() {
        // Names the file on the external storage root by user id and current milliseconds: user 42
        // gives 42_<millis>.png, and with no user the name starts with the underscore.
        return new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUserId() + "_" + System.currentTimeMillis() + ".png");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored without a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PICTURE) {
            if (data == null || data.getData() == null) {
                ToastUtil.showMessage("没有收到图像地址");
                return;
            }
            startCropActivity(data.getData());
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            if (mTakePictureDestinationUri != null) {
                startCropActivity(mTakePictureDestinationUri);
            } else {
                ToastUtil.showMessage("没有收到图像地址");
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop puts the cropped file's address in the result intent, which handleCropResult
            // receives.
            handleCropResult(UCrop.getOutput(data));
        }
    }

    private void startCropActivity(@NonNull Uri uri) {
        UCrop.Options options = new UCrop.Options();
        // The source is decoded at no more than 1024 px for cropping, cut square, scaled to at
        // most 200 by 200, and saved as JPEG at quality 60 into a new file.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        // Started through the fragment, so the crop result comes back to this fragment's
        // onActivityResult.
        UCrop.of(uri, Uri.fromFile(newImageFile())).withAspectRatio(1, 1).withMaxResultSize(200, 200)
                .withOptions(options).start(getContext(), this);
    }

    /**
     * Uploads the cropped image to the file store, then sets it as the user's avatar. The progress
     * view shows while it runs; updataIconSuccess or updataIconFail tells the result.
     */
    protected void updatCustomIcon(Uri uri, final View progress) {
        final File f = new File(uri.getPath());
        // The object key is the fixed kstory/headimgs/ folder plus the local file name, and the
        // address sent to the backend is built from the same name.
        new AliOssUploadHelper(KaishuApplication.getContext()).upload(f.getPath(), "kstory/headimgs/" + f.getName(), new OSSCompletedCallback<OSSRequest, OSSResult>() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                final String url = "https://cdn.storybox.example/kstory/headimgs/" + f.getName();
                HttpRequestHelper.headimgUpdate(url, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iconDone(progress, null);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        PublicUseBean bean = PublicUseBean.parse(response);
                        // The user changes only when the backend accepts (errcode 0) and someone
                        // is logged in; syncLoginInfoToLocal then writes the new address to the
                        // stored login.
                        if (bean != null && bean.errcode == 0 && KaishuApplication.getMasterUser() != null) {
                            KaishuApplication.getMasterUser().setHeadimgurl(url);
                            KaishuApplication.syncLoginInfoToLocal();
                            iconDone(progress, url);
                        } else {
                            iconDone(progress, null);
                        }
                        return bean;
                    }
                });
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                iconDone(progress, null);
            }
        });
    }

    private void iconDone(final View progress, final String url) {
        // Upload and request callbacks may arrive off the main thread, so the progress view and
        // the result hooks always run on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                // A null url stands for any failure: upload error, request error or a refused
                // answer all give the same toast and call updataIconFail.
                if (url != null) {
                    updataIconSuccess(Uri.parse(url));
                } else {
                    ToastUtil.showMessage("头像上传失败");
                    updataIconFail();
                }
            }
        });
    }
}
