/*
 * Tests the service manager's set-up, browsing and options against local peers. setUp clears the
 * SDK singletons and starts an HttpServer serving the auth answer, whose status comes from
 * authStatus, and a device description. It also starts a UDP socket that answers every packet with
 * an SSDP MediaRenderer response pointing at that description, and redirects the static hosts and
 * ports on CloudAPI and the browser adapters to these peers. The manager helper wires browse
 * results into browse and lastList and auth results into auth; tests then let background work
 * finish with Wait.until.
 */
package com.hpplay.sdk.source.browse.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.browse.adapter.DLNABrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.LelinkBrowserAdapter;
import com.hpplay.sdk.source.browse.api.AuthListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.ad.AdParameter;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CAST1 set-up and auth, CAST2 browse, CAST3 stop and network changes, CAST4 QR codes, CAST5
 * saved devices, CAST6 options. The auth server and a DLNA renderer (SSDP answer and
 * description) are peers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowseTest {
    /**
     * Each browse callback is logged as "code:count", e.g. code -1 with an empty list becomes
     * "-1:0".
     */
    private final List<String> browse = new CopyOnWriteArrayList<>();
    /**
     * Volatile and replaced as a whole on each callback, so Wait conditions on the test thread see
     * the newest list; it is a copy, so later changes to the SDK's own list do not show here.
     */
    private volatile List<LelinkServiceInfo> lastList = new ArrayList<>();
    private final List<String> auth = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private DatagramSocket ssdp;
    /**
     * Spliced unquoted into the JSON as a number; a test sets it before the manager authenticates.
     */
    private volatile String authStatus = "200";
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/auth", ex -> {
            // The imserver value is what the test later expects in CloudAPI.sImServer and in the
            // saved ImServer preference.
            byte[] body = ("{\"status\":" + authStatus + ",\"data\":{\"imserver\":\"127.0.0.1:1\"}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/description.xml", ex -> {
            byte[] body = ("<root><device><friendlyName>Living TV</friendlyName><UDN>uuid:tv-9</UDN>"
                    + "</device></root>").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // These static fields point the SDK at the local peers and stay set until the next setUp
        // overwrites them.
        CloudAPI.sAuthRoot = root;
        ssdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // Answers every datagram, from any sender, with the same response; the thread ends when
        // tearDown closes the socket and receive throws.
        new Thread(() -> {
            byte[] buffer = new byte[2048];
            try {
                while (true) {
                    DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                    ssdp.receive(search);
                    byte[] answer = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n"
                            + "LOCATION: " + root + "/description.xml\r\n\r\n").getBytes();
                    ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        }).start();
        DLNABrowserAdapter.sSearchHost = "127.0.0.1";
        DLNABrowserAdapter.sSearchPort = ssdp.getLocalPort();
        LelinkBrowserAdapter.sSearchHost = "127.0.0.1";
    }

    @After
    public void tearDown() {
        server.stop(0);
        ssdp.close();
    }

    private LelinkServiceManagerImpl manager() {
        LelinkServiceManagerImpl manager = new LelinkServiceManagerImpl(app);
        manager.setOnBrowseListener((code, infos) -> {
            lastList = new ArrayList<>(infos);
            browse.add(code + ":" + infos.size());
        });
        // The AuthListener is passed as option 65540, and the call must return 1.
        assertEquals(1, manager.setOption(65540, new AuthListener() {
            @Override
            public void onAuthSuccess() {
                auth.add("success");
            }

            @Override
            public void onAuthFailed() {
                auth.add("failed");
            }
        }));
        return manager;
    }

    @Test
    public void authenticatesThenBrowsesStopsAndFollowsWifi() throws Exception {
        LelinkServiceManagerImpl manager = manager();
        // Before any setting, browse reports -1 with no devices at once; browse.get(0) is read
        // without waiting.
        manager.browse(0);
        assertEquals("-1:0", browse.get(0));
        manager.setLelinkSetting(new LelinkSetting("key", "secret", "1.0", "user"));
        assertTrue(Wait.until(() -> auth.contains("success")));
        // The imserver from the auth answer has been stored on CloudAPI by the time success is
        // reported.
        assertEquals("127.0.0.1:1", CloudAPI.sImServer);

        manager.browse(0);
        // On failure the message lists every browse callback seen.
        assertTrue(browse.toString(), Wait.until(() -> !lastList.isEmpty()));
        LelinkServiceInfo tv = lastList.get(0);
        assertEquals("Living TV", tv.getName());
        // The device found over SSDP carries a DLNA browser info whose location extra is the
        // description URL from the SSDP answer.
        BrowserInfo dlna = tv.getBrowserInfos().get(BrowserInfo.TYPE_DLNA);
        assertTrue(dlna.getExtras().get("dlna_location").endsWith("/description.xml"));

        // performAction 4097 with a device returns 1, and the device's UDN then shows up in the
        // lelink_local_service preferences.
        assertEquals(1, manager.performAction(4097, tv));
        assertTrue(Wait.until(() -> app.getSharedPreferences("lelink_local_service", 0)
                .getString("local_services", "").contains("uuid:tv-9")));

        manager.stopBrowse();
        // Stopping adds one more callback, code 1 with an empty list.
        assertEquals("1:0", browse.get(browse.size() - 1));

        // the first network event only arms the receiver; the next Wi-Fi connect restarts
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The broadcast carries connected Wi-Fi network info and a BSSID, and the same intent is
        // sent twice.
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi).putExtra(WifiManager.EXTRA_BSSID, "aa:bb");
        app.sendBroadcast(connected);
        // Runs the looper one round so the first broadcast is handled; the condition is true at
        // once.
        Wait.until(() -> true);
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app).getString("ImServer", null));
        app.sendBroadcast(connected);
        // After the second broadcast the saved ImServer ends with "@" followed by the imserver
        // from the auth answer.
        assertTrue(Wait.until(() -> PreferenceManager.getDefaultSharedPreferences(app)
                .getString("ImServer", "").endsWith("@127.0.0.1:1")));
        manager.release();
    }

    @Test
    public void rejectsBadSettingsAndKeepsBrowsingOffWithoutAuth() {
        // With status 403 in the auth answer, a valid setting still completes the auth call, but
        // it reports failure.
        authStatus = "403";
        LelinkServiceManagerImpl manager = manager();
        // null, an empty key and an empty secret are each refused with an IllegalArgumentException
        // that carries a message.
        for (LelinkSetting bad : new LelinkSetting[]{null, new LelinkSetting("", "s", "1", null),
                new LelinkSetting("k", "", "1", null)}) {
            try {
                manager.setLelinkSetting(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                assertNotNull(expected.getMessage());
            }
        }
        manager.setLelinkSetting(new LelinkSetting("k", "s", "1", null));
        assertTrue(Wait.until(() -> auth.contains("failed")));
        manager.browse(0);
        // After a failed auth, browse still answers -1 with no devices, the same as before any
        // setting.
        assertEquals("-1:0", browse.get(browse.size() - 1));
    }

    @Test
    public void addsQrDevicesAndAnswersOptions() {
        LelinkServiceManagerImpl manager = manager();
        // The QR text is read as query pairs: u becomes the uid and the IM info's "u" extra, and
        // port ends up in the LELINK info as "remote".
        LelinkServiceInfo qr = manager.addQRServiceInfo("u=qr-1&ip=127.0.0.1&port=9");
        assertEquals("qr-1", qr.getUid());
        assertEquals("qr-1", qr.getBrowserInfos().get(BrowserInfo.TYPE_IM).getExtras().get("u"));
        assertEquals("9", qr.getBrowserInfos().get(BrowserInfo.TYPE_LELINK).getExtras().get("remote"));
        try {
            manager.addQRServiceInfo("");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("QRCode can't empty", expected.getMessage());
        }
        assertTrue(manager.getOption(65537) instanceof AdParameter);
        // Option 65538 returns 0 for a value that is not a listener, 1 for an explicit null, and 0
        // when no value is passed at all.
        assertEquals(0, manager.setOption(65538, "not a listener"));
        assertEquals(1, manager.setOption(65538, (Object) null));
        assertEquals(0, manager.setOption(65538));
        // performAction 4097 returns 0 when its argument is not a service info.
        assertEquals(0, manager.performAction(4097, "not a device"));
        manager.release();
    }

    @Test
    public void buildsOnAThreadWithoutALooper() throws Exception {
        List<LelinkServiceManagerImpl> built = new CopyOnWriteArrayList<>();
        Thread thread = new Thread(() -> built.add(new LelinkServiceManagerImpl(app)));
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertEquals(1, built.size());
        built.get(0).release();
    }
}
