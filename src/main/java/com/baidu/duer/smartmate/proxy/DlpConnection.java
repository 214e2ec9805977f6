/*
 * Keeps at most one live TCP link per device id in a shared static map. open connects, registers
 * the link and starts a reader thread. send looks up the link and queues the write on that link's
 * single sender thread. close unregisters the link. Incoming lines go to the ControllerManager on
 * the reader thread, while send results are reported on the main thread.
 */
package com.baidu.duer.smartmate.proxy;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link between the app and one speaker on the LAN: a TCP connection to the message port the
 * speaker announced in discovery, carrying one JSON message per line each way. Commands from the
 * controllers go out through {@link #send}; every line the speaker sends goes to its
 * ControllerManager's dispatch().
 */
public class DlpConnection {

    /**
     * Used for both reading and writing, so multi-byte characters survive in either direction.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * open gives up after 5000 ms if the speaker does not accept, and throws an IOException such
     * as SocketTimeoutException.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;
    /**
     * Touched from callers, reader threads and close, hence the concurrent map; it holds one entry
     * per device id.
     */
    private static final Map<String, DlpConnection> CONNECTIONS = new ConcurrentHashMap<String, DlpConnection>();

    private final String deviceId;
    private final Socket socket;
    private final ControllerManager manager;
    /**
     * One thread per connection, so commands are written in the order send was called and never
     * interleave on the socket.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Used to post send results to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DlpConnection(String deviceId, Socket socket, ControllerManager manager) {
        this.deviceId = deviceId;
        this.socket = socket;
        this.manager = manager;
    }

    /**
     * Connects to the speaker (blocking, so not on the main thread) and replaces any earlier
     * connection to it.
     */
    public static DlpConnection open(DuerDevice device, ControllerManager manager) throws IOException {
        Socket socket = new Socket();
        // Blocks for up to the timeout. On failure nothing is registered, and the exception
        // reaches the caller.
        socket.connect(new InetSocketAddress(device.getIp(), device.getPort()), CONNECT_TIMEOUT_MILLIS);
        final DlpConnection connection = new DlpConnection(device.getDeviceId(), socket, manager);
        // The link is registered before the reader starts, so send works at once. The replaced
        // link is closed, but its close removes only its own map entry, so the new one stays.
        DlpConnection old = CONNECTIONS.put(device.getDeviceId(), connection);
        if (old != null) {
            old.close();
        }
        // The reader runs on its own named thread (for example "dlp-abc" for device id abc) and
        // ends when the socket closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.readLoop();
            }
        }, "dlp-" + device.getDeviceId()).start();
        return connection;
    }

    /**
     * Sends one command to the speaker; the handler, and the manager's send-message handlers, hear
     * on the main thread whether it went out. With no open connection it fails.
     */
    public static void send(final String deviceId, final String json, final ISendMessageHandler handler) {
        final DlpConnection connection = CONNECTIONS.get(deviceId);
        // Unlike the write path, this failure is reported on the caller's thread, and the
        // manager's send-message handlers are not told.
        if (connection == null) {
            if (handler != null) {
                handler.onStatus(SendMessageStatus.FAILED, deviceId);
            }
            return;
        }
        // The write happens off the caller's thread. SUCCESS means the bytes were flushed to the
        // socket, not that the speaker acted on them.
        connection.sender.execute(new Runnable() {
            @Override
            public void run() {
                SendMessageStatus status = SendMessageStatus.SUCCESS;
                try {
                    OutputStream out = connection.socket.getOutputStream();
                    // The newline ends the message, so json must fit on one line; the compact
                    // output of BaseController.send does.
                    out.write((json + "\n").getBytes(UTF8));
                    out.flush();
                } catch (IOException e) {
                    ConsoleLogger.printException(DlpConnection.class, "send", e);
                    status = SendMessageStatus.FAILED;
                }
                connection.report(status, handler);
            }
        });
    }

    /**
     * Runs on the sender thread and hands both notices to the main thread, the caller's handler
     * first and then the manager's handlers.
     */
    private void report(final SendMessageStatus status, final ISendMessageHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onStatus(status, deviceId);
                }
                manager.notifySendMessageHandlers(status, deviceId);
            }
        });
    }

    /**
     * Reads until EOF (readLine returns null) or an error. Each line is dispatched on this reader
     * thread, not the main thread, so a slow dispatch delays the lines after it.
     */
    private void readLoop() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            String line;
            while ((line = reader.readLine()) != null) {
                manager.dispatch(line);
            }
        } catch (IOException e) {
            ConsoleLogger.printInfo(DlpConnection.class, "connection to " + deviceId + " ended: " + e);
        } finally {
            // Either way the link is unregistered and closed, so later sends fail at the lookup.
            close();
        }
    }

    /**
     * May run more than once, for example from open's replacement and then again from the old
     * reader thread when its socket throws; the repeated steps then change nothing. Commands
     * already queued still run after shutdown and fail on the closed socket.
     */
    public void close() {
        // The two-argument remove leaves a newer connection for the same device in place.
        CONNECTIONS.remove(deviceId, this);
        sender.shutdown();
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
