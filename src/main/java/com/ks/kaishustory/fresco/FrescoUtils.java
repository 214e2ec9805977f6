package com.ks.kaishustory.fresco;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtils {

    /** Shows a drawable of the app in a drawee view. */
    public static void bindFrescoFromResource(SimpleDraweeView view, int resId) {
        if (view == null) return;
        view.setImageURI(Uri.parse("res://" + view.getContext().getPackageName() + "/" + resId));
    }
}
