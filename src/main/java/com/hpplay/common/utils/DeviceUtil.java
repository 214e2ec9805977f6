/*
 * Reads identifying details of the phone and catches every failure, so callers always get a string
 * back.
 */
package com.hpplay.common.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * The phone's IMEI, or "" when it can't be read (no permission, no telephony).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // getDeviceId needs the phone-state permission. Without it, the exception is caught
            // below and the result is an empty string.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return "";
        }
    }

    /**
     * The name the phone shows to other devices: its Bluetooth name, else the model.
     */
    @SuppressLint("MissingPermission")
    public static String getBluetoothName() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // An empty adapter name counts as missing, as does a device without Bluetooth; both
            // fall back to Build.MODEL.
            if (adapter != null && !TextUtils.isEmpty(adapter.getName())) {
                return adapter.getName();
            }
        } catch (Exception e) {
            // Failures such as a missing Bluetooth permission are logged and also fall back to the
            // model.
            LeLog.w(TAG, e);
        }
        return Build.MODEL;
    }
}
