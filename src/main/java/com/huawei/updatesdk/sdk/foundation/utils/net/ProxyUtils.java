/*
 * Builds the HTTP proxy from the http.proxyHost and http.proxyPort system properties.
 */
package com.huawei.updatesdk.sdk.foundation.utils.net;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyUtils {
    private ProxyUtils() {
    }

    /** The HTTP proxy set for this device, or null for a direct connection. */
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        // A missing port reads as the default "-1" and a missing host as null; either one gives a
        // direct connection.
        if (TextUtils.isEmpty(host) || port == -1) {
            return null;
        }
        // createUnresolved leaves the name for the connection to resolve, so no DNS lookup happens
        // here. Host "proxy" and port "8080" give an HTTP proxy at proxy:8080.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
