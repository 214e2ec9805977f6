/*
 * Sends byte payloads over one TCP client socket on background AsyncTasks, and can wait up to 3
 * seconds for an HTTP-style reply that is read whole. send and checkConnect each start a SendTask.
 * Holding the ProtocolSender monitor, the task reconnects when there is no socket or stream or a
 * read was in progress, then writes through writeAndRead, and onPostExecute passes the string
 * result to the callback and may close. keepAlive has to set host and remotePort before the first
 * connect. sendAndReceive is a synchronous variant that returns raw reply bytes or null.
 */
package com.hpplay.sdk.source.http;

import android.os.AsyncTask;

import com.hpplay.common.utils.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.Executors;

public class ProtocolSender {

    private static final String TAG = "ProtocolSender";
    public static final String RESULT_FAILED = "failed";
    public static final String RESULT_SUCCESS = "success";

    /**
     * Set to true while readReply runs and back to false after it. If readReply throws, it stays
     * true, so the next task sees it and reconnects.
     */
    public boolean reading = false;
    private Socket socket = null;
    private OutputStream outputStream;
    private InputStream inputStream;
    private String host;
    private int remotePort;
    private int localPort = 3571;
    private boolean closeAfterSend;
    private int delayMillis = 100;
    /**
     * Set by checkConnect and cleared only by reset. While it is set, any task that has to
     * reconnect returns the connect outcome and writes nothing.
     */
    private boolean checkingConnect;
    /**
     * Holds the result of the last connect(). It keeps that value when a task reuses an open
     * connection.
     */
    private boolean connected = false;

    public void checkConnect(ResultCallback callback) {
        LeLog.d(TAG, "START CHECK CONNECT");
        checkingConnect = true;
        closeAfterSend = true;
        // closeAfterSend is set before this constructor runs, so the task captures true and closes
        // the connection after its callback. waitReply does not matter here because a check task
        // returns before writing.
        SendTask task = new SendTask(callback, true);
        task.checkOnly = true;
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void send(ResultCallback callback, boolean closeAfterSend, boolean needRead, byte[]... data) {
        // Must be assigned before the task is built, because SendTask copies this field when it is
        // created.
        this.closeAfterSend = closeAfterSend;
        new SendTask(callback, needRead).executeOnExecutor(Executors.newCachedThreadPool(), data);
    }

    class SendTask extends AsyncTask<byte[], Void, String> {

        private ResultCallback callback;
        private boolean waitReply;
        /**
         * The initializer runs in the constructor, so each task keeps the value current at its
         * creation. A later send with another value does not change it.
         */
        private final boolean closeAfterSend = ProtocolSender.this.closeAfterSend;
        boolean checkOnly;

        public SendTask(ResultCallback callback, boolean waitReply) {
            this.waitReply = waitReply;
            this.callback = callback;
        }

        protected String doInBackground(byte[]... data) {
            String result = null;
            try {
                // Runs before taking the lock, so the pause does not block close() or other tasks.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                LeLog.w(TAG, e);
            }
            // reconnect only when there is no usable connection
            synchronized (ProtocolSender.this) {
                if (socket == null || outputStream == null || reading) {
                    close();
                    connected = connect();
                    LeLog.d(TAG, "create local socket " + waitReply);
                    // In check mode the result is only the connect outcome and nothing is written.
                    // A check on an already open connection reports its state just below.
                    if (checkingConnect) {
                        return connected ? RESULT_SUCCESS : RESULT_FAILED;
                    }
                }
                if (checkOnly) {
                    return connected ? RESULT_SUCCESS : RESULT_FAILED;
                }
                if (connected) {
                    // The result is the reply text, or "success" when no reply is awaited, or
                    // "failed".
                    result = writeAndRead(waitReply, data);
                } else {
                    result = RESULT_FAILED;
                }
                return result;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(result);
            }
            // This task's own value, taken when it was created, decides whether to close.
            if (closeAfterSend) {
                close();
            }
        }
    }

    /**
     * Writes every array in order and flushes once. With waitReply it polls for a reply, then
     * decodes the bytes read as UTF-8. It returns "failed" when no reply arrives, the reply is
     * empty, or any exception occurs.
     */
    private String writeAndRead(boolean waitReply, byte[]... data) {
        try {
            if (outputStream == null) {
                return RESULT_FAILED;
            }
            for (int i = 0; i < data.length; i++) {
                outputStream.write(data[i]);
            }
            outputStream.flush();
            if (!waitReply) {
                return RESULT_SUCCESS;
            }
            Thread.sleep(50);
            int bytesAvailable = inputStream.available();
            // wait up to 3 seconds for a reply
            if (bytesAvailable == 0) {
                long start = System.currentTimeMillis();
                // Spins without sleeping until bytes are available or more than 3000 ms have
                // passed.
                do {
                    bytesAvailable = inputStream.available();
                } while (bytesAvailable <= 0 && System.currentTimeMillis() - start <= 3000);
            }
            if (bytesAvailable > 0) {
                LeLog.d(TAG, " start read ————length——>" + bytesAvailable);
                reading = true;
                byte[] buff = readReply();
                int len = buff.length;
                reading = false;
                if (len > 0) {
                    String string = new String(buff, 0, len, "utf-8");
                    LeLog.d(TAG, " result " + string);
                    return string;
                }
            } else {
                LeLog.d(TAG, " receive data failed——>");
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            LeLog.d(TAG, " start read " + e.toString());
        }
        return RESULT_FAILED;
    }

    /**
     * Reads one reply whole, however many segments it arrives in: its head up to the blank line,
     * then as many body bytes as its Content-Length names (none without one).
     */
    private byte[] readReply() throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        // ISO-8859-1 maps each byte to one char, so the string length equals the byte count that
        // isWhole compares. The loop also stops at end of stream. A blocked read past the 3000 ms
        // socket timeout throws to the caller.
        while (!isWhole(reply.toString("ISO-8859-1")) && (len = inputStream.read(buff)) > 0) {
            reply.write(buff, 0, len);
        }
        return reply.toByteArray();
    }

    private static boolean isWhole(String reply) {
        int head = reply.indexOf("\r\n\r\n");
        // For example, a head ending at index 40 with a content length of 10 needs at least 40 + 4
        // + 10 = 54 bytes before the reply counts as whole.
        return head >= 0 && reply.length() >= head + 4 + ConnectionChannel.contentLength(reply.substring(0, head));
    }

    public void keepAlive(String host, int remotePort) {
        this.host = host;
        this.remotePort = remotePort;
        // The offset is added on every call, so it accumulates. The first call gives a value from
        // 3571 to 3670, and each later call adds up to 99 more.
        localPort = localPort + (new Random().nextInt(100));
        LeLog.d(TAG, "-->" + host + "  " + remotePort + "   keepAlive mPort " + localPort);
    }


    public boolean connect() {
        try {
            socket = new Socket();
            // Connecting times out after 2000 ms. On failure the streams stay null, so the next
            // task tries to connect again.
            socket.connect(new InetSocketAddress(host, remotePort), 2000);
            // Makes blocking reads in readReply fail after 3000 ms instead of waiting forever.
            socket.setSoTimeout(3000);
            socket.setReuseAddress(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return false;
    }


    /**
     * Takes no lock and never reconnects, so it only works on a connection a task has already
     * opened. It returns null when there is no stream, no reply within about 3 seconds, an empty
     * reply, or an error.
     */
    public byte[] sendAndReceive(byte[] data) {
        try {
            if (outputStream == null) {
                return null;
            }
            outputStream.write(data);
            outputStream.flush();
            Thread.sleep(20);
            int bytesAvailable = inputStream.available();
            // wait up to 3 seconds for a reply
            if (bytesAvailable == 0) {
                long start = System.currentTimeMillis();
                do {
                    bytesAvailable = inputStream.available();
                } while (bytesAvailable <= 0 && System.currentTimeMillis() - start <= 3000);
            }
            byte[] buff = null;
            if (bytesAvailable > 0) {
                LeLog.d(TAG, " start read ");
                reading = true;
                buff = readReply();
                int len = buff.length;
                reading = false;
                if (len > 0) {
                    return buff;
                }
            } else {
                LeLog.d(TAG, " receive data failed——>");
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            LeLog.d(TAG, " start read " + e.toString());
        }
        return null;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Drops the connection and the check-mode flag, so the next send connects anew and writes.
     */
    public void reset() {
        checkingConnect = false;
        close();
    }

    public void close() {
        synchronized (this) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                    LeLog.w(TAG, ignored);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                } finally {
                    // With these fields null, the next doInBackground finds no connection and
                    // reconnects.
                    socket = null;
                    outputStream = null;
                    inputStream = null;
                }
            }
        }
    }

}
