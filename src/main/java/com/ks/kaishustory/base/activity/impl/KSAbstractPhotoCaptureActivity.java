/*
 * Lets a subclass get a square picture from the camera or the gallery, crop it with UCrop, and
 * receive the cropped Uri in handleCropResult. picSelectSheet shows a bottom sheet. Its first item
 * checks the camera permission before takePicture, and its second item calls pickFromGallery; both
 * paths launch an activity for result. onActivityResult sends the gallery Uri or the stored camera
 * Uri into startCropActivity, which builds the crop request through advancedConfig. The crop
 * result then returns to onActivityResult as UCrop.REQUEST_CROP. The camera destination Uri is
 * kept in the saved instance state so it survives recreation while another app is in front.
 */
package com.ks.kaishustory.base.activity.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class KSAbstractPhotoCaptureActivity extends KSAbstractActivityBottomBar {
    /**
     * Request codes for the gallery chooser and the camera intent; onActivityResult tells the two
     * results apart by them.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;
    /**
     * onRequestPermissionsResult treats only the read code specially; every other code, including
     * the 232 used by the camera item in the sheet, leads to takePicture when granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * Set by startCropActivity to a fresh file in external storage and passed to UCrop as the
     * output; the cropped Uri is read back from the result Intent, not from this field.
     */
    private Uri mCropDestinationUri = null;
    /**
     * Set just before the camera intent starts and read when REQUEST_TAKE_PICTURE returns, so it
     * must outlive recreation of the activity.
     */
    private Uri mTakePictureDestinationUri = null;

    private DialogPlus dialog;

    /**
     * Called with the cropped image's Uri after UCrop returns OK; empty here, so a subclass
     * overrides it to use the image.
     */
    protected void handleCropResult(@NonNull Uri url) {

    }

    @Override
    protected void initTitle() {
        super.initTitle();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result can reach a newly created instance whose field is null, so the pending
        // destination is saved here.
        outState.putParcelable("take_picture_destination_uri", mTakePictureDestinationUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when the field is still null, so a value already set on this instance
        // wins.
        if (mTakePictureDestinationUri == null) {
            mTakePictureDestinationUri = savedInstanceState.getParcelable("take_picture_destination_uri");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK is routed by request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                // A result without a Uri gets a toast, and nothing is cropped.
                if (data.getData() == null) {
                    ToastUtil.showMessage("没有收到图像地址");
                    return;
                }
                final Uri selectedUri = data.getData();
                startCropActivity(selectedUri);
            } else if (requestCode == REQUEST_TAKE_PICTURE) {
                // The camera writes into the file named by EXTRA_OUTPUT rather than returning it
                // in the Intent, so the stored Uri is cropped; it is null only if neither
                // takePicture nor a state restore set it.
                if (mTakePictureDestinationUri != null) {
                    startCropActivity(mTakePictureDestinationUri);
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput reads the cropped file's Uri from the result Intent.
                handleCropResult(UCrop.getOutput(data));
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                cropError.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because each request asks for a single
        // permission. The storage read request code goes back to the gallery.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            }
            return;
        }
        // Any other code is treated as the camera request; a denial here shows a toast, while a
        // denied read request above does nothing visible.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    /**
     * The dialog is created only when null and then reused, so the ViewHolder made on later calls
     * goes unused; the listeners are rebound on each call, and every item closes the sheet after
     * acting.
     */
    protected void picSelectSheet() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_icon_select);
        if (dialog == null) {
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view1:
                        // 232 differs from REQUEST_STORAGE_READ_ACCESS_PERMISSION, so a grant
                        // lands in the camera branch of onRequestPermissionsResult.
                        requestCamara(232, Manifest.permission.CAMERA);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.view2:
                        pickFromGallery();

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.view3:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };


        dialog.findViewById(R.id.view1).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view2).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view3).setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Without read access on JELLY_BEAN or later, it asks via requestPermission with
     * REQUEST_STORAGE_READ_ACCESS_PERMISSION, the code that onRequestPermissionsResult maps back
     * to this method. Otherwise it opens a chooser over ACTION_GET_CONTENT for any image type.
     */
    void pickFromGallery() {
        //Select image from gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
        }
    }

    //******** 拍照相关

    protected void requestCamara(int reqCode, String permission) {
        // Runtime permission checks apply only from M; on earlier versions the picture is taken
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission},
                        reqCode);
            } else {
                takePicture();
            }
        } else {
            takePicture();
        }
    }

    void startCropActivity(@NonNull Uri uri) {
        // The name is master user id, underscore, current millis and .png in the external storage
        // root; a user id of 42 at time 1000 gives 42_1000.png.
        mCropDestinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUserId() + "_" + System.currentTimeMillis() + ".png"));
        UCrop advanced = UCrop.of(uri, mCropDestinationUri);
        // A 1:1 ratio locks the crop frame to a square.
        advanced = advanced.withAspectRatio(1, 1);
        advancedConfig(advanced).start(getContext());
    }

    /**
     * Sets JPEG at quality 60 and caps the decoded bitmap at 1024. With the 200 by 200 result
     * limit, a square crop comes out at no more than 200 by 200.
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        uCrop.withMaxResultSize(200, 200);
        return uCrop.withOptions(options);
    }

    /**
     * The destination is stored before launch so onActivityResult can find the photo; if no app
     * handles the capture intent, the exception is only printed and the user sees nothing.
     */
    private void takePicture() {
        try {
            mTakePictureDestinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUserId() + "_" + System.currentTimeMillis() + ".png"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }


}
