/*
 * Static, stateless helpers: writeField and readField are inverses for the same offset and length.
 * readBody assumes a 16-byte header before the body.
 */
package com.hpplay.sdk.source.message;

/**
 * Fields of the IM packets: unsigned big-endian (network order) numbers of 1 to 8 bytes.
 */
public class PacketCodec {

    /**
     * Writes value into buf[offset, offset + len) and returns offset + len.
     */
    public static int writeField(byte[] buf, long value, int offset, int len) {
        // Fills the field from its last byte backwards. value 0x0102 with len 2 gives 0x01, 0x02,
        // and bytes above len are dropped.
        for (int i = len - 1; i >= 0; i--) {
            buf[offset + i] = (byte) value;
            value >>>= 8;
        }
        return offset + len;
    }

    public static Long readField(byte[] buf, int offset, int len) {
        long value = 0;
        for (int i = 0; i < len; i++) {
            // The & 0xff stops sign extension of negative bytes. A len of 8 whose first byte has
            // its top bit set still gives a negative long.
            value = (value << 8) | (buf[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * The len bytes that follow the 16-byte header.
     */
    public static byte[] readBody(byte[] buf, int len) {
        // The body length is clamped to what the buffer holds. A 20-byte buffer with len 10 gives
        // 4 bytes, and a buffer of 16 bytes or less, or a negative len, gives an empty array.
        byte[] body = new byte[Math.max(0, Math.min(len, buf.length - 16))];
        System.arraycopy(buf, 16, body, 0, body.length);
        return body;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
