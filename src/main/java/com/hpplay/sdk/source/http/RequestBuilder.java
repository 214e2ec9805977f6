/*
 * Assembles raw HTTP/1.1 request text for a GET to /server-info and a POST to /reverse that asks
 * to upgrade the connection to PTTH. Each builder joins the static header strings into one
 * String.format pattern and fills its placeholders from the varargs in order. Every line ends in
 * CRLF, and a final blank line ends the headers.
 */
package com.hpplay.sdk.source.http;

public class RequestBuilder {
    private static String serverInfoLine = "GET /server-info HTTP/1.1\r\n";
    private static String deviceIdHeader = "X-LeLink-Device-ID: ";
    private static String mobileDevicesChannelHeader = "Mobile-Devices-Channel: ";
    private static String mobileDevicesChannelAlt = "Mobile-Devices-Channel: ";
    private static String mobileDevicesVersionHeader = "Mobile-Devices-Version: ";
    private static String deviceTypeHeader = "DeviceType: ";
    private static String contentLengthHeader = "Content-Length: ";
    private static String userAgentHeader = "User-Agent: ";
    private static String sessionIdHeader = "X-LeLink-Session-ID: ";
    private static String reverseRequestLine = "POST /reverse HTTP/1.1\r\n";
    private static String upgradeHeader = "Upgrade: ";
    private static String connectionHeader = "Connection: ";
    private static String purposeHeader = "X-Apple-Purpose: ";
    private static String appleSessionIdHeader = "X-Apple-Session-ID: ";
    private static String mediaControlLine = "MediaControl/1.0\r\n";

    public RequestBuilder() {
    }

    /**
     * Needs at least five arguments, used in order for the device-ID header, both
     * Mobile-Devices-Channel lines, the version header and the session-ID header; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String buildServerInfoRequest(String... parms) {
        return String.format(serverInfoLine + deviceIdHeader + "%s\r\n" + mobileDevicesChannelHeader + "%s\r\n" +  mobileDevicesChannelAlt + "%s\r\n" + mobileDevicesVersionHeader + "%s\r\n" + deviceTypeHeader + "\r\n"  + contentLengthHeader + "0\r\n"
                + userAgentHeader + "HappyCast3,1\r\n" +sessionIdHeader + "%s\r\n\r\n", parms[0], parms[1], parms[2], parms[3], parms[4]);
    }

    /**
     * Only parms[0] is read, as the Apple session ID; the request has no body, so Content-Length
     * is fixed at 0.
     */
    public static String buildReverseRequest(String... parms) {
        return String.format(reverseRequestLine   + upgradeHeader + "PTTH/1.0\r\n" + connectionHeader + "Upgrade\r\n" +  purposeHeader +"event\r\n"+ contentLengthHeader +"0\r\n"+ userAgentHeader  + mediaControlLine + appleSessionIdHeader  + "%s\r\n\r\n",parms[0]);
    }
}
