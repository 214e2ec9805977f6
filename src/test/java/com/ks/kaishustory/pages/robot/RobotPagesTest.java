/*
 * Runs the speaker's Wi-Fi set-up and its home page against peers on loopback. A UDP socket
 * answers LAN discovery, and a TCP server plays the speaker's access point, framing its answers
 * through FakeSpeaker. A second TCP server exchanges line-based JSON as the speaker. Every socket
 * is added to peers and closed after each test; this also ends the background threads, whose
 * blocking reads throw once their socket closes.
 */
package com.ks.kaishustory.pages.robot;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.FakeSpeaker;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkLanDiscoveryManager;
import com.ks.kaishustory.AppRunner;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotDBMutiListAdapter;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speaker's pages opened from the Mine tab: Wi-Fi set-up and the speaker's play list, with the speaker on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotPagesTest {
    /**
     * Holds every socket a test opens, so tearDown can close them even when an assertion fails
     * midway.
     */
    private final List<AutoCloseable> peers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (AutoCloseable peer : peers) {
            peer.close();
        }
    }

    /** Answers LAN discovery for dev-1 with the given message port. */
    private void answerDiscovery(int port) throws Exception {
        // Bound to a free loopback port; setDiscoveryAddress points the discovery manager at it.
        DatagramSocket lan = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        peers.add(lan);
        DuerlinkLanDiscoveryManager.setDiscoveryAddress("127.0.0.1", lan.getLocalPort());
        new Thread(() -> {
            try {
                // Every datagram gets the same reply naming dev-1 and the given port, which the
                // app then connects to; the loop ends only when closing the socket makes receive
                // throw.
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[512], 512);
                    lan.receive(p);
                    byte[] reply = ("{\"deviceId\":\"dev-1\",\"clientId\":\"c\",\"appProtocolVersion\":2,\"port\":" + port + "}")
                            .getBytes("UTF-8");
                    // The reply goes back to whatever address the request came from.
                    lan.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (Exception closed) {
                // test over
            }
        }).start();
    }

    private static void join(WifiManager wifi, String ssid) {
        // Replaces the Wi-Fi connection info so the app sees the given SSID as the joined network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void setUpHandsTheHomeNetworkToTheSpeakerThenOpensItsPage() throws Exception {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        // Grants coarse location and turns location on, since Android gives the connected SSID to
        // apps only under both.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The phone starts joined to the speaker's access point, whose name matches the prefix
        // saved below.
        join(wifi, "DuerOS_AP");
        FakeSpeaker speaker = new FakeSpeaker();
        ServerSocket server = null;
        // the set-up dials 50000 first: wait for it if another run on this machine holds it
        for (long end = System.currentTimeMillis() + 60000; server == null; Thread.sleep(100)) {
            try {
                server = new ServerSocket(50000, 1, InetAddress.getLoopbackAddress());
            } catch (java.io.IOException busy) {
                if (System.currentTimeMillis() > end) throw busy;
            }
        }
        peers.add(server);
        ServerSocket ap = server;
        new Thread(() -> {
            // Only one connection is accepted; the set-up's messages all travel over it.
            try (Socket s = ap.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] msg = new byte[8];
                    in.readFully(msg);
                    // The first 8 bytes are a header from which FakeSpeaker.totalLength gives the
                    // full message length; the array is grown to that size and the rest is read
                    // into it.
                    msg = Arrays.copyOf(msg, FakeSpeaker.totalLength(msg));
                    in.readFully(msg, 8, msg.length - 8);
                    // FakeSpeaker answers each complete message and keeps the SSID and password it
                    // was sent, which are checked at the end.
                    s.getOutputStream().write(speaker.answer(msg));
                }
            } catch (Exception closed) {
                // the phone hung up
            }
        }).start();
        // Discovery names port 4321, which nothing in this test listens on; only the discovered
        // deviceId is checked.
        answerDiscovery(4321);

        // The saved prefix tells the set-up which SSID belongs to the speaker's access point.
        SPUtils.put("robot_wifi_server_prex", "DuerOS_AP");
        RobotNetDeployActivity page = start(RobotNetDeployActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.et_wifi_name)).setText("Home");
        ((EditText) page.findViewById(R.id.et_wifi_pwd)).setText("secret");
        page.findViewById(R.id.bt_deploy).performClick();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the set-up's own waits run to 20 s, so this loop waits as long
        long end = System.currentTimeMillis() + 20_000;
        // Each pass runs pending main-thread work and reports a network as available to every
        // registered callback. The callbacks are copied first, since they may unregister during
        // the call. Once the app enables the Home configuration, Home is made the joined network
        // so the set-up can move on.
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            runUntil(() -> true);
            for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                cb.onAvailable(ShadowNetwork.newInstance(1));
            }
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            if (enabled != null) {
                WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
                // WifiConfiguration keeps an SSID wrapped in double quotes, so the comparison
                // includes them.
                if (config != null && "\"Home\"".equals(config.SSID)) {
                    join(wifi, "Home");
                }
            }
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        assertEquals("Home", speaker.ssid);
        assertEquals("secret", speaker.password);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RobotHomeActivity.class.getName(), next.getComponent().getClassName());
        // After the set-up, the speaker page opens for the device found through discovery.
        assertEquals("dev-1", next.getStringExtra("deviceId"));
    }

    @Test
    public void speakerPageShowsThePlayListTheSpeakerSendsAndPlaysATappedRow() throws Exception {
        backend();
        // Port 0 takes any free loopback port, and discovery below passes that port on to the app.
        ServerSocket speaker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        peers.add(speaker);
        List<String> received = new CopyOnWriteArrayList<>();
        // Reads the page's first line, answers with a two-item audio list under token list-1, then
        // records three more lines: the list tap, the channel tap and the on-demand play.
        new Thread(() -> {
            try (Socket s = speaker.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                received.add(in.readLine());
                new PrintWriter(s.getOutputStream(), true).println("{\"to_client\":{\"header\":{\"namespace\":\"dlp.screen\","
                        + "\"name\":\"RenderAudioList\"},\"payload\":{\"token\":\"list-1\",\"audioItems\":["
                        + "{\"title\":\"小熊\",\"audioItemId\":\"11\",\"image\":{\"src\":\"http://127.0.0.1/a.png\"}},"
                        + "{\"title\":\"月亮\",\"audioItemId\":\"12\",\"image\":{\"src\":\"\"}}]}}}");
                received.add(in.readLine());
                received.add(in.readLine());
                received.add(in.readLine());
            } catch (Exception closed) {
                // test over
            }
        }).start();
        answerDiscovery(speaker.getLocalPort());

        Intent intent = new Intent();
        intent.putExtra("deviceId", "dev-1");
        RobotHomeActivity page = start(RobotHomeActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.robot_playlist);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 2));
        // The page's first message asks in the dlp.screen namespace, which the list above answers.
        assertTrue(received.get(0).contains("dlp.screen"));
        // A zero measure spec means unspecified, and the layout call that follows creates the row
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView second = list.getChildAt(1).findViewById(R.id.robot_playerlist_seed_name);
        assertEquals("月亮", second.getText().toString());

        list.getChildAt(1).performClick();
        assertTrue(runUntil(() -> received.size() == 2));
        // Tapping a row sends its audioItemId as the selected token, together with the list's
        // token.
        assertTrue(received.get(1), received.get(1).contains("\"selectedItemToken\":\"12\""));
        assertTrue(received.get(1).contains("\"token\":\"list-1\""));

        // the stories of the channel it plays, from the backend, are played the same way and marked
        RecyclerView channel = page.findViewById(R.id.robot_channel_playlist);
        // The channel list comes from the backend, not from the speaker socket.
        assertTrue(runUntil(() -> channel.getAdapter().getItemCount() == 2));
        channel.measure(0, 0);
        channel.layout(0, 0, 480, 800);
        channel.getChildAt(1).performClick();
        assertTrue(runUntil(() -> received.size() == 3));
        // The tapped channel row is sent under its story id, 3302.
        assertTrue(received.get(2), received.get(2).contains("\"selectedItemToken\":\"3302\""));
        // Laid out again so the rebound row shows its playing state.
        channel.measure(0, 0);
        channel.layout(0, 0, 480, 800);
        TextView playing = channel.getChildAt(1).findViewById(R.id.robot_playerlist_seed_name);
        assertEquals("Moon Song", playing.getText().toString());
        // The story now playing is drawn in the yellow colour resource.
        assertEquals(page.getResources().getColor(R.color.colorYellow), playing.getCurrentTextColor());

        // a story its on-demand list plays goes to the speaker too
        page.findViewById(R.id.tv_robot_db).performClick();
        // The speaker page is still open, so the on-demand page follows from it.
        RobotDBHomeActivity db = (RobotDBHomeActivity) AppRunner.follow(page);
        RobotDBMutiListAdapter dbAdapter = db.getAdapter();
        assertTrue(runUntil(() -> dbAdapter.getData().size() == 6));
        RecyclerView dbList = db.findViewById(R.id.robot_list);
        dbList.measure(0, 0);
        dbList.layout(0, 0, 480, 2400);
        dbAdapter.innerItemListner.onItemChildClick(dbAdapter, dbList.getChildAt(1).findViewById(R.id.item_robot_db_playiv), 1);
        assertTrue(runUntil(() -> received.size() == 4));
        // A play from the on-demand list reaches the speaker as a SendData message naming story
        // 3001.
        assertTrue(received.get(3), received.get(3).contains("SendData") && received.get(3).contains("3001"));
        db.finish();
        page.finish();
    }
}
