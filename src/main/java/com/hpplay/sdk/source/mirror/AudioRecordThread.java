/*
 * Captures 16-bit stereo PCM at 44100 Hz from either the remote-submix source or the microphone,
 * slices it into 1920-byte frames through a ring buffer, encodes each frame with audioencode and
 * sends each result as an RTP packet over UDP to host:port. The constructor builds the AudioRecord
 * through initRecorder and then starts the thread, so run begins at once. requestStop sets the
 * flag that ends run's loop, and run then releases the recorder, socket and encoder itself. run
 * holds a static lock from encoder setup until it exits, so only one instance in the process
 * records and encodes at a time. Data moves from a read into the ring, then as a 1920-byte slice
 * into the encoder, then into a send buffer at offset 12, and finally to sendPacket, which writes
 * the header.
 */
package com.hpplay.sdk.source.mirror;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Build;

import com.hpplay.audioread.audioencode;
import com.hpplay.common.utils.LeLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioRecordThread extends Thread {
    private static final String TAG = "AudioEncoder";
    /**
     * Static, so every instance shares it: run takes it before setting up the encoder and releases
     * it only on its exit paths, so a second instance's run waits in lock() until the first thread
     * finishes.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * True when the microphone is the capture source; run uses its separate mic branch only when
     * this is set and useInternalCapture is not.
     */
    private boolean micEnabled;
    private AudioRecord audioRecord;
    private ByteBuffer[] inputBuffers;
    private audioencode encoder;
    private InetAddress address;
    private DatagramSocket socket;
    private final int rtpHeaderSize = 12;
    private Context context;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;
    private NoiseSuppressor noiseSuppressor = null;
    private RandomAccessFile pcmFile = null;
    private RandomAccessFile pcmBackupFile = null;
    private int sampleRate;
    private int bufferSize;
    private int minBufferSize;
    private String host;
    private int port;
    private byte[] readBuffer;
    private byte[] frameBuffer;
    private int[] bytesEncoded;
    private boolean stopped;
    /**
     * Set in initRecorder from the build fingerprint; it stays true after a fallback to the
     * microphone, so run's first branch then reads from the mic recorder.
     */
    private boolean useInternalCapture;
    private boolean micReady;
    /**
     * RTP timestamp; sendPacket adds 480 before writing, so the first packet carries 960. 480 is
     * the per-channel sample count of one 1920-byte frame of 16-bit stereo (1920 / 2 bytes / 2
     * channels).
     */
    private int timestamp;
    /**
     * RTP sequence number, incremented before use so the first packet carries 1; only its low 16
     * bits go on the wire, so the short wrapping from 32767 to -32768 still gives a continuous
     * sequence.
     */
    private short sequenceNumber;
    /**
     * 983040 bytes is exactly 512 frames of 1920 bytes and 60 reads of 16384 bytes, so full-size
     * reads and frame slices start at positions that fit before the array end.
     */
    private byte[] ringBuffer;
    /**
     * readOffset and writeOffset are running byte counts into ringBuffer; their difference is the
     * number of buffered bytes not yet encoded, and both drop by 983040 together so that
     * difference is kept.
     */
    private int readOffset;
    private int writeOffset;
    /**
     * Counts frames the encoder accepted, including those whose encoded size was zero and so were
     * not sent.
     */
    long frameCount;
    private boolean dumpEnabled;

    /**
     * Builds the recorder via initRecorder and then calls start(), so the capture thread is
     * already running when the constructor returns; requestStop is how a caller ends it.
     */
    public AudioRecordThread(Context context, int port, String host) {
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.sampleRate = 48000;
        this.minBufferSize = 0;
        this.port = 0;
        this.bufferSize = 16384;
        this.readBuffer = new byte[this.bufferSize];
        this.frameBuffer = new byte[1920];
        this.bytesEncoded = null;
        this.stopped = false;
        this.useInternalCapture = false;
        this.micReady = true;
        this.timestamp = 480;
        this.sequenceNumber = 0;
        this.ringBuffer = new byte[983040];
        this.dumpEnabled = false;
        this.frameCount = 0;
        this.context = context;
        this.port = port;
        this.host = host;
        LeLog.i(TAG, "AudioRecordThread ,sp=" + this.port);
        initRecorder();
        start();
    }

    // Fills in the 12-byte RTP header in front of the payload and sends the packet
    private void sendPacket(byte[] frmBuffer, DatagramSocket socket, InetAddress address, int length) {
        int remotePort = this.port;
        try {
            if (socket != null && address != null) {
                // Byte 0 is 0x80, RTP version 2 with no padding, extension or CSRC entries; byte 1
                // is 96, marker bit clear and dynamic payload type 96.
                frmBuffer[0] = -128;
                frmBuffer[1] = 96;
                short seq = (short) (this.sequenceNumber + 1);
                this.sequenceNumber = seq;
                frmBuffer[2] = (byte) (seq >> 8);
                frmBuffer[3] = (byte) seq;
                int ts = this.timestamp + 480;
                this.timestamp = ts;
                frmBuffer[4] = (byte) (ts >> 24);
                frmBuffer[5] = (byte) (ts >> 16);
                frmBuffer[6] = (byte) (ts >> 8);
                frmBuffer[7] = (byte) ts;
                // The SSRC field, bytes 8 to 11, is left zero.
                frmBuffer[8] = 0;
                frmBuffer[9] = 0;
                frmBuffer[10] = 0;
                frmBuffer[11] = 0;
                // length counts only the encoded payload, which callers copy in at offset 12, so a
                // 371-byte frame goes out as a 383-byte datagram.
                int packetLength = length + 12;
                try {
                    // Send failures are logged and dropped; sequence number and timestamp have
                    // already advanced, so the receiver sees a gap.
                    socket.send(new DatagramPacket(frmBuffer, packetLength, address, remotePort));
                    LeLog.d(TAG, "------>" + packetLength + "  " + frmBuffer.length + "  " + remotePort);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Adds bytesRead, already copied into ringBuffer by run, to the write count, then drains the
     * ring one 1920-byte frame at a time: copy to readBuffer, optional dump, encode into
     * encodedData and, on success, copy into sendBuffer after the header space and send. For
     * example, one 16384-byte read into an empty ring yields 8 frames, leaving readOffset at 15360
     * and 1024 bytes for the next call.
     */
    private void encodeAndSend(byte[] encodedData, byte[] sendBuffer, int bytesRead) {
        int num = 0;
        this.writeOffset += bytesRead;
        int buffer_size = 1920;
        while (true) {
            if (this.stopped) {
                break;
            }
            int available = this.writeOffset - this.readOffset;
            // Strictly more than one frame must be buffered, so when exactly 1920 bytes wait, that
            // frame is held until the next read.
            if (available <= buffer_size) {
                break;
            }
            try {
                // readBuffer is reused as the frame source here; run no longer needs its contents
                // because they were copied into the ring.
                System.arraycopy(this.ringBuffer, this.readOffset % 983040, this.readBuffer, 0, 1920);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            this.readOffset += 1920;
            // Shifting both offsets by the ring size keeps them bounded while leaving the pending
            // byte count and their positions modulo 983040 unchanged.
            if (this.readOffset >= 983040) {
                this.readOffset -= 983040;
                this.writeOffset -= 983040;
            }
            if (this.dumpEnabled) {
                try {
                    this.pcmBackupFile.write(this.readBuffer, 0, 1920);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            int[] encodeSize = {0};
            try {
                // Zero from the encoder means success and encodeSize[0] then holds the bytes
                // written to encodedData; if the call throws, num keeps its previous value.
                num = this.encoder.FdkEncodeAudio(encodedData, encodeSize, this.readBuffer, 1920);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            if (num != 0) {
                LeLog.e(TAG, "Audio Frame Encode Failed");
            } else {
                try {
                    System.arraycopy(encodedData, 0, sendBuffer, 12, encodeSize[0]);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                this.frameCount++;
                // A successful call that produced no bytes still counts in frameCount but sends
                // nothing, so sequence and timestamp do not advance for it.
                if (encodeSize[0] > 0) {
                    sendPacket(sendBuffer, this.socket, this.address, encodeSize[0]);
                }
            }
        }
    }

    /**
     * When the lower-cased build fingerprint contains a vendor string, tries the remote-submix
     * source (audio source 8) and, if CAPTURE_AUDIO_OUTPUT is not granted (0 is
     * PERMISSION_GRANTED), asks a vendor content provider to grant it; otherwise goes straight to
     * the microphone.
     */
    private void initRecorder() {
        if (Build.FINGERPRINT.toLowerCase().contains("xiaomi")) {
            this.micEnabled = false;
            this.useInternalCapture = true;
            int checkPermission = this.context.checkCallingOrSelfPermission("android.permission.CAPTURE_AUDIO_OUTPUT");
            LeLog.d(TAG, "checkPermission result : " + checkPermission);
            if (checkPermission != 0) {
                try {
                    this.context.getContentResolver().call(Uri.parse("content://com.miui.security.permission"), "grant_permission", "lecast", null);
                } catch (Exception e) {
                    LeLog.w(TAG, "call error", e);
                }
            }
        } else {
            this.micEnabled = true;
        }
        if (this.useInternalCapture) {
            this.sampleRate = 44100;
            this.bufferSize = 16384;
            // Channel mask 12 is CHANNEL_IN_STEREO and 2 is ENCODING_PCM_16BIT; the recorder is
            // given ten times the reported minimum buffer.
            this.minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 12, 2);
            LeLog.e(TAG, "minBufferSize=" + this.minBufferSize);
            try {
                this.audioRecord = new AudioRecord(8, this.sampleRate, 12, 2, this.minBufferSize * 10);
            } catch (Exception e2) {
                LeLog.w(TAG, e2);
            }
            LeLog.i(TAG, "getAudioSessionId=" + this.audioRecord.getAudioSessionId() + ",size=" + this.minBufferSize);
            // State 0 is STATE_UNINITIALIZED; any other state keeps the submix recorder. Otherwise
            // it is stopped and released and a microphone recorder replaces it, with micEnabled
            // set but useInternalCapture left true.
            if (this.audioRecord.getState() != 0) {
                return;
            }
            try {
                this.audioRecord.stop();
            } catch (Exception e3) {
                LeLog.w(TAG, e3);
            }
            try {
                this.audioRecord.release();
            } catch (Exception e4) {
                LeLog.w(TAG, e4);
            }
            this.micEnabled = true;
            initMicRecorder();
            return;
        }
        initMicRecorder();
    }

    /**
     * Rebuilds audioRecord on the microphone (source 1) with the same 44100 Hz stereo 16-bit
     * settings and sets bufferSize to 1920, one frame per read in run's mic branch. minBufferSize
     * is recomputed only when not coming from the submix fallback, which already measured it for
     * the same parameters.
     */
    private void initMicRecorder() {
        this.sampleRate = 44100;
        this.bufferSize = 1920;
        if (!this.useInternalCapture) {
            this.minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 12, 2);
        }
        try {
            this.audioRecord = new AudioRecord(1, this.sampleRate, 12, 2, this.minBufferSize * 10);
            LeLog.d(TAG, "init setAudioSourceMic-----");
            this.micReady = true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Acts only when dumpEnabled is set: deletes and recreates sv.pcm and sva.pcm under /sdcard so
     * each run starts with empty files and opens both read-write; the frame loops write each raw
     * 1920-byte frame to sva.pcm before encoding, and run closes both on exit.
     */
    void openDumpFiles() {
        if (this.dumpEnabled) {
            File file = new File("/sdcard" + "/sv.pcm");
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            try {
                this.pcmFile = new RandomAccessFile(file, "rw");
            } catch (Exception e2) {
                LeLog.w(TAG, e2);
            }
            File file2 = new File("/sdcard" + "/sva.pcm");
            if (file2.exists()) {
                file2.delete();
            }
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (Exception e3) {
                    LeLog.w(TAG, e3);
                }
            }
            try {
                this.pcmBackupFile = new RandomAccessFile(file2, "rw");
            } catch (Exception e4) {
                LeLog.w(TAG, e4);
            }
        }
    }

    /**
     * Only sets the flag; run checks it at the top of its loop and in the frame-draining loops,
     * then does all cleanup on its own thread, and this call does not wait for that.
     */
    public void requestStop() {
        LeLog.i(TAG, "set audio thread stop status");
        this.stopped = true;
    }

    @Override
    public void run() {
        LeLog.i(TAG, "AudioRecorder run");
        try {
            // -19 is THREAD_PRIORITY_URGENT_AUDIO; a failure to set it is only logged.
            android.os.Process.setThreadPriority(-19);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        this.encoder = audioencode.getInstance();
        lock.lock();
        try {
            // Encoder setup and starting the recorder happen while holding the lock; each early
            // return unlocks first, and a RuntimeException or Error unlocks and rethrows, so a
            // thread that fails here does not keep the lock.
            this.encoder.InitFdkEncoder(192000, 44100);
            if (this.useInternalCapture) {
                if (this.audioRecord.getState() == 0) {
                    LeLog.e(TAG, "Audio Record Failed");
                    lock.unlock();
                    return;
                }
                this.audioRecord.startRecording();
            } else if (this.micEnabled) {
                if (this.audioRecord.getState() == 0) {
                    LeLog.e(TAG, "usemic Audio Record Failed");
                    lock.unlock();
                    return;
                }
                try {
                    this.audioRecord.startRecording();
                    LeLog.i(TAG, "usemic startRecording");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        } catch (RuntimeException | Error e) {
            lock.unlock();
            throw e;
        }
        try {
            // A failed lookup or socket creation is logged and leaves address or socket null;
            // sendPacket then sends nothing while capture and encoding go on.
            this.address = InetAddress.getByName(this.host);
            this.socket = new DatagramSocket();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        openDumpFiles();
        // last encoder result and last read size carry over between iterations
        int num = 0;
        int readBytes = 0;
        while (!this.stopped) {
            if (this.useInternalCapture) {
                if (this.micReady) {
                    // Fresh output buffers for each read; sendBuffer is bufferSize long, 16384 on
                    // the submix path and 1920 after a mic fallback, and the encoded frame goes
                    // after its first 12 bytes.
                    byte[] encodedData = new byte[2048];
                    this.bytesEncoded = new int[1];
                    byte[] sendBuffer = new byte[this.bufferSize];
                    // Reads up to 16384 bytes, the size of readBuffer; a zero or negative result,
                    // meaning no data or an error code, sleeps 10 ms and retries.
                    readBytes = this.audioRecord.read(this.readBuffer, 0, 16384);
                    if (readBytes <= 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            LeLog.w(TAG, e);
                        }
                        continue;
                    }
                    try {
                        // Copies the read into the ring at the write position; encodeAndSend then
                        // advances writeOffset and drains whole frames.
                        System.arraycopy(this.readBuffer, 0, this.ringBuffer, this.writeOffset % 983040, readBytes);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    encodeAndSend(encodedData, sendBuffer, readBytes);
                } else {
                    readBytes = this.audioRecord.read(this.readBuffer, 0, this.bufferSize);
                }
            } else if (this.micEnabled) {
                // Same pipeline as encodeAndSend but inlined, reading bufferSize (1920) bytes at a
                // time; because a frame is taken only when more than 1920 bytes wait, each read's
                // frame is encoded after the next read arrives.
                byte[] encodedData2 = new byte[2048];
                this.bytesEncoded = new int[1];
                byte[] sendBuffer2 = new byte[this.bufferSize];
                readBytes = this.audioRecord.read(this.readBuffer, 0, this.bufferSize);
                if (readBytes <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                    continue;
                }
                try {
                    System.arraycopy(this.readBuffer, 0, this.ringBuffer, this.writeOffset % 983040, readBytes);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                this.writeOffset += readBytes;
                while (!this.stopped) {
                    int available = this.writeOffset - this.readOffset;
                    if (available <= 1920) {
                        break;
                    }
                    try {
                        System.arraycopy(this.ringBuffer, this.readOffset % 983040, this.readBuffer, 0, 1920);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    this.readOffset += 1920;
                    if (this.readOffset >= 983040) {
                        this.readOffset -= 983040;
                        this.writeOffset -= 983040;
                    }
                    if (this.dumpEnabled) {
                        try {
                            this.pcmBackupFile.write(this.readBuffer, 0, 1920);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }
                    int[] encodeSize = {0};
                    try {
                        num = this.encoder.FdkEncodeAudio(encodedData2, encodeSize, this.readBuffer, 1920);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    if (num != 0) {
                        LeLog.e(TAG, "Audio Frame Encode Failed");
                    } else {
                        try {
                            System.arraycopy(encodedData2, 0, sendBuffer2, 12, encodeSize[0]);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                        this.frameCount++;
                        if (encodeSize[0] > 0) {
                            sendPacket(sendBuffer2, this.socket, this.address, encodeSize[0]);
                        }
                    }
                }
            }
            // Sleeps 10 ms after each pass unless the last read returned exactly 2048 bytes.
            if (readBytes != 2048) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        // Cleanup runs on the capture thread after the loop: recorder stopped and released, socket
        // closed, encoder closed, buffers dropped and dump files closed, then the static lock
        // released so another instance's run can proceed.
        try {
            this.audioRecord.stop();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        try {
            this.audioRecord.release();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
        if (this.encoder != null) {
            this.encoder.CloseFdkEncoder();
            this.encoder = null;
        }
        this.inputBuffers = null;
        this.outputBuffers = null;
        this.ringBuffer = null;
        this.frameBuffer = null;
        this.readBuffer = null;
        if (this.dumpEnabled) {
            try {
                this.pcmFile.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            try {
                this.pcmBackupFile.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        lock.unlock();
        LeLog.i(TAG, "audio thread exit...");
    }
}
