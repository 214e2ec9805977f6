/*
 * Four playback buttons, matching PlayBackController's Play, Stop, Previous and Next commands.
 */
package com.baidu.duer.smartmate.proxy.bean;

public enum PlaybackCommand {
    PLAY,
    STOP,
    PREVIOUS,
    NEXT
}
