package com.hpplay.sdk.source.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.hpplay.sdk.source.RecordingListener;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.ad.AdParameter;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.message.PacketCodec;
import com.hpplay.sdk.source.player.BaseLelinkPlayer;
import com.hpplay.sdk.source.service.LelinkServicePool;
import com.hpplay.sdk.source.service.LinkServiceController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CAST13 push through the cloud relay, CAST14 the relay socket client, CAST15 PublicCastClient,
 * and CAST7's cloud step: the relay's HTTP server and its IM server are peers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelayTest {
    private final RecordingListener listener = new RecordingListener();
    /**
     * Last body posted to each path, keyed by the path.
     */
    private final Map<String, String> posts = new ConcurrentHashMap<>();
    /**
     * Per-path reply bodies; a path with no entry answers "200".
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * One entry per chunk read from the IM socket, so an entry need not match exactly one frame.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    /**
     * Set once the client connects; sendFrame writes through it, so it must not run before the
     * client's handshake has been seen.
     */
    private final AtomicReference<OutputStream> imOut = new AtomicReference<>();
    private HttpServer relay;
    private ServerSocket im;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The lambda captures path per iteration, so each handler files its body under its own
        // key.
        for (String path : new String[]{"/Connect", "/PushUrl"}) {
            relay.createContext(path, ex -> {
                posts.put(path, new String(readAll(ex.getRequestBody()), "UTF-8"));
                byte[] body = answers.getOrDefault(path, "200").getBytes();
                // The declared length is the exact body size, so the client can read the whole
                // answer.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
        }
        relay.start();
        im = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            // Accepts a single client; the read loop ends when that socket closes or tearDown
            // closes the server.
            try (Socket client = im.accept()) {
                imOut.set(client.getOutputStream());
                InputStream in = client.getInputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    byte[] frame = new byte[n];
                    System.arraycopy(buffer, 0, frame, 0, n);
                    frames.add(frame);
                }
            } catch (Exception ignored) {
            }
        }).start();
        CloudAPI.sGLSBRoot = "http://127.0.0.1:" + relay.getAddress().getPort();
        CloudAPI.sImServer = "127.0.0.1:" + im.getLocalPort();
    }

    @After
    public void tearDown() throws Exception {
        PublicCastClient client = PublicCastClient.getInstance();
        if (client != null) {
            client.release();
        }
        relay.stop(0);
        im.close();
        // Cleared so later tests do not reach these stopped servers.
        CloudAPI.sGLSBRoot = null;
        CloudAPI.sImServer = null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[512];
        int n;
        // Stops on a read of 0 or at end of stream.
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One IM frame: 16-byte header (length, 16, version 1, operation, sequence 1), then the body.
     */
    private void sendFrame(int operation, String body) throws Exception {
        byte[] header = new byte[16];
        // writeField returns the next offset, so the fields sit at 0, 4, 6, 8 and 12, and an empty
        // body gives a total length of 16. body.length() counts chars, which equals the byte count
        // for the ASCII bodies these tests send.
        int offset = PacketCodec.writeField(header, body.length() + 16, 0, 4);
        offset = PacketCodec.writeField(header, 16, offset, 2);
        offset = PacketCodec.writeField(header, 1, offset, 2);
        offset = PacketCodec.writeField(header, operation, offset, 4);
        PacketCodec.writeField(header, 1, offset, 4);
        imOut.get().write(PacketCodec.concat(header, body.getBytes()));
        imOut.get().flush();
        // the client reads one frame every 500 ms
        Thread.sleep(600);
    }

    @Test
    public void connectsPushesAndFollowsStatesThroughTheRelay() throws Exception {
        PublicCastClient.init(app);
        // The first chunk is expected to hold the handshake frame.
        assertTrue(Wait.until(() -> !frames.isEmpty()));
        byte[] handshake = frames.get(0);
        // Offset 8 is the operation field in the layout sendFrame uses, so the handshake carries
        // operation 7.
        assertEquals(7L, (long) PacketCodec.readField(handshake, 8, 4));
        String hello = new String(handshake, 16, handshake.length - 16);
        // The body must be three parts separated by semicolons, the middle one exactly 32
        // lowercase hex digits.
        assertTrue(hello, hello.matches("[^;]+;[0-9a-f]{32};.+"));
        // Answers the handshake with an empty operation-8 frame before any connect is attempted.
        sendFrame(8, "");

        LelinkServiceInfo receiver = new LelinkServiceInfo("u=relay-tv");
        LelinkServicePool.init(app);
        LinkServiceController controller = new LinkServiceController(app);
        controller.setServiceInfo(receiver);
        controller.setConnectListener(listener);
        controller.connect();
        assertTrue(Wait.until(() -> posts.containsKey("/Connect")));
        // The "u" value from the receiver's info string is carried in the /Connect body.
        assertTrue(posts.get("/Connect").contains("\"u\":\"relay-tv\""));
        sendFrame(5, "1,{\"st\":2}");
        // A state frame from the relay is what completes the connect.
        assertTrue(listener.events.toString(), Wait.until(() -> listener.has("connect 4")));

        BaseLelinkPlayer player = LelinkServicePool.getInstance().findBrowser(receiver).getPlayer();
        player.setPlayerListener(listener);
        // no media info yet: nothing is pushed
        player.start();
        // Without media info, start reports this error at once and posts nothing to /PushUrl.
        assertTrue(listener.has("error 210000/210003"));
        LelinkPlayerInfo media = new LelinkPlayerInfo(LelinkPlayerInfo.TYPE_VIDEO);
        media.setUrl("http://127.0.0.1/m.mp4");
        player.setPlayerInfo(media);
        player.start();
        assertTrue(Wait.until(() -> posts.containsKey("/PushUrl")));
        // The URL's slashes appear escaped as \/ in the posted JSON.
        assertTrue(posts.get("/PushUrl").contains("\"url\":\"http:\\/\\/127.0.0.1\\/m.mp4\""));
        sendFrame(5, "1,{\"sid\":\"s\",\"st\":0,\"duration\":\"100\",\"period\":\"20\"}");
        // The state frame's duration and period values come back in the position event.
        assertTrue(Wait.until(() -> listener.has("position 100/20")));

        // the relay answers a command it carried out with the body "200": the pushed device is
        // kept, resume and stop are heard, and nothing is an error
        assertTrue(Wait.until(() -> PreferenceManager.getDefaultSharedPreferences(app)
                .contains("extra_report_push_device")));
        listener.events.clear();
        player.pause();
        player.resume();
        player.stop();
        assertTrue(Wait.until(() -> listener.has("stop")));
        // pause adds no event and resume reports start.
        assertEquals("[start, stop]", listener.events.toString());

        // any other answer is a failure, reported as an error
        listener.events.clear();
        answers.put("/PushUrl", "refused");
        player.pause();
        player.resume();
        player.stop();
        assertTrue(Wait.until(() -> listener.has("error 210030/210012")));
        // One error per command, in call order: pause, resume, stop.
        assertEquals("[error 210020/210012, error 210040/210012, error 210030/210012]", listener.events.toString());

        AtomicReference<AdParameter> ad = new AtomicReference<>();
        Session.getInstance().setInteractListener(ad::set);
        // The frame's prefix is the hex form of the number and its JSON carries the ad fields; the
        // creative id must reach the interact listener.
        sendFrame(5, Long.toHexString(33559295L) + ",{\"ads\":\"a1\",\"creativeid\":\"c1\",\"hid\":\"h1\"}");
        assertTrue(Wait.until(() -> ad.get() != null));
        assertEquals("c1", ad.get().getTvCreativeId());
    }

    @Test
    public void failsTheCloudStepOnARefusedConnect() throws Exception {
        PublicCastClient.init(app);
        LelinkServicePool.init(app);
        answers.put("/Connect", "refused");
        LinkServiceController controller = new LinkServiceController(app);
        controller.setServiceInfo(new LelinkServiceInfo("relay-tv"));
        controller.setConnectListener(listener);
        controller.connect();
        // A non-"200" answer to /Connect ends in a disconnect event.
        assertTrue(Wait.until(() -> listener.has("disconnect -400/-401")));
        // The post was still made, so the failure comes from the answer and not from a missing
        // request.
        assertNotNull(posts.get("/Connect"));
    }
}
