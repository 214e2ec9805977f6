/*
 * Singleton that owns at most one MP3Recorder and the listener attached to it. Starting a
 * recording first stops any running one as given up, then registers the new listener. Stopping
 * reports the outcome once and clears both fields. All public methods are synchronized on the
 * instance, so start, stop, pause and the state queries never interleave.
 */
package com.ks.kaishustory.recordfunction;

import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.recordfunction.mp3.MP3Recorder;

/**
 * Holds the one running microphone recording and hands its events to the listener on the main
 * thread.
 */
public class RecorderEngine {

    private static final RecorderEngine INSTANCE = new RecorderEngine();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MP3Recorder recorder;
    private VoiceRecorderOperateInterface listener;

    public static RecorderEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecordVoice(String path, final VoiceRecorderOperateInterface l) {
        // Stopping with false tells the previous listener giveUpRecordVoice, or recordVoiceFail if
        // writing its file failed.
        stopRecordVoice(false);
        listener = l;
        recorder = new MP3Recorder(path);
        final MP3Recorder r = recorder;
        boolean started = r.start(new MP3Recorder.Listener() {
            @Override
            public void onRecording(final int volume, final long recordTime) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Volume posts are dropped once this recording has been stopped or
                        // replaced, so a sample queued just before stop never reaches the old
                        // listener.
                        if (listener == l && recorder == r) l.recordVoiceStateChanged(volume, recordTime);
                    }
                });
            }
        });
        if (!started) {
            // The failed recorder is cleared before the listener hears of it, leaving isRecording
            // false.
            recorder = null;
            l.recordVoiceFail();
            return;
        }
        l.recordVoiceBegin();
    }

    /** Stops the recording, the file closed on return; finished tells the listener it ended well. */
    public synchronized void stopRecordVoice(boolean finished) {
        // A no-op when nothing is recording, so a second stop reports nothing.
        if (recorder == null) return;
        boolean ok = recorder.stop();
        recorder = null;
        VoiceRecorderOperateInterface l = listener;
        listener = null;
        if (l != null) {
            if (!ok) l.recordVoiceFail();
            else if (finished) l.recordVoiceFinish();
            else l.giveUpRecordVoice();
        }
    }

    public synchronized void pauseRecordVoice() {
        if (recorder != null) recorder.setPaused(true);
    }

    public synchronized void restartRecordVoice() {
        if (recorder != null) recorder.setPaused(false);
    }

    public synchronized boolean isPausedRecordVoice() {
        return recorder != null && recorder.isPaused();
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }
}
