/*
 * One-shot microphone capture. start opens an AudioRecord and the output file on the calling
 * thread. A background thread then copies each read buffer straight into the file and reports a
 * volume level and the elapsed time. The loop runs while recording is true and the shared static
 * bJumpOut is false; pausing keeps the loop alive but discards what it reads. stop clears the flag
 * and waits for the thread, whose finally block stops the device and closes the file, and any
 * write error is kept and returned by stop.
 */
package com.ks.kaishustory.recordfunction.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the microphone through the platform's AudioRecord (22050 Hz, mono, 16 bit) and writes the
 * raw PCM to a file until stopped or until {@link #bJumpOut} is set.
 */
public class MP3Recorder {

    public static final int SAMPLE_RATE = 22050;

    /** Set to leave any running recording loop at once. */
    public static volatile boolean bJumpOut = false;

    public interface Listener {
        /** Volume 0..15 and milliseconds recorded; called on the recording thread. */
        void onRecording(int volume, long recordTime);
    }

    private final String path;
    private volatile boolean recording;
    private volatile boolean paused;
    private Thread thread;
    private IOException error;

    public MP3Recorder(String path) {
        this.path = path;
    }

    /** Opens the microphone and starts writing; false when it cannot be opened. */
    public boolean start(final Listener listener) {
        final int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        final FileOutputStream out;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                // A device that failed to initialise is released, and start returns false before
                // any file is created.
                record.release();
                return false;
            }
            out = new FileOutputStream(path);
            record.startRecording();
        } catch (Exception e) {
            return false;
        }
        // Resets the static jump-out flag, so a jump-out set before this start does not end the
        // new recording.
        bJumpOut = false;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[Math.max(minSize, 2048)];
                long bytes = 0;
                try {
                    while (recording && !bJumpOut) {
                        int n = record.read(buf, 0, buf.length);
                        // Also sleeps on zero or negative reads, so an error code from read is
                        // never written.
                        if (n <= 0 || paused) {
                            Thread.sleep(20);
                            continue;
                        }
                        out.write(buf, 0, n);
                        bytes += n;
                        // Elapsed milliseconds come from the bytes written at 2 bytes per sample:
                        // 44100 bytes gives 44100*1000/44100 = 1000 ms. Paused time is not
                        // counted.
                        listener.onRecording(volume(buf, n), bytes * 1000 / (SAMPLE_RATE * 2));
                    }
                } catch (IOException e) {
                    error = e;
                } catch (InterruptedException ignored) {
                } finally {
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "mic-recorder");
        thread.start();
        return true;
    }

    private static int volume(byte[] buf, int n) {
        double sum = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            // Little-endian 16-bit sample: the low byte is masked to 0..255, and the high byte
            // keeps its sign.
            short s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
            sum += s * s;
        }
        double rms = Math.sqrt(sum / Math.max(1, n / 2));
        // RMS is converted to decibels, then 6 dB per step, capped at 15. For example, rms 1000
        // gives 60 dB, and 60/6 = 10.
        return rms < 1 ? 0 : Math.min(15, (int) (20 * Math.log10(rms) / 6));
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops and waits until the file is closed; false when writing failed. */
    public boolean stop() {
        recording = false;
        if (thread != null) {
            try {
                // Waits at most 2 seconds for the loop to leave and its finally block to run.
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
        return error == null;
    }

    public String getPath() {
        return path;
    }
}
