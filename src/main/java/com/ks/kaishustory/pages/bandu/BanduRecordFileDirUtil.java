/*
 * Gives each read-along piece and voice type its own folder path under the app's private files
 * directory.
 */
package com.ks.kaishustory.pages.bandu;

import android.content.Context;

import com.ks.kaishustory.KaishuApplication;

import java.io.File;

/**
 * Folders of the read-along files: one per piece and voice type, under the app's files folder.
 */
public class BanduRecordFileDirUtil {

    /** Creates (if needed) and returns the folder; a null context means the application's. */
    public static String createRecordItemDir(Context context, int banduId, int voiceType) {
        Context c = context != null ? context : KaishuApplication.getContext();
        // Example: banduId 12 and voiceType 1 give <files>/bandu/12/1.
        File dir = new File(c.getFilesDir(), "bandu/" + banduId + "/" + voiceType);
        // The result of mkdirs is ignored, so the path is returned whether the folder already
        // existed, was created, or could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
