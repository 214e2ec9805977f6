/*
 * Static helpers with no shared state. They convert between milliseconds and "HH:MM:SS" time text,
 * split a URL into host and port, and hash a file. Each helper that can fail catches its own
 * errors and returns 0, null or -1 instead of throwing.
 */
package com.hpplay.sdk.source.common.utils;

import com.hpplay.common.utils.EncryptUtil;
import com.hpplay.common.utils.LeLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

public class HapplayUtils {
    private static final String TAG = "HapplayUtils";

    /**
     * Milliseconds as the "HH:MM:SS" time of UPnP AVTransport, e.g. 3725000 gives "01:02:05".
     */
    public static String MillisToFormat(long ms) {
        // Negative input clamps to 0 and part seconds are dropped (1999 gives "00:00:01"). Hours
        // are not wrapped, so 360000000 ms gives "100:00:00".
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * "H:MM:SS" or "H:MM:SS.fff" to milliseconds; 0 for text that is not a time.
     */
    public static long FormatToMillis(String time) {
        if (time == null) {
            return 0;
        }
        // Only exactly three colon-separated parts are accepted, so "05:30" gives 0.
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            // Fractional seconds keep millisecond precision: "0:01:02.5" gives (0 + 60) * 1000 +
            // 2500 = 62500.
            return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000
                    + (long) (Double.parseDouble(parts[2]) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getHost(String url) {
        try {
            // null for text that is not a valid URL.
            return new URL(url).getHost();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    /**
     * The URL's port, or its scheme's default one (80 for http).
     */
    public static int getPort(String url) {
        try {
            URL u = new URL(url);
            // getDefaultPort is -1 for a scheme with no default, and a URL that cannot be parsed
            // also gives -1.
            return u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return -1;
        }
    }

    public static String getFileMD5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                // Reads in 8 KB chunks, so large files are hashed without being loaded whole.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closed in finally so a read error still releases the file; the outer catch then
                // returns null.
                in.close();
            }
            return EncryptUtil.toHex(digest.digest());
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }
}
