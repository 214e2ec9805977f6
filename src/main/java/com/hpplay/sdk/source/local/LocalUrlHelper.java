/*
 * Runs a small HTTP file server so receivers can fetch local files. The class is a lazily created
 * singleton. start binds a free port, and an accept thread hands each connection to its own thread
 * running serve. getLocalUrl registers a path under a random name in the shared files map and
 * builds the URL from host() and the bound port. serve reads the request line, looks up the name
 * and answers with 404 or with the whole file. start must run before getLocalUrl; stop closes the
 * socket, and registered names stay in the map.
 */
package com.hpplay.sdk.source.local;

import com.hpplay.common.utils.LeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves local files to receivers over HTTP, so a local path can be pushed as a URL. Only files
 * handed to getLocalUrl are served, each under a random name. The address is this phone's LAN
 * IPv4 address unless sHost names one.
 */
public class LocalUrlHelper {
    private static final String TAG = "LocalUrlHelper";
    private static LocalUrlHelper instance;
    /**
     * Read on every getLocalUrl call, so setting it changes only the URLs made afterwards.
     */
    public static String sHost;
    /**
     * Maps each served name (32 hex characters plus the file's extension) to its path. It is
     * written by caller threads and read by client threads, hence the concurrent map. Entries are
     * never removed here.
     */
    private final Map<String, String> files = new ConcurrentHashMap<>();
    /**
     * Volatile because getLocalUrl reads it without holding the lock that start and stop hold.
     */
    private volatile ServerSocket serverSocket;

    public static synchronized LocalUrlHelper getInstance() {
        if (instance == null) {
            instance = new LocalUrlHelper();
        }
        return instance;
    }

    public synchronized void start() {
        // A second start while running does nothing, so only one server and one accept thread
        // exist at a time.
        if (serverSocket != null) {
            return;
        }
        try {
            // Port 0 lets the system pick a free port, and getLocalUrl reads it back with
            // getLocalPort.
            final ServerSocket server = new ServerSocket(0);
            serverSocket = server;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop checks the local socket, not the field. After stop closes that
                    // socket, accept throws, the exception is logged and the loop ends.
                    while (!server.isClosed()) {
                        try {
                            final Socket client = server.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            }, "LocalUrlClient").start();
                        } catch (Exception e) {
                            LeLog.d(TAG, "server stopped " + e);
                        }
                    }
                }
            }, "LocalUrlServer").start();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            serverSocket = null;
        }
    }

    /**
     * null when the server is not running.
     */
    public String getLocalUrl(String path) {
        ServerSocket server = serverSocket;
        if (server == null) {
            return null;
        }
        // The extension is kept only when the last dot comes after the last slash. For example
        // "/sdcard/a.b/movie.mp4" gives name + ".mp4", while "/sdcard/a.b/movie" gives the name
        // alone.
        String name = UUID.randomUUID().toString().replace("-", "");
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            name += path.substring(dot);
        }
        files.put(name, path);
        return "http://" + host() + ":" + server.getLocalPort() + "/" + name;
    }

    /**
     * Returns the first site-local IPv4 address in the order the interfaces are listed. If there
     * is none, or the lookup fails, it falls back to loopback.
     */
    private static String host() {
        if (sHost != null) {
            return sHost;
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return "127.0.0.1";
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            int b;
            // Reads only the request line, one byte at a time up to '\n'. Header lines are never
            // read, so Range requests also get the whole file.
            while ((b = in.read()) != -1 && b != '\n') {
                line.append((char) b);
            }
            String[] parts = line.toString().trim().split(" ");
            // "GET /abc.mp4 HTTP/1.1" splits into three parts, and parts[1] without its leading
            // slash, "abc.mp4", is the key. A line with no space gives no lookup and so a 404.
            String path = parts.length > 1 ? files.get(parts[1].substring(1)) : null;
            OutputStream out = client.getOutputStream();
            File file = path == null ? null : new File(path);
            // A 404 covers an unknown name, a file deleted since it was registered, and a path
            // that is a directory.
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                // HEAD gets the headers only. Every other method gets the full file body in 8 KB
                // chunks.
                if (!"HEAD".equals(parts[0])) {
                    InputStream fileIn = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = fileIn.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        fileIn.close();
                    }
                }
            }
            out.flush();
        } catch (Exception e) {
            LeLog.d(TAG, "client failed " + e);
        } finally {
            try {
                // Each connection carries exactly one request and is closed even after a failure,
                // which matches the Connection: close header.
                client.close();
            } catch (Exception ignored) {
            }
        }
    }
}
