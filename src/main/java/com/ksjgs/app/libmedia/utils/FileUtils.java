/*
 * Helpers that build a file name, pick and create the picture folder, and write a bitmap to a
 * path.
 */
package com.ksjgs.app.libmedia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of saved pictures: where the baby-achievement images go, their names, and writing a bitmap.
 */
public class FileUtils {

    /** A new name for a baby-achievement image, by the time it is made. */
    public static String generateBabyAchiImageFileName(Context context) {
        // The name comes from the current time in milliseconds, so two calls in the same
        // millisecond give the same name.
        return "baby_achi_" + System.currentTimeMillis() + ".png";
    }

    /** The pictures folder the images go to, with a trailing separator; created when missing. */
    public static String getBabyAchiImageDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; the folder then
        // goes under internal storage instead.
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File dir = new File(base, "kaishu");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /** Writes the bitmap as PNG to the path. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // The stream is closed even when compress fails or throws, and any existing file at the
        // path is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }
}
