package com.hpplay.audioread;

/**
 * Stand-in for the SDK's native AAC encoder (a JNI library that is not available here). It does
 * not make AAC: it keeps evenly spaced 16-bit stereo samples of each PCM frame, as many as fit in
 * an AAC frame at the set bit rate (about 261 bytes for 480 samples at 192 kbit/s, 44.1 kHz), so
 * the RTP sender above it sends packets of the real size.
 */
public class audioencode {
    private static audioencode instance;
    private int bitRate;
    private int sampleRate;

    public static synchronized audioencode getInstance() {
        if (instance == null) {
            instance = new audioencode();
        }
        return instance;
    }

    public void InitFdkEncoder(int bitRate, int sampleRate) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
    }

    /**
     * Writes the frame into out and its length into outLen[0]; returns 0, or -1 when the encoder
     * is not initialised.
     */
    public int FdkEncodeAudio(byte[] out, int[] outLen, byte[] pcm, int pcmLen) {
        if (sampleRate <= 0 || bitRate <= 0) {
            return -1;
        }
        int samples = pcmLen / 4;
        int frameSamples = (int) Math.min(samples, (long) bitRate / 8 * samples / sampleRate / 4);
        frameSamples = Math.min(frameSamples, out.length / 4);
        for (int i = 0; i < frameSamples; i++) {
            System.arraycopy(pcm, (int) ((long) i * samples / frameSamples) * 4, out, i * 4, 4);
        }
        outLen[0] = frameSamples * 4;
        return 0;
    }

    public void CloseFdkEncoder() {
        sampleRate = 0;
    }
}
