/*
 * Exercises HttpRequest's GET and POST against an in-process HttpServer on loopback. /flaky
 * answers 500 on its first hit and 200 after that, counting hits and keeping the raw query, so the
 * try count of each request decides whether a retry reaches a 200. /zip always answers with a gzip
 * body. The in helper builds request parameters for a path with a given try count, and a null
 * result from doGet or doPost means no 200 was reached.
 */
package com.hpplay.common.asyncmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

/**
 * CAST22: HTTP with retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestTest {
    private HttpServer server;
    /**
     * Shared by the server's handler threads and the test; because getAndIncrement returns 0 only
     * once, only the very first hit gets the 500.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Written on the server thread and read by the test after the request has returned.
     */
    private String lastQuery;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the first hit of /flaky fails; /zip answers gzip
        server.createContext("/flaky", ex -> {
            lastQuery = ex.getRequestURI().getRawQuery();
            byte[] body = "ok".getBytes();
            ex.sendResponseHeaders(hits.getAndIncrement() == 0 ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/zip", ex -> {
            // A length of 0 makes HttpServer use chunked encoding, so the gzip stream can be
            // written without knowing its size; closing the GZIPOutputStream writes the gzip
            // trailer and closes the response body.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                out.write("zipped".getBytes());
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private AsyncHttpParameter.In in(String path, String params, int tries) {
        AsyncHttpParameter.In in = new AsyncHttpParameter("http://127.0.0.1:" + server.getAddress().getPort() + path, params).in;
        // The try count is set after construction, replacing whatever default the parameter had.
        in.tryCount = tries;
        return in;
    }

    @Test
    public void retriesUntilA200AndEscapesSpaces() {
        // With 2 tries the 500 is followed by a 200, so hits ends at 2, and the space in "a=b c"
        // reaches the server encoded as %20.
        assertEquals("ok", new HttpRequest(in("/flaky", "a=b c", 2), null).doGet());
        assertEquals(2, hits.get());
        assertEquals("a=b%20c", lastQuery);
    }

    @Test
    public void givesNullWithoutA200OrWithoutTries() {
        // One try meets the 500 and gives null. Zero tries sends nothing and also gives null,
        // which is why hits stays at 1.
        assertNull(new HttpRequest(in("/flaky", null, 1), null).doPost());
        assertNull(new HttpRequest(in("/flaky", null, 0), null).doGet());
        assertEquals(1, hits.get());
    }

    @Test
    public void unzipsOnlyWhenAskedForGzip() {
        AsyncHttpParameter.In in = in("/zip", null, 1);
        in.requestHeaders = Collections.singletonMap("Accept-Encoding", "gzip");
        // The body comes back unpacked because the request asked for gzip.
        assertEquals("zipped", new HttpRequest(in, null).doGet());
    }

    @Test
    public void readsAPlainAnswerToAGzipRequest() {
        // Gzip is requested, but the second hit answers with plain "ok", which is still read as
        // text; 2 tries get past the first 500.
        AsyncHttpParameter.In in = in("/flaky", null, 2);
        in.requestHeaders = Collections.singletonMap("Accept-Encoding", "gzip");
        assertEquals("ok", new HttpRequest(in, null).doGet());
    }
}
