/*
 * Pins the exact text RequestBuilder produces: header order, the CRLF line endings and the empty
 * line that ends each request.
 */
package com.hpplay.sdk.source.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** CAST20: the server-info and reverse requests. */
public class RequestBuilderTest {

    @Test
    public void buildsServerInfoAndReverseRequests() {
        // The five values land in order as device ID, two channel headers, version and session ID;
        // DeviceType stays empty.
        assertEquals("GET /server-info HTTP/1.1\r\nX-LeLink-Device-ID: dev\r\nMobile-Devices-Channel: ch\r\n"
                        + "Mobile-Devices-Channel: ch2\r\nMobile-Devices-Version: 3.0\r\nDeviceType: \r\n"
                        + "Content-Length: 0\r\nUser-Agent: HappyCast3,1\r\nX-LeLink-Session-ID: s1\r\n\r\n",
                RequestBuilder.buildServerInfoRequest("dev", "ch", "ch2", "3.0", "s1"));
        assertEquals("POST /reverse HTTP/1.1\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\nX-Apple-Purpose: event\r\n"
                        + "Content-Length: 0\r\nUser-Agent: MediaControl/1.0\r\nX-Apple-Session-ID: s1\r\n\r\n",
                RequestBuilder.buildReverseRequest("s1"));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void serverInfoNeedsFiveValues() {
        // With only two values the builder reads past the end of its array, and the test expects
        // exactly that exception.
        RequestBuilder.buildServerInfoRequest("dev", "ch");
    }
}
