/*
 * Sends H.264 output from a MediaCodec encoder over the session's output stream as framed mirror
 * packets, on its own thread. run calls drainOutput, which loops until running is cleared. On an
 * output-format change it may first send a stream request with a binary plist body, then builds
 * the 128-byte header with writeHeader and sends an avcC codec-config packet. Each encoded frame
 * then goes out as header, 4-byte big-endian length and NAL payload without its start code, and
 * IDR payloads are passed through FrameCipher when encrypted is set. headerBuffer is shared by
 * every packet kind and only partly rewritten each time, so bytes laid down by writeHeader carry
 * into later packets. A write failure in the loop ends it and, unless requestStop was called,
 * posts message 100 to the handler.
 */
package com.hpplay.sdk.source.mirror;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.http.RequestBuilder2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoEncoder extends Thread {
    private static final String TAG = "VideoEncoder";
    private MediaCodec codec;
    /**
     * Work array for IDR encryption; with stream version 2 it and scratchBuffer are allocated
     * once, at 3 MB, on the first IDR frame and then reused.
     */
    private byte[] frameBytes;
    private ByteBuffer scratchBuffer;
    /**
     * Shared 128-byte little-endian packet header; each send resets position to 0 and limit to
     * capacity, so all 128 bytes go out every time.
     */
    private ByteBuffer headerBuffer;
    /**
     * Big-endian 4-byte length prefix sent between the header and each frame payload.
     */
    private ByteBuffer lengthBuffer;
    private OutputStream channelStream;
    private String deviceId;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * When set, drainOutput also writes the SPS, PPS and every frame, start codes included, to a
     * timestamped .h264 file.
     */
    private boolean dumpEnabled = false;
    private int width;
    private int height;
    private int airplayWidth;
    private int airplayHeight;
    private boolean encrypted;
    private Handler handler;
    /**
     * running keeps the drain loop going; stopped only decides whether notifyError reports.
     */
    private boolean running = true;
    private boolean stopped = false;
    private boolean rotated;

    private NSDictionary makeNameEntry(String string) {
        NSDictionary dict = new NSDictionary();

        dict.put("name", string);
        return dict;
    }

    /**
     * Fills bytes 8..15: first the low 32 bits of value, which hold the fraction of a second in
     * 2^-32 units, then whole seconds. Example: 2,500,000 µs gives seconds 2 and fraction
     * 4294.967296 × 500000 = 2147483648, written as int bits 0x80000000 followed by 2.
     */
    private void writeTimestamp(long timestamp) {
        assert (headerBuffer.position() == 8);

        // Wierd format, last 32-bits is seconds in decimal, first 32-bits is 1/4294967296th of a second units.

        long seconds = timestamp / 1000 / 1000;
        // Microseconds converted to 1/4294967296th of a second units.
        long fraction = (long) ((4294.967296 * (timestamp % 1000000)));

        // The int cast below keeps only the low 32 bits, so only the fraction part of value
        // reaches the buffer.
        long value = seconds << 32;
        value = value | fraction;

        headerBuffer.putInt((int) value);
        headerBuffer.putInt((int) seconds);
    }

    /**
     * Writes what remains of each buffer, in order, to the stream, as one gathering write.
     */
    private long gather(ByteBuffer... buffers) throws IOException {
        long written = 0;
        for (ByteBuffer buffer : buffers) {
            // Reading drains each buffer to its limit, so a caller must reset a buffer's position
            // before sending it again.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            channelStream.write(bytes);
            written += bytes.length;
        }
        channelStream.flush();
        return written;
    }

    private void notifyError() {
        // Failures after requestStop are not reported, so a deliberate stop does not reach the
        // handler as an error.
        if (!stopped)
            handler.sendEmptyMessage(100);
    }

    /**
     * Dequeue wait of 33,333 µs, about one frame at 30 fps, which bounds how long a pass of the
     * loop waits before the keep-alive timers are checked.
     */
    private static final long FRAME_TIMEOUT_US = 33333;
    private NSDictionary buildInfoPlist() {
        NSDictionary dict = new NSDictionary();
        // Colons are removed and the rest is parsed as hex, e.g. "01:02" becomes 0x0102 = 258. A
        // non-hex id throws NumberFormatException, which the IOException catch in drainOutput does
        // not take, so it ends the thread through run's catch.
        dict.put("deviceId", Long.parseLong(deviceId.replace(":", ""), 16));
        dict.put("latencyMs", 90L);
        dict.put("sessionID", 12345678L);
        dict.put("version", "150.33");

        // Each entry is a dictionary holding only a "name" key.
        NSArray fps = new NSArray(makeNameEntry("SubS"), makeNameEntry("B4En"), makeNameEntry("EnDp"),
                makeNameEntry("IdEn"), makeNameEntry("IdDp"), makeNameEntry("EQDp"),
                makeNameEntry("QueF"), makeNameEntry("Sent"));
        dict.put("fpsInfo", fps);
        NSArray timestamps = new NSArray(makeNameEntry("SubSu"), makeNameEntry("BePxT"), makeNameEntry("AfPxT"),
                makeNameEntry("BefEn"), makeNameEntry("EmEnc"), makeNameEntry("QueFr"),
                makeNameEntry("SndFr"));
        dict.put("timestampInfo", timestamps);
        return dict;
    }
    /**
     * Fits the video into the airplayWidth × airplayHeight area, keeping the aspect ratio and
     * centering it. Example: an area of 1920×1080 (1.78) and a video of 1080×1920 (0.5625): the
     * area is wider, so subWidth = 1080 × 0.5625 = 607, subHeight = 1080, viewX = (1920 − 607) / 2
     * = 656 and viewY = 0.
     */
    private void writeHeader() {
        int subWidth;
        int subHeight;
        int viewX;
        int viewY;

        float screenProportion = (float) this.airplayWidth / this.airplayHeight;
        float videoProportion = (float) this.width / this.height;
        LeLog.i(TAG, "screenProportion=" + screenProportion + ",videoProportion=" + videoProportion);
        if (screenProportion > videoProportion) {
            subWidth = (int) ((float) airplayHeight * videoProportion);
            subHeight = airplayHeight;
        } else {
            subWidth = airplayWidth;
            subHeight = (int) ((float) airplayWidth / videoProportion);
        }
        viewX = (airplayWidth - subWidth) / 2;
        viewY = (airplayHeight - subHeight) / 2;

        // Lays out bytes 0..71: 4 at byte 6, zeros through byte 39, then video width and height at
        // 40 and 44, the view rectangle at 48..63 and two zero ints. Config and frame packets
        // later rewrite only bytes 0..23, so this rectangle rides along in every packet, and
        // writeHeader must run before them.
        headerBuffer.position(0);
        headerBuffer.putInt(0);
        headerBuffer.putShort((short) 0);
        headerBuffer.putShort((short) (4));
        headerBuffer.putLong(0);
        headerBuffer.putLong(0);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putFloat(this.width);
        headerBuffer.putFloat(this.height);
        headerBuffer.putFloat(viewX);
        headerBuffer.putFloat(viewY);
        headerBuffer.putFloat(subWidth);
        headerBuffer.putFloat(subHeight);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        LeLog.i(TAG, "addHeaderBits:" + viewX + "," + viewY + "," + subWidth + "," + subHeight);
    }

    /**
     * Reads geometry, output stream, device id and the encrypted flag from the session once, at
     * construction.
     */
    public VideoEncoder(MirrorSession session, MediaCodec encoder, Handler handler, boolean isRotation) {
        this.encrypted = session.isReady();
        this.width = session.getWidth();
        this.height = session.getHeight();
        this.airplayWidth = session.getDensity();
        this.airplayHeight = session.getOrientation();
        this.channelStream = session.getAudioSettings().getOutputStream();
        this.deviceId = session.getSessionId();
        this.codec = encoder;
        this.handler = handler;
        this.rotated = isRotation;

        lengthBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.BIG_ENDIAN);
        headerBuffer = ByteBuffer.allocateDirect(128).order(ByteOrder.LITTLE_ENDIAN);
        LeLog.d(TAG, "mDeviceid " + deviceId + " mEncrypt   " + encrypted + " mWidth  " + width + " mHeight  "
                + height + " mAirplayWidth " + airplayWidth + " mAirplayHeight " + airplayHeight);
    }

    /**
     * The loop sees running only at the top of its next pass, so a frame already being sent still
     * completes.
     */
    public void requestStop() {
        stopped = true;
        running = false;
    }

    /*
     * Draw-out each encoded h.264 frame from the hardware encoder, convert the timestamp,
     * add additional header bits, and write the frame into the mirror network stream.
     */
    public void drainOutput(MediaCodec codec, int streamVersion, boolean rotation) {
        // Legacy output-buffer array, indexed by dequeue results and refetched on
        // INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        // Each frame has three components, the 128 byte header, a length header, h264 data
        ByteBuffer[] out = new ByteBuffer[3];

        // Request header with binary plist, later the header and codec config data
        ByteBuffer[] frameAndInfoHeader = new ByteBuffer[2];

        // Timers for the one-second and two-second header-only packets sent at the end of each
        // pass.
        long lastHumanPing = System.currentTimeMillis();
        long lastPlaceholder = System.currentTimeMillis();

        OutputStream dump = null;
        // A failure to create the dump file is only logged; dump stays null and streaming goes on
        // without it.
        if (dumpEnabled) {
            File f = new File(Session.getInstance().contextPath.getPath("sdcard_av"));

            if (!f.exists()) {
                f.mkdirs();
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MMdd-HHmmss", Locale.US);
            f = new File(f, df.format(new Date()) + ".h264");
            // Removes any file with the same second-resolution name, so a restart within that
            // second begins empty.
            f.delete();
            try {
                f.createNewFile();
                dump = new FileOutputStream(f);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

        }

        while (running) {
            int index = codec.dequeueOutputBuffer(bufferInfo, FRAME_TIMEOUT_US);
            // The format change carries the SPS and PPS as csd-0 and csd-1, so stream setup and
            // the codec-config packet are sent here, before any frame.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat mf = codec.getOutputFormat();
                LeLog.d(TAG, "change---index == --------------------------------> " + index);
                // When rotation is true the stream request is skipped, and only the header and
                // codec config are sent again.
                if (!rotation) {
                    try {
                        byte[] byteplist = BinaryPropertyListWriter.writeToArray(
                                buildInfoPlist());
                        String jj = new RequestBuilder2().streamRequest().setContentType("application/octet-stream")
                                .setDeviceId(this.deviceId).setUserAgent("AirPlay/150.33").setContentLength(byteplist.length
                                + "").build(true);

                        // Request text and plist body go out back to back in a single gather.
                        frameAndInfoHeader[0] = ByteBuffer.allocate(jj.length());
                        frameAndInfoHeader[0].put(jj.getBytes());
                        frameAndInfoHeader[0].position(0);
                        frameAndInfoHeader[1] = ByteBuffer.allocate(byteplist.length);
                        frameAndInfoHeader[1].put(byteplist);
                        frameAndInfoHeader[1].position(0);
                        String s = new String(byteplist, 0, byteplist.length);
                        LeLog.i(TAG, "sarrayOfByte1=" + s);

                        if (channelStream != null) {
                            long ss = gather(frameAndInfoHeader);
                            LeLog.d(TAG, "h----->" + ss + "    " + frameAndInfoHeader.length);
                        }
                        try {
                            // Waits 100 ms before the codec config; an interrupt here is only
                            // logged.
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                            LeLog.w(TAG, ie);
                        }
                    } catch (IOException e) {
                        {
                            LeLog.w(TAG, e);
                            LeLog.d(TAG, " break  ---> 1");
                            // This path ends the loop with notifyError, like the other write
                            // failures.
                            notifyError();
                            break;
                        }
                    }
                }
                writeHeader();

                byte[] spsByte = null;
                byte[] spsPps = null;
                byte[] spsPpsData = null;
                byte[] ppsByte = null;
                ByteArrayOutputStream outtt = null;
                DataOutputStream out41 = null;
                try {
                    outtt = new ByteArrayOutputStream();
                    out41 = new DataOutputStream(outtt);
                    // csd-0 and csd-1 each begin with a 4-byte start code, which the − 4 offsets
                    // below strip.
                    ByteBuffer spsBuffer = mf.getByteBuffer("csd-0");
                    spsByte = new byte[spsBuffer.remaining()];
                    // duplicate() reads without moving spsBuffer, so the dump branch can still
                    // read it from its own position.
                    spsBuffer.duplicate().get(spsByte, 0, spsByte.length);
                    ByteBuffer ppsBuffer = mf.getByteBuffer("csd-1");
                    ppsByte = new byte[ppsBuffer.capacity()];
                    ppsBuffer.duplicate().get(ppsByte, 0, ppsByte.length);
                    if (dump != null) {
                        LeLog.i(TAG, "start set sps  " + spsBuffer.capacity());
                        spsPps = new byte[spsBuffer.capacity()];
                        spsBuffer.get(spsPps, 0, spsPps.length);
                        LeLog.i(TAG, "start set pps  " + ppsBuffer.capacity());
                        spsPpsData = new byte[ppsBuffer.capacity()];
                        ppsBuffer.get(spsPpsData);
                        try {
                            dump.write(spsPps);
                            dump.write(spsPpsData);
                        } catch (IOException e) {
                            LeLog.w(TAG, e);
                        }
                    }


                    // Builds an avcC record; spsByte[5..7] follow the NAL header byte at index 4.
                    // Example: a 14-byte SPS and an 8-byte PPS, start codes included, give 6 + 2 +
                    // 10 + 1 + 2 + 4 = 25 bytes.
                    out41.write(1); // version
                    out41.write(spsByte[5]); // profile
                    out41.write(spsByte[6]); // compatibility
                    out41.write(spsByte[7]); // level
                    out41.write(0xff); // 6 bits reserved (111111) + 2 bits nal size length - 1 (11)
                    out41.write(0xe1); // 3 bits reserved (111) + 5 bits number of sps (00001)
                    out41.writeShort(spsByte.length - 4);
                    out41.write(spsByte, 4, spsByte.length - 4);
                    out41.write(1); // number of pps
                    out41.writeShort(ppsByte.length - 4);
                    out41.write(ppsByte, 4, ppsByte.length - 4);

                    out41.flush();
                    byte[] sarrayOfByte1 = outtt.toByteArray();
                    // Config packet: avcC length at byte 0, 1 at byte 4, 262 at byte 6, monotonic
                    // time in µs (not the codec's pts), then video width and height at 16 and 20.
                    headerBuffer.position(0);
                    headerBuffer.putInt(sarrayOfByte1.length);
                    headerBuffer.putShort((short) 1);
                    headerBuffer.putShort((short) 262);

                    writeTimestamp((System.nanoTime() / 1000));
                    headerBuffer.putFloat((float) width);
                    headerBuffer.putFloat((float) height);
                    // Position 0 and limit at capacity, so the full 128 bytes are sent ahead of
                    // the avcC record.
                    headerBuffer.position(0);
                    headerBuffer.limit(headerBuffer.capacity());
                    frameAndInfoHeader[0] = headerBuffer;
                    frameAndInfoHeader[1] = ByteBuffer.allocate(sarrayOfByte1.length);
                    frameAndInfoHeader[1].put(sarrayOfByte1);
                    frameAndInfoHeader[1].position(0);
                    if (channelStream != null) {
                        long ss = gather(frameAndInfoHeader);
                        LeLog.d(TAG, "i----->" + ss);
                    }
                } catch (IOException e) {
                    notifyError();
                    LeLog.w(TAG, e);
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                LeLog.d(TAG, "wait---index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED--------> ");
                // Later indexes refer to the new array, so it must be fetched again before any
                // buffer is read.
                outputBuffers = codec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // No output available yet
            } else if (index >= 0) {
                ByteBuffer buffer = outputBuffers[index];
                // Takes the low four bits of the byte after a 4-byte start code as the NAL type.
                // Type 7 (SPS) is dropped because the config was already sent on the format
                // change, and type 5 (IDR) selects encryption below.
                int type = (buffer.get(4) & 0x0f);
                LeLog.d(TAG, "FLAG--------------------------------------->" + width +
                        "  isRatoion " + rotation);
                //Skip the sps pps
                if (type == 7) {
                    LeLog.i(TAG, "sps pps len = " + bufferInfo.size);
                    // Each dequeued index is handed back to the codec on every path, this skip
                    // included.
                    buffer.clear();
                    codec.releaseOutputBuffer(index, false);
                    continue;
                }

                byte[] data = null;
                if (dump != null) {
                    // Copies the frame for the dump, then rewinds so the send below reads from
                    // index 0 again.
                    data = new byte[bufferInfo.size];
                    buffer.get(data);
                    try {
                        LeLog.i(TAG, "start writ" + bufferInfo.size);
                        dump.write(data, 0, data.length);
                        dump.flush();
                        buffer.rewind();
                    } catch (IOException e) {
                        LeLog.w(TAG, e);
                    }
                }
                // Frame header: payload size, 0 at byte 4, 262 at byte 6, timestamp, then video
                // size; from byte 24 on it keeps what writeHeader wrote.
                headerBuffer.position(0);
                // Size of NAL frame
                headerBuffer.putInt(bufferInfo.size);
                headerBuffer.putShort((short) 0);
                headerBuffer.putShort((short) 262);
                // PTS
                writeTimestamp((System.nanoTime() / 1000));
                headerBuffer.putFloat((float) width);
                headerBuffer.putFloat((float) height);
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());

                // Reads the start code big-endian whatever the codec buffer's order, then restores
                // that order.
                ByteOrder backup = buffer.order();
                buffer.order(ByteOrder.BIG_ENDIAN);
                // Stop when the frame does not begin with the 00 00 00 01 start code
                if (buffer.getInt() != 1) {
                    buffer.clear();
                    codec.releaseOutputBuffer(index, false);
                    LeLog.i(TAG, "writ end= ----2");
                    break;
                }
                // After getInt the position is past the start code, so with this limit the
                // remaining bytes are the NAL without it.
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                buffer.order(backup);

                // clear, putInt, clear leaves position 0 and limit 4, exposing just the 4 bytes.
                // Example: a size of 1000 gives 996, the byte count that follows the prefix.
                lengthBuffer.clear();
                // Length of the nal frame minus the size of this length integer
                lengthBuffer.putInt(bufferInfo.size - 4);
                lengthBuffer.clear();

                // Header and data
                out[0] = headerBuffer;
                out[1] = lengthBuffer;
                LeLog.i(TAG, "writ end= ----3");
                if (!encrypted) {
                    // Not encrypted, we can write a single gather to put it
                    // all together
                    out[2] = buffer;
                } else {
                    // With encryption on, only IDR frames are copied and encrypted; other frames
                    // are sent as they are.
                    if (type != 5) {
                        out[2] = buffer;
                    } else {

                        if (streamVersion == 2 && scratchBuffer == null) {
                            // Stream version 2 uses 3MB scratch buffers
                            scratchBuffer = ByteBuffer.allocate(1024 * 1024 * 3);
                            frameBytes = new byte[1024 * 1024 * 3];
                        }
                        // Copies the NAL without its start code into frameBytes. It then calls
                        // FrameCipher.encrypt from index 1, leaving the NAL header byte as is,
                        // writing back into frameBytes at index 1, over (length − 5) / 32 × 16
                        // bytes. Example: a length of 1029 gives 32 × 16 = 512 bytes, and the
                        // bytes after that go out unencrypted.
                        int length = bufferInfo.size;
                        buffer.position(4);
                        buffer.get(frameBytes, 0, length - 4);
                        int encryptedBytes = (length - 5) / 32;
                        FrameCipher.encrypt(frameBytes, 1, encryptedBytes * 16,
                                frameBytes, 1);

                        if (streamVersion == 1) {
                            // Stream version 1 uses a buffer sized to the frame
                            scratchBuffer = ByteBuffer.allocate(length);
                        }
                        // flip sets the limit to length − 4, so only the copied NAL is sent.
                        scratchBuffer.clear();
                        scratchBuffer.put(frameBytes, 0, length - 4);
                        scratchBuffer.flip();
                        out[2] = scratchBuffer;
                    }
                }
                try {
                    if (channelStream != null) {
                        long ss = gather(out);
                        LeLog.v(TAG, "send length -->" + ss);
                    }
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                    // The buffer goes back to the codec before the loop ends.
                    buffer.clear();
                    codec.releaseOutputBuffer(index, false);
                    notifyError();
                    LeLog.d(TAG, " break  ---> 4");
                    break;
                }
                buffer.clear();
                codec.releaseOutputBuffer(index, false);
            }
            // Runs on every pass, including after INFO_TRY_AGAIN_LATER, so it fires about once a
            // second even when no frames arrive. It writes 0 at byte 0 and 5 at byte 4, and from
            // byte 6 on it keeps whatever the last packet left.
            if (System.currentTimeMillis() > lastPlaceholder + 1 * 1000) {
                LeLog.d(TAG, "wait-----------> 7");
                headerBuffer.position(0);
                headerBuffer.putInt(0);
                headerBuffer.putShort((short) 5);
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());
                try {
                    if (channelStream != null)
                        gather(headerBuffer);
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                    notifyError();
                    LeLog.d(TAG, " break  ---> 5");
                    break;
                }
                lastPlaceholder = System.currentTimeMillis();
            }
            // Every two seconds: 2 at byte 4, 30 at byte 6 and a fresh timestamp; from byte 16 on
            // it keeps earlier contents.
            if (System.currentTimeMillis() > lastHumanPing + 2 * 1000) {
                headerBuffer.position(0);
                headerBuffer.putInt(0);
                headerBuffer.putShort((short) 2);
                headerBuffer.putShort((short) 30);
                // PTS
                writeTimestamp((System.nanoTime() / 1000));
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());
                try {
                    if (channelStream != null)
                        gather(headerBuffer);
                } catch (IOException e) {
                    notifyError();
                    LeLog.w(TAG, e);
                    break;
                }
                lastHumanPing = System.currentTimeMillis();
            }
        }
        // Reached when the loop ends through running or a break; an exception thrown out of
        // drainOutput goes to run's catch without passing here.
        if (dump != null) {
            try {
                dump.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        LeLog.d(TAG, " record over ---> ");
    }

    /**
     * Stops the loop, drops the buffers and interrupts the thread, which also cuts short the 100
     * ms sleep after a stream request. Unlike requestStop it leaves stopped unset, so notifyError
     * still reports later failures.
     */
    public void release() {
        running = false;
        try {
            frameBytes = null;
            bufferInfo = null;
            if (null != scratchBuffer) {
                scratchBuffer.clear();
                scratchBuffer = null;
            }
            if (null != headerBuffer) {
                headerBuffer.clear();
                headerBuffer = null;
            }
            if (null != lengthBuffer) {
                lengthBuffer.clear();
                lengthBuffer = null;
            }
            this.interrupt();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    @Override
    public void run() {
        // Uses stream version 2, so IDR encryption uses the reusable 3 MB buffers; any exception
        // leaving drainOutput, such as a bad device id, is reported through notifyError.
        try {
            drainOutput(codec, 2, rotated);
        } catch (Exception e) {
            notifyError();
            LeLog.w(TAG, e);
        }

    }
}
