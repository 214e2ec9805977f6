/*
 * Converts the fixed header to and from bytes; DuerlinkMsg uses it both when serializing and when
 * validating a received message.
 */
package com.baidu.duer.smartmate.duerlink.bean;

/**
 * The 8-byte header of a set-up message: byte 0 the set-up protocol version, byte 1 the message
 * type, bytes 2..3 the total length including the header (low byte first), bytes 4..7 reserved.
 */
public class DuerlinkMsgHeader {

    public static final int LENGTH = 8;

    private final byte version;
    private final byte msgType;
    private final int totalLength;

    public DuerlinkMsgHeader(byte version, byte msgType, int totalLength) {
        this.version = version;
        this.msgType = msgType;
        this.totalLength = totalLength;
    }

    public static DuerlinkMsgHeader fromBytes(byte[] bytes) {
        // Fewer than 8 bytes cannot hold a header, so null; a null array is treated the same way.
        if (bytes == null || bytes.length < LENGTH) {
            return null;
        }
        // Length read low byte first: 0x13 0x00 in bytes 2..3 gives 19.
        return new DuerlinkMsgHeader(bytes[0], bytes[1], ((bytes[3] & 0xFF) << 8) + (bytes[2] & 0xFF));
    }

    public byte[] toBytes() {
        // Keeps only the low 16 bits of totalLength and always writes the four reserved bytes as
        // zero.
        return new byte[]{version, msgType, (byte) totalLength, (byte) (totalLength >> 8), 0, 0, 0, 0};
    }

    public byte getVersion() {
        return version;
    }

    public byte getMsgType() {
        return msgType;
    }

    public int getTotalLength() {
        return totalLength;
    }
}
