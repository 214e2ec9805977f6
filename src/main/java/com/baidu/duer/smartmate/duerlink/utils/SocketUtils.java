/*
 * Helpers for talking to a speaker over a plain TCP socket: binding it to the Wi-Fi network and
 * writing a whole buffer. bindSocketToWifi answers asynchronously through the listener, so callers
 * wait for onBound before connecting, since a socket must be bound to a network while still
 * unconnected. Before Lollipop it calls onBound at once, because per-network binding does not
 * exist there.
 */
package com.baidu.duer.smartmate.duerlink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.baidu.duer.libcore.util.ConsoleLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketUtils {

    public interface IBindSocketListener {
        void onBound();

        void onUnbound();
    }

    /**
     * Routes the socket through the Wi-Fi network even when that network has no internet (a
     * speaker's soft-AP), where Android would otherwise send traffic over mobile data. The
     * listener hears onBound once the Wi-Fi network is available and the socket is bound to it.
     */
    public static void bindSocketToWifi(Context context, final Socket socket, final IBindSocketListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            listener.onBound();
            return;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        // The request stays active until the callback is unregistered; the callback removes itself
        // after its first onAvailable, whether binding worked or not.
        cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    network.bindSocket(socket);
                    // Runs on the connectivity callback thread, not the caller's.
                    listener.onBound();
                } catch (IOException e) {
                    ConsoleLogger.printException(SocketUtils.class, "bindSocket", e);
                    listener.onUnbound();
                } finally {
                    cm.unregisterNetworkCallback(this);
                }
            }

            @Override
            public void onLost(Network network) {
                listener.onUnbound();
            }
        });
    }

    /**
     * Flushes after writing so the whole message leaves the stream buffer at once; the socket is
     * left open for the reply.
     */
    public static void send(Socket socket, byte[] data) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }
}
