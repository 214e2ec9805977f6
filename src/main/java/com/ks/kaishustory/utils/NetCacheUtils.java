/*
 * One private method does all the work, keyed by a file name per request; the public methods only
 * fix that name. With JSON it overwrites the file and hands the same JSON back. With null it reads
 * the whole file into a buffer of the file's length and decodes it as UTF-8. The method is
 * synchronized on the class, so a read through it never sees a file that another call is halfway
 * through writing.
 */
package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.KaishuApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Last answers of the home screens' requests, kept as files in the app's cache folder so the
 * screens can show them without network. Each method writes the JSON it is given, or with null
 * reads back what was written last ("" when nothing was).
 */
public class NetCacheUtils {

    private static synchronized String cache(String name, String json) {
        Context context = KaishuApplication.getContext();
        // Names get a "netcache_" prefix, so adListCache uses netcache_adList. The system may
        // clear the cache folder, which makes a later read return "" again.
        File file = new File(context.getCacheDir(), "netcache_" + name);
        try {
            if (json != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                return json;
            }
            if (!file.exists()) {
                return "";
            }
            // One read may return fewer bytes than asked, so the loop keeps reading until the
            // buffer is full or the stream ends.
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) break;
                    off += n;
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("net cache " + name + ": " + e);
            return "";
        }
    }

    public static String edenInfoCache(String json) {
        return cache("edenInfo", json);
    }

    public static String dayRecommendCache(String json) {
        return cache("dayRecommend", json);
    }

    public static String adListCache(String json) {
        return cache("adList", json);
    }

    public static String getHomeVipListCache(String json) {
        return cache("homeVipList", json);
    }

    public static String mmwkBannerCache(String json) {
        return cache("mmwkBanner", json);
    }

    public static String mmwkNavCache(String json) {
        return cache("mmwkNav", json);
    }

    public static String mmwkLayoutCache(String json) {
        return cache("mmwkLayout", json);
    }

    public static String rechargePlanlistCache(String json) {
        return cache("rechargePlanlist", json);
    }
}
