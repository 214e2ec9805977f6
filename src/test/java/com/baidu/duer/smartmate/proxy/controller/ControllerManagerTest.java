/*
 * Drives a ControllerManager from two sides. Raw JSON strings fed to dispatch must reach the
 * registered observers on the main looper. Commands such as setVolume must go out over a
 * DlpConnection to a one-shot ServerSocket on loopback that plays the speaker. Observer callbacks
 * land in the shared seen list, which waitFor polls while idling the Robolectric main looper, so
 * any test that expects callbacks must call waitFor before it asserts. Each test builds its own
 * manager and closes it at the end.
 */
package com.baidu.duer.smartmate.proxy.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.proxy.DlpConnection;
import com.baidu.duer.smartmate.proxy.SendMessageStatus;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;
import com.baidu.duer.smartmate.out.DuerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** DU7 routing of the speaker's messages, DU8 commands to a speaker played on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllerManagerTest {
    /**
     * Copy-on-write because observers may add entries from another thread while the test thread
     * reads them; JUnit makes a new instance per test method, so each test starts with an empty
     * list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Builds the envelope the manager parses, e.g. msg("a", "B", "{}") gives
     * {"to_client":{"header":{"namespace":"a","name":"B"},"payload":{}}}; the payload is spliced
     * in raw, so it must already be valid JSON.
     */
    private static String msg(String namespace, String name, String payload) {
        return "{\"to_client\":{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\"},\"payload\":" + payload + "}}";
    }

    /**
     * Polls for up to 5 seconds of wall time and idles the paused main looper each round so that
     * posted observer callbacks run; on timeout the failure message lists everything seen so far.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 5000) {
            // Without this, callbacks posted to the main looper never run under Robolectric and
            // the condition stays false.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out; seen " + seen);
    }

    @Test
    public void playListReachesRenderAndPlayListObservers() throws Exception {
        ControllerManager manager = new ControllerManager("dev-1");
        manager.registerRenderObserver((name, data) -> seen.add("render " + name));
        manager.registerPlayListObserver((name, data) -> seen.add("list " + data.getAudioItems().get(0).getTitle()
                + " " + data.getAudioItems().get(0).getImage().getSrc()));
        // Malformed input goes first; the later check for exactly two entries shows that it
        // produced no observer call and threw nothing.
        manager.dispatch("not json");
        manager.dispatch(msg("dlp.screen", "RenderAudioList",
                "{\"token\":\"t\",\"audioItems\":[{\"title\":\"Song\",\"audioItemId\":\"7\",\"image\":{\"src\":\"http://img\"}}]}"));
        // One message yields two entries: both the render observer and the play-list observer
        // receive RenderAudioList, with the render observer first.
        waitFor(() -> seen.size() == 2);
        assertEquals("render RenderAudioList", seen.get(0));
        assertEquals("list Song http://img", seen.get(1));
        manager.close();
    }

    @Test
    public void playerDetailsWaitForTheirAudioToBecomeCurrent() throws Exception {
        ControllerManager manager = new ControllerManager("dev-1");
        // This observer receives two payload classes, the render message and the status payload,
        // so the token is read from whichever class arrives.
        manager.registerAudioPlayerObserver(new DCSRenderPlayerObserver() {
            @Override public void onDataChanged(String name, Payload data) {
                String token = data instanceof RenderPlayerMessage ? ((RenderPlayerMessage) data).getToken()
                        : ((AudioplayerStatusPayload) data).getToken();
                seen.add(name + " " + token);
            }
        });
        // The render info for token B is dispatched before the status that names B, and both must
        // then be delivered in that order.
        manager.dispatch(msg("dlp.screen", "RenderPlayerInfo", "{\"token\":\"B\",\"title\":\"b\"}"));
        manager.dispatch(msg("dlp.audio_player", "AudioPlayerStatus", "{\"token\":\"B\"}"));
        waitFor(() -> seen.size() == 2);
        assertEquals("RenderPlayerInfo B", seen.get(0));
        assertEquals("AudioPlayerStatus B", seen.get(1));
        manager.close();
    }

    @Test
    public void commandsReachTheSpeakerAndItsAnswersTheObservers() throws Exception {
        // Port 0 picks a free port; the loopback bind and a backlog of 1 serve the single
        // connection this test makes.
        ServerSocket speaker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        List<String> received = new CopyOnWriteArrayList<>();
        // The fake speaker reads exactly one command line and answers with one SpeakerStatus, then
        // blocks on a second read so the socket stays open until the test closes it.
        new Thread(() -> {
            try (Socket s = speaker.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                received.add(in.readLine());
                new PrintWriter(s.getOutputStream(), true).println(
                        msg("dlp.speaker_controller", "SpeakerStatus", "{\"volume\":30,\"muted\":false}"));
                in.readLine();
            } catch (Exception closed) {
                // test over
            }
        }).start();
        ControllerManager manager = new ControllerManager("dev-1");
        List<SendMessageStatus> statuses = new CopyOnWriteArrayList<>();
        // Statuses come from two places, the manager-wide send handler and the per-call callback
        // of setVolume, so one successful send adds two entries.
        manager.addSendMessageHandler((status, deviceId) -> statuses.add(status));
        manager.registerSpeakerObserver((name, data) -> seen.add(name + " " + data.getVolume()));
        DuerDevice device = new DuerDevice("dev-1", "client-1");
        device.setAddress("127.0.0.1", speaker.getLocalPort());
        DlpConnection connection = DlpConnection.open(device, manager);
        manager.setVolume(30, (status, deviceId) -> statuses.add(status));
        // Waits for both status entries and for the speaker observer's callback on the
        // SpeakerStatus reply.
        waitFor(() -> statuses.size() == 2 && seen.size() == 1);
        // The command goes out as one line in the to_server envelope, and its payload carries only
        // the volume.
        assertEquals("{\"to_server\":{\"header\":{\"namespace\":\"dlp.speaker_controller\",\"name\":\"SetVolume\"},"
                + "\"payload\":{\"volume\":30}}}", received.get(0));
        assertEquals(SendMessageStatus.SUCCESS, statuses.get(0));
        assertEquals("SpeakerStatus 30", seen.get(0));
        connection.close();
        speaker.close();
        manager.close();
    }

    @Test
    public void connectionHangsUpWhenTheSpeakerDoes() throws Exception {
        ServerSocket speaker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ControllerManager manager = new ControllerManager("dev-1");
        DuerDevice device = new DuerDevice("dev-1", "client-1");
        device.setAddress("127.0.0.1", speaker.getLocalPort());
        DlpConnection.open(device, manager);
        try (Socket s = speaker.accept()) {
            // Half-closing the speaker's output is the hang-up; reading -1 shows that the
            // connection closed its own side in response, while a silent connection would make the
            // 5-second timeout throw instead.
            s.shutdownOutput();
            s.setSoTimeout(5000);
            assertEquals(-1, s.getInputStream().read());
        }
        speaker.close();
    }

    @Test
    public void commandsNeedADeviceId() {
        // With an empty device id, any command fails with an Error, not an Exception, and its
        // message contains "is empty".
        ControllerManager manager = new ControllerManager("");
        try {
            manager.setSpeakerMute(true);
            fail("an empty device id must be refused");
        } catch (Error expected) {
            assertTrue(expected.getMessage().contains("is empty"));
        }
    }
}
