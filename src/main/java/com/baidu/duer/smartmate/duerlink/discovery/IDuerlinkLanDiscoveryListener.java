/*
 * Callbacks of one LAN search: each newly found speaker as it answers, then either the full list
 * or a failure.
 */
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;

import java.util.List;

public interface IDuerlinkLanDiscoveryListener {
    void onDiscovery(DuerDevice device);

    void onDiscoveryComplete(List<DuerDevice> devices);

    void onDiscoveryFail(DuerlinkError error);
}
