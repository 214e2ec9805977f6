package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;

import java.util.List;

/**
 * The beat points of the lyrics running along the bottom of the recording screen. The child taps
 * when a point reaches the marker: a tap within {@link #WINDOW_MS} of the next child's point hits it
 * (its bselect set, {@link HePai#onHePai}); a child's point that passes unhit breaks the streak
 * ({@link HePai#noHepai}).
 */
public class BottomPointLyricsView extends View {

    public static final int WINDOW_MS = 400;

    public interface HePai {
        void onHePai(int voiceType, int pointTotal);

        void noHepai(int currentPosition);
    }

    public HePai hePai;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LyricsParserUtil.WordTimePoints> points;
    private boolean hasLrc;
    private int voiceType;
    private int duration;
    private int width;
    private int index;
    private boolean running = true;

    public BottomPointLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LyricsParserUtil parser) {
        points = parser.lyricsWordsTimePoints;
        index = 0;
    }

    public void setHasLrc(boolean hasLrc) {
        this.hasLrc = hasLrc;
    }

    public void setLyricType(int voiceType) {
        this.voiceType = voiceType;
    }

    /** Length of the piece (ms), width of the run (px), and the points. */
    public void setMp3Info(int duration, int width, List points) {
        this.duration = duration;
        this.width = width;
        this.points = points;
    }

    private static boolean isChild(LyricsParserUtil.WordTimePoints p) {
        return !"凯叔".equals(p.who);
    }

    /** Moves past the points left behind by the playing position; an unhit child's point breaks the streak. */
    public void freshProgress() {
        running = true;
        if (!hasLrc || points == null) return;
        long pos = TwoNoFocusRecordPlayServiceUtil.getCurrentPosition();
        while (index < points.size() && points.get(index).time + WINDOW_MS < pos) {
            LyricsParserUtil.WordTimePoints p = points.get(index++);
            if (isChild(p) && !p.bselect && hePai != null) hePai.noHepai((int) pos);
        }
        invalidate();
    }

    /** A tap at this playing position: hits the first unhit child's point within the window. */
    public boolean tap(long pos) {
        if (!hasLrc || points == null) return false;
        for (int i = index; i < points.size(); i++) {
            LyricsParserUtil.WordTimePoints p = points.get(i);
            if (p.time - WINDOW_MS > pos) break;
            if (isChild(p) && !p.bselect && Math.abs(p.time - pos) <= WINDOW_MS) {
                p.bselect = true;
                if (hePai != null) hePai.onHePai(voiceType, points.size());
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && running) {
            tap(TwoNoFocusRecordPlayServiceUtil.getCurrentPosition());
        }
        return true;
    }

    public void stopAnim() {
        running = false;
    }

    public void resetIndex() {
        index = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasLrc || points == null || duration <= 0) return;
        long pos = TwoNoFocusRecordPlayServiceUtil.getCurrentPosition();
        float perMs = Math.max(width, getWidth()) / 10000f;
        for (int i = index; i < points.size(); i++) {
            LyricsParserUtil.WordTimePoints p = points.get(i);
            float x = getWidth() / 4f + (p.time - pos) * perMs;
            if (x > getWidth()) break;
            paint.setColor(p.bselect ? Color.parseColor("#ffb307") : isChild(p) ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 6f, paint);
        }
    }
}
