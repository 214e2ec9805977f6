package com.ks.kaishustory.base.fragment.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Fragment twin of KSAbstractPhotoCaptureActivity: the user takes a photo or picks one, it is
 * cropped to a square with UCrop and handed to handleCropResult; updatCustomIcon then makes it the
 * user's avatar.
 */
public abstract class AbstractPhotoCaptureFragment extends AbstractFatherFragment implements View.OnClickListener {
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;
    private static final int REQUEST_CAMERA_PERMISSION = 232;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    private Uri mTakePictureDestinationUri;
    private DialogPlus dialog;

    @Override
    protected void initView(View view) {
    }

    /** Receives the cropped image. */
    protected void handleCropResult(@NonNull Uri uri) {
    }

    protected void updataIconSuccess(Uri uri) {
    }

    protected void updataIconFail() {
    }

    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
    }

    /** The camera / gallery / cancel sheet. */
    protected void showIconDialog() {
        if (getActivity() == null) {
            return;
        }
        if (dialog == null) {
            dialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_icon_select))
                    .setGravity(Gravity.BOTTOM)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view1) {
                    requestCamera();
                } else if (v.getId() == R.id.view2) {
                    pickFromGallery();
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.view1).setOnClickListener(listener);
        dialog.findViewById(R.id.view2).setOnClickListener(listener);
        dialog.findViewById(R.id.view3).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Makes the cropped image the user's avatar: the stored user takes it, and the screen hears
     * whether that worked; progressView shows meanwhile.
     */
    protected void updatCustomIcon(Uri uri, View progressView) {
        MasterUser user = KaishuApplication.getMasterUser();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (uri == null || user == null) {
            ToastUtil.showMessage("头像上传失败");
            updataIconFail();
            return;
        }
        user.setHeadimgurl(uri.toString());
        KaishuApplication.setOnlyUserData(user);
        updataIconSuccess(uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            handleCropResult(UCrop.getOutput(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    private void requestCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            takePicture();
        }
    }

    private void pickFromGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
        }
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

    private void startCropActivity(@NonNull Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        UCrop.of(uri, Uri.fromFile(newImageFile()))
                .withAspectRatio(1, 1)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(getActivity(), this);
    }

    private static File newImageFile() {
        return new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUserId() + "_" + System.currentTimeMillis() + ".png");
    }
}
