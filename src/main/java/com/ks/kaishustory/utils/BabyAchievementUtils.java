/*
 * Builds a QR code bitmap that holds a share link to a story. storyLink puts the link together
 * from the base URL and the story's ids, and qrBitmap encodes any text into a square
 * black-and-white bitmap with ZXing. createQrCode runs both on an AsyncTask worker thread and
 * passes the bitmap to the callback in onPostExecute. An encoding failure reaches the callback as
 * a null bitmap.
 */
package com.ks.kaishustory.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;

import java.util.EnumMap;
import java.util.Map;

/**
 * The baby-achievement share image's QR code: it leads to the favourite story's page.
 */
public class BabyAchievementUtils {

    /**
     * Side length in pixels; at 240 each code fills a 240 × 240 = 57,600-entry int array before
     * the bitmap is made.
     */
    public static final int QR_SIZE = 240;

    public interface OnQrCodeCreateFinishCallback {
        void onCreated(Bitmap bitmap);
    }

    public interface BitmapCreateCallback {
        void onCreated(Bitmap bitmap);
    }

    /** The link the QR code holds: the story's share page with its album and product. */
    public static String storyLink(StoryBean story) {
        // A story without a product still gets productid=0, so the link always carries all four
        // parameters.
        int productId = story.getProduct() == null ? 0 : story.getProduct().getProductid();
        return HttpRequestHelper.getBaseUrl() + "share/story?storyid=" + story.getStoryid()
                + "&ablumid=" + story.getAblumId() + "&productid=" + productId + "&feetype=" + story.getFeetype();
    }

    /** Draws the story link's QR code off the main thread; the callback gets it on the main thread (null if it fails). */
    public void createQrCode(final StoryBean story, final OnQrCodeCreateFinishCallback callback) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Runs on the AsyncTask worker thread, so the ZXing encoding and pixel loop stay
                // off the main thread.
                return qrBitmap(storyLink(story), QR_SIZE);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // With no callback the result is dropped; a callback must be ready for a null
                // bitmap when encoding failed.
                if (callback != null) {
                    callback.onCreated(bitmap);
                }
            }
        }.execute();
    }

    /**
     * Encodes text as a size × size bitmap, one black or white pixel per matrix cell; returns null
     * on a WriterException.
     */
    static Bitmap qrBitmap(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone one module wide around the code, narrower than ZXing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: the cell at x=3, y=2 lands at index 2 * size + 3; a set
                    // cell is drawn black.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 uses four bytes a pixel, about 230 KB at the default 240 size.
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtil.e("qr code: " + e);
            return null;
        }
    }
}
