/*
 * The expected call order is: construct, which resolves the ports; prepare, which connects both
 * senders; fetchInfo; then the RTSP steps announce, setupAudio, setupVideo and startRecord.
 * getParameter, setParameter and heartbeat are used while running, and teardown at the end. Each
 * RTSP step is one request and reply on control and succeeds only on a 200 reply. The sequence
 * counter, the audio port from setupAudio and the screen values from fetchInfo are the state these
 * calls share.
 */
package com.hpplay.sdk.source.mirror;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.http.ProtocolSender;
import com.hpplay.sdk.source.http.RequestBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The receiver side of a mirror run, over Lelink. The video stream goes on its own connection to
 * the receiver's mirror port (extra "airplay", else "lelinkport"); the server info and the RTSP
 * audio set-up go on a second one to the "raop" port (else the same port). The server info answer
 * carries "width", "height", "deviceid" and "model" lines. ScreenCastThread and VideoEncoder read
 * some getters with other meanings, and this class answers them that way: getAudioSettings is the
 * video stream, getDensity/getOrientation the receiver's screen width/height, getSessionId the
 * receiver's device id (a MAC), getAudioSampleRate/getAudioFormat the RTP audio port/host, and
 * isReady whether the stream is encrypted (never here).
 */
class LelinkMirrorSession implements MirrorSession {
    private static final String TAG = "LelinkMirrorSession";
    private final Context context;
    private final String host;
    private final int mirrorPort;
    private final int rtspPort;
    private final String sessionId;
    private final ProtocolSender video = new ProtocolSender();
    private final ProtocolSender control = new ProtocolSender();
    private int width;
    private int height;
    /**
     * Never changed in this class; they are only returned by the fallback getters.
     */
    private int fallbackWidth = 720;
    private int fallbackHeight = 1280;
    /**
     * Defaults that fetchInfo keeps when the server info has no matching line or the value does
     * not parse.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    private String deviceId = "00:00:00:00:00:00";
    private String model = "";
    private int audioPort;
    /**
     * Incremented before each RTSP request, so the first CSeq sent is 1.
     */
    private int sequence;
    private boolean tornDown;

    LelinkMirrorSession(Context context, BrowserInfo info, String sessionId, int width, int height) {
        this.context = context;
        this.host = info.getIp();
        // For extras {"airplay": "7000", "lelinkport": "52244"} the mirror port is 7000. With only
        // lelinkport it is 52244, and with neither, or neither parsing, it is 0. The RTSP port
        // then takes "raop", else the mirror port.
        this.mirrorPort = port(info, "airplay", port(info, "lelinkport", 0));
        this.rtspPort = port(info, "raop", mirrorPort);
        this.sessionId = sessionId;
        this.width = width;
        this.height = height;
    }

    private static int port(BrowserInfo info, String key, int fallback) {
        try {
            // A missing key makes parseInt fail and null extras throw; both are caught and give
            // the fallback.
            return Integer.parseInt(info.getExtras().get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public boolean prepare() {
        video.keepAlive(host, mirrorPort);
        control.keepAlive(host, rtspPort);
        // True only if both connect. && skips connecting control once video has failed.
        return video.connect() && control.connect();
    }

    @Override
    public boolean fetchInfo() {
        String request = RequestBuilder.buildServerInfoRequest(String.valueOf(LeboUtil.getCUid(context)),
                "1", "1", "3.5.0", sessionId);
        byte[] reply = control.sendAndReceive(request.getBytes());
        if (reply == null) {
            return false;
        }
        String text = new String(reply);
        // Any " 200" in the reply counts as success; the status line is not parsed on its own.
        if (!text.contains(" 200")) {
            return false;
        }
        screenWidth = number(text, "width", screenWidth);
        screenHeight = number(text, "height", screenHeight);
        String id = value(text, "deviceid");
        // An empty device id keeps the default. An empty model is still taken, because only null
        // is skipped.
        if (!TextUtils.isEmpty(id)) {
            deviceId = id;
        }
        String m = value(text, "model");
        if (m != null) {
            model = m;
        }
        return true;
    }

    private static String value(String text, String key) {
        // Case-insensitive and per line, with the value trimmed. "Width: 1080\r\n" gives "1080",
        // because the \r is swallowed by the trailing \s*. The key goes into the pattern unquoted.
        Matcher matcher = Pattern.compile("(?im)^" + key + ":\\s*(.*?)\\s*$").matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int number(String text, String key, int fallback) {
        try {
            return Integer.parseInt(value(text, key));
        } catch (Exception e) {
            return fallback;
        }
    }

    private String rtsp(String method, String headers) {
        String request = method + " rtsp://" + host + "/" + sessionId + " RTSP/1.0\r\nCSeq: " + (++sequence)
                + "\r\nX-Apple-Session-ID: " + sessionId + "\r\n" + headers + "\r\n";
        byte[] reply = control.sendAndReceive(request.getBytes());
        String text = reply == null ? null : new String(reply);
        LeLog.d(TAG, method + " -> " + text);
        // Null for no reply or a non-200 reply, so every RTSP step maps it to false.
        return text != null && text.contains(" 200") ? text : null;
    }

    @Override
    public boolean announce() {
        return rtsp("ANNOUNCE", "Content-Type: application/sdp\r\n") != null;
    }

    /**
     * The answer's Transport header gives the UDP port the audio goes to (server_port=).
     */
    @Override
    public boolean setupAudio() {
        String reply = rtsp("SETUP", "Transport: RTP/AVP/UDP;unicast;mode=record\r\n");
        if (reply == null) {
            return false;
        }
        // For example "Transport: RTP/AVP/UDP;unicast;server_port=6001" sets audioPort to 6001.
        // Without a server_port the step fails and audioPort stays 0.
        Matcher matcher = Pattern.compile("server_port=(\\d+)").matcher(reply);
        if (!matcher.find()) {
            return false;
        }
        audioPort = Integer.parseInt(matcher.group(1));
        return true;
    }

    @Override
    public boolean setupVideo() {
        return rtsp("SETUP", "Transport: mirror\r\n") != null;
    }

    @Override
    public boolean startRecord() {
        return rtsp("RECORD", "") != null;
    }

    @Override
    public boolean getParameter() {
        return rtsp("GET_PARAMETER", "") != null;
    }

    @Override
    public boolean setParameter() {
        return rtsp("SET_PARAMETER", "") != null;
    }

    @Override
    public boolean heartbeat() {
        return rtsp("OPTIONS", "") != null;
    }

    @Override
    public synchronized boolean teardown() {
        // The flag is set before sending, so a second call returns true without sending, even when
        // the first TEARDOWN failed. release runs whatever the reply was.
        if (tornDown) {
            return true;
        }
        tornDown = true;
        boolean ok = rtsp("TEARDOWN", "") != null;
        release();
        return ok;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public double getAspectRatio() {
        // A zero height returns 0 to avoid dividing by zero. 720 × 1280 gives 0.5625.
        return height == 0 ? 0 : (double) width / height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFallbackWidth() {
        return fallbackWidth;
    }

    @Override
    public int getFallbackHeight() {
        return fallbackHeight;
    }

    @Override
    public String getDeviceModel() {
        return model;
    }

    @Override
    public int getDensity() {
        return screenWidth;
    }

    @Override
    public int getOrientation() {
        return screenHeight;
    }

    @Override
    public String getSessionId() {
        return deviceId;
    }

    @Override
    public ProtocolSender getAudioSettings() {
        return video;
    }

    @Override
    public ProtocolSender getVideoSettings() {
        return control;
    }

    @Override
    public int getAudioSampleRate() {
        return audioPort;
    }

    @Override
    public String getAudioFormat() {
        return host;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void release() {
        video.close();
        control.close();
    }
}
