/*
 * Answers the phone's set-up messages as a speaker would, one reply per request, chosen by request
 * type. It trades random values with the phone and builds an AES key from both. With that key it
 * decrypts the network name and password that the final message carries into ssid and password,
 * which tests then read. version and badReply steer the reply to the first request.
 */
package com.baidu.duer.smartmate.duerlink;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsg;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsgHeader;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Test stand-in for a speaker in set-up mode: answers each set-up message the phone sends. */
public class FakeSpeaker {
    public byte version = 2;
    public boolean badReply = false;
    /**
     * Written on whatever thread calls answer and read afterwards by the test thread.
     */
    public volatile String ssid;
    public volatile String password;
    private final byte[] random = {1, 2, 3, 4, 5, 6, 7, 8};
    private byte[] phoneRandom;

    /** Total length of a message, from its first bytes. */
    public static int totalLength(byte[] start) {
        return DuerlinkMsgHeader.fromBytes(start).getTotalLength();
    }

    public byte[] answer(byte[] request) throws Exception {
        DuerlinkMsg req = DuerlinkMsg.fromBytes(request);
        DuerlinkMsg reply;
        switch (req.getMsgType()) {
            case 1:
                reply = badReply ? new DuerlinkMsg((byte) 9)
                        : new DuerlinkMsg((byte) 2).addElement((byte) 1, new byte[]{version});
                break;
            case 3:
                // This request must come before the final message, because the key below is built
                // from phoneRandom.
                phoneRandom = req.getElementByTag((byte) 2).getValue();
                reply = new DuerlinkMsg((byte) 4).addElement((byte) 2, random);
                break;
            case 5:
                reply = new DuerlinkMsg((byte) 6).addElement((byte) 3, "dev-1".getBytes("UTF-8"));
                if (version == 3) {
                    reply.addElement((byte) 12, "client-1".getBytes("UTF-8"));
                }
                break;
            default:
                // The key is the phone's first 8 random bytes followed by this speaker's 8; copyOf
                // first pads or cuts the phone's value to 16 bytes.
                byte[] key = Arrays.copyOf(phoneRandom, 16);
                System.arraycopy(random, 0, key, 8, 8);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                ssid = new String(cipher.doFinal(req.getElementByTag((byte) 4).getValue()), "UTF-8");
                password = new String(cipher.doFinal(req.getElementByTag((byte) 5).getValue()), "UTF-8");
                reply = new DuerlinkMsg((byte) 8).addElement((byte) 6, new byte[]{0});
        }
        return reply.toBytes();
    }
}
