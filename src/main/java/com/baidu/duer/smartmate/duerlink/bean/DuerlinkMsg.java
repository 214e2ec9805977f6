/*
 * Builds request messages for each set-up step through static factories, serializes them with
 * toBytes and parses replies with fromBytes, using the shared header and element classes. Two
 * pieces of static state affect every message built afterwards: the protocol version stamped into
 * new headers and the session key used for encryption. setKey must be called before the Wi-Fi
 * credentials message is built, because encrypt falls back to plain bytes while no key is set.
 */
package com.baidu.duer.smartmate.duerlink.bean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A set-up message exchanged with a speaker over its soft-AP socket or over BLE: a
 * {@link DuerlinkMsgHeader} followed by elements, each a tag byte, a 2-byte length (low byte
 * first) and the value.
 * <p/>
 * The phone sends types 1 (version), 3 (random number), 5 (device id) and 7 (Wi-Fi credentials);
 * the speaker answers each with the next type up. Tags: 1 version, 2 random bytes, 3 device id,
 * 4 SSID, 5 password, 6 result (0 = ok), 7 login token, 8 auth type, 9 BSSID, 10 channel, 11 band
 * mode, 12 client id. Once both random halves are exchanged, the 16-byte session key encrypts the
 * SSID, password and login token with AES.
 */
public class DuerlinkMsg {

    public static final byte TAG_VERSION = 1;
    public static final byte TAG_RANDOM = 2;
    public static final byte TAG_DEVICE_ID = 3;
    public static final byte TAG_SSID = 4;
    public static final byte TAG_PASSWORD = 5;
    public static final byte TAG_RESULT = 6;
    public static final byte TAG_LOGIN_TOKEN = 7;
    public static final byte TAG_AUTH_TYPE = 8;
    public static final byte TAG_BSSID = 9;
    public static final byte TAG_CHANNEL = 10;
    public static final byte TAG_MODE = 11;
    public static final byte TAG_CLIENT_ID = 12;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Stamped into every message built through the public constructor; parsed messages keep the
     * version read from their own header instead.
     */
    private static byte configWifiProtocolVersion = 2;
    /**
     * Null until setKey runs; while null, encrypt returns the plaintext unchanged.
     */
    private static byte[] key = null;

    private final byte version;
    private final byte msgType;
    private final List<DuerlinkMsgElement> elements = new ArrayList<DuerlinkMsgElement>();

    public DuerlinkMsg(byte msgType) {
        this(configWifiProtocolVersion, msgType);
    }

    private DuerlinkMsg(byte version, byte msgType) {
        this.version = version;
        this.msgType = msgType;
    }

    public static synchronized void setConfigWifiProtocolVersion(byte version) {
        configWifiProtocolVersion = version;
    }

    /**
     * The session key: the phone's 8 random bytes followed by the speaker's.
     */
    public static synchronized void setKey(byte[] newKey) {
        key = newKey;
    }

    public static DuerlinkMsg getVersionReqMsg() {
        // Type 1 carries no elements, so its serialized form is only the 8-byte header.
        return new DuerlinkMsg((byte) 1);
    }

    public static DuerlinkMsg getRandomNumReqMsg(byte[] random) {
        // The random bytes go out as given, not through encrypt, since they are what the key is
        // made from.
        return new DuerlinkMsg((byte) 3).addElement(TAG_RANDOM, random);
    }

    public static DuerlinkMsg getDeviceIdReqMsg() {
        return new DuerlinkMsg((byte) 5);
    }

    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password) {
        return getConfigWifiReqMsg(ssid, password, null);
    }

    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password, String loginToken) {
        DuerlinkMsg msg = new DuerlinkMsg((byte) 7);
        // encrypt turns a null ssid or password into an empty string first, so both elements are
        // always present; with a key set, an empty value still becomes 16 bytes because PKCS5
        // always adds a padding block.
        msg.addElement(TAG_SSID, encrypt(ssid));
        msg.addElement(TAG_PASSWORD, encrypt(password));
        // A null token omits the element entirely rather than sending an empty encrypted value.
        if (loginToken != null) {
            msg.addElement(TAG_LOGIN_TOKEN, encrypt(loginToken));
        }
        return msg;
    }

    /**
     * The BLE-central form. Options passed as -1 (or null) are unset and not sent.
     */
    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password, String loginToken,
                                                  byte authType, String bssid, int channel, int mode) {
        // Reuses the three-argument form so the SSID, password and token are encrypted exactly as
        // in the soft-AP message; the optional elements are appended after them without
        // encryption.
        DuerlinkMsg msg = getConfigWifiReqMsg(ssid, password, loginToken);
        if (authType != -1) {
            msg.addElement(TAG_AUTH_TYPE, new byte[]{authType});
        }
        if (bssid != null) {
            msg.addElement(TAG_BSSID, bssid.getBytes(UTF8));
        }
        if (channel != -1) {
            // Only the low 8 bits of channel and mode are sent: channel 149 is 0x95 on the wire.
            msg.addElement(TAG_CHANNEL, new byte[]{(byte) channel});
        }
        if (mode != -1) {
            msg.addElement(TAG_MODE, new byte[]{(byte) mode});
        }
        return msg;
    }

    private static byte[] encrypt(String text) {
        byte[] plain = (text == null ? "" : text).getBytes(UTF8);
        byte[] sessionKey;
        // Copies the key reference under the class lock so a concurrent setKey cannot swap it
        // between the null check and cipher init.
        synchronized (DuerlinkMsg.class) {
            sessionKey = key;
        }
        if (sessionKey == null) {
            return plain;
        }
        try {
            // ECB with PKCS5 padding rounds the output up to the next multiple of 16: a 10-byte
            // SSID yields 16 bytes and a 16-byte one yields 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; two 8-byte halves give 16, and any other
            // length makes init throw, surfacing as IllegalStateException below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException("AES unavailable", e);
        }
    }

    /**
     * Parses a whole message; null for null input, a bad header, a length that disagrees with the
     * data, or an element running past the end.
     */
    public static DuerlinkMsg fromBytes(byte[] bytes) {
        DuerlinkMsgHeader header = DuerlinkMsgHeader.fromBytes(bytes);
        // Trailing bytes beyond the declared total are ignored, but fewer bytes than declared, or
        // a total smaller than the header itself, reject the whole message.
        if (header == null || header.getTotalLength() < DuerlinkMsgHeader.LENGTH
                || header.getTotalLength() > bytes.length) {
            return null;
        }
        DuerlinkMsg msg = new DuerlinkMsg(header.getVersion(), header.getMsgType());
        int pos = DuerlinkMsgHeader.LENGTH;
        while (pos < header.getTotalLength()) {
            // The tag and both length bytes must lie inside the declared total before they are
            // read.
            if (pos + 3 > header.getTotalLength()) {
                return null;
            }
            byte tag = bytes[pos];
            // Low byte first: bytes 0x05 0x01 after the tag give 0x0105 = 261.
            int length = ((bytes[pos + 2] & 0xFF) << 8) + (bytes[pos + 1] & 0xFF);
            pos += 3;
            // Checks against the declared total, not bytes.length, so an element cannot spill into
            // trailing data.
            if (pos + length > header.getTotalLength()) {
                return null;
            }
            // Copies the value so the parsed message does not share the caller's input array.
            byte[] value = new byte[length];
            System.arraycopy(bytes, pos, value, 0, length);
            msg.addElement(tag, value);
            pos += length;
        }
        return msg;
    }

    public DuerlinkMsg addElement(byte tag, byte[] value) {
        elements.add(new DuerlinkMsgElement(tag, value));
        return this;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (DuerlinkMsgElement element : elements) {
            byte[] value = element.getValue();
            body.write(element.getTag());
            // The two length bytes can hold values up to 65535, written low byte first to match
            // fromBytes.
            body.write(value.length & 0xFF);
            body.write((value.length >> 8) & 0xFF);
            body.write(value, 0, value.length);
        }
        // The total includes the header: a version request is 8 bytes, a random request with 8
        // random bytes is 8 + 3 + 8 = 19.
        int total = DuerlinkMsgHeader.LENGTH + body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream(total);
        // The header is built after the body because it carries the total length.
        byte[] header = new DuerlinkMsgHeader(version, msgType, total).toBytes();
        out.write(header, 0, header.length);
        byte[] payload = body.toByteArray();
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    public byte getMsgType() {
        return msgType;
    }

    /**
     * Returns the first element with that tag, so a later duplicate is never reached here; null
     * when the tag is absent.
     */
    public DuerlinkMsgElement getElementByTag(byte tag) {
        for (DuerlinkMsgElement element : elements) {
            if (element.getTag() == tag) {
                return element;
            }
        }
        return null;
    }
}
