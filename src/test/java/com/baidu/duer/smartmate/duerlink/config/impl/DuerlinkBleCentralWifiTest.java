/*
 * Runs BLE set-up with the phone as peripheral: the manager opens a GATT server and advertises,
 * while FakeSpeaker plays the central through two Robolectric shadows. The Advertiser shadow
 * reports success at once. The Server shadow captures the real server when a service is added, and
 * turns each whole notification from the phone into FakeSpeaker's reply, written back in 20-byte
 * chunks. The test subscribes to notifications once that server exists, then waits for success.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.FakeSpeaker;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** DU6: BLE set-up with the phone as peripheral; the speaker is the central writing to the phone's GATT server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {DuerlinkBleCentralWifiTest.Advertiser.class, DuerlinkBleCentralWifiTest.Server.class})
public class DuerlinkBleCentralWifiTest {
    // Static because Robolectric creates the shadows itself, so they can reach the speaker, the
    // server and the central only through these fields.
    static final FakeSpeaker SPEAKER = new FakeSpeaker();
    // Read by the polling loop to learn when the manager has built its service.
    static volatile BluetoothGattServer server;
    static BluetoothDevice central;

    /** Advertising starts at once, as on a phone that supports it. */
    @Implements(BluetoothLeAdvertiser.class)
    public static class Advertiser extends ShadowBluetoothLeAdvertiser {
        @Implementation
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
            super.startAdvertising(settings, data, callback);
            // Reported synchronously, so advertising counts as started before startAdvertising
            // returns.
            callback.onStartSuccess(settings);
        }
    }

    /** Delivers the phone's notifications to the speaker, which writes its answer back in 20-byte chunks. */
    @Implements(BluetoothGattServer.class)
    public static class Server extends ShadowBluetoothGattServer {
        @RealObject BluetoothGattServer real;
        private final ByteArrayOutputStream request = new ByteArrayOutputStream();

        @Implementation
        protected boolean addService(BluetoothGattService service) {
            // Captures the server the manager builds, so the test can find its characteristic and
            // callback.
            server = real;
            return super.addService(service);
        }

        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c,
                                                      boolean confirm) throws Exception {
            // A notification may carry only part of a message, so bytes gather until at least the
            // 8-byte start and the whole total length have arrived.
            request.write(c.getValue(), 0, c.getValue().length);
            byte[] bytes = request.toByteArray();
            if (bytes.length >= 8 && bytes.length >= FakeSpeaker.totalLength(bytes)) {
                request.reset();
                byte[] reply = SPEAKER.answer(bytes);
                // A 45-byte reply, for example, arrives as write requests of 20, 20 and 5 bytes
                // from the central.
                for (int pos = 0; pos < reply.length; pos += 20) {
                    getGattServerCallback().onCharacteristicWriteRequest(central, 1, c, false, false, 0,
                            Arrays.copyOfRange(reply, pos, Math.min(reply.length, pos + 20)));
                }
            }
            // Always reports the notification as sent.
            return true;
        }
    }

    @Test
    public void speakerAsCentralReceivesTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // BLE support, an enabled adapter and multiple-advertisement support are all set, so the
        // manager can advertise as a peripheral.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        central = adapter.getRemoteDevice("66:55:44:33:22:11");
        // Cleared, since the static field would otherwise keep a server from an earlier test in
        // this process.
        server = null;
        List<Object> events = new CopyOnWriteArrayList<>();
        DuerlinkWifiManager manager = new DuerlinkWifiManager(app);
        manager.startConfigBleCentral("Home", "secret", (byte) -1, null, -1, -1, new IDuerlinkBleWifiListener() {
            @Override public void onSuccess(DuerBleDevice d) { events.add(d.getDeviceId()); }
            @Override public void onFail(DuerBleDevice d, DuerlinkError error) { events.add(error); }
        });
        boolean subscribed = false;
        long start = System.currentTimeMillis();
        // Polls for 20 s at most; the first success or failure ends the wait.
        while (events.isEmpty() && System.currentTimeMillis() - start < 20000) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!subscribed && server != null) {
                // Writes ENABLE_NOTIFICATION_VALUE to the first descriptor of the first
                // characteristic, as a subscribing central would, and does so only once.
                BluetoothGattDescriptor cccd = server.getServices().get(0).getCharacteristics().get(0).getDescriptors().get(0);
                ((ShadowBluetoothGattServer) Shadow.extract(server)).getGattServerCallback().onDescriptorWriteRequest(
                        central, 1, cccd, false, false, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                subscribed = true;
            }
            Thread.sleep(20);
        }
        // The success carries dev-1, and the speaker has decrypted the network name and password.
        assertEquals(Arrays.asList("dev-1"), events);
        assertEquals("Home", SPEAKER.ssid);
        assertEquals("secret", SPEAKER.password);
    }
}
