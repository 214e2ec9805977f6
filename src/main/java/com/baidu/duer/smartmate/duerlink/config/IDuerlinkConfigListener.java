/*
 * Callbacks for a set-up run: progress states, a failure with its error, or success with the
 * resulting device.
 */
package com.baidu.duer.smartmate.duerlink.config;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;

public interface IDuerlinkConfigListener {
    void onStateChanged(DuerlinkConfigState state);

    void onFail(DuerlinkError error);

    void onSuccess(DuerDevice device);
}
