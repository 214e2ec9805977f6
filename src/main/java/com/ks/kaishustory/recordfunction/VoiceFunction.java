/*
 * Static entry points for the recording screen. Start and stop forward to the RecorderEngine
 * singleton, StopVoice pauses any playback, and clearRecordNoUseFile removes old recording files
 * of one piece and voice type.
 */
package com.ks.kaishustory.recordfunction;

import com.ks.kaishustory.pages.bandu.BanduRecordFileDirUtil;
import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;

import java.io.File;

/**
 * Entry of the recording screen to the microphone recorder and the recording files.
 */
public class VoiceFunction {

    public static void StartRecordVoice(String pcmPath, VoiceRecorderOperateInterface listener) {
        RecorderEngine.getInstance().startRecordVoice(pcmPath, listener);
    }

    public static void StopRecordVoice(boolean finished) {
        RecorderEngine.getInstance().stopRecordVoice(finished);
    }

    /** Stops a recorded voice being played back. */
    public static void StopVoice() {
        if (RecordPlayServiceUtil.isPlaying()) {
            // Pauses rather than releases, so the player keeps its path and can be restarted.
            RecordPlayServiceUtil.pausePlay2(null);
        }
    }

    /** Deletes earlier recordings (PCM and synthesised files) of this piece and voice type. */
    public static void clearRecordNoUseFile(int banduId, int voiceType) {
        File[] files = new File(BanduRecordFileDirUtil.createRecordItemDir(null, banduId, voiceType)).listFiles();
        // listFiles gives null for a missing folder, and nothing is deleted then.
        if (files == null) return;
        for (File f : files) {
            // Only names starting with "childRecordPcm_" are removed; other files in the folder
            // stay.
            if (f.getName().startsWith("childRecordPcm_")) {
                f.delete();
            }
        }
    }
}
