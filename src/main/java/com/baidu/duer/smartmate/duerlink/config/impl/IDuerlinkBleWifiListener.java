/*
 * Result callbacks of a BLE set-up run in either role; a failure also reports which device it
 * concerned.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;

public interface IDuerlinkBleWifiListener {
    void onSuccess(DuerBleDevice device);

    void onFail(DuerBleDevice device, DuerlinkError error);
}
