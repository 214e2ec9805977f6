/*
 * Runs LelinkPlayerImpl against a fake UPnP MediaRenderer served by the JDK HttpServer on
 * loopback; the receiver offered has a refused Lelink port and a DLNA entry, so playback goes to
 * the renderer. The server hands out a device description and two SCPDs built from short action
 * lists. It answers each SOAP call from answer(), which logs the call in actions, keeps a
 * transport state and fails one chosen action with a UPnP fault. The test then waits on both the
 * log and the listener's events for push, seek, volume, pause, a refused resume and stop.
 */
package com.hpplay.sdk.source.player;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hpplay.sdk.source.RecordingListener;
import com.hpplay.sdk.source.Singletons;
import com.hpplay.sdk.source.Wait;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CAST12 DLNA renderer playback: LelinkPlayerImpl connects through the DLNA fallback and drives a
 * MediaRenderer of the test's own on loopback (description, SCPDs, SOAP control) via CyberLink.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaPlayerTest {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    private final RecordingListener listener = new RecordingListener();
    /** "Action body" of every SOAP call the renderer got. */
    private final List<String> actions = new CopyOnWriteArrayList<>();
    /**
     * Written and read on the server thread for each reply; Play, Pause and Stop change it, and
     * every response reports it as CurrentTransportState.
     */
    private volatile String state = "NO_MEDIA_PRESENT";
    /**
     * Name of the one action to answer with HTTP 500 and a UPnP fault; set during the test to make
     * resume fail.
     */
    private volatile String failing = "";
    private HttpServer renderer;

    /**
     * Builds one service element whose SCPD, control and event URLs are /Name.xml, /Name/control
     * and /Name/event, the paths that answer() tells apart.
     */
    private static String service(String type, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name
                + "</serviceId><SCPDURL>/" + name + ".xml</SCPDURL><controlURL>/" + name
                + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
    }

    /** Each action "Name in1,in2 out1,out2". */
    private static String scpd(String... actions) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>");
        for (String action : actions) {
            // Appending two dashes guarantees three parts when an action lists no in or out
            // arguments, and dashes are skipped. For example, Pause InstanceID gives Pause,
            // InstanceID, -, -, so one in argument and no out argument.
            String[] parts = (action + " - -").split(" ");
            b.append("<action><name>").append(parts[0]).append("</name><argumentList>");
            for (int dir = 1; dir <= 2; dir++) {
                for (String arg : parts[dir].split(",")) {
                    if (!arg.equals("-")) {
                        b.append("<argument><name>").append(arg).append("</name><direction>").append(dir == 1 ? "in" : "out")
                                .append("</direction><relatedStateVariable>A_ARG</relatedStateVariable></argument>");
                    }
                }
            }
            b.append("</argumentList></action>");
        }
        return b.append("</actionList></scpd>").toString();
    }

    private String answer(String path, String soapAction, String body) {
        if (path.equals("/description.xml")) {
            return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>"
                    + "<minor>0</minor></specVersion><device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                    + "<friendlyName>TV</friendlyName><UDN>uuid:tv-3</UDN><serviceList>" + service(AVT, "AVTransport")
                    + service(RC, "RenderingControl") + "</serviceList></device></root>";
        } else if (path.equals("/AVTransport.xml")) {
            return scpd("SetAVTransportURI InstanceID,CurrentURI,CurrentURIMetaData", "Play InstanceID,Speed", "Pause InstanceID",
                    "Stop InstanceID", "Seek InstanceID,Unit,Target", "GetTransportInfo InstanceID CurrentTransportState",
                    "GetPositionInfo InstanceID TrackDuration,RelTime,AbsTime");
        } else if (path.equals("/RenderingControl.xml")) {
            return scpd("SetVolume InstanceID,Channel,DesiredVolume", "GetVolume InstanceID,Channel CurrentVolume",
                    "GetVolumeDBRange InstanceID,Channel MinValue,MaxValue", "GetMute InstanceID,Channel CurrentMute");
        }
        // Takes the action name from after the # in the SOAPACTION header and drops the header's
        // last character, the closing quote.
        String action = soapAction.substring(soapAction.indexOf('#') + 1, soapAction.length() - 1);
        // Logs the name plus the request body that follows the first match of the name and a
        // space, which holds the action element's attributes and arguments; received() searches
        // this string.
        actions.add(action + " " + body.substring(body.indexOf(action + " ") + action.length()));
        // The call is logged before it fails, so a refused call still shows up in actions.
        if (action.equals(failing)) {
            return null;
        }
        if (action.equals("Play")) {
            state = "PLAYING";
        } else if (action.equals("Pause")) {
            state = "PAUSED_PLAYBACK";
        } else if (action.equals("Stop")) {
            state = "STOPPED";
        }
        // Every response carries the outputs of all actions. TrackDuration 0:02:00 is 120 seconds
        // and RelTime 0:00:30 is 30, which the player reports as position 120/30.
        String out = "<CurrentTransportState>" + state + "</CurrentTransportState><TrackDuration>0:02:00</TrackDuration>"
                + "<RelTime>0:00:30</RelTime><AbsTime>NOT_IMPLEMENTED</AbsTime><CurrentVolume>20</CurrentVolume>"
                + "<MinValue>0</MinValue><MaxValue>100</MaxValue><CurrentMute>0</CurrentMute>";
        // The response namespace follows the path: control paths under /AVT get the AVTransport
        // type, and all others get RenderingControl.
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"" + (path.startsWith("/AVT") ? AVT : RC) + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>";
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Port 0 picks a free port; receiver() puts it into the description URL.
        renderer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        renderer.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = answer(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("SOAPACTION"), body);
            // A null answer becomes status 500 with a SOAP fault carrying UPnP error 701.
            int status = reply == null ? 500 : 200;
            if (reply == null) {
                reply = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                        + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                        + "<errorCode>701</errorCode><errorDescription>Transition not available</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=\"utf-8\"");
            // Sends the exact byte count, so the client reads a fixed-length body.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        renderer.start();
    }

    @After
    public void tearDown() {
        renderer.stop(0);
    }

    /** A receiver found by browse: its Lelink port refuses, its DLNA renderer answers. */
    private LelinkServiceInfo receiver() throws Exception {
        // The freed ephemeral port has no listener, so the Lelink connect is refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        BrowserInfo lelink = new BrowserInfo(BrowserInfo.TYPE_LELINK);
        lelink.setUid("tv-3");
        lelink.setName("TV");
        lelink.setIp("127.0.0.1");
        lelink.getExtras().put("lelinkport", String.valueOf(closedPort));
        LelinkServiceInfo info = new LelinkServiceInfo(lelink);
        BrowserInfo dlna = new BrowserInfo(BrowserInfo.TYPE_DLNA);
        dlna.setIp("127.0.0.1");
        String location = "http://127.0.0.1:" + renderer.getAddress().getPort() + "/description.xml";
        dlna.getExtras().put("dlna_location", location);
        // The SSDP reply points to the same description URL, and its USN carries the uid tv-3,
        // which the Lelink entry and the description's UDN also use.
        dlna.getExtras().put("ssdp_packet_data", "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: " + location
                + "\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: uuid:tv-3\r\n\r\n");
        // Merges the DLNA entry into the same service info, so one receiver carries both
        // protocols.
        info.updateByBroserInfo(dlna);
        return info;
    }

    /**
     * Waits until a logged action starts with the name and a space and contains every given value;
     * &= makes one missing value fail that entry, and with no values the name alone is enough.
     */
    private boolean received(String action, String... values) {
        return Wait.until(() -> actions.stream().anyMatch(a -> {
            boolean all = a.startsWith(action + " ");
            for (String v : values) {
                all &= a.contains(v);
            }
            return all;
        }));
    }

    @Test
    public void pushesAndControlsAVideoOnARenderer() throws Exception {
        LelinkPlayerImpl player = new LelinkPlayerImpl(RuntimeEnvironment.getApplication());
        player.setPlayerListener(listener);
        LelinkPlayerInfo media = new LelinkPlayerInfo(LelinkPlayerInfo.TYPE_VIDEO);
        media.setUrl("http://127.0.0.1/movie.mp4");
        media.setStartPosition(30);
        media.setLelinkServiceInfo(receiver());
        player.setPlayerInfo(media);

        assertTrue(listener.events + " " + actions, Wait.until(() -> listener.has("start")));
        assertTrue(actions.toString(), received("SetAVTransportURI", "<CurrentURI>http://127.0.0.1/movie.mp4</CurrentURI>", "object.item.videoItem"));
        assertTrue(received("Play"));
        // The start position 30 reaches the renderer after Play as a relative-time seek to
        // 00:00:30.
        assertTrue(actions.toString(), received("Seek", "<Unit>REL_TIME</Unit>", "<Target>00:00:30</Target>"));
        assertTrue(listener.events.toString(), Wait.until(() -> listener.has("position 120/30")));

        player.setVolume(0.5f);
        // A volume of 0.5 arrives as DesiredVolume 50, and seek(90) below becomes the target
        // 00:01:30.
        assertTrue(received("SetVolume", "<DesiredVolume>50</DesiredVolume>"));
        player.pause();
        assertTrue(received("Pause") && Wait.until(() -> listener.has("pause")));
        player.seek(90);
        assertTrue(received("Seek", "<Target>00:01:30</Target>"));

        // the renderer refuses to resume with a UPnP fault
        failing = "Play";
        player.resume();
        // The renderer's fault on Play shows up as error 210040/210012; stop still works because
        // only Play is set to fail.
        assertTrue(listener.events.toString(), Wait.until(() -> listener.has("error 210040/210012")));
        player.stop();
        assertTrue(received("Stop") && Wait.until(() -> listener.has("stop")));
    }
}
