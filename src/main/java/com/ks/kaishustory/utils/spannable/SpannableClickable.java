package com.ks.kaishustory.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span in a given text colour, without underline.
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
