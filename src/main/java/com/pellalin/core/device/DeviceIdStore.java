/*
 * Resolves a persistent per-device identifier by checking, in order, a file under the app data
 * directory, a file under the storage directory and a SharedPreferences entry, and generates a new
 * random value only when all three come back empty. Both directories use external storage when it
 * is mounted; the storage directory also needs write permission, and otherwise the app's internal
 * files directory is used. A value taken from preferences or newly generated is written back to
 * the storage-directory file so a later call can find it there.
 */
package com.pellalin.core.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdStore {

    private static String TAG = DeviceIdStore.class.getSimpleName();

    /**
     * Subdirectory name used by getStorageDir, built from a fixed byte array with the platform
     * default charset.
     */
    private static String getStorageSubdir() {
        byte[] bytes = new byte[]{121, 97, 121, 97};
        return new String(bytes);
    }

    public static String getDeviceUuid(Context context) {
        // First source is the file under the app data directory; a null or empty read falls
        // through to the next source.
        String default_dir = getAppDataDir(context) + "/uuinfo";
        String file = "phone_uuid.tmp";
        String uuid = readFile(default_dir, file);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            // default_dir is reassigned here, so the writeFile call below targets the storage
            // directory, not the app data directory.
            default_dir = getStorageDir(context) + "/uuinfo";
            uuid = readFile(default_dir, file);
            if (uuid != null && uuid.length() != 0) {
                return uuid;
            } else {
                String spuuid = getPreference(context, "dev_uuid", "");
                // On a preferences miss, a fresh identifier is generated and saved before the file
                // write, so it persists even if writing the file fails.
                if (TextUtils.isEmpty(spuuid) || spuuid.length() == 0) {
                    uuid = generateUUID();
                    savePreference(context, "dev_uuid", uuid);
                } else {
                    uuid = spuuid;
                }
                // Both preference branches end here, copying the value into the storage-directory
                // file so a later call can return it from the second lookup.
                writeFile(default_dir, uuid, file);
                return uuid;
            }
        }
    }

    private static String generateUUID() {
        // Removes the hyphens from the 36-character canonical UUID, leaving 32 hex characters.
        String text = UUID.randomUUID().toString();
        return text.replaceAll("-", "").trim();
    }

    // Returns the first line of the file, or "" if it is missing or unreadable
    private static String readFile(String dirPath, String fileName) {
        String text = "";
        File file = null;
        BufferedReader br = null;
        try {
            file = new File(dirPath + File.separator + fileName);
            if (file != null && file.exists()) {
                br = new BufferedReader(new FileReader(file));
                // readLine returns null for an empty file, so callers treat null as well as "" as
                // a miss.
                text = br.readLine();
                return text;
            }
        } catch (IOException ex) {
            return "";
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
        return text;
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("jb_sp",
                Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the value is stored.
        prefs.edit().putString(key, value).commit();
    }

    private static void writeFile(String dirPath, String content, String fileName) {
        File file = null;
        BufferedWriter bw = null;
        try {
            file = new File(dirPath);
            // Creates missing parent directories; if that fails, the FileWriter below throws, the
            // IOException is swallowed and no file is written.
            if (file == null || !file.exists()) {
                file.mkdirs();
            }
            bw = new BufferedWriter(new FileWriter(dirPath + File.separator + fileName));
            bw.write(content);
            bw.flush();
        } catch (IOException ex) {
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    public static String getStorageDir(Context context) {
        String path = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // has the storage permission
            if (hasWriteStoragePermission(context)) {
                // The external storage root is used only when storage is mounted and write
                // permission is granted; both other branches use the internal files directory.
                path = Environment.getExternalStorageDirectory().toString()
                        + File.separator + getStorageSubdir();
            } else {
                path = context.getFilesDir().getAbsolutePath() + File.separator
                        + getStorageSubdir();
            }
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator
                    + getStorageSubdir();
        }
        return path;
    }

    /**
     * Reads from the same "jb_sp" preferences file that savePreference writes to.
     */
    public static String getPreference(Context context, String key, String defaultVal) {
        SharedPreferences prefs = context.getSharedPreferences("jb_sp",
                Context.MODE_PRIVATE);
        return prefs.getString(key, defaultVal);
    }

    public static String getAppDataDir(Context context) {
        String state = Environment.getExternalStorageState();
        String path = "";
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Unlike getStorageDir, no permission check is made: mounted external storage is
            // always chosen.
            path = Environment.getExternalStorageDirectory().getPath().toString() + File.separator
                    + "blm";
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator
                    + "blm";
        }
        return path;
    }

    private static boolean hasWriteStoragePermission(Context context) {
        // Queries the permission state recorded for this app's own package name.
        int res = context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getPackageName());
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
