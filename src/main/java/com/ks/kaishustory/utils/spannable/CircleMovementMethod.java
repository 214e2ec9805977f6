/*
 * Turns touches on a reply line into span clicks with a pressed highlight. A touch is mapped to a
 * text offset. When a clickable span lies there, a down adds a background span in the pressed
 * colour, an up clicks the span, and cancel or up removes the highlight. Touches off any span go
 * to the parent view as a click. Every event is consumed.
 */
package com.ks.kaishustory.utils.spannable;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for reply lines: a touched span is highlighted in the pressed colour and clicked
 * on release; a touch outside any span goes on to the row (its click listener).
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int pressedColor;
    private BackgroundColorSpan pressedSpan;

    /**
     * Only the pressed colour is kept.
     */
    public CircleMovementMethod(int pressedColor, int clickedColor) {
        this.pressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // so the offset lookup is right in a scrolled text.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        ClickableSpan[] spans = new ClickableSpan[0];
        // Before layout there is no offset, so the touch counts as outside any span.
        if (widget.getLayout() != null) {
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            spans = buffer.getSpans(off, off, ClickableSpan.class);
        }
        int action = event.getAction();
        // Here the row's own click listener takes over, but only on release. Returning true keeps
        // the TextView from handling the touch itself.
        if (spans.length == 0) {
            clearPressed(buffer);
            if (action == MotionEvent.ACTION_UP && widget.getParent() instanceof android.view.View) {
                ((android.view.View) widget.getParent()).performClick();
            }
            return true;
        }
        // Only the first span at the offset is used. A move leaves the highlight in place until up
        // or cancel.
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = new BackgroundColorSpan(pressedColor);
            buffer.setSpan(pressedSpan, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(widget);
            clearPressed(buffer);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
        }
        return true;
    }

    /**
     * Drops the highlight span and any text selection the touch left behind.
     */
    private void clearPressed(Spannable buffer) {
        if (pressedSpan != null) {
            buffer.removeSpan(pressedSpan);
            pressedSpan = null;
        }
        Selection.removeSelection(buffer);
    }
}
