package com.hpplay.sdk.source.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hpplay.sdk.source.LoopbackReceiver;
import com.hpplay.sdk.source.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CAST19 RTSP messages, CAST20 request builder, CAST21 raw TCP sender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolSenderTest {

    private static String send(ProtocolSender sender, byte[] data) {
        AtomicReference<String> result = new AtomicReference<>();
        // The callback stores the reply text; the two boolean arguments are passed the same way in
        // every test here.
        sender.send(result::set, false, true, data);
        // Fails the test if Wait.until gives up before any result arrives.
        assertTrue(Wait.until(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void sendsOverLoopbackAndReadsTheReply() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok("pong"))) {
            ProtocolSender sender = new ProtocolSender();
            sender.keepAlive("127.0.0.1", tv.port());
            String reply = send(sender, "GET /ping HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes());
            assertTrue(reply, reply.startsWith("HTTP/1.1 200 OK") && reply.endsWith("pong"));
            // Exactly one request reached the receiver, so the send was neither retried nor
            // duplicated.
            assertEquals(1, tv.requests.size());
        }
    }

    @Test
    public void readsAReplyThatArrivesInTwoParts() throws Exception {
        try (ServerSocket tv = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                // Only one client is accepted, so the second send can succeed only if the sender
                // reuses the connection from the first.
                try (Socket client = tv.accept()) {
                    OutputStream out = client.getOutputStream();
                    for (String body : new String[]{"first", "second"}) {
                        // Waits for one request before sending each reply.
                        client.getInputStream().read(new byte[512]);
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n").getBytes());
                        out.flush();
                        // The pause splits header and body across reads, so the asserts below need
                        // the sender to wait for all Content-Length bytes: 5 for "first" and 6 for
                        // "second".
                        Thread.sleep(300);
                        out.write(body.getBytes());
                        out.flush();
                    }
                } catch (Exception ignored) {
                }
            }).start();
            ProtocolSender sender = new ProtocolSender();
            sender.keepAlive("127.0.0.1", tv.getLocalPort());
            byte[] request = "GET / HTTP/1.1\r\n\r\n".getBytes();
            assertEquals("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nfirst", send(sender, request));
            assertEquals("HTTP/1.1 200 OK\r\nContent-Length: 6\r\n\r\nsecond", send(sender, request));
        }
    }

    @Test
    public void refusedPortFailsAndCheckModeStaysUntilReset() throws Exception {
        int closedPort;
        // The port is bound and then released, so the connect below targets a port where nothing
        // listens.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ProtocolSender dead = new ProtocolSender();
        dead.keepAlive("127.0.0.1", closedPort);
        assertEquals(ProtocolSender.RESULT_FAILED, send(dead, new byte[]{1}));

        try (LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok(""))) {
            ProtocolSender sender = new ProtocolSender();
            sender.keepAlive("127.0.0.1", tv.port());
            AtomicReference<String> check = new AtomicReference<>();
            sender.checkConnect(check::set);
            assertTrue(Wait.until(() -> check.get() != null));
            assertEquals(ProtocolSender.RESULT_SUCCESS, check.get());
            // still in check mode: the next send reconnects and writes nothing
            assertEquals(ProtocolSender.RESULT_SUCCESS, send(sender, "GET / HTTP/1.1\r\n\r\n".getBytes()));
            // Zero recorded requests confirms that the check-mode send wrote nothing.
            assertEquals(0, tv.requests.size());
            sender.reset();
            // After reset the same sender writes again and gets the receiver's 200 reply, now
            // counted as the one request.
            assertTrue(send(sender, "GET / HTTP/1.1\r\n\r\n".getBytes()).contains("200"));
            assertEquals(1, tv.requests.size());
        }
    }

    @Test
    public void checkOnAnOpenConnectionReportsSuccess() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok("pong"))) {
            ProtocolSender sender = new ProtocolSender();
            sender.keepAlive("127.0.0.1", tv.port());
            // A real exchange comes first, so checkConnect runs while the connection is already
            // open.
            send(sender, "GET /ping HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes());
            AtomicReference<String> check = new AtomicReference<>();
            sender.checkConnect(check::set);
            assertTrue(Wait.until(() -> check.get() != null));
            assertEquals(ProtocolSender.RESULT_SUCCESS, check.get());
        }
    }
}
