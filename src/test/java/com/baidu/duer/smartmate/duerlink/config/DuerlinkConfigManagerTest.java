/*
 * Runs the soft-AP set-up end to end against FakeSpeaker over loopback sockets, then checks each
 * error path by the events the listener records. setUp makes the phone look connected to the
 * speaker's access point, binds the speaker's three TCP ports and a UDP socket that answers LAN
 * discovery, and only then builds the manager. runUntil plays Android's part while a test waits.
 * tearDown stops the set-up, closes every socket and waits for the helper threads, so nothing
 * carries into the next test.
 */
package com.baidu.duer.smartmate.duerlink.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.duerlink.FakeSpeaker;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkLanDiscoveryManager;
import com.baidu.duer.smartmate.out.DuerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** DU4: soft-AP set-up against a speaker played on loopback, then its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuerlinkConfigManagerTest {
    private Application app;
    private WifiManager wifi;
    private final FakeSpeaker speaker = new FakeSpeaker();
    /**
     * Listener calls arrive off the test thread while runUntil scans the list, so a copy-on-write
     * list is used.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private DatagramSocket lan;
    private DuerlinkConfigManager manager;

    private final IDuerlinkConfigListener listener = new IDuerlinkConfigListener() {
        @Override public void onStateChanged(DuerlinkConfigState state) { events.add(state); }
        @Override public void onFail(DuerlinkError error) { events.add(error); }
        @Override public void onSuccess(DuerDevice device) { events.add(device); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Location permission, location services and Wi-Fi are all switched on, because the
        // missing-permission test shows that the manager checks each and fails otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // the speaker's soft-AP gateway is this machine
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The phone starts out on the speaker's soft-AP; runUntil later moves it to Home.
        join("DuerOS_AP");
        // The SDK dials 50000, then 50001 and 50002: this test's speaker holds all three, so no speaker of
        // another run on this machine answers; it waits while another run holds them.
        long start = System.currentTimeMillis();
        while (servers.size() < 3) {
            try {
                // Ports are bound in order 50000, 50001, 50002 with a backlog of 1. If any is
                // taken, all are released and the whole set is retried every 100 ms until 60 s
                // have passed.
                servers.add(new ServerSocket(50000 + servers.size(), 1, InetAddress.getLoopbackAddress()));
            } catch (java.io.IOException busy) {
                closeServers();
                assertTrue("ports 50000-50002 stay busy", System.currentTimeMillis() - start < 60000);
                Thread.sleep(100);
            }
        }
        for (ServerSocket server : servers) {
            startThread(() -> {
                // Each thread serves one connection. It reads the 8-byte start, sizes the buffer
                // to the message's total length, reads the rest and writes FakeSpeaker's answer,
                // until the phone closes the socket and readFully throws.
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        byte[] msg = new byte[8];
                        in.readFully(msg);
                        msg = Arrays.copyOf(msg, FakeSpeaker.totalLength(msg));
                        in.readFully(msg, 8, msg.length - 8);
                        s.getOutputStream().write(speaker.answer(msg));
                    }
                } catch (Exception closed) {
                    // the phone hung up
                }
            });
        }
        // Port 0 lets the system pick a free port, which discovery is then pointed at, so parallel
        // runs don't collide.
        lan = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        DuerlinkLanDiscoveryManager.setDiscoveryAddress("127.0.0.1", lan.getLocalPort());
        startThread(() -> {
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[512], 512);
                    lan.receive(p);
                    // Every probe gets the same device description; its deviceId and port are what
                    // the success test checks.
                    byte[] reply = "{\"deviceId\":\"dev-1\",\"clientId\":\"client-1\",\"appProtocolVersion\":2,\"port\":4321}"
                            .getBytes("UTF-8");
                    lan.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (Exception closed) {
                // test over
            }
        });
        manager = new DuerlinkConfigManager(app);
    }

    @After
    public void tearDown() throws Exception {
        // Closing the sockets unblocks accept on servers that were never dialled and receive on
        // the UDP socket, so every helper thread can end.
        manager.stopConfig();
        closeServers();
        lan.close();
        // the set-up run ends by hanging up on the speaker; the next test starts only after that
        for (Thread t : threads) {
            // A thread still alive after 15 s fails the test rather than holding the ports into
            // the next one.
            t.join(15000);
            assertFalse("speaker thread still runs", t.isAlive());
        }
        DuerApp.getInstance().logout();
    }

    private void closeServers() throws Exception {
        for (ServerSocket server : servers) {
            server.close();
        }
        servers.clear();
    }

    private void startThread(Runnable r) {
        Thread t = new Thread(r);
        threads.add(t);
        t.start();
    }

    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Plays Android's side while the set-up runs: Wi-Fi network callbacks and joining the home network. */
    private void runUntil(Callable<Boolean> done) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives up after 20 s, failing with the events seen so far.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 20000) {
            // Runs posted main-thread work, then reports every registered network callback as
            // available, iterating over a copy since callbacks may be added or removed meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                cb.onAvailable(ShadowNetwork.newInstance(1));
            }
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            if (enabled != null) {
                WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
                // Once the manager enables the Home network (SSIDs are stored in quotes), the
                // connection info switches to Home as if the phone had joined it.
                if (config != null && "\"Home\"".equals(config.SSID)) {
                    join("Home");
                }
            }
            if (done.call()) {
                // One more idle delivers anything posted before done turned true.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; events " + events);
    }

    private void configure() throws Exception {
        manager.startConfig(new DuerApDevice("DuerOS_AP"), "Home", "secret", listener);
        // Waits for the first success or error; state changes alone don't end the wait.
        runUntil(() -> events.stream().anyMatch(e -> e instanceof DuerDevice || e instanceof DuerlinkError));
    }

    @Test
    public void configuresSpeakerThroughItsSoftApThenFindsItOnTheLan() throws Exception {
        configure();
        assertEquals("Home", speaker.ssid);
        assertEquals("secret", speaker.password);
        // Three state changes in order, then the found device, whose values come from FakeSpeaker
        // and the LAN reply.
        assertEquals(4, events.size());
        assertEquals(Arrays.asList(DuerlinkConfigState.WIFI_CONFIGURED, DuerlinkConfigState.CONNECTED_TO_TARGET_AP,
                DuerlinkConfigState.FOUND_TARGET_DEVICE), events.subList(0, 3));
        DuerDevice device = (DuerDevice) events.get(3);
        assertEquals("dev-1", device.getDeviceId());
        assertEquals(2, device.getConfigNetworkVersion());
        assertEquals("127.0.0.1", device.getIp());
        assertEquals(4321, device.getPort());
    }

    @Test
    public void speakerOfferingAnUnknownVersionIsRefused() throws Exception {
        speaker.version = 4;
        configure();
        // The refusal is the only event, and no state change precedes it.
        assertEquals(Arrays.asList(DuerlinkError.WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED), events);
    }

    @Test
    public void replyOfTheWrongTypeFails() throws Exception {
        speaker.badReply = true;
        configure();
        // The type-9 reply to the first request counts as the unexpected response.
        assertEquals(Arrays.asList(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE), events);
    }

    @Test
    public void versionThreeNeedsALoggedInAccount() throws Exception {
        speaker.version = 3;
        configure();
        assertEquals(Arrays.asList(DuerlinkError.NOT_LOGIN), events);
        // Version 3 ends the set-up before the encrypted credentials are sent, so the speaker
        // never learns the network name.
        assertTrue(speaker.ssid == null);
    }

    @Test
    public void missingLocationPermissionAndWifiOffAreReported() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi.setWifiEnabled(false);
        speaker.version = 4;
        configure();
        // the checks report and the set-up stops there: no exchange reaches the speaker's refusal
        long start = System.currentTimeMillis();
        // runUntil waits 3 s more, so any late event would land before the check.
        runUntil(() -> System.currentTimeMillis() - start > 3000);
        assertEquals(Arrays.asList(DuerlinkError.NO_ACCESS_COARSE_LOCATION_PERMISSION, DuerlinkError.WIFI_NOT_ENABLED),
                events);
    }
}
