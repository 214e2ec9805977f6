/*
 * Draws up to seven lyric lines centred on the current one and maps taps to lines. init takes the
 * line map from the parser, and showLrc asks the parser which line a time falls in and redraws
 * only when that line changes. onDraw and onTouchEvent both place line i at the view's centre plus
 * (i - current) line heights, so a tap lands on the line drawn there. Nothing is drawn until
 * setHasLrc(true) and init have both been called.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.happy.lyrics.model.LyricsLineInfo;
import com.ks.kaishustory.utils.LyricsParserUtil;

import java.util.TreeMap;

/**
 * Lyrics of the piece, several lines at once with the line being read in the middle and
 * highlighted; a tap asks to play from the line tapped.
 */
public class ManyLineLyricsView extends View {

    public interface OnLrcClickListener {
        void onLrcPlayClicked(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TreeMap<Integer, LyricsLineInfo> lines;
    private LyricsParserUtil parser;
    private boolean hasLrc;
    private int currentLine = -1;
    private OnLrcClickListener listener;

    public ManyLineLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void init(LyricsParserUtil parser) {
        this.parser = parser;
        this.lines = parser.getDefLyricsLineTreeMap();
    }

    public void setHasLrc(boolean hasLrc) {
        this.hasLrc = hasLrc;
        invalidate();
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        this.listener = listener;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    /** Moves the highlight to the line playing at this time (ms). */
    public void showLrc(int progress) {
        if (!hasLrc || parser == null) return;
        int line = parser.getLineNumber(progress);
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && hasLrc && lines != null && listener != null) {
            // Line height is twice the text size, the same spacing onDraw uses. With 32px text in
            // a 400px-high view, lineH is 64, and a tap at y 330 gives round(130 / 64) = 2, two
            // lines below the current one.
            float lineH = paint.getTextSize() * 2;
            int offset = Math.round((event.getY() - getHeight() / 2f) / lineH);
            LyricsLineInfo info = lines.get(Math.max(0, currentLine) + offset);
            if (info != null) listener.onLrcPlayClicked(info.getStartTime());
        }
        // Returns true for every event, so the view receives the whole gesture through to
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasLrc || lines == null) return;
        float lineH = paint.getTextSize() * 2;
        int center = Math.max(0, currentLine);
        // Covers three lines above and three below the centre; keys missing from the map, such as
        // negative ones near the start, are skipped.
        for (int i = center - 3; i <= center + 3; i++) {
            LyricsLineInfo info = lines.get(i);
            if (info == null) continue;
            paint.setColor(i == currentLine ? Color.parseColor("#ffb307") : Color.parseColor("#ff4a4a4a"));
            canvas.drawText(info.getLineLyrics(), getWidth() / 2f, getHeight() / 2f + (i - center) * lineH, paint);
        }
    }
}
