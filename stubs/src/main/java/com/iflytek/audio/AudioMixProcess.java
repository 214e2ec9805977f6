// Stand-in for the iFlytek AudioMixProcess native mixer: no mixing or denoising, the voice file is copied to the output.
package com.iflytek.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Both calls return 0 on success, -1 when the voice file cannot be read or the output written. */
public class AudioMixProcess {

    public static int AudioMix(String bgPath, String voicePath, int bgOffset, String outPath,
                               int sampleRate, int channels, int bitsPerSample, int mode, float duration) {
        return copy(voicePath, outPath);
    }

    public static int VoiceDenoise(String voicePath, String outPath,
                                   int sampleRate, int channels, int bitsPerSample, int mode, float duration) {
        return copy(voicePath, outPath);
    }

    private static int copy(String from, String to) {
        if (from == null || to == null) {
            return -1;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
