/*
 * Parses one JSON message from the speaker into a typed payload bean. The constructor keeps only
 * the "to_client" object, and parseHeader reads the header from it and caches it. parsePayload and
 * parseAuthenticationPayload each use that header to choose a class before Gson fills it from the
 * "payload" object. Because every parse method reads the header itself, callers may use them in
 * any order.
 */
package com.baidu.duer.smartmate.proxy.parser;

import com.baidu.duer.smartmate.protocol.dlp.bean.Header;
import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.protocol.dlp.bean.ThirdPartyPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.AlertsGetStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.authentication.AuthenticationPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.debug.DebugStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.location.LocationPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.protocol.ProtocolPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.speaker.SpeakerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.systemupdate.SystemUpdateStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a message from the speaker:
 * {"to_client":{"header":{"namespace":"dlp.speaker_controller","name":"SpeakerStatus"},"payload":{…}}}.
 * The namespace, and within the audio player and screen namespaces also the name, pick the
 * payload class.
 */
public class ToClientDataParser {

    /**
     * Authentication has no entry in the map, so parsePayload returns null for it and only
     * parseAuthenticationPayload reads it.
     */
    public static final String NAMESPACE_AUTHENTICATION = "dlp.authentication";

    /**
     * A key is either "namespace/name", for names that need their own class, or a bare namespace
     * as the fallback. For example, "dlp.screen" with RenderAudioList picks RenderPlayListMessage,
     * while any other screen name gets RenderPayload.
     */
    private static final Map<String, Class<? extends Payload>> PAYLOADS =
            new HashMap<String, Class<? extends Payload>>();

    static {
        PAYLOADS.put("dlp.audio_player/AudioPlayerStatus", AudioplayerStatusPayload.class);
        PAYLOADS.put("dlp.audio_player", PlaybackInfoPayload.class);
        PAYLOADS.put("dlp.screen/RenderPlayerInfo", RenderPlayerMessage.class);
        PAYLOADS.put("dlp.screen/RenderAudioList", RenderPlayListMessage.class);
        PAYLOADS.put("dlp.screen", RenderPayload.class);
        PAYLOADS.put("dlp.speaker_controller", SpeakerStatusPayload.class);
        PAYLOADS.put("dlp.alerts", AlertsGetStatusPayload.class);
        PAYLOADS.put("dlp.system_information", DeviceInfoPayLoad.class);
        PAYLOADS.put("dlp.location", LocationPayLoad.class);
        PAYLOADS.put("dlp.protocol", ProtocolPayLoad.class);
        PAYLOADS.put("dlp.system_update", SystemUpdateStatusPayload.class);
        PAYLOADS.put("dlp.tts", TTSInfoPayload.class);
        PAYLOADS.put("dlp.debug", DebugStatusPayload.class);
        PAYLOADS.put("dlp.tv_link", TvLinkStatusPayload.class);
        PAYLOADS.put("dlp.third_party", ThirdPartyPayload.class);
    }

    /**
     * One shared Gson instance serves every parser.
     */
    private static final Gson GSON = new Gson();

    private final JsonObject message;
    /**
     * Set by the first parseHeader call that finds a header, and reused after that.
     */
    private Header header;

    /**
     * Throws when the text is not a JSON object.
     */
    public ToClientDataParser(String json) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        JsonElement toClient = root.get("to_client");
        // A missing or non-object "to_client" does not throw. It leaves message null, which every
        // later call treats as a message with no header.
        message = toClient != null && toClient.isJsonObject() ? toClient.getAsJsonObject() : null;
    }

    /**
     * Null when the message has no header.
     */
    public Header parseHeader() {
        // With a null message or no header, nothing is cached and each call returns null. A
        // "header" that is not an object makes getAsJsonObject throw. Absent namespace or name
        // fields become null.
        if (header == null && message != null && message.has("header")) {
            JsonObject h = message.getAsJsonObject("header");
            header = new Header(h.has("namespace") ? h.get("namespace").getAsString() : null,
                    h.has("name") ? h.get("name").getAsString() : null);
        }
        return header;
    }

    /**
     * The payload of an authentication message; null for any other namespace.
     */
    public Payload parseAuthenticationPayload() {
        Header h = parseHeader();
        if (h == null || !NAMESPACE_AUTHENTICATION.equals(h.getNamespace())) {
            return null;
        }
        return parse(AuthenticationPayload.class);
    }

    /**
     * Null for a namespace the SDK does not know.
     */
    public Payload parsePayload() {
        Header h = parseHeader();
        if (h == null) {
            return null;
        }
        // A null name produces a key such as "dlp.screen/null", which finds nothing and falls back
        // to the bare namespace entry.
        Class<? extends Payload> type = PAYLOADS.get(h.getNamespace() + "/" + h.getName());
        if (type == null) {
            type = PAYLOADS.get(h.getNamespace());
        }
        return type == null ? null : parse(type);
    }

    private Payload parse(Class<? extends Payload> type) {
        // Relies on message being non-null, which holds because both callers found a header first.
        // An absent payload is parsed as an empty object, so the bean gets default field values
        // instead of being null.
        JsonElement payload = message.get("payload");
        return GSON.fromJson(payload == null ? new JsonObject() : payload, type);
    }
}
