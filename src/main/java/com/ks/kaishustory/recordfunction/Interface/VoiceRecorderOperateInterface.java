/*
 * Callback contract through which a recording reports its start, its volume and elapsed time, a
 * failure, and its end as finished or given up.
 */
package com.ks.kaishustory.recordfunction.Interface;

/**
 * Listener of the microphone recorder; every call arrives on the main thread.
 */
public interface VoiceRecorderOperateInterface {

    void recordVoiceBegin();

    /** Volume 0..15 and the milliseconds recorded so far. */
    void recordVoiceStateChanged(int volume, long recordTime);

    void prepareGiveUpRecordVoice();

    void recoverRecordVoice();

    void giveUpRecordVoice();

    void recordVoiceFail();

    void recordVoiceFinish();
}
