/*
 * Keeps one blocking TCP session to a message server and turns the framed packets it reads into
 * callbacks for a subclass. The run method connects, sends a handshake, then reads one packet per
 * pass: operation 3 calls onAck, operation 8 calls onSessionReady and starts a heartbeat thread,
 * and any other operation is parsed as a hex event plus a JSON text for onEvent. The reader loop,
 * the heartbeat thread and stop share the connection state through an atomic reference. Setting
 * that state to STOPPED is what ends both loops. Sends are serialized on the instance lock so
 * handshake and heartbeat bytes never interleave on the stream.
 */
package com.hpplay.sdk.source.message;

import com.hpplay.common.asyncmanager.AsyncThread;
import com.hpplay.common.utils.LeLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BlockingSocketClient extends Observable implements Runnable {

    /**
     * Event id telling the client that the cloud roots changed and must be fetched again.
     */
    public static final long MSG_UPDATE_ROOT_URL = 0x2000400L;
    private final String tag = "AbstractBlockingClient";
    protected final String host;
    protected final int port;
    protected final String sessionId;
    protected final String deviceId;
    protected final String clientName;
    private static short defaultBufferSize = 4096;
    private final AtomicReference<BlockingSocketClient.ConnectionState> state;
    private final int bufferSize;

    /**
     * The heartbeat thread waits this long between heartbeat packets while the state stays
     * RUNNING.
     */
    private int heartbeatIntervalMs = 50 * 1000;
    /**
     * Read timeout on the socket: a read blocked longer than 180 s throws, and run's catch treats
     * that as a lost connection.
     */
    private int soTimeoutMs = 180 * 1000;

    private final AtomicReference<DataOutputStream> writer;
    private final AtomicReference<DataInputStream> reader;
    private AsyncThread heartbeatThread;
    /**
     * Set by run and cleared by stop; close unblocks a reader waiting in readPacket.
     */
    Socket socket = null;

    public BlockingSocketClient(final String host, final int port,
                                final String sessionId, final String deviceId,
                                final String clientName) {
        // Uses the shared 4096 default for the buffer size.
        this(host, port, sessionId, deviceId, clientName, defaultBufferSize);
    }

    public BlockingSocketClient(final String host, final int port,
                                final String sessionId, final String deviceId,
                                final String clientName, final int bufferSize) {
        this.state = new AtomicReference<>(BlockingSocketClient.ConnectionState.STOPPED);
        this.writer = new AtomicReference<>();
        this.reader = new AtomicReference<>();

        this.host = host;
        this.port = port;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.clientName = clientName;
        this.bufferSize = bufferSize;
    }

    private int checksum(String data) {
        int checksum = 0;
        byte[] buffer = data.getBytes();

        for (int i = 0; i < buffer.length; ++i) {
            checksum += buffer[i];
        }
        return checksum;
    }

    private void startHeartbeat() {
        LeLog.i(tag, "heartBeat");
        heartbeatThread = new AsyncThread(new HeartbeatTask());
        heartbeatThread.start();
    }

    public int getPort() {
        return port;
    }

    protected abstract void onEvent(final long event, final String msg);

    protected abstract void onStatus(final Long status, final Long sourceId, final Long sinkId,
                                     final Long flag, final Long code, final String msg);

    protected abstract void onMessage(final String message);

    protected abstract void onConnectionChanged(final boolean isConnected);

    public String getHost() {
        return host;
    }

    public boolean isRunning() {
        return this.state.get() == BlockingSocketClient.ConnectionState.RUNNING;
    }

    public boolean isStopped() {
        return this.state.get() == BlockingSocketClient.ConnectionState.STOPPED;
    }

    public void reconnect() {
        // Passes the static reconnectDelay value as the event id, with "reConnect" as the message.
        // Opening a new socket is left to the subclass's onEvent; this method only reports and
        // stops the heartbeat.
        onEvent(reconnectDelay, "reConnect");
        if (heartbeatThread != null) {
            try {
                heartbeatThread.interrupt();
            } catch (Exception e) {
                ClientLog.error(tag, e);
            }
        }
    }

    public boolean stop() {
        LeLog.d("imserver", "stop");
        // The state is set before closing the socket, so the exception that close causes in run's
        // blocked read finds STOPPED and exits without the disconnect and reconnect path.
        this.state.set(BlockingSocketClient.ConnectionState.STOPPED);

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                ClientLog.error(tag, e);
            }
        }

        if (reader != null && reader.get() != null) {
            try {
                reader.get().close();
            } catch (IOException e) {
                ClientLog.error(tag, e);
            }
        }
        try {
            heartbeatThread.interrupt();
        } catch (Exception e) {
            ClientLog.error(this.tag, e);
        }
        return false;
    }

    public Boolean sendHandshake() throws IOException {
        synchronized (this) {
            // Handshake body is the three ids joined by ';', so a body "s1;d2;c" of 7 bytes gives
            // a total length field of 23.
            String data = sessionId + ";" + deviceId + ";" + clientName;
            int dataLen = data.getBytes().length;
            // Fixed 16-byte header: 4-byte total length, 2-byte header length, 2-byte version,
            // 4-byte operation (7 here), 4-byte sequence.
            byte[] buffer = new byte[16];

            // header: total length, header length, version, operation, sequence
            int offset = PacketCodec.writeField(buffer, dataLen + 16, 0, 4);
            offset = PacketCodec.writeField(buffer, 16L, offset, 2);
            offset = PacketCodec.writeField(buffer, 1L, offset, 2);
            offset = PacketCodec.writeField(buffer, 7L, offset, 4);
            PacketCodec.writeField(buffer, 1L, offset, 4);

            byte[] handShake = PacketCodec.concat(buffer, data.getBytes());
            // writer is set only in run after the socket opens, so this must not be called before
            // run has connected.
            writer.get().write(handShake);
            writer.get().flush();
        }
        return true;
    }

    public Boolean sendHeartbeat() throws IOException {

        // Same header layout as the handshake but with operation 2 and the session id alone as
        // body; the lock keeps this heartbeat from mixing with a handshake written from the reader
        // thread.
        synchronized (this) {
            ClientLog.debug(tag, "heartBeatWrite");
            String data = sessionId;
            int dataLen = data.getBytes().length;
            byte[] buffer = new byte[16];

            // header: total length, header length, version, operation, sequence
            int offset = PacketCodec.writeField(buffer, dataLen + 16, 0, 4);
            offset = PacketCodec.writeField(buffer, 16L, offset, 2);
            offset = PacketCodec.writeField(buffer, 1L, offset, 2);
            offset = PacketCodec.writeField(buffer, 2L, offset, 4);
            PacketCodec.writeField(buffer, 1L, offset, 4);

            byte[] heartBeat = PacketCodec.concat(buffer, data.getBytes());
            writer.get().write(heartBeat);
            writer.get().flush();
        }
        return true;
    }

    protected abstract void onAck();

    protected abstract void onSessionReady();

    protected abstract void onDisconnected();

    private byte[] readPacket() throws IOException {
        DataInputStream in = reader.get();
        // Reading one byte first lets a clean end of stream return null instead of throwing; the
        // remaining 15 header bytes are then required.
        int first = in.read();
        if (first == -1) {
            return null;
        }
        byte[] header = new byte[16];
        header[0] = (byte) first;
        in.readFully(header, 1, 15);
        // The first 4 header bytes give the whole packet size including the header, so a value of
        // 40 means 24 body bytes follow. A declared size below 16 fails in the copy below, and
        // run's catch handles it.
        byte[] packet = new byte[PacketCodec.readField(header, 0, 4).intValue()];
        System.arraycopy(header, 0, packet, 0, 16);
        // readFully throws EOFException if the stream ends mid-packet, which run handles as a
        // failure.
        in.readFully(packet, 16, packet.length - 16);
        return packet;
    }

    @Override
    public void run() {
        ClientLog.info(tag, "run");
        // Only a client in STOPPED proceeds; if another run already set RUNNING, this call
        // returns before opening a socket.
        if (!this.state.compareAndSet(BlockingSocketClient.ConnectionState.STOPPED,
                BlockingSocketClient.ConnectionState.RUNNING)) {
            return;
        }
        // Reset before connecting so a failed connect leaves no stale socket for the catch block
        // to close.
        socket = null;
        try {
            socket = new Socket(this.host, this.port);
            socket.setSoTimeout(soTimeoutMs);
            LeLog.d("imserver", "start connect im IP " + this.host + "  " + this.port);
            this.writer.set(new DataOutputStream(socket.getOutputStream()));
            this.reader.set(new DataInputStream(socket.getInputStream()));

            // The handshake goes out before any read, so the first packet read is the server's
            // reply to it.
            sendHandshake();
            while (true) {
                if (this.state.get() != BlockingSocketClient.ConnectionState.RUNNING) {
                    break;
                }
                // Each pass reads exactly one whole packet, as long as its header declares.
                byte[] buffer = readPacket();
                if (buffer != null) {
                    // The body spans the rest of the packet after the header.
                    byte[] body = PacketCodec.readBody(buffer, buffer.length - 16);
                    // The operation code sits at header offset 8, after the length, header-length
                    // and version fields.
                    Long operation = PacketCodec.readField(buffer, 8, 4);
                    if (3L == operation.longValue()) {
                        onAck();
                    } else if (8L == operation.longValue()) {
                        ClientLog.info(this.tag, "run operation: " + operation);
                        onSessionReady();
                        // Heartbeats begin only after the server sends operation 8, not right
                        // after the handshake.
                        startHeartbeat();
                    } else {
                        String msg = new String(body);
                        String[] msgArr = msg.split(",");
                        ClientLog.info(this.tag, "run operation: " + msg);

                        // message format: "<hex event>,<json body>"
                        try {
                            // A message with no comma or no '}' makes this parse or the substring
                            // throw; the packet is then logged and dropped while the loop keeps
                            // running.
                            long event = Long.valueOf(msgArr[0], 16).longValue();
                            // Trimming at the last '}' drops anything after the JSON body.
                            // Example: "a1,{"k":1}" gives event 161 and message
                            // {"k":1}.
                            String imServerMsg = msg.substring(msgArr[0].length() + 1, msg.lastIndexOf("}") + 1);
                            onEvent(event, imServerMsg);
                        } catch (Exception e) {
                            ClientLog.error(this.tag, e);
                        }
                    }
                }
                // This half-second pause follows every packet, so packets are handled at about two
                // per second at most.
                Thread.sleep(500);
            }
        } catch (Exception e) {
            ClientLog.error(this.tag, e);
            ClientLog.info(this.tag, "Client failure: " + e.getMessage());
            // STOPPED here means stop() caused the failure, so the method ends quietly.
            if (this.state.get() == BlockingSocketClient.ConnectionState.STOPPED) {
                ClientLog.info(this.tag, "run end");
                return;
            }
            try {
                // Leaving the state at STOPPED lets a later run call pass its compareAndSet and
                // connect again.
                this.state.set(BlockingSocketClient.ConnectionState.STOPPED);
                if (socket != null)
                    socket.close();
                onDisconnected();
            } catch (Exception e1) {
                ClientLog.error(this.tag, e1);
            }

            try {
                // Waits one minute after a lost connection before reporting the reconnect event.
                Thread.sleep(60 * 1000);
            } catch (Exception e1) {
                ClientLog.error(this.tag, e1);
            }
            reconnect();
        }
        ClientLog.info(this.tag, "run end");
    }

    private static enum ConnectionState {
        STOPPED,
        STOPPING,
        RUNNING;
    }

    public static int reconnectDelay = 100 * 1000;

    class HeartbeatTask implements Runnable {

        HeartbeatTask() {
        }

        @Override
        public void run() {
            // The state is checked once per cycle, so a stop is noticed only after the current
            // sleep and send finish or are interrupted.
            while (BlockingSocketClient.this.state.get() == BlockingSocketClient.ConnectionState.RUNNING) {
                try {
                    // An interrupt from stop or reconnect wakes this sleep early. The send below
                    // is still tried once and fails on the closed socket, then the loop condition
                    // ends the thread.
                    Thread.sleep(heartbeatIntervalMs);
                } catch (Exception e) {
                    ClientLog.error(tag, e);
                }
                try {
                    BlockingSocketClient.this.sendHeartbeat();
                } catch (Exception e) {
                    ClientLog.error(tag, e);
                }
            }
        }
    }
}
