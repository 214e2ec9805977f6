/*
 * Runs the phone side of a Bluetooth LE Wi-Fi setup handshake. The phone advertises a single
 * service and opens a GATT server that a device connects to. The device's characteristic writes
 * are queued by the server callback and read back by a worker thread. That thread sends requests
 * as chunked notifications and checks each reply in a fixed order: version, random numbers, device
 * ID, Wi-Fi settings. Success or failure is posted to a main-looper handler, which calls the
 * listener, and `stop()` then closes the server, stops advertising and interrupts the worker.
 * State shared across threads lives in plain fields, chiefly `connectedDevice` and the incoming
 * queue.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsg;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsgElement;
import com.baidu.duer.smartmate.duerlink.utils.DuerlinkCommonUtils;
import com.baidu.duer.smartmate.duerlink.utils.DuerlinkMsgUtils;
import com.baidu.duer.smartmate.util.DuUtils;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Only one handshake runs per instance: `workerThread` acts as the busy flag, and `stop()` resets
 * it.
 */
public class DuerlinkBleCentralWifiManager {

    /**
     * The service, characteristic and descriptor UUIDs are used both to build the GATT service and
     * to advertise the service UUID. The descriptor UUID is also matched in
     * `onDescriptorWriteRequest` to detect notification enable and disable.
     */
    private static String serviceUuid        = "00001112-0000-1000-8000-00805f9b34fb";
    private static String characteristicUuid = "00002222-0000-1000-8000-00805f9b34fb";
    private static String descriptorUuid     = "00002902-0000-1000-8000-00805f9b34fb";
    private BluetoothGattServer gattServer;
    private BluetoothLeAdvertiser advertiser;
    private Context context = null;
    private BluetoothManager bluetoothManager;
    /**
     * Result object handed to the listener; the callback fills in name and MAC when notifications
     * are enabled, and the worker sets the device ID on success.
     */
    private DuerBleDevice device = new DuerBleDevice();
    private IDuerlinkBleWifiListener listener = null;

    /**
     * Assigned by `createService()` and reused by `notifyChunk()` for every outgoing chunk, so
     * sending needs the service to have been built first.
     */
    private BluetoothGattCharacteristic characteristic;

    // Blocking read.
    private BlockingQueue<byte[]> incomingQueue = new ArrayBlockingQueue<byte[]>(10);
    /**
     * Holds the single handshake thread; null when idle. `stop()` nulls it, and the thread
     * compares itself to it to tell whether it has been replaced.
     */
    private Thread workerThread = null;
    /**
     * The device whose writes are accepted and that receives notifications. It is set when that
     * device enables notifications and cleared on disconnect, notification disable or `stop()`.
     */
    private BluetoothDevice connectedDevice = null;
    /**
     * `readPacket()` waits at most `timeoutMillis` for each packet, polling every
     * `pollIntervalMillis`; at 10000/100 that is up to 100 checks per packet.
     */
    private static int timeoutMillis = 10000;
    private static int pollIntervalMillis = 100;
    /**
     * Outgoing messages are split into notifications of at most this many bytes.
     */
    private static int chunkSize = 20;
    /**
     * Upper bound on one reassembled incoming message; `readFullMessage()` gives up rather than
     * grow past it.
     */
    private static int bufferSize = 1024;
    private Handler handler;


    public DuerlinkBleCentralWifiManager(Context context) {

        this.context = context;
        bluetoothManager = (BluetoothManager) this.context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

        // Delivers results on the main thread. The `what` value 1 means success and 2 means
        // failure, with the `DuerlinkError` in `obj`. The listener is read when the message is
        // dispatched, not when it is posted.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (listener != null) {
                            listener.onSuccess(device);
                        }
                        break;
                    case 2:
                        DuerlinkError error = (DuerlinkError) msg.obj;
                        if (listener != null) {
                            listener.onFail(device, error);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Left null below API 18, so `openGattServer` is only reached on versions where this was
     * created.
     */
    private BluetoothGattServerCallback gattServerCallback = null;

    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            gattServerCallback = new BluetoothGattServerCallback() {
                @Override
                public void onConnectionStateChange(BluetoothDevice device, final int status, int newState) {
                    // Connecting alone does not make a device the active peer; that happens only
                    // when it enables notifications.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.i("DuerlinkBleCentral", "BluetoothDevice CONNECTED: " + device);
                        return;
                    }

                    if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                        return;
                    }

                    Log.i("DuerlinkBleCentral", "BluetoothDevice DISCONNECTED: " + device);

                    if (connectedDevice == null) {
                        return;
                    }

                    // Only a disconnect of the active peer resets state; clearing the queue stops
                    // its leftover packets from being read as part of the next message.
                    if (connectedDevice.getAddress().equals(
                            device.getAddress())) {
                        connectedDevice = null;
                        incomingQueue.clear();
                    }
                }

                @Override
                public void onCharacteristicWriteRequest(BluetoothDevice device,
                                                         int requestId, BluetoothGattCharacteristic characteristic,
                                                         boolean preparedWrite, boolean responseNeeded, int offset,
                                                         byte[] value) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }

                    super.onCharacteristicWriteRequest(device, requestId,
                            characteristic, preparedWrite, responseNeeded, offset,
                            value);

                    // Before any device has enabled notifications, writes from every device are
                    // queued. Afterwards, writes from other devices are dropped without a
                    // response.
                    if (connectedDevice != null) {
                        if (!connectedDevice.getAddress().equals(
                                device.getAddress())) {
                            Log.d("DuerlinkBleCentral",
                                    "onCharacteristicWriteRequest: ignore message from " + device);
                            return;
                        }
                    }

                    Log.d("DuerlinkBleCentral", "onCharacteristicWriteRequest: " + "offset = "
                            + offset + "value=" + DuerlinkCommonUtils.bytesToString(value));

                    // `put` blocks the binder thread while the 10-slot queue is full, until the
                    // worker takes a packet.
                    try {
                        incomingQueue.put(value);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Sent after queuing, so a write the device sees acknowledged is already
                    // available to `readPacket()`.
                    if (responseNeeded) {
                        gattServer.sendResponse(device, requestId,
                                BluetoothGatt.GATT_SUCCESS, offset, null);
                    }
                }

                @Override
                public void onDescriptorWriteRequest(BluetoothDevice device,
                                                     int requestId, BluetoothGattDescriptor descriptor,
                                                     boolean preparedWrite, boolean responseNeeded, int offset,
                                                     byte[] value) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }

                    super.onDescriptorWriteRequest(device, requestId, descriptor,
                            preparedWrite, responseNeeded, offset, value);

                    Log.d("DuerlinkBleCentral", "onDescriptorWriteRequest: ");

                    // Enabling notifications is the signal that starts the handshake: the worker's
                    // wait loop ends once `connectedDevice` is non-null.
                    if (descriptor.getUuid().equals(
                            UUID.fromString(DuerlinkBleCentralWifiManager.descriptorUuid))) {
                        if (Arrays.equals(
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                                value)) {
                            Log.d("DuerlinkBleCentral",
                                    "onDescriptorWriteRequest: enable notification value");
                            // A repeat enable from the same device keeps the existing state; an
                            // enable from a new device takes over and overwrites the name and MAC
                            // reported to the listener.
                            if (connectedDevice == null
                                    || !connectedDevice
                                    .getAddress()
                                    .equals(device
                                            .getAddress())) {
                                connectedDevice = device;
                                DuerlinkBleCentralWifiManager.this.device.setBleDeviceName(connectedDevice.getName());
                                DuerlinkBleCentralWifiManager.this.device.setMac(connectedDevice.getAddress());
                            }
                        } else if (Arrays
                                .equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
                                        value)) {
                            // Disabling only clears the peer if it is the active one, so other
                            // devices cannot detach it.
                            if (connectedDevice != null && connectedDevice.getAddress().equals(
                                    device.getAddress())) {
                                connectedDevice = null;
                            }
                            Log.d("DuerlinkBleCentral",
                                    "onDescriptorWriteRequest: disable notification value");
                        }
                    }

                    if (responseNeeded) {
                        gattServer.sendResponse(device, requestId,
                                BluetoothGatt.GATT_SUCCESS, offset, null);
                    }
                }
            };
        }
    }

    /**
     * The GATT server is opened only after advertising has actually started. If advertising fails,
     * the failure is reported and everything is stopped.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            Log.i("DuerlinkBleCentral", "LE Advertise Failed: " + errorCode);
            notifyFailure(DuerlinkError.WIFI_CONFIG_BLE_START_GATT_SERVER_FAIL);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.i("DuerlinkBleCentral", "LE Advertise Started.");
            startGattServer(context);
        }
    };

    /**
     * Runs from the advertise callback. On success it publishes the service built by
     * `createService()`, which also sets `characteristic` for `notifyChunk()`.
     */
    private void startGattServer(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        gattServer = bluetoothManager.openGattServer(context, gattServerCallback);

        if (gattServer == null) {
            Log.w("DuerlinkBleCentral", "Unable to create GATT server");
            notifyFailure(DuerlinkError.WIFI_CONFIG_BLE_START_GATT_SERVER_FAIL);
            return;
        }

        gattServer.addService(createService());
    }

    /**
     * Posts failure code 2 and then tears down through `stop()`. An interrupted caller reports
     * nothing, so a worker interrupted by `stop()` exits silently instead of calling the listener.
     */
    private void notifyFailure(DuerlinkError error) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = error;
        msg.sendToTarget();
        stop();
    }

    /**
     * Starts the worker thread unless one already exists, so repeated calls during a handshake are
     * ignored. Each step sends one request and reads one reply; any unexpected reply, missing
     * element or bad value ends the run through `notifyFailure`.
     */
    private void startConfigHandshake(final String ssid,final String pwd,final byte authType,final String bssid,final int channel,final int mode) {
        if (workerThread != null) {
            return;
        }

        workerThread = new Thread() {
            public void run() {
                long startTime = System.currentTimeMillis();
                // Wait up to 20 seconds for a central to enable notifications.
                while (connectedDevice == null && (System.currentTimeMillis() - startTime) <= 20000) {
                    DuerlinkCommonUtils.sleep(500);
                }

                // If `stop()` has already replaced or cleared `workerThread`, the timeout is not
                // reported, because that run is no longer current.
                if (connectedDevice == null) {
                    if (workerThread == this) {
                        notifyFailure(DuerlinkError.WIFI_CONFIG_BLE_ENABLE_NOTIFICATION_FAIL);
                    }
                    return;
                }

                // Send protocol version.
                DuerlinkMsg versionReq = DuerlinkMsg.getVersionReqMsg();
                Log.d("DuerlinkBleCentral", DuerlinkCommonUtils.bytesToString(versionReq.toBytes()));

                sendChunked(versionReq.toBytes());

                // Read response.
                byte[] incoming = readFullMessage();
                DuerlinkMsg versionResp = DuerlinkMsg.fromBytes(incoming);

                // Each reply is checked by message type: 2 after the version request, 4 after the
                // random number request, 6 after the device ID request and 8 after the Wi-Fi
                // request.
                if (versionResp == null || versionResp.getMsgType() != 2) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                DuerlinkMsgElement versionElement = versionResp
                        .getElementByTag((byte) 1);

                if (versionElement == null) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                // Only the first byte of the tag-1 element is used; the handshake continues only
                // when it equals 2.
                byte protocolVersion = versionElement.getValue()[0];

                if (protocolVersion != 2) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED);
                    return;
                }

                // Save protocol version.
                DuerlinkMsg.setConfigWifiProtocolVersion(protocolVersion);

                // Send random number.
                byte[] appRandomNum = DuerlinkMsgUtils.randomBytes(8);

                DuerlinkMsg randomNumReq = DuerlinkMsg
                        .getRandomNumReqMsg(appRandomNum);
                Log.d("DuerlinkBleCentral", DuerlinkCommonUtils.bytesToString(randomNumReq.toBytes()));

                sendChunked(randomNumReq.toBytes());

                // Read response.
                incoming = readFullMessage();
                DuerlinkMsg randomNumResp = DuerlinkMsg.fromBytes(incoming);

                if (randomNumResp == null || randomNumResp.getMsgType() != 4) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                DuerlinkMsgElement randomNumElement = randomNumResp
                        .getElementByTag((byte) 2);

                if (randomNumElement == null) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                byte[] deviceRandom = randomNumElement.getValue();

                // The device must answer with exactly 8 bytes, matching the 8 bytes this side
                // sent.
                if (deviceRandom.length != 8) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                // The key is the phone's 8 random bytes followed by the device's 8, giving 16
                // bytes. It is stored in `DuerlinkMsg` before the device ID and Wi-Fi requests are
                // built.
                byte[] key = new byte[appRandomNum.length + deviceRandom.length];
                System.arraycopy(appRandomNum, 0, key, 0, appRandomNum.length);
                System.arraycopy(deviceRandom, 0, key, appRandomNum.length,
                        deviceRandom.length);

                // Save the shared key.
                DuerlinkMsg.setKey(key);

                // Send device ID request and obtain device id.
                DuerlinkMsg deviceIdReq = DuerlinkMsg.getDeviceIdReqMsg();
                Log.d("DuerlinkBleCentral", DuerlinkCommonUtils.bytesToString(deviceIdReq.toBytes()));

                sendChunked(deviceIdReq.toBytes());

                // Read response.
                incoming = readFullMessage();
                DuerlinkMsg deviceIdResp = DuerlinkMsg.fromBytes(incoming);

                if (deviceIdResp == null || deviceIdResp.getMsgType() != 6) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                DuerlinkMsgElement deviceIdElement = deviceIdResp
                        .getElementByTag((byte) 3);

                if (deviceIdElement == null) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                // Decoded with the platform default charset; the ID is saved on `device` only
                // after the Wi-Fi step succeeds.
                String deviceId = new String(deviceIdElement.getValue());

                // Send configure wifi information.
                DuerlinkMsg configWifiReq = DuerlinkMsg.getConfigWifiReqMsg(ssid,pwd,null,authType,bssid,channel,mode);
                Log.d("DuerlinkBleCentral", DuerlinkCommonUtils.bytesToString(configWifiReq.toBytes()));

                sendChunked(configWifiReq.toBytes());

                // Read response.
                incoming = readFullMessage();
                DuerlinkMsg configWifiResp = DuerlinkMsg.fromBytes(incoming);

                if (configWifiResp == null || configWifiResp.getMsgType() != 8) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                DuerlinkMsgElement configWifiResultElement = configWifiResp
                        .getElementByTag((byte) 6);

                if (configWifiResultElement == null) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                // A first byte of 0 in the tag-6 result element counts as success; any other value
                // is reported as an unexpected response.
                byte configResult = configWifiResultElement.getValue()[0];

                if (configResult != 0) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;
                }

                device.setDeviceId(deviceId);
                notifySuccess();
            }
        };

        workerThread.start();
    }

    /**
     * Sends the message as consecutive slices of at most `chunkSize` bytes. For example, 45 bytes
     * go out as 20, 20 and 5. The return value reflects only the last slice, and an empty message
     * sends nothing and returns false.
     */
    private boolean sendChunked(byte[] message) {
        int messageSize = message.length;
        int offset = 0;
        boolean ret = false;

        while (messageSize > 0) {
            if (messageSize <= chunkSize) {
                ret = notifyChunk(Arrays.copyOfRange(message, offset, offset
                        + messageSize));
                break;
            } else {
                ret = notifyChunk(Arrays.copyOfRange(message,
                        offset, offset + chunkSize));

                messageSize -= chunkSize;
                offset += chunkSize;
            }
        }

        return ret;
    }

    /**
     * Sends the chunk as a notification to the active peer (`false` means no confirmation is
     * requested). It returns false when no device has enabled notifications.
     */
    private boolean notifyChunk(byte[] chunk) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }

        if (connectedDevice == null) {
            return false;
        }

        characteristic.setValue(chunk);

        return gattServer.notifyCharacteristicChanged(connectedDevice,characteristic, false);
    }

    /**
     * Checks, in order, the coarse location permission, the system location setting and the
     * Bluetooth adapter. The first failure is reported through the handler and triggers `stop()`.
     */
    private boolean checkPreconditions() {
        if(!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
            notifyFailure(DuerlinkError.NO_ACCESS_COARSE_LOCATION_PERMISSION);
            return false;
        }

        if(!DuUtils.isLocationEnabled(context)){
            notifyFailure(DuerlinkError.LOCATION_NOT_ENABLED);
            return false;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(!btAdapter.isEnabled()){
            notifyFailure(DuerlinkError.BT_NOT_ENABLED);
            return false;
        }
        return true;
    }

    /**
     * Builds one primary service holding one readable, writable and notifiable characteristic,
     * plus the descriptor that devices write to turn notifications on or off.
     */
    private BluetoothGattService createService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }

        BluetoothGattService service = new BluetoothGattService(UUID.fromString(serviceUuid),BluetoothGattService.SERVICE_TYPE_PRIMARY);

        characteristic = new BluetoothGattCharacteristic(
                UUID.fromString(characteristicUuid),
                (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                (BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));

        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(
                UUID.fromString(descriptorUuid),
                (BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));

        characteristic.addDescriptor(descriptor);
        service.addCharacteristic(characteristic);

        return service;
    }

    /**
     * `gattServer` is not nulled here, so a later `startGattServer` simply replaces it.
     */
    private void closeGattServer() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (gattServer == null) {
            return;
        }

        gattServer.close();
    }

    /**
     * Returns quietly when advertising is unsupported. In that case no GATT server is opened, and
     * the worker eventually fails with the notification-enable error after its 20 s wait.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startAdvertising() {
        if (!DuUtils.isBleAdvertisingSupported(context)) {
            Log.w("DuerlinkBleCentral", "Bluetooth LE Advertising is not supported on this device");
            return;
        }

        advertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();

        // A timeout of 0 keeps advertising running until `stopAdvertising()` is called, and the
        // connectable flag lets the device open a GATT connection.
        AdvertiseSettings settingsBuilder = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .build();

        AdvertiseData dataBuilder = new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .setIncludeTxPowerLevel(false)
                .addServiceUuid(new ParcelUuid(UUID.fromString(serviceUuid)))
                .build();

        advertiser.startAdvertising(settingsBuilder, dataBuilder,advertiseCallback);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopAdvertising() {
        // Null until `startAdvertising()` has obtained an advertiser.
        if (advertiser == null) {
            return;
        }

        advertiser.stopAdvertising(advertiseCallback);
    }

    /**
     * Reassembles one message from queued packets. The first packet must be 8 to 1024 bytes, and
     * its bytes 2–3 give the total length, low byte first. Further packets are appended until that
     * total is covered. It returns null on a timeout or on overflow.
     */
    private byte[] readFullMessage() {
        byte[] msg = new byte[bufferSize];
        int offset = 0;
        int length = 0;

        byte[] header = readPacket();
        if (header == null) {
            return null;
        }

        if (header.length < 8 || header.length > msg.length) {
            // Invalid header.
            return null;
        }

        // Parse length.
        length = ((header[3] & 0xFF) << 8) + (header[2] & 0xFF);

        // The header packet counts toward the total. For example, bytes 2–3 of 0x30, 0x00 give 48;
        // minus a 20-byte first packet that leaves 28, read as 20 and then 8.
        length -= header.length;

        // Copy data.
        System.arraycopy(header, 0, msg, offset, header.length);
        offset += header.length;

        // Get the rest data.
        while (length > 0) {
            byte[] incoming = readPacket();

            if (incoming == null) {
                return null;
            }

            // A packet that would pass the 1024-byte buffer aborts the read instead of truncating
            // it.
            if (incoming.length > msg.length - offset) {
                return null;
            }

            System.arraycopy(incoming, 0, msg, offset, incoming.length);
            offset += incoming.length;
            length -= incoming.length;
        }

        // If the last packet overshoots the declared length, the extra bytes are kept, because the
        // loop only stops once the remaining length drops to zero or below.
        return Arrays.copyOf(msg, offset);
    }

    /**
     * Waits up to `timeoutMillis` for the next queued packet, checking every `pollIntervalMillis`.
     * It returns null on timeout or interrupt.
     */
    private byte[] readPacket() {
        long startTimeMillis = System.currentTimeMillis();

        while (System.currentTimeMillis() - startTimeMillis < timeoutMillis) {
            if (!incomingQueue.isEmpty()) {
                try {
                    byte[] incoming = incomingQueue.take();
                    return incoming;
                } catch (Exception e) {
                    return null;
                }
            }

            try {
                Thread.sleep(pollIntervalMillis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that `notifyFailure` sees it and skips reporting
                // for a stopped run.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return null;
    }

    /**
     * Posts success code 1; the listener receives `device` with name, MAC and device ID filled in.
     * `stop()` then releases the server, the advertiser and the worker.
     */
    private void notifySuccess() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
        stop();
    }

    /**
     * Server and advertiser are released only while the adapter is enabled. The worker reference
     * is always dropped, which allows a new `startWifiConfig` call to start a fresh handshake.
     */
    public void stop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (bluetoothManager.getAdapter().isEnabled()) {
            closeGattServer();
            stopAdvertising();
        }

        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }

        // Clearing the peer makes later `notifyChunk` calls return false and lets a new device
        // take over.
        connectedDevice = null;
    }

    /**
     * Returns true once advertising has been requested and the handshake thread started; the
     * outcome arrives later through the listener. `band` is passed on as the Wi-Fi mode.
     */
    public boolean startWifiConfig(String ssid, String pw, byte encryptType, String bssid, int channel, int band, IDuerlinkBleWifiListener listener) {

        // Without a listener nothing starts and nothing is reported.
        if (listener == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notifyFailure(DuerlinkError.UNSUPPORTED_SDK_VERSION);
            return false;
        }

        // Set before `checkPreconditions()` so that precondition failures reach this listener.
        this.listener = listener;
        if (!checkPreconditions()) {
            return false;
        }

        // The missing-BLE and disabled-adapter cases only log and return false; they do not call
        // the listener.
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.d("DuerlinkBleCentral", "BLE not supported");
            return false;
        }

        if (!bluetoothManager.getAdapter().isEnabled()) {
            Log.d("DuerlinkBleCentral", "Bluetooth not enabled");
            return false;
        }

        // We can only advertise when bluetooth is enabled.
        startAdvertising();

        // Started right after advertising is requested; the thread itself waits up to 20 s for a
        // device to enable notifications.
        startConfigHandshake(ssid,pw,encryptType,bssid,channel,band);

        return true;
    }
}
