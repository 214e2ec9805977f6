/*
 * Result callbacks of a soft-AP set-up run; a failure also reports which device it concerned.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;

public interface IDuerlinkApWifiListener {
    void onSuccess(DuerApDevice device);

    void onFail(DuerApDevice device, DuerlinkError error);
}
