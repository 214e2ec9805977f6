/*
 * Runs BLE set-up with the phone as GATT client against FakeSpeaker, played through Robolectric's
 * BluetoothGatt shadow. The test waits for the manager to open a GATT connection, installs the
 * speaker's service and a callback wrapper on it, and only then reports the connection. The
 * wrapper passes every callback on to the manager's own. When the phone's writes add up to a whole
 * message, it answers with notifications of at most 20 bytes.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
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

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** DU5: BLE set-up with the phone as GATT client, the speaker played through Robolectric's GATT shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuerlinkBleWifiTest {
    /**
     * The same characteristic UUID is used for the offered characteristic and for every
     * notification built in reply.
     */
    private static final UUID CHAR = UUID.fromString("00002222-0000-1000-8000-00805f9b34fb");
    private final FakeSpeaker speaker = new FakeSpeaker();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Test
    public void configuresSpeakerOverGatt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        DuerlinkWifiManager manager = new DuerlinkWifiManager(app);
        manager.startConfig(new DuerBleDevice(device), "Home", "secret", new IDuerlinkBleWifiListener() {
            @Override public void onSuccess(DuerBleDevice d) { events.add(d.getDeviceId()); }
            @Override public void onFail(DuerBleDevice d, DuerlinkError error) { events.add(error); }
        });
        BluetoothGatt gatt = null;
        long start = System.currentTimeMillis();
        // Polls for 20 s at most; the first success or failure ends the wait.
        while (events.isEmpty() && System.currentTimeMillis() - start < 20000) {
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow records each GATT connection the manager opens, and the first one found
            // is taken.
            if (gatt == null && !shadowOf(device).getBluetoothGatts().isEmpty()) {
                gatt = shadowOf(device).getBluetoothGatts().get(0);
                // The speaker goes in before the connection is reported, so service discovery and
                // writes already meet it.
                playSpeaker(gatt);
                shadowOf(gatt).notifyConnection(device.getAddress());
            }
            Thread.sleep(20);
        }
        // Stopped before the asserts, so the manager ends its session even when the wait timed
        // out.
        manager.stopConfig();
        assertEquals(Arrays.asList("dev-1"), events);
        assertEquals("Home", speaker.ssid);
        assertEquals("secret", speaker.password);
    }

    /** Offers the set-up service and answers each whole request with notifications of 20 bytes or fewer. */
    private void playSpeaker(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("00001111-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Write and notify on one characteristic, with a descriptor the phone can write to enable
        // notifications.
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        // addDiscoverableService makes the service appear on discovery, and
        // allowCharacteristicNotification lets the phone's notification request succeed.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(ch);
        // The manager's callback is kept so the wrapper can forward to it.
        final BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                phone.onConnectionStateChange(g, status, state);
            }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                request.write(c.getValue(), 0, c.getValue().length);
                byte[] bytes = request.toByteArray();
                // Writes may split a message, so bytes gather until the 8-byte start and the full
                // total length are in; then the buffer resets for the next request.
                if (bytes.length >= 8 && bytes.length >= FakeSpeaker.totalLength(bytes)) {
                    request.reset();
                    try {
                        byte[] reply = speaker.answer(bytes);
                        for (int pos = 0; pos < reply.length; pos += 20) {
                            // A fresh characteristic per chunk carries only that chunk's bytes.
                            BluetoothGattCharacteristic note = new BluetoothGattCharacteristic(CHAR, 0, 0);
                            note.setValue(Arrays.copyOfRange(reply, pos, Math.min(reply.length, pos + 20)));
                            phone.onCharacteristicChanged(g, note);
                        }
                    } catch (Exception e) {
                        // An exception from answer fails the test from inside the callback.
                        fail(e.toString());
                    }
                }
                // The reply notifications reach the phone before its write completes.
                phone.onCharacteristicWrite(g, c, status);
            }
        });
    }
}
