/*
 * An accept thread hands each connection to its own thread. That thread loops: it reads a header
 * block, then the body by Content-Length, and records the full request. It then either answers
 * through the replies function or, for the reverse path, keeps the stream for pushEvent. Tests
 * inspect requests with find and can push events once a reverse POST has arrived; close stops new
 * connections, while open ones end when their peers close.
 */
package com.hpplay.sdk.source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A receiver on 127.0.0.1 for the tests: reads HTTP-like requests (head, then Content-Length
 * bytes) and answers each with replies.apply(head + body); a null answer sends nothing. A "POST
 * /reverse" gets 101 and its connection is kept to push events on.
 */
public class LoopbackReceiver implements AutoCloseable {
    /**
     * Every request as head, blank line, then body, in arrival order across all connections;
     * copy-on-write because serving threads add while tests read.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final Function<String, String> replies;
    /**
     * Volatile so that pushEvent on the test thread sees a stream set by a serving thread; if
     * several reverse requests arrive, the last one wins.
     */
    private volatile OutputStream reverse;

    public LoopbackReceiver(Function<String, String> replies) throws IOException {
        this.replies = replies;
        // Port 0 picks a free port, and the backlog of 50 lets many clients queue.
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            // Accept errors are swallowed; the loop ends only once close has closed the server
            // socket.
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException ignored) {
                }
            }
        });
        // Daemon so the accept thread cannot keep the JVM alive; the per-connection threads are
        // not daemons.
        accept.setDaemon(true);
        accept.start();
    }

    public static String ok(String body) {
        // Content-Length counts chars, which equals the byte count because replies are sent as
        // ISO-8859-1 with one byte per char.
        return "HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body;
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head;
            // One connection may carry several requests; the loop ends when the client closes
            // before sending a complete head.
            while ((head = readHead(in)) != null) {
                int length = 0;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // substring(15) drops the 15 characters of "content-length:". A missing
                        // header leaves the body empty, and a later matching line overrides an
                        // earlier one.
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(body, read, length - read);
                    // If the peer closes mid-body, the rest of the buffer stays zero bytes.
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                // ISO-8859-1 maps each byte to exactly one char, so the body's bytes survive
                // unchanged in the string.
                String request = head + "\r\n\r\n" + new String(body, "ISO-8859-1");
                requests.add(request);
                if (head.startsWith("POST /reverse")) {
                    out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: PTTH/1.0\r\n\r\n".getBytes());
                    reverse = out;
                    // The replies function is not consulted for the reverse request, and the loop
                    // keeps reading on this connection.
                    continue;
                }
                String reply = replies.apply(request);
                // A null reply leaves the client waiting for an answer that never comes.
                if (reply != null) {
                    out.write(reply.getBytes("ISO-8859-1"));
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads one byte at a time until the blank line and returns the head without the trailing CRLF
     * CRLF; it returns null if the stream ends first, even after a partial head.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            String s = out.toString("ISO-8859-1");
            if (s.endsWith("\r\n\r\n")) {
                return s.substring(0, s.length() - 4);
            }
        }
        return null;
    }

    /**
     * Sends one event on the reverse connection; false while there is none.
     */
    public boolean pushEvent(String body) throws IOException {
        OutputStream out = reverse;
        if (out == null) {
            return false;
        }
        out.write(("POST /event HTTP/1.1\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes("ISO-8859-1"));
        out.flush();
        return true;
    }

    /**
     * Returns the first request, in arrival order, that starts with the prefix, e.g. "POST
     * /reverse"; null if none does.
     */
    public String find(String prefix) {
        for (String r : requests) {
            if (r.startsWith(prefix)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
