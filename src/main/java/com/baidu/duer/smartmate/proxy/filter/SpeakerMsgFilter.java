/*
 * Converts speaker status into a SpeakerMessage carrying the volume and the mute flag.
 */
package com.baidu.duer.smartmate.proxy.filter;

import com.baidu.duer.smartmate.protocol.dlp.bean.speaker.SpeakerStatusPayload;
import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;

public class SpeakerMsgFilter {

    /**
     * The volume is kept within 0..100.
     */
    public static SpeakerMessage convert(SpeakerStatusPayload payload) {
        // For example, 130 becomes 100 and -5 becomes 0.
        int volume = Math.max(0, Math.min(100, payload.getVolume()));
        return new SpeakerMessage(volume, payload.isMuted());
    }
}
