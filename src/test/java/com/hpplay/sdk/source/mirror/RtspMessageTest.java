/*
 * Checks how RtspMessage parses a request line and headers, takes a body that is set separately,
 * and can be reused for the next message; it also pins the text of the 401 digest challenge.
 */
package com.hpplay.sdk.source.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** CAST19: RTSP messages of the mirror session. */
public class RtspMessageTest {

    @Test
    public void parsesRequestLineHeadersAndBody() {
        RtspMessage message = new RtspMessage();
        // CSeq appears twice and the first value, 3, wins; header lookups match the name's case
        // exactly, and the version keeps only what follows RTSP/.
        message.parse("ANNOUNCE rtsp://10.0.0.2/1 RTSP/1.0\r\nCSeq: 3\r\nContent-Type: application/sdp\r\nCSeq: 9\r\n\r\n", null, 3);
        assertEquals("ANNOUNCE", message.getMethod());
        assertEquals("rtsp://10.0.0.2/1", message.getUri());
        assertEquals("1.0", message.getVersion());
        assertEquals("3", message.getHeader("CSeq"));
        assertEquals("application/sdp", message.getHeader("Content-Type"));
        assertNull(message.getHeader("cseq"));
        assertNull(message.getBodyString());

        byte[] body = "v=0".getBytes();
        // A body is present only after setBody supplies the bytes with an offset and a length.
        message.setBody(body, 0, body.length);
        assertEquals("v=0", message.getBodyString());

        // The next message clears the headers of the one before.
        message.parse("OPTIONS * RTSP/1.0\r\nCSeq: 4\r\n\r\n", null, 4);
        assertEquals("OPTIONS", message.getMethod());
        assertNull(message.getHeader("Content-Type"));
        assertNull(message.getBodyString());
    }

    @Test
    public void buildsTheUnauthorizedReply() {
        String reply = new RtspMessage().buildUnauthorizedResponse("airplay", "n1", "5");
        assertTrue(reply.startsWith("RTSP/1.0 401 Unauthorized\r\n"));
        assertTrue(reply.contains("WWW-Authenticate: Digest realm=\"airplay\", nonce=\"n1\"\r\n"));
        // The reply ends after the Content-Length line with a single CRLF and no blank line.
        assertTrue(reply.endsWith("CSeq: 5\r\nContent-Length: 0\r\n"));
    }
}
