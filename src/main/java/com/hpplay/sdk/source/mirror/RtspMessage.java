/*
 * Holds one parsed RTSP request. parse takes the method, URI and version from the request line and
 * collects every header into two parallel lists, while setBody keeps the body both as a copied
 * byte array and as a buffer over the caller's array. getHeader reads those lists, getBodyString
 * decodes the buffer, and the two build methods format digest-authentication text. One instance
 * can be reused, because parse and reset clear the header lists.
 */
package com.hpplay.sdk.source.mirror;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspMessage {
    private String raw;
    private String method;
    private String uri;
    private String version;
    private Vector<String> names;
    private Vector<String> values;
    private int bodyLength = 0;
    private ByteBuffer body;
    private int sequence;
    private byte[] bodyBytes;

    public RtspMessage() {
        names = new Vector();
        values = new Vector<String>();
        body = ByteBuffer.allocate(1024);
    }

    /**
     * Matches names exactly and case-sensitively; with duplicate headers the first one parsed
     * wins, since indexOf returns the lowest index and names and values share indexes.
     */
    public String getHeader(String key) {
        int index = names.indexOf(key);
        if (index == -1)
            return null;
        return values.elementAt(index);
    }

    /**
     * Produces only the header value, e.g. realm r and nonce n give Digest realm="r", nonce="n".
     */
    public String buildDigestChallenge(String realm, String nonce) {
        String x = "Digest ";
        x += "realm=" + "\"" + realm + "\", ";
        x += "nonce=" + "\"" + nonce + "\"";
        return x;
    }

    /**
     * Formats a 401 status line followed by server, digest challenge, echoed CSeq and zero
     * Content-Length headers, each ended by CRLF.
     */
    public String buildUnauthorizedResponse(String realm, String nonce, String seq) {
        String x = "RTSP/1.0 401 Unauthorized\r\n";
        x += "Server: AirTunes/150.33\r\n";
        x += "WWW-Authenticate: Digest realm=" + "\"" + realm + "\", ";
        x += "nonce=" + "\"" + nonce + "\"\r\n";
        x += "CSeq: " + seq + "\r\n";
        x += "Content-Length: 0\r\n";
        return x;
    }

    public void reset() {
        names.clear();
        values.clear();
        body.clear();
    }

    /**
     * Method, URI and version keep their previous values when the request line does not match, and
     * bodyLength is zeroed only when data is null; the body itself is set separately through
     * setBody.
     */
    public void parse(String raw, byte[] data, int sequence) {
        this.sequence = sequence;
        names.clear();
        values.clear();
        this.raw = raw;
        if (data == null)
            bodyLength = 0;

        // For "OPTIONS * RTSP/1.0\r\n" this gives method OPTIONS, URI * and version 1.0; the
        // greedy URI group backtracks to the separator before RTSP/.
        Pattern x = Pattern.compile("^(\\w+)\\W(.+)\\WRTSP/(.+)\r\n");
        Matcher y = x.matcher(raw);

        if (y.find()) {
            method = y.group(1).trim();
            uri = y.group(2).trim();
            version = y.group(3).trim();
        }

	/* Parse headers (multiline) */
        y = Pattern.compile("^([\\w-]+):\\W(.+)\r\n", Pattern.MULTILINE).matcher(raw);
        while (y.find()) {
            names.add(y.group(1));
            values.add(y.group(2));
        }

    }


    /**
     * bodyBytes is an independent copy, but body wraps the caller's array, so later writes to data
     * show through getBodyString; the wrapped buffer's position starts at offset.
     */
    public void setBody(byte[] data, int offset, int length) {
        bodyBytes = new byte[length];
        System.arraycopy(data, offset, bodyBytes, 0, length);
        body.clear();
        body = ByteBuffer.wrap(data, offset, length);
        bodyLength = length;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void clearBody() {
        bodyBytes = null;
    }

    public String getRawMessage() {
        return raw;
    }

    /**
     * Returns null for an empty body. Otherwise decodes with the platform default charset,
     * starting at the body's position in the backing array.
     */
    public String getBodyString() {
        if (bodyLength == 0)
            return null;
        return new String(body.array(), body.position(), bodyLength);
    }

    public String getMethod() {
        return method;
    }

    public String getVersion() {
        return version;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Reports 200 whatever was parsed.
     */
    public int getStatusCode() {
        return 200;
    }

    public int getSequence() {
        return this.sequence;
    }

    @Override
    public String toString() {
        if (raw == null)
            return "";
        return raw.toString();
    }
}
