package com.hpplay.sdk.source.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * CAST16 mirror start and refusal, CAST17 the mirror run against a loopback receiver, CAST18
 * audio over RTP to a loopback DatagramSocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MirrorTest {
    private final RecordingListener listener = new RecordingListener();
    private Application app;

    @Before
    public void setUp() throws Exception {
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
            assertTrue(Wait.until(() -> session.getDensity() == 1280 && session.getOrientation() == 720));
            assertTrue(tv.find("GET /server-info HTTP/1.1\r\n").contains("X-LeLink-Session-ID: s"));
            assertTrue(listener.events.isEmpty());
        }
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> "HTTP/1.1 500 Error\r\n\r\n")) {
            LelinkMirrorSession session = new LelinkMirrorSession(app, receiver(tv.port()), "s", 720, 1280);
            new ScreenCastThread(session, null, listener, 0x400000, false, "s").start();
            assertTrue(Wait.until(() -> listener.has("error 211010/211012")));
        }
    }

    @Test
    public void sendsCapturedAudioAsRtp() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return size;
            }
        });
        try (DatagramSocket sink = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            sink.setSoTimeout(5000);
            AudioRecordThread audio = new AudioRecordThread(app, sink.getLocalPort(), "127.0.0.1");
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            sink.receive(packet);
            audio.requestStop();
            byte[] rtp = packet.getData();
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
