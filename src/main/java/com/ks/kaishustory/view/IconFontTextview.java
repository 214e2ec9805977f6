/*
 * Gives every instance the icon typeface, loaded once from the app's assets and kept in a static
 * field that all instances share.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text (icon glyphs such as the praise heart) in the app's icon font,
 * assets/iconfont.ttf, when the app ships it; otherwise in the default face.
 */
public class IconFontTextview extends TextView {

    private static Typeface iconFont;

    public IconFontTextview(Context context) {
        this(context, null);
    }

    public IconFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = iconFont(context);
        if (face != null) {
            setTypeface(face);
        }
    }

    /**
     * Synchronized so views built on different threads do not both load the font. A failed load
     * leaves the field null, so the next view tries again, and each view keeps the default face
     * until a load succeeds.
     */
    private static synchronized Typeface iconFont(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return iconFont;
    }
}
