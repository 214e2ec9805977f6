/*
 * Holds one socket to a receiver's host and port. connect opens it on its own reader thread, sends
 * the given request bytes, then keeps reading request heads and Content-Length bodies from the
 * same stream. Each event is posted to the main looper for the callback, and every reply and
 * heartbeat goes through one single-thread writer, so writes on the socket never interleave. The
 * volatile socket field is the shared switch: disconnect clears and closes it, and both the reader
 * loop and queued callbacks stop acting once it no longer holds their socket.
 */
package com.hpplay.sdk.source.http;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reverse (PTTH) event connection to a receiver. connect() sends the upgrade request; from then
 * on the receiver sends requests on this connection, one per event, each with a Content-Length
 * body. Every event's body (its head when it has none) goes to the callback on the main thread and
 * is answered with 200 OK.
 */
public class ConnectionChannel {
    private static final String TAG = "ConnectionChannel";
    private static final String OK = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so the 200 OK answers and the heartbeats are written in the order they were
     * queued.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;

    public ConnectionChannel(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect(final ResultCallback callback, final byte[] request) {
        final Socket s = new Socket();
        // Published before the thread starts, so a disconnect during the connect timeout closes
        // this socket. A later connect replaces it, which ends this reader's loop.
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits at most 3000 ms for the TCP connect; a timeout or refusal lands in the
                    // IOException handler and the thread ends without any callback.
                    s.connect(new InetSocketAddress(host, port), 3000);
                    s.getOutputStream().write(request);
                    s.getOutputStream().flush();
                    InputStream in = s.getInputStream();
                    String head;
                    while (socket == s && (head = readHead(in)) != null) {
                        // The body is consumed even for a skipped response, so the next readHead
                        // starts at the following message.
                        byte[] body = readBody(in, contentLength(head));
                        if (head.startsWith("HTTP/")) {
                            // the receiver's answer to the upgrade request
                            continue;
                        }
                        // For a head with "Content-Length: 2" followed by "hi", the callback gets
                        // "hi"; an event with no body delivers its whole head instead.
                        final String event = body.length > 0 ? new String(body, "UTF-8") : head;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, because disconnect or a new
                                // connect may have happened between the post and its run.
                                if (socket == s) {
                                    callback.onResult(event);
                                }
                            }
                        });
                        write(s, OK);
                    }
                } catch (IOException e) {
                    LeLog.d(TAG, "reverse channel closed " + e);
                }
            }
        }, "ConnectionChannel").start();
    }

    /**
     * Tells the receiver the phone is still listening on the event connection.
     */
    public void sendHeartbeat() {
        Socket s = socket;
        if (s != null) {
            write(s, OK);
        }
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
    }

    private void write(final Socket s, final String text) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    s.getOutputStream().write(text.getBytes("UTF-8"));
                    s.getOutputStream().flush();
                } catch (IOException e) {
                    LeLog.d(TAG, "write failed " + e);
                }
            }
        });
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            byte[] bytes = out.toByteArray();
            int n = bytes.length;
            // The head ends at the first CR LF CR LF, and those four bytes are cut from the
            // returned string.
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                return new String(bytes, 0, n - 4, "UTF-8");
            }
        }
        // At end of stream a partial head is still returned; null comes only when nothing was
        // read, which ends the caller's loop.
        return out.size() > 0 ? out.toString("UTF-8") : null;
    }

    static int contentLength(String head) {
        for (String line : head.split("\r\n")) {
            // Names are matched without case, and 15 is the length of "content-length:", so
            // "Content-Length: 12" yields 12; an unparsable or missing value counts as no body.
            if (line.toLowerCase().startsWith("content-length:")) {
                try {
                    return Integer.parseInt(line.substring(15).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static byte[] readBody(InputStream in, int length) throws IOException {
        // A negative length gives an empty body; if the stream ends early, the rest of the array
        // stays zero.
        byte[] body = new byte[Math.max(0, length)];
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        return body;
    }
}
