/*
 * Builds the text of one request to a receiver in one of three shapes: a request line, header
 * lines and an optional body; header lines alone; or DIDL-Lite XML. Header setters append to lines
 * at once, in call order, while the content, url and DIDL fields are only read when building.
 * buildString chooses the shape, and a set didlClass outranks everything else. build and
 * buildBytes both go through buildString, so all outputs match. Every setter returns this so calls
 * can chain, and nothing is ever cleared, so one instance serves one request.
 */
package com.hpplay.sdk.source.http;

import java.nio.charset.Charset;

/**
 * Builds the text requests sent to a Lelink receiver: a request line chosen by one of the
 * ...Request() starters, then one header line per setter in call order, then (build(true)) the
 * empty line and the content. Without a starter the lines alone make a text/parameters body.
 * The seek and volume lines hold a %s for String.format. After asVideo, asAudio or asWebsite the
 * builder makes DIDL-Lite metadata for a DLNA renderer instead.
 */
public class RequestBuilder2 {
    /**
     * Looked up once and used by buildBytes, so the bytes are always UTF-8 whatever the platform
     * default is.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Null means the output starts directly with the header lines. The seek and volume templates
     * stay unfilled here; the builder never substitutes the %s.
     */
    private String requestLine;
    /**
     * Only ever appended to. Calling the same setter twice, or initHeaders and then
     * setContentLength, gives two header lines with the same name.
     */
    private final StringBuilder lines = new StringBuilder();
    private String content;
    private String didlClass;
    private String title;
    /**
     * Defaults of "0" mean the DIDL item always has id and parentID attributes, even when the
     * setters are never called.
     */
    private String itemId = "0";
    private String parentId = "0";
    private String description;
    private String upnpClass;
    private String protocolInfo;
    private String url;

    /**
     * Replaces any earlier request line, so only the last starter called takes effect.
     */
    private RequestBuilder2 line(String requestLine) {
        this.requestLine = requestLine;
        return this;
    }

    /**
     * Writes one "Name: value" line ended by CRLF, with no checks. For example
     * header("X-LeLink-Mode", "1") appends "X-LeLink-Mode: 1\r\n". A null value is appended as the
     * text "null".
     */
    private RequestBuilder2 header(String name, String value) {
        lines.append(name).append(": ").append(value).append("\r\n");
        return this;
    }

    public RequestBuilder2 initRequest() {
        return line("POST /init HTTP/1.1");
    }

    /**
     * The length is fixed at "0" because this pair of headers goes with a request that has no
     * body.
     */
    public RequestBuilder2 initHeaders() {
        return header("User-Agent", "HappyCast3,1").header("Content-Length", "0");
    }

    public RequestBuilder2 streamRequest() {
        return line("POST /stream HTTP/1.1");
    }

    public RequestBuilder2 playRequest() {
        return line("POST /play HTTP/1.1");
    }

    public RequestBuilder2 playbackInfoRequest() {
        return line("GET /playback-info HTTP/1.1");
    }

    public RequestBuilder2 seekRequest() {
        return line("POST /scrub?position=%s HTTP/1.1");
    }

    /**
     * Pause and resume are the same rate endpoint, with value 0 for pause and 1 for resume.
     */
    public RequestBuilder2 pauseRequest() {
        return line("POST /rate?value=0.000000 HTTP/1.1");
    }

    public RequestBuilder2 resumeRequest() {
        return line("POST /rate?value=1.000000 HTTP/1.1");
    }

    public RequestBuilder2 stopRequest() {
        return line("POST /stop HTTP/1.1");
    }

    public RequestBuilder2 reverseRequest() {
        return line("POST /reverse HTTP/1.1");
    }

    public RequestBuilder2 setVolumeRequest() {
        return line("POST /volume?value=%s HTTP/1.1");
    }

    public RequestBuilder2 volumeUpRequest() {
        return line("POST /volume?action=up HTTP/1.1");
    }

    public RequestBuilder2 volumeDownRequest() {
        return line("POST /volume?action=down HTTP/1.1");
    }

    public RequestBuilder2 photoRequest() {
        return line("PUT /photo HTTP/1.1");
    }

    public RequestBuilder2 danmakuRequest() {
        return line("POST /danmaku HTTP/1.1");
    }

    public RequestBuilder2 setContentType(String value) {
        return header("Content-Type", value);
    }

    public RequestBuilder2 setContentLength(String value) {
        return header("Content-Length", value);
    }

    public RequestBuilder2 setUserAgent(String value) {
        return header("User-Agent", value);
    }

    public RequestBuilder2 setSessionId(String value) {
        return header("X-Apple-Session-ID", value);
    }

    public RequestBuilder2 setDeviceId(String value) {
        return header("X-Apple-Device-ID", value);
    }

    public RequestBuilder2 setUpgrade(String value) {
        return header("Upgrade", value);
    }

    public RequestBuilder2 setConnection(String value) {
        return header("Connection", value);
    }

    public RequestBuilder2 setPurpose(String value) {
        return header("X-Apple-Purpose", value);
    }

    public RequestBuilder2 setVolumeType(String value) {
        return header("X-LeLink-Volume-Type", value);
    }

    /**
     * Only written by buildString(true), after the blank line. The builder never computes
     * Content-Length, so the caller must set it to the content's encoded byte length.
     */
    public RequestBuilder2 setContent(String value) {
        content = value;
        return this;
    }

    public RequestBuilder2 setFileMd5(String value) {
        return header("X-LeLink-File-MD5", value);
    }

    public RequestBuilder2 withSourceInfo() {
        return header("X-LeLink-Source-Info", "1");
    }

    public RequestBuilder2 setDeviceName(String value) {
        return header("X-LeLink-Device-Name", value);
    }

    public RequestBuilder2 setImei(String value) {
        return header("X-LeLink-IMEI", value);
    }

    public RequestBuilder2 setPushUri(String value) {
        return header("X-LeLink-Push-URI", value);
    }

    public RequestBuilder2 setAppKey(String value) {
        return header("X-LeLink-AppKey", value);
    }

    public RequestBuilder2 setSourceHid(String value) {
        return header("X-LeLink-Source-HID", value);
    }

    public RequestBuilder2 setCuid(String value) {
        return header("X-LeLink-CUID", value);
    }

    public RequestBuilder2 setPlatform(String value) {
        return header("X-LeLink-Platform", value);
    }

    /**
     * Does two jobs: it keeps the URL for the DIDL res element and adds a Content-Location header.
     * In DIDL mode that header line is built but never output.
     */
    public RequestBuilder2 setUrl(String value) {
        url = value;
        return header("Content-Location", value);
    }

    public RequestBuilder2 setStartPosition(String value) {
        return header("Start-Position", value);
    }

    public RequestBuilder2 setHid(String value) {
        return header("X-LeLink-HID", value);
    }

    public RequestBuilder2 setMode(String value) {
        return header("X-LeLink-Mode", value);
    }

    public RequestBuilder2 setChannel(String value) {
        return header("Mobile-Devices-Channel", value);
    }

    public RequestBuilder2 setSdkVersion(String value) {
        return header("Mobile-Devices-Version", value);
    }

    public RequestBuilder2 setModel(String value) {
        return header("X-LeLink-Model", value);
    }

    /**
     * This and the setters that follow only store fields for buildDidl and add no header line.
     */
    public RequestBuilder2 setTitle(String value) {
        title = value;
        return this;
    }

    public RequestBuilder2 setItemId(String value) {
        itemId = value;
        return this;
    }

    public RequestBuilder2 setParentId(String value) {
        parentId = value;
        return this;
    }

    public RequestBuilder2 setDescription(String value) {
        description = value;
        return this;
    }

    /**
     * When set, it replaces the class chosen by asVideo, asAudio or asWebsite in the upnp:class
     * element.
     */
    public RequestBuilder2 setUpnpClass(String value) {
        upnpClass = value;
        return this;
    }

    /**
     * Taken as written, quotes included, into the res element: "\"http-get:*:video/mp4:*\"".
     */
    public RequestBuilder2 setProtocolInfo(String value) {
        protocolInfo = value;
        return this;
    }

    /**
     * Setting didlClass switches buildString into DIDL mode. The last of asVideo, asAudio and
     * asWebsite called wins.
     */
    public RequestBuilder2 asVideo() {
        didlClass = "object.item.videoItem";
        return this;
    }

    public RequestBuilder2 asAudio() {
        didlClass = "object.item.audioItem.musicTrack";
        return this;
    }

    public RequestBuilder2 asWebsite() {
        didlClass = "object.item.imageItem.photo";
        return this;
    }

    public String build(boolean withBody) {
        return buildString(withBody);
    }

    /**
     * The text comes from buildString, so withBody and the DIDL mode apply here in the same way.
     */
    public byte[] buildBytes(boolean withBody) {
        return buildString(withBody).getBytes(UTF8);
    }

    public String buildString(boolean withBody) {
        // DIDL mode ignores the request line, the header lines, the content and withBody.
        if (didlClass != null) {
            return buildDidl();
        }
        StringBuilder sb = new StringBuilder();
        // With no request line the result is just the header lines, which is the text/parameters
        // form.
        if (requestLine != null) {
            sb.append(requestLine).append("\r\n");
        }
        sb.append(lines);
        // Only true adds the blank line that ends the headers, and it does so even with no
        // content. For example playRequest().setSessionId("a").build(true) gives "POST /play
        // HTTP/1.1\r\nX-Apple-Session-ID: a\r\n\r\n". With false the headers stay open for more
        // lines.
        if (withBody) {
            sb.append("\r\n");
            if (content != null) {
                sb.append(content);
            }
        }
        return sb.toString();
    }

    /**
     * Writes one item with fixed namespaces and restricted="1". The title element is always
     * present, and is empty when no title is set, while the description element appears only when
     * one is set. Every value except protocolInfo goes through escape.
     */
    private String buildDidl() {
        StringBuilder sb = new StringBuilder();
        sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">")
                .append("<item id=\"").append(escape(itemId)).append("\" parentID=\"").append(escape(parentId))
                .append("\" restricted=\"1\">")
                .append("<dc:title>").append(escape(title)).append("</dc:title>");
        if (description != null) {
            sb.append("<dc:description>").append(escape(description)).append("</dc:description>");
        }
        // protocolInfo is put in without escaping and without quotes added, so the value must
        // bring its own quotes. The default already has them.
        sb.append("<upnp:class>").append(escape(upnpClass != null ? upnpClass : didlClass)).append("</upnp:class>")
                .append("<res protocolInfo=").append(protocolInfo != null ? protocolInfo : "\"http-get:*:*:*\"")
                .append(">").append(escape(url)).append("</res></item></DIDL-Lite>");
        return sb.toString();
    }

    /**
     * Null becomes "" so absent fields give empty elements instead of "null". "&" is replaced
     * first so the entities added for <, > and " are not escaped a second time. For example a<b&c
     * becomes a&lt;b&amp;c.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
