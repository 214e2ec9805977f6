/*
 * A process-wide stack of spare 8192-byte arrays. obtainBuffer hands out a spare or allocates a
 * new one, recycleBuffer takes one back, and both run under the pool's lock.
 */
package com.huawei.updatesdk.sdk.network.http;

import java.util.ArrayDeque;

/** Reuses the 8 KiB read and write buffers of HttpUtil. */
public final class BufferPool {
    private static final int BUFFER_SIZE = 8192;
    private static final int MAX_POOLED = 4;
    private static final BufferPool INSTANCE = new BufferPool();
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<byte[]>();

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] obtainBuffer() {
        byte[] buffer = buffers.poll();
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public synchronized void recycleBuffer(byte[] buffer) {
        // Null arrays, wrongly sized arrays and anything past four spares are left to the garbage
        // collector. A caller must not touch a buffer after recycling it, since the next
        // obtainBuffer may hand it out.
        if (buffer != null && buffer.length == BUFFER_SIZE && buffers.size() < MAX_POOLED) {
            buffers.push(buffer);
        }
    }
}
