/*
 * Decodes twice: first only the bounds to learn the size, then the pixels with a power-of-two
 * inSampleSize.
 */
package com.hpplay.sdk.source.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a photo for pushing, scaled down by powers of two until its longer side is at most 1920.
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1920;

    /**
     * null when the file is not a picture.
     */
    public static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the bounds at -1, which gives null here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 5000x3000 photo tests 5000/1 and 5000/2 = 2500, both above 1920, then 5000/4
        // = 1250, so sample becomes 4 and the result is about 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
