package com.baidu.duer.smartmate.duerlink.discovery;

/**
 * How discovery requests reach the speakers on the LAN.
 */
public enum DuerlinkLanDiscoveryMode {
    /** A UDP datagram to the speakers' multicast group. */
    MULTICAST
}
