/*
 * Tests HttpUtil's gzip and multipart posts against a loopback HttpServer, then the encrypted and
 * flag preference stores. The server's one handler reads each request body, unzipping it when
 * Content-Encoding is gzip. It saves the body as text in received and answers 200 with the current
 * reply bytes, so each HTTP test calls HttpUtil and then checks both the returned content and what
 * arrived. The preference tests write values, some behind the store's back through plain
 * SharedPreferences, and check what the wrappers return and whether bad entries are removed.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.updatesdk.sdk.foundation.security.ByteCodec;
import com.huawei.updatesdk.sdk.network.http.HttpUtil;
import com.huawei.updatesdk.sdk.service.app.ApplicationWrapper;
import com.huawei.updatesdk.support.storage.FlagPreferences;
import com.huawei.updatesdk.support.storage.SharedPreferencesFactory;
import com.huawei.updatesdk.support.storage.SharedPreferencesWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** HW1 gzip POST, HW2 multipart upload (against a loopback server), HW3 encrypted preferences, HW4 flag store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;
    /**
     * Volatile because the server thread writes these while the test thread reads or changes them.
     */
    private volatile String received;
    private volatile byte[] reply = "ok".getBytes();

    @Before
    public void startServer() throws IOException {
        // Set up before every test, ahead of any HttpUtil or preference use.
        ApplicationWrapper.init(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            received = new String(readAll(body), "UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Any path under / reaches the handler; /upload is just the name used.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsAGzippedBody() throws IOException {
        String content = new HttpUtil().postGzip(url, "<check>更新</check>", "UTF-8", "agent").getContent();
        assertEquals("ok", content);
        // The body, Chinese text included, survives gzip and UTF-8 on the way out.
        assertEquals("<check>更新</check>", received);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyGzipBodyFails() throws IOException {
        // An empty body is refused with IllegalArgumentException rather than sent.
        new HttpUtil().postGzip(url, "", "UTF-8", "agent");
    }

    @Test
    public void postsTextAndFilePartsAndDropsAnOversizedReply() throws IOException {
        File file = new File(app.getCacheDir(), "log.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("file body".getBytes("UTF-8"));
        }
        Map<String, String> files = new HashMap<>();
        files.put("log", file.getPath());
        // The form string holds a plain pair, a key with no value, and a percent-encoded UTF-8
        // value. The asserts below expect "b" as its own part and the encoded value to arrive
        // decoded as 凯.
        assertEquals("ok", new HttpUtil().postMultipart(url, "a=1&b&name=%E5%87%AF", files, "agent").getContent());
        // Each text part carries its own plain-text UTF-8 and 8bit headers, then a blank line and
        // the value.
        assertTrue(received, received.contains("name=\"a\"\r\nContent-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n1\r\n"));
        assertTrue(received, received.contains("name=\"b\""));
        assertTrue(received, received.contains("\r\n\r\n凯\r\n"));
        // The file part takes its name from the map key and its filename from the file's own name.
        assertTrue(received, received.contains("name=\"log\"; filename=\"log.txt\""));
        assertTrue(received, received.contains("\r\n\r\nfile body\r\n"));
        // The body must end with the closing boundary's trailing "--".
        assertTrue(received, received.trim().endsWith("--"));

        // 1048577 bytes is 1 MiB plus one, so the reply is dropped and the content comes back
        // empty.
        reply = new byte[1048577];
        assertEquals("", new HttpUtil().postMultipart(url, "", Collections.<String, String>emptyMap(), "agent").getContent());
    }

    @Test
    public void keepsSecretStringsEncrypted() {
        SharedPreferencesWrapper prefs = SharedPreferencesFactory.create("secret", app);
        prefs.putSecretString("token", "abc123");
        // The stored value is not the plain text.
        assertNotEquals("abc123", prefs.getString("token", null));
        assertEquals("abc123", prefs.getSecretString("token", "none"));
        assertEquals("none", prefs.getSecretString("missing", "none"));

        // A value that no longer decrypts is dropped, not handed back as the secret.
        prefs.putString("token", ByteCodec.encode("Zm9vYmFyYmF6cXV4MTIzNA==|AAAAAAAAAAA=".getBytes()));
        assertEquals("none", prefs.getSecretString("token", "none"));
        // The entry that failed to decrypt is removed from the store, not left behind.
        assertNull(prefs.getString("token", null));

        // A value of the wrong type is dropped and the default comes back.
        prefs.edit().putInt("count", 3).commit();
        assertEquals("none", prefs.getString("count", "none"));
        // A second read still gives the default.
        assertEquals("none", prefs.getString("count", "none"));
    }

    @Test
    public void flagStoreDropsAValueOfTheWrongType() {
        FlagPreferences flags = FlagPreferences.getInstance();
        flags.putLong("lastCheck", 42L);
        assertEquals(42L, flags.getLong("lastCheck", 0L));
        app.getSharedPreferences("is_flag", 0).edit().putString("lastCheck", "x").commit();
        // The string stored under the long key is treated as missing, so the default is returned.
        assertEquals(7L, flags.getLong("lastCheck", 7L));
        // The mismatched entry is also removed from the underlying file.
        assertTrue(!app.getSharedPreferences("is_flag", 0).contains("lastCheck"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops only at end of stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
