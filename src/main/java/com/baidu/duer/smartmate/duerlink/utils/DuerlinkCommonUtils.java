/*
 * Small static helpers for set-up code: an interrupt-preserving sleep, SSID quoting, IPv4 int
 * formatting and hex dumps of byte arrays.
 */
package com.baidu.duer.smartmate.duerlink.utils;

public class DuerlinkCommonUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers' loops and later blocking calls still see the
            // interruption; the sleep itself ends early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The SSID as WifiInfo.getSSID() reports a UTF-8 network name: in double quotes.
     */
    public static String formatSsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        // A lone quote character is too short to count as already quoted, so it is wrapped, giving
        // three quote marks.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid;
        }
        return "\"" + ssid + "\"";
    }

    /**
     * An IPv4 address as WifiInfo and DhcpInfo hold it (first octet in the low byte), dotted.
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * "0102FF" for {1, 2, -1}.
     */
    public static String bytesToHex(byte[] bytes) {
        // Null gives an empty string rather than throwing, so bytesToString also returns an empty
        // string for null.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0F strips the sign bits: -1 (0xFF) yields index 15 twice, giving
            // "FF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * "01 02 FF" for {1, 2, -1}: the hex dump with a space between bytes.
     */
    public static String bytesToString(byte[] bytes) {
        String hex = bytesToHex(bytes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
