/*
 * Exercises LinkServiceController's connect fallback and LelinkServicePool's registry of connected
 * services. Each receiver pairs a Lelink record aimed at a closed port, so the Lelink attempt
 * fails, with a DLNA record whose description URL points either at a LoopbackReceiver or at the
 * same closed port. Connect results arrive asynchronously on the RecordingListener, so each test
 * waits for the event strings before it inspects the pool.
 */
package com.hpplay.sdk.source.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hpplay.sdk.source.LoopbackReceiver;
import com.hpplay.sdk.source.RecordingListener;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.player.DlnaPlayerControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/**
 * CAST7 connect with fallback (Lelink, then DLNA), CAST8 the registry of connected services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectTest {
    private final RecordingListener listener = new RecordingListener();
    private Application app;
    /**
     * Bound and then released in setUp, so nothing listens there when the Lelink attempt dials it.
     */
    private int closedPort;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        LelinkServicePool.init(app);
        // try-with-resources closes the socket as soon as its port has been read.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
    }

    /**
     * Builds the Lelink record first and then merges the DLNA record through updateByBroserInfo,
     * so one LelinkServiceInfo carries both routes.
     */
    private LelinkServiceInfo receiver(int dlnaPort) {
        BrowserInfo lelink = new BrowserInfo(BrowserInfo.TYPE_LELINK);
        lelink.setUid("tv-2");
        lelink.setName("TV");
        lelink.setIp("127.0.0.1");
        lelink.getExtras().put("lelinkport", String.valueOf(closedPort));
        LelinkServiceInfo info = new LelinkServiceInfo(lelink);
        BrowserInfo dlna = new BrowserInfo(BrowserInfo.TYPE_DLNA);
        dlna.setIp("127.0.0.1");
        dlna.getExtras().put("dlna_location", "http://127.0.0.1:" + dlnaPort + "/description.xml");
        info.updateByBroserInfo(dlna);
        return info;
    }

    private void connect(LelinkServiceInfo info) {
        LinkServiceController controller = new LinkServiceController(app);
        controller.setServiceInfo(info);
        controller.setConnectListener(listener);
        controller.connect();
    }

    @Test
    public void fallsBackToDlnaAndRegistersTheService() throws Exception {
        // The renderer answers every request with LoopbackReceiver.ok and an empty body, which is
        // enough for the DLNA step to succeed.
        try (LoopbackReceiver renderer = new LoopbackReceiver(r -> LoopbackReceiver.ok(""))) {
            LelinkServiceInfo info = receiver(renderer.port());
            connect(info);
            assertTrue(listener.events.toString(), Wait.until(() -> listener.has("connect 3")));
            assertFalse(listener.events.toString(), listener.events.toString().contains("disconnect"));
            LinkService service = LelinkServicePool.getInstance().findBrowser(info);
            // Type 3 goes with a DlnaPlayerControl player, matching the connect 3 event.
            assertEquals(3, service.getType());
            assertTrue(service.getPlayer() instanceof DlnaPlayerControl);

            // a newer connection to the same receiver replaces and releases the old one
            LelinkServiceInfo again = receiver(renderer.port());
            connect(again);
            // Counting two connect 3 events proves the second connect has finished before the pool
            // is checked.
            assertTrue(Wait.until(() -> listener.events.stream().filter("connect 3"::equals).count() == 2));
            assertEquals(1, LelinkServicePool.getInstance().getBrowsers().size());
            // The pool still holds one entry for the receiver, and the replaced service has had
            // its info cleared.
            assertEquals(null, service.getServiceInfo());
        }
    }

    @Test
    public void reportsTheLastFailure() {
        // Both routes point at the closed port, so both attempts fail, only the last failure is
        // reported and nothing is registered.
        connect(receiver(closedPort));
        assertTrue(Wait.until(() -> listener.has("disconnect -400/-401")));
        assertFalse(listener.events.stream().anyMatch(e -> e.startsWith("connect")));
        assertTrue(LelinkServicePool.getInstance().getBrowsers().isEmpty());
    }

    @Test
    public void matchesServicesStrictlyOrLoosely() {
        LelinkServicePool pool = LelinkServicePool.getInstance();
        LelinkServiceInfo a = receiver(1);
        LelinkServiceInfo sameIp = new LelinkServiceInfo();
        sameIp.setIp("127.0.0.1");
        // A loose match is satisfied by an equal IP alone, while a strict match needs more than
        // that; two empty infos still match strictly, and null never matches.
        assertTrue(pool.isSameService(a, sameIp, false));
        assertFalse(pool.isSameService(a, sameIp, true));
        assertTrue(pool.isSameService(new LelinkServiceInfo(), new LelinkServiceInfo(), true));
        assertFalse(pool.isSameService(a, null, false));
    }
}
