/*
 * Checks two phone prerequisites for set-up: whether location is on, and whether the Bluetooth
 * adapter can advertise over BLE.
 */
package com.baidu.duer.smartmate.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

public class DuUtils {

    /**
     * Wi-Fi and BLE scans return nothing while location is off, so set-up needs it on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // From Android 9 the manager reports a single location switch. On earlier versions,
        // location counts as on when either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isBleAdvertisingSupported(Context context) {
        // Multiple-advertisement support can only be queried from API 21, so older versions answer
        // false. A device without an adapter also gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isMultipleAdvertisementSupported();
    }
}
