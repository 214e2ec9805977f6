/*
 * Drives the course player's cast flow end to end against loopback fakes: an HTTP server answers
 * the SDK's /auth call, a UDP socket answers every search probe with one receiver description, and
 * a LoopbackReceiver records what is pushed to it. CloudAPI and LelinkBrowserAdapter are pointed
 * at these before the player is built. The test then starts playback, opens the cast dialog and
 * waits for its list to show the one receiver. It taps that row and checks the pushed request, the
 * cast callback, the closed dialog and the paused player.
 */
package com.ks.kaishustory.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hpplay.sdk.source.LoopbackReceiver;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.browse.adapter.LelinkBrowserAdapter;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.ks.kaishustory.R;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The course player's cast button lists the receivers the casting SDK finds (CastScreenListAdapter)
 * and pushes the playing video to the tapped one; the receiver, its search answer and the SDK's auth
 * service are on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CastScreenTest {
    /**
     * Both are fields rather than locals so tearDown can release them even when an assertion fails
     * midway.
     */
    private HttpServer auth;
    private DatagramSocket search;

    @After
    public void tearDown() {
        if (auth != null) auth.stop(0);
        // Closing the socket makes the responder thread's blocked receive throw, which ends its
        // loop.
        if (search != null) search.close();
    }

    @Test
    public void listsTheReceiverAndPushesTheVideo() throws Exception {
        Singletons.reset();
        // Port 0 lets the system choose a free port; the real port is read back below to build the
        // auth root.
        auth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        auth.createContext("/auth", ex -> {
            byte[] body = "{\"status\":200,\"data\":{\"imserver\":\"127.0.0.1:1\"}}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        auth.start();
        CloudAPI.sAuthRoot = "http://127.0.0.1:" + auth.getAddress().getPort();
        // Try-with-resources closes the receiver when the test ends, pass or fail.
        try (LoopbackReceiver tv = new LoopbackReceiver(r -> LoopbackReceiver.ok(""))) {
            search = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
            // The receiver's port is given as both lelinkport and remote, so whichever one the SDK
            // uses reaches the loopback receiver.
            String answer = "{\"u\":\"tv-1\",\"name\":\"Living TV\",\"lelinkport\":\"" + tv.port() + "\",\"remote\":\"" + tv.port() + "\"}";
            // Answers every probe with the same description, sent back to the probe's own address,
            // until the socket is closed.
            new Thread(() -> {
                byte[] buffer = new byte[512];
                try {
                    while (true) {
                        DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                        search.receive(probe);
                        search.send(new DatagramPacket(answer.getBytes(), answer.length(), probe.getSocketAddress()));
                    }
                } catch (Exception ignored) {
                }
            }).start();
            LelinkBrowserAdapter.sSearchHost = "127.0.0.1";
            LelinkBrowserAdapter.sSearchPort = search.getLocalPort();

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MultiSampleVideo player = new MultiSampleVideo(activity);
            activity.setContentView(player);
            // A copy-on-write list, so the test can read it while a callback on another thread
            // adds to it.
            List<String> events = new CopyOnWriteArrayList<>();
            player.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onCastScreen(String url, Object... objects) {
                    events.add("cast " + url);
                }
            });
            player.setUp("http://127.0.0.1/course/11.m3u8", false, "part 1");
            // Playback is started before casting so the last assertion can see the player move to
            // the paused state.
            player.getStartButton().performClick();

            player.getCastButton().performClick();
            // A one-element array lets the lambda hand the found list back out.
            RecyclerView[] rows = {null};
            assertTrue(runUntil(() -> {
                rows[0] = find(player.getCastDialog().getWindow().getDecorView());
                if (rows[0] == null) return false;
                // The dialog's list gets no size here, so it is measured and laid out at 480 by
                // 800 on each try. A RecyclerView creates its row views only during layout, so
                // without this the child count would stay 0.
                rows[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rows[0].layout(0, 0, 480, 800);
                // Exactly one row is expected, as only one receiver answered the search.
                return rows[0].getChildCount() == 1;
            }));
            View row = rows[0].getChildAt(0);
            assertEquals("Living TV", ((TextView) row.findViewById(R.id.tvCastScreenItem)).getText().toString());
            row.performClick();

            assertTrue(runUntil(() -> tv.find("POST /play") != null));
            // The push must name the URL given to setUp as its Content-Location.
            assertTrue(tv.find("POST /play").contains("Content-Location: http://127.0.0.1/course/11.m3u8"));
            assertEquals("[cast http://127.0.0.1/course/11.m3u8]", events.toString());
            assertFalse(player.getCastDialog().isShowing());
            assertEquals(MultiSampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        }
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView. It gives null when none is
     * there yet, which makes the polling loop above try again.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
