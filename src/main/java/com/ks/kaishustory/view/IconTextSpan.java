/*
 * Replaces the spanned characters with a rounded tag. The builder-style setters turn dp, sp and
 * colour resources into pixels and colour values when they are called. getSize reports the tag's
 * width plus the right margin to the text layout, and draw paints the fill, the border and the
 * centred text inside that width. Both go through tagWidth, so the width laid out and the width
 * drawn always match.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * A small bordered tag drawn in place of the text it spans (e.g. "默认" before the default
 * address). Sizes are in dp (text in sp), colours are resource ids.
 */
public class IconTextSpan extends ReplacementSpan {

    private final Context context;
    private int bgColor;
    private int borderColor;
    private int textColor;
    private float bgHeight;
    private float borderWidth;
    private float radius;
    private float rightMargin;
    private float textSize;
    private String text = "";
    /**
     * One paint is reused for measuring, fill, border and text, so each use sets its own style,
     * colour and text size first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconTextSpan(Context context) {
        this.context = context;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public IconTextSpan bgColor(int colorRes) {
        bgColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public IconTextSpan bgHeight(int dp) {
        bgHeight = dp(dp);
        return this;
    }

    public IconTextSpan bgBorderColor(int colorRes) {
        borderColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public IconTextSpan bgBorderWidth(int dp) {
        borderWidth = dp(dp);
        return this;
    }

    public IconTextSpan radius(int dp) {
        radius = dp(dp);
        return this;
    }

    public IconTextSpan rightMargin(int dp) {
        rightMargin = dp(dp);
        return this;
    }

    public IconTextSpan textSize(int sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return this;
    }

    public IconTextSpan textColor(int colorRes) {
        textColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public IconTextSpan text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Returns the same object; every value was already applied by its setter.
     */
    public IconTextSpan build() {
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * Text width plus 3dp of padding on each side plus the border on each side. At density 2, a
     * 24px text with a 1dp border gives 24 + 12 + 4 = 40px.
     */
    private float tagWidth() {
        paint.setTextSize(textSize);
        return paint.measureText(text) + 2 * dp(3) + 2 * borderWidth;
    }

    @Override
    public int getSize(Paint textPaint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        // The margin is added only here, so it leaves blank space after the tag. fm is left
        // unchanged, so the line keeps the height of the surrounding text.
        return (int) (tagWidth() + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, Paint textPaint) {
        float width = tagWidth();
        // Centres the tag vertically in the line: with top 0, bottom 60 and a 36px tag, tagTop is
        // 12.
        float tagTop = top + (bottom - top - bgHeight) / 2;
        // The stroke straddles the rectangle's edge, so insetting by half the border keeps it
        // inside the width that getSize reported.
        RectF rect = new RectF(x + borderWidth / 2, tagTop, x + width - borderWidth / 2, tagTop + bgHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifts the baseline so the midpoint between ascent and descent falls on the tag's centre
        // line.
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, x + (width - paint.measureText(text)) / 2, baseline, paint);
    }
}
