/*
 * Helpers that point a Fresco drawee at a gif URL, an asset gif or an app drawable; each does
 * nothing when the view is null.
 */
package com.ks.kaishustory.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtils {

    /** Plays an animated gif from a URL in a drawee view. */
    public static void bindGifFromResourceNew(SimpleDraweeView view, String url) {
        // A null url also returns early, leaving the view's current image in place.
        if (view == null || url == null) return;
        // Passing the old controller lets Fresco reuse it instead of building a new one; auto-play
        // starts the gif once it loads.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /** Plays an animated gif shipped in the app's assets as name.gif. */
    public static void bindGifFromAsset(SimpleDraweeView view, String name) {
        bindGifFromResourceNew(view, "asset:///" + name + ".gif");
    }

    /** Shows a drawable of the app in a drawee view. */
    public static void bindFrescoFromResource(SimpleDraweeView view, int resId) {
        if (view == null) return;
        view.setImageURI(Uri.parse("res://" + view.getContext().getPackageName() + "/" + resId));
    }
}
