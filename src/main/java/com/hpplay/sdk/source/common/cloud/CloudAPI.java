/*
 * Static, unsynchronized, mutable fields that several classes read. The roots other than sAuthRoot
 * are null until auth success writes them, and the report senders check for empty before use.
 */
package com.hpplay.sdk.source.common.cloud;

/**
 * Where the SDK's servers are. Only the auth root is fixed; auth success fills in the others
 * (the relay HTTP root, the IM server "host:port", the report root). Tests point them at peers of
 * their own.
 */
public class CloudAPI {
    public static String sAuthRoot = "https://auth.vendor.example";
    public static String sGLSBRoot;
    public static String sImServer;
    public static String sReportRoot;
}
