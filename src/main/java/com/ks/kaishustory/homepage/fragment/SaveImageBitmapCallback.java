/*
 * Saves a captured achievement image to the gallery. It closes the loading dialog and writes the
 * bitmap under a generated name in the baby-achievement image directory. It then broadcasts a
 * media-scan request for the file, sets the fragment's share-success flag and shows a toast.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.utils.FileUtils;

import java.io.File;
import java.io.IOException;

class SaveImageBitmapCallback implements BabyAchievementUtils.BitmapCreateCallback {
    final SaveImageClickListener owner;

    SaveImageBitmapCallback(SaveImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCreated(Bitmap bitmap) {
        owner.homeFragment.dismissLoadingDialog();
        // 保存图片至相册
        try {
            String imgFileName = FileUtils.generateBabyAchiImageFileName(owner.homeFragment.getActivity());
            // The directory and file name are joined as plain strings, so the directory value must
            // end with a path separator.
            String imgAbsolutePath = FileUtils.getBabyAchiImageDir(owner.homeFragment.getActivity()) + imgFileName;

            //保存图片，更新相册
            FileUtils.saveBitmap(bitmap, imgAbsolutePath);
            Uri uri = Uri.fromFile(new File(imgAbsolutePath));
            owner.homeFragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // Set only after the save and the scan broadcast. An IOException skips it and shows
            // the failure toast instead.
            owner.homeFragment.babyAchiDlgShareSuccess = true;

            ToastUtil.showMessage("图片已保存至相册");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存失败,请稍后重试");
        }
    }
}
