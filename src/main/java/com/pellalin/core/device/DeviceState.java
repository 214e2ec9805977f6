/*
 * Answers two independent device queries: whether a proxy host and port are configured, and
 * whether the battery is charging over USB. Each static method reads its system source directly,
 * with no shared state or required call order.
 */
package com.pellalin.core.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Proxy;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

public class DeviceState {

    public static boolean isProxyEnabled(Context context) {
        boolean aboveIcecreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String phost = "";
        int pport = -1;
        // From API 14 on, the proxy comes from JVM system properties; older releases use
        // android.net.Proxy's per-context getters. A missing port property defaults to "-1", which
        // counts as no proxy.
        if (aboveIcecreamSandwich) {
            phost = System.getProperty(Constants.proxyHostKey);
            pport = Integer.parseInt(System.getProperty(Constants.proxyPortKey, "-1"));
        } else {
            phost = Proxy.getHost(context);
            pport = Proxy.getPort(context);
        }
        if (TextUtils.isEmpty(phost) || pport == -1) {
            return false;
        }
        return true;
    }

    public static boolean isCharging(Context context) {
        // A null receiver on the sticky battery intent returns its last broadcast without
        // subscribing.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        // Returns true only for a charging or full status with a USB plug; AC and any other plug
        // type give false.
        if (isCharging) {
            if (usbCharge) {
                return true;
            } else if (acCharge) {
                return false;
            }
        }
        return false;
    }
}
