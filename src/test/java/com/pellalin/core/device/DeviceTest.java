/*
 * Checks that DeviceIdStore hands out one 32-digit lowercase hex id that survives deletion of its
 * file. It also checks that DeviceState reads proxy settings from JVM system properties and the
 * charging state from the sticky battery broadcast.
 */
package com.pellalin.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** PL1: stable device id; PL2: proxy and charging state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * System properties are JVM-wide and outlive a test, so they are cleared after each one;
     * otherwise a leftover host and port would make the first check of proxyNeedsBothHostAndPort
     * fail.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void deviceIdIsStableAndSurvivesTheLossOfItsFile() {
        // Unmounted external storage makes the store keep its file under the app's files dir,
        // which the path check below relies on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String id = DeviceIdStore.getDeviceUuid(app);
        // The id is the failure message, so a bad format shows the value.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, DeviceIdStore.getDeviceUuid(app));

        // Without storage permission the id lives under the files dir; once that file is gone the
        // preference brings the same id back and writes the file again.
        File stored = new File(DeviceIdStore.getStorageDir(app) + "/uuinfo/phone_uuid.tmp");
        assertTrue(stored.getPath(), stored.getPath().startsWith(app.getFilesDir().getPath()));
        assertTrue(stored.delete());
        assertEquals(id, DeviceIdStore.getDeviceUuid(app));
        assertTrue(stored.exists());
    }

    @Test
    public void proxyNeedsBothHostAndPort() {
        // A host alone, without a port, still reads as no proxy; only once 8080 is also set does
        // it read as enabled.
        assertFalse(DeviceState.isProxyEnabled(app));
        System.setProperty("http.proxyHost", "127.0.0.1");
        assertFalse(DeviceState.isProxyEnabled(app));
        System.setProperty("http.proxyPort", "8080");
        assertTrue(DeviceState.isProxyEnabled(app));
    }

    @Test
    public void chargingCountsOnlyUsbPower() {
        // Of the three cases only status CHARGING with USB plugged counts; FULL on AC and
        // DISCHARGING with USB plugged both read as not charging.
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(DeviceState.isCharging(app));
        sendBattery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(DeviceState.isCharging(app));
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(DeviceState.isCharging(app));
    }

    /**
     * A sticky broadcast stays as the current battery state for later reads of
     * ACTION_BATTERY_CHANGED, and each call replaces the one before, so the cases can run one
     * after another.
     */
    private void sendBattery(int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }
}
