/*
 * Unwraps a context down to its activity and allows image loading only while that activity is
 * neither finishing nor destroyed.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a view's context may still load images: not once its activity is finishing or destroyed.
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Context context) {
        // Peels off ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity allows loading, and null does not.
        return context != null;
    }
}
