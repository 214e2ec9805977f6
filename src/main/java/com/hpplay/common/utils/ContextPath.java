/*
 * Builds folder paths by joining segments onto the app's storage root. Only the name "sdcard_av"
 * gets a subfolder; every other name, known or not, returns the base folder.
 */
package com.hpplay.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Named folders of the SDK. "sdcard_hpplay" is the SDK's folder on external storage (the app's
 * files folder when there is none) and "sdcard_av" the media dump folder inside it.
 */
public class ContextPath {
    private final Context context;

    public ContextPath(Context context) {
        this.context = context;
    }

    public static String jointPath(String parent, String child) {
        if (parent == null) {
            // A null parent returns the child alone, so without a context or any storage the
            // result is the relative path "hpplay".
            return child;
        }
        // Adds a separator only when the parent lacks one. For example, "/data/x" and "/data/x/"
        // both give "/data/x/hpplay".
        return parent.endsWith(File.separator) ? parent + child : parent + File.separator + child;
    }

    public String getPath(String name) {
        File root = null;
        if (context != null) {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        String base = jointPath(root == null ? null : root.getAbsolutePath(), "hpplay");
        if ("sdcard_av".equals(name)) {
            return jointPath(base, "av");
        }
        return base;
    }
}
