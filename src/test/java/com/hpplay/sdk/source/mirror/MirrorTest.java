/*
 * Exercises screen mirroring on loopback: error codes when no receiver or capture permission is
 * given, the server-info handshake of LelinkMirrorSession, the encoded video stream a
 * ScreenCastThread writes, and RTP audio from AudioRecordThread. Each test builds its own
 * receivers from ServerSocket, DatagramSocket or LoopbackReceiver. RecordingListener turns
 * callbacks into strings such as start or error codes that the asserts look up. The stream test
 * swaps in a Robolectric encoder and a proxy projection and reads ScreenCastThread's private
 * fields virtualDisplay and encoder by reflection, so renaming them breaks it.
 */
package com.hpplay.sdk.source.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;

import com.hpplay.sdk.source.LoopbackReceiver;
import com.hpplay.sdk.source.RecordingListener;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * CAST16 mirror start and refusal, CAST17 the mirror run and its encoded stream against a loopback
 * receiver, CAST18 audio over RTP to a loopback DatagramSocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MirrorTest {
    private final RecordingListener listener = new RecordingListener();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons so the MirrorManagerImpl taken below starts without state
        // from an earlier test.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void reportsAMissingReceiverAndARefusedCapture() {
        MirrorManagerImpl manager = MirrorManagerImpl.getInstance();
        manager.setPlayerListener(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startMirror(activity, null);
        assertTrue(listener.has("error 211000/211001"));

        MirrorPermissionFragment fragment = MirrorPermissionFragment.newInstance(720, 1280, 0x400000, false, "s");
        fragment.setPlayerListener(listener);
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(listener.has("error 211000/211002"));
    }

    private BrowserInfo receiver(int port) {
        BrowserInfo info = new BrowserInfo(BrowserInfo.TYPE_LELINK);
        info.setIp("127.0.0.1");
        info.getExtras().put("lelinkport", String.valueOf(port));
        return info;
    }

    @Test
    public void runsTheHandshakeAndFailsOnABadServerInfo() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok("width: 1280\r\nheight: 720\r\n"))) {
            LelinkMirrorSession session = new LelinkMirrorSession(app, receiver(tv.port()), "s", 720, 1280);
            new ScreenCastThread(session, null, listener, 0x400000, false, "s").start();
            // Waits for the session to take the two numbers from the server-info reply; the empty
            // event list then shows that a good handshake raises no callback.
            assertTrue(Wait.until(() -> session.getDensity() == 1280 && session.getOrientation() == 720));
            assertTrue(tv.find("GET /server-info HTTP/1.1\r\n").contains("X-LeLink-Session-ID: s"));
            assertTrue(listener.events.isEmpty());
        }
        // The same listener is reused; it was empty after the first block, so the error found here
        // comes from the 500 reply.
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> "HTTP/1.1 500 Error\r\n\r\n")) {
            LelinkMirrorSession session = new LelinkMirrorSession(app, receiver(tv.port()), "s", 720, 1280);
            new ScreenCastThread(session, null, listener, 0x400000, false, "s").start();
            assertTrue(Wait.until(() -> listener.has("error 211010/211012")));
        }
    }

    /**
     * The encoder is Robolectric's pass-through codec with an SPS and PPS of the test's own; the
     * projection's virtual display is resumed by hand, and the test queues one IDR frame.
     */
    @Test
    public void streamsTheCodecConfigAndAFrameToTheReceiver() throws Exception {
        // Each array begins with the same four bytes 0,0,0,1; the checks at the end expect the
        // sender to replace or drop them.
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1f, 0x11};
        byte[] pps = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        byte[] idr = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43};
        // Registers an AVC encoder whose process copies input to output unchanged, so the bytes
        // the test queues come out as the encoded frame. Its onConfigured puts the test's sps and
        // pps into csd-0 and csd-1, which later appear in the config packet.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface s, android.media.MediaCrypto c, int flags) {
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                    }
                }));
        // Proxy for the projection binder: methods returning int echo their first argument, those
        // returning boolean return true and all others return null, which lets MediaProjection be
        // built without a system service.
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getReturnType() == int.class
                        ? args[0] : method.getReturnType() == boolean.class ? (Object) true : null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The mirror socket stands in for the receiver's video port and accepts one connection; tv
        // answers the server-info request with a size and a device id.
        try (ServerSocket mirror = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok("width: 1920\r\nheight: 1080\r\ndeviceid: 01:02:03:04:05:06\r\n"))) {
            Thread reader = new Thread(() -> {
                try (Socket s = mirror.accept(); InputStream in = s.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        stream.write(buf, 0, n);
                    }
                } catch (Exception ignored) {
                }
            });
            reader.start();
            BrowserInfo info = receiver(tv.port());
            info.getExtras().put("airplay", String.valueOf(mirror.getLocalPort()));
            info.getExtras().put("raop", String.valueOf(tv.port()));
            LelinkMirrorSession session = new LelinkMirrorSession(app, info, "s", 720, 1280);
            ScreenCastThread cast = new ScreenCastThread(session, new MediaProjection(app, impl), listener, 0x400000, false, "s");
            // the app targets SDK 28, where a projection needs no callback before its display
            Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
            try {
                cast.start();
                assertTrue(listener.events.toString(), Wait.until(() -> listener.has("start")));
            } finally {
                Compatibility.clearOverrides();
            }
            ((VirtualDisplay) ReflectionHelpers.getField(cast, "virtualDisplay")).getToken().onResumed();
            MediaCodec encoder = (MediaCodec) ReflectionHelpers.getField(cast, "encoder");
            // Takes an encoder input buffer with a one-second timeout (MediaCodec counts in
            // microseconds), fills it with idr and queues it with no flags, which the pass-through
            // codec turns into one output frame.
            int index = encoder.dequeueInputBuffer(1000000);
            encoder.getInputBuffer(index).put(idr);
            encoder.queueInputBuffer(index, 0, idr.length, 0, 0);
            // ISO-8859-1 turns each byte into one char, so the escapes are the five idr bytes
            // after its 0,0,0,1 prefix; seeing them means the frame reached the socket.
            assertTrue(Wait.until(() -> new String(stream.toByteArray(), StandardCharsets.ISO_8859_1).contains("\u0065\u0088\u0084\u0021\u0043")));
            cast.release();

            // the stream request with its binary plist, then packets: a 128-byte header and size bytes
            byte[] bytes = stream.toByteArray();
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            assertTrue(text, text.startsWith("POST /stream HTTP/1.1\r\n"));
            int plist = text.indexOf("bplist00");
            // The request body is taken to start at the bplist00 marker, so adding the
            // Content-Length value points past the plist to the first packet; the regex keeps only
            // that number.
            int length = Integer.parseInt(text.replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
            ByteBuffer packets = ByteBuffer.wrap(bytes, plist + length, bytes.length - plist - length).order(ByteOrder.LITTLE_ENDIAN);
            // The first packet is the config packet, and slice makes its offsets start at zero. A
            // short of 1 at offset 4 marks it, the floats at 16 and 20 are the 720 and 1280 given
            // to the session, and the int at 0 is the size of the payload after the 128-byte
            // header.
            ByteBuffer config = packets.slice().order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(1, config.getShort(4));
            assertEquals(720f, config.getFloat(16), 0);
            assertEquals(1280f, config.getFloat(20), 0);
            assertEquals(656f, config.getFloat(48), 0);
            assertEquals(607f, config.getFloat(56), 0);
            byte[] avcC = new byte[config.getInt(0)];
            ((ByteBuffer) config.position(128)).get(avcC);
            // The expected record holds sps and pps without their 0,0,0,1 prefixes, each after a
            // two-byte length: 00 05 before 67 42 c0 1f 11, and 00 04 before 68 ce 3c 80.
            assertEquals("01 42 c0 1f ff e1 00 05 67 42 c0 1f 11 01 00 04 68 ce 3c 80", hex(avcC));
            ByteBuffer frame = null;
            // Steps through the packets by 128 plus each payload size and keeps the last packet
            // whose type short is 0; if none has type 0, frame stays null and the lines below
            // throw.
            while (packets.remaining() >= 128) {
                ByteBuffer packet = packets.slice().order(ByteOrder.LITTLE_ENDIAN);
                if (packet.getShort(4) == 0) {
                    frame = packet;
                }
                packets.position(packets.position() + 128 + packet.getInt(0));
            }
            // The payload keeps idr's length of 9 bytes; read at offset 128, its first four bytes
            // hold the big-endian count 5 of the bytes after them instead of 0,0,0,1.
            assertEquals(idr.length, frame.getInt(0));
            assertEquals(262, frame.getShort(6));
            byte[] nal = new byte[idr.length];
            ((ByteBuffer) frame.position(128)).get(nal);
            assertEquals("00 00 00 05 65 88 84 21 43", hex(nal));
        }
    }

    /**
     * Lowercase two-digit hex joined by single spaces; Formatter prints a negative byte such as
     * (byte) 0xc0 as c0, not as a sign-extended int.
     */
    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(b.length() == 0 ? "" : " ").append(String.format("%02x", x));
        }
        return b.toString();
    }

    @Test
    public void sendsCapturedAudioAsRtp() throws Exception {
        // The shadow source reports every read as full without writing into the buffer, so the
        // thread always gets complete frames.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return size;
            }
        });
        try (DatagramSocket sink = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            sink.setSoTimeout(5000);
            // Nothing calls start here, so the test relies on the constructor to begin capture and
            // send to the sink's port.
            AudioRecordThread audio = new AudioRecordThread(app, sink.getLocalPort(), "127.0.0.1");
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            sink.receive(packet);
            audio.requestStop();
            byte[] rtp = packet.getData();
            // Checks the fixed RTP header: 0x80 is version 2 with no padding, extension or CSRC,
            // 96 is the payload type with the marker bit clear, then sequence number 1 and
            // timestamp 960 are read big-endian. The packet is the 12-byte header plus a 260-byte
            // payload.
            assertEquals((byte) 0x80, rtp[0]);
            assertEquals(96, rtp[1]);
            assertEquals(1, ((rtp[2] & 0xff) << 8) | (rtp[3] & 0xff));
            assertEquals(960, ((rtp[4] & 0xff) << 24) | ((rtp[5] & 0xff) << 16) | ((rtp[6] & 0xff) << 8) | (rtp[7] & 0xff));
            assertEquals(12 + 260, packet.getLength());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }
}
