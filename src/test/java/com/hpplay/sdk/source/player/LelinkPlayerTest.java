/*
 * Tests Lelink playback against a LoopbackReceiver that logs raw requests and answers them through
 * reply(). It covers pushing through LelinkPlayerImpl with its connect step, controls and
 * remembered devices, reverse events pushed by the receiver, failing requests, and photos
 * downloaded from a local HTTP server. Two paths are used: the full player, which connects before
 * it plays, and control(), which builds a LelinkPlayerControl directly and skips the connect.
 * Results are checked both in the receiver's request log and in RecordingListener's event strings.
 */
package com.hpplay.sdk.source.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.hpplay.sdk.source.LoopbackReceiver;
import com.hpplay.sdk.source.RecordingListener;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.service.LelinkServicePool;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * CAST9 push and control through LelinkPlayerImpl, CAST10 Lelink receiver playback, CAST11 photo,
 * CAST23 last pushed device; the receiver is a LoopbackReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LelinkPlayerTest {
    private Application app;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        // Resets singletons so the service pool and stored devices start empty; the first test
        // counts pool entries.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    static LelinkServiceInfo lelinkInfo(int port) {
        BrowserInfo info = new BrowserInfo(BrowserInfo.TYPE_LELINK);
        info.setUid("tv-1");
        info.setName("TV");
        info.setIp("127.0.0.1");
        info.getExtras().put("lelinkport", String.valueOf(port));
        return new LelinkServiceInfo(info);
    }

    private static String reply(String request) {
        if (request.startsWith("GET /playback-info")) {
            // The values here are fractional, yet the listener later shows position 120/30, so the
            // fractions are dropped.
            return LoopbackReceiver.ok("duration: 120.5\nposition: 30.2");
        }
        // Only paths starting with /fail get a 500; everything else gets an empty 200.
        return request.startsWith("POST /fail") ? "HTTP/1.1 500 Error\r\n\r\n" : LoopbackReceiver.ok("");
    }

    @Test
    public void pushesToATargetConnectingFirstThenControlsIt() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(LelinkPlayerTest::reply)) {
            LelinkServiceInfo target = lelinkInfo(tv.port());
            LelinkPlayerImpl player = new LelinkPlayerImpl(app);
            player.setPlayerListener(listener);
            LelinkPlayerInfo media = new LelinkPlayerInfo(LelinkPlayerInfo.TYPE_VIDEO);
            media.setUrl("http://127.0.0.1/movie.mp4");
            media.setStartPosition(30);
            media.setLelinkServiceInfo(target);
            player.setPlayerInfo(media);

            assertTrue(listener.events.toString(), Wait.until(() -> listener.has("start")));
            // POST /init shows the player connected before it pushed.
            assertNotNull(tv.find("POST /init"));
            String play = tv.find("POST /play");
            assertTrue(play, play.contains("Content-Location: http://127.0.0.1/movie.mp4\r\nStart-Position: 30\r\n"));
            // connected services are registered and remembered
            assertEquals(1, LelinkServicePool.getInstance().getBrowsers().size());
            assertTrue(target.isConnect());
            String prefs = PreferenceManager.getDefaultSharedPreferences(app).getString("key_local_service_config", "");
            assertTrue(prefs, prefs.contains("tv-1"));
            assertTrue(Wait.until(() -> listener.has("position 120/30")));
            // The last pushed device is stored as a brace-enclosed record holding the quoted uid,
            // followed by @ and digits.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                    .getString("extra_report_push_device", "").matches("\\{.*\"tv-1\".*\\}@\\d+"));

            player.pause();
            assertTrue(Wait.until(() -> listener.has("pause")));
            player.seek(10);
            // The trailing space in the search pins the value to exactly 10; position=100 would
            // not match.
            assertTrue(Wait.until(() -> tv.find("POST /scrub?position=10 ") != null));
            player.setVolume(0.5f);
            assertTrue(Wait.until(() -> tv.find("POST /volume?value=50 ") != null));
            player.stop();
            assertTrue(Wait.until(() -> listener.has("stop")));
            assertTrue(player.disconnectService(target));
            assertEquals(0, player.getServiceInfos().size());
        }
    }

    private LelinkPlayerControl control(LoopbackReceiver tv, int type) {
        LelinkServiceInfo serviceInfo = lelinkInfo(tv.port());
        LelinkPlayerControl control = new LelinkPlayerControl();
        control.setSessionId("s1");
        // Connects the control straight to one browser entry of the service info with session id
        // s1, skipping the player's connect step.
        control.init(app, serviceInfo.getBrowserInfos().get(1), serviceInfo);
        control.setPlayerListener(listener);
        control.setPlayerInfo(new LelinkPlayerInfo(type));
        return control;
    }

    @Test
    public void followsTheReceiversReverseEvents() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(LelinkPlayerTest::reply)) {
            LelinkPlayerControl control = control(tv, LelinkPlayerInfo.TYPE_VIDEO);
            control.playerInfo.setUrl("http://127.0.0.1/a.mp4");
            control.start();
            assertTrue(Wait.until(() -> listener.has("start")));
            String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                    + "<key>Duration</key><integer>100</integer><key>Position</key><integer>40</integer>"
                    + "<key>state</key><string>playing</string></dict></plist>";
            // The push is retried until it succeeds, with an exception counted as not yet, because
            // the reverse connection may not be open when start is reported.
            assertTrue(Wait.until(() -> {
                try {
                    return tv.pushEvent(plist);
                } catch (Exception e) {
                    return false;
                }
            }));
            // Duration 100 and Position 40 from the plist become position 100/40.
            assertTrue(Wait.until(() -> listener.has("position 100/40")));
            // Adding stoptype media_completion to an otherwise identical event turns it into a
            // completion.
            tv.pushEvent(plist.replace("<key>Duration", "<key>stoptype</key><string>media_completion</string><key>Duration"));
            assertTrue(Wait.until(() -> listener.has("completion")));
        }
    }

    @Test
    public void reportsAPlayTimeoutAndAFailedPause() throws Exception {
        // Every request gets a 500, so both play and pause fail, and an audio push identifies
        // itself with the audio user agent.
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> "HTTP/1.1 500 Error\r\n\r\n")) {
            LelinkPlayerControl control = control(tv, LelinkPlayerInfo.TYPE_AUDIO);
            control.playerInfo.setUrl("http://127.0.0.1/a.mp3");
            control.start();
            assertTrue(Wait.until(() -> listener.has("error 210010/210012")));
            assertTrue(tv.find("POST /play").contains("User-Agent: HappyCast/Audio 1.0"));
            control.pause();
            assertTrue(Wait.until(() -> listener.has("error 210020/210012")));
            assertTrue(!listener.has("start"));
        }
    }

    @Test
    public void downloadsAndPushesAPhoto() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a blank 64 by 48 JPEG and serves it from a second local server, so the photo
        // path has real image bytes to download.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/p.jpg", ex -> {
            ex.sendResponseHeaders(200, jpeg.size());
            ex.getResponseBody().write(jpeg.toByteArray());
            ex.close();
        });
        images.start();
        try (LoopbackReceiver tv = new LoopbackReceiver(LelinkPlayerTest::reply)) {
            LelinkPlayerControl control = control(tv, LelinkPlayerInfo.TYPE_PHOTO);
            control.playerInfo.setUrl("http://127.0.0.1:" + images.getAddress().getPort() + "/p.jpg");
            control.start();
            assertTrue(listener.events.toString(), Wait.until(() -> listener.has("start")));
            String photo = tv.find("PUT /photo");
            // The photo is uploaded with PUT /photo and an MD5 header, and no play request follows
            // it.
            assertTrue(photo, photo.contains("X-LeLink-File-MD5: "));
            assertTrue(tv.find("POST /play") == null);
        } finally {
            // Stopped in finally so the image server never outlives the test.
            images.stop(0);
        }
    }

    @Test
    public void rejectsAPhotoWithoutAFile() throws Exception {
        try (LoopbackReceiver tv = new LoopbackReceiver(LelinkPlayerTest::reply)) {
            LelinkPlayerControl control = control(tv, LelinkPlayerInfo.TYPE_PHOTO);
            // No URL is set on the photo info, so start fails with 210000/210002.
            control.start();
            assertTrue(Wait.until(() -> listener.has("error 210000/210002")));
        }
    }
}
