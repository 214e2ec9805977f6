/*
 * Configures a BLE device's Wi-Fi over GATT. startConfig checks the platform level, location
 * permission, location setting and Bluetooth, then starts a worker thread that connects,
 * subscribes to notifications and runs a four-step request and reply exchange. The worker and the
 * GATT callbacks share state through fields: the callbacks advance connectionState and sendState
 * and push notification payloads into receiveQueue. Meanwhile connectAndWait, sendFragment and
 * receiveFragment poll those fields every pollIntervalMillis until a deadline passes or stop sets
 * stopped. Outgoing messages are split into fragmentSize writes, and incoming ones are rebuilt
 * from notifications using a length in their header.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.DuerApp;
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

public class DuerlinkBleWifiManager {


    private static String logTag = "DuerlinkBleWifiManager";
    private static String serviceUuid = "00001111-0000-1000-8000-00805f9b34fb";
    private static String characteristicUuid = "00002222-0000-1000-8000-00805f9b34fb";
    private static String descriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Deadline for each fragment write and each fragment read; the connection phase uses its own
     * 40 s limit, passed in by the worker.
     */
    private static int timeoutMillis = 10000;
    private static int pollIntervalMillis = 100;
    /**
     * Largest payload per characteristic write; a 45-byte message goes out as writes of 20, 20 and
     * 5 bytes.
     */
    private static int fragmentSize = 20;
    /**
     * Upper bound on a reassembled incoming message; a fragment that would overflow it makes
     * receiveData return null.
     */
    private static int bufferSize = 1024;
    private Context context = null;
    private IDuerlinkBleWifiListener listener = null;
    private DuerBleDevice device = null;
    /**
     * Set by stop and cleared by startConfig; every polling loop checks it, so stop ends any wait
     * at its next poll.
     */
    private boolean stopped = false;
    private Thread configThread = null;
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic characteristic = null;
    /**
     * Moved forward by connectAndWait and the GATT callbacks; connectAndWait treats only
     * SUBSCRIBED as ready.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private SendState sendState = SendState.IDLE;
    /**
     * Filled by onCharacteristicChanged, one notification payload per entry, and drained by
     * receiveFragment; with 10 slots, put blocks the callback while the queue is full.
     */
    private BlockingQueue<byte[]> receiveQueue = new ArrayBlockingQueue<byte[]>(10);
    /**
     * While true, a disconnect triggers a new connectGatt; stop clears it so the next disconnect
     * closes the GATT instead.
     */
    private boolean reconnectEnabled = true;
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallbackImpl();

    /**
     * Stores the context later used for connectGatt and for the permission and location checks.
     */
    public DuerlinkBleWifiManager(Context context) {
        this.context = context;

        if (this.context == null) {

            return;
        }

        // 检测是否支持BLE
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {


            return;
        }


    }

    /**
     * Opens a direct GATT connection (autoConnect false) whose events arrive in gattCallback;
     * below API 18 or with a null device it returns without connecting, and connectAndWait then
     * simply waits out its timeout.
     */
    private void connectGatt(BluetoothDevice bluetoothDevice) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || bluetoothDevice == null) {
            return;
        }
        // We want to directly connect to the device,
        // so we are setting the autoConnect parameter to false.
        // 停止扫描
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }

        bluetoothDevice.connectGatt(context, false, gattCallback);
    }

    /**
     * Reports the error with the current device, then calls stop so the worker, reconnects and the
     * GATT link are shut down; it is called both from the worker and from GATT callbacks.
     */
    private void notifyFailure(DuerlinkError error) {

        if (listener != null) {
            listener.onFail(device, error);
        }

        stop();

    }

    /**
     * Starts the connection and polls until the callbacks reach SUBSCRIBED, the timeout passes or
     * stop is called, returning true only in the first case. CONNECTED or SERVICE_DISCOVERED is
     * not enough, because replies arrive only after the notification subscription is in place.
     */
    private boolean connectAndWait(int timeout) {

        connectionState = ConnectionState.CONNECTING;

        // Connect to GATT server.
        long startTime = System.currentTimeMillis();
        Log.d(logTag, "Request to connect to GATT server.");
        connectGatt(device.getBluetoothDevice());

        while (System.currentTimeMillis() - startTime < timeout && !stopped) {

            if (connectionState == ConnectionState.SUBSCRIBED) { // 成功与gatt建立连接之后，会执行onDescriptorWrite回调函数，到此表示连接完成到了可以往设备发送数据的状态

                return true;
            }

            DuerlinkCommonUtils.sleep((long) pollIntervalMillis);
        }

        return false;

    }

    /**
     * Splits data into fragmentSize chunks that sendFragment sends one at a time, each waiting for
     * its write callback before the next starts. The returned value is the result of the last
     * fragment sent; empty data sends nothing and returns false.
     */
    private boolean sendData(byte[] data) {

        boolean result = false;
        int leftLength = data.length;
        int pos = 0;

        while (leftLength > 0) {

            if (leftLength <= fragmentSize) {
                result = sendFragment(Arrays.copyOfRange(data, pos, pos + leftLength));
                break;
            } else {
                result = sendFragment(Arrays.copyOfRange(data, pos, pos + fragmentSize));
                pos += fragmentSize;
                leftLength -= fragmentSize;
            }

        }

        return result;

    }

    /**
     * Writes one chunk and waits up to timeoutMillis for onCharacteristicWrite to set SEND_SUCCEED
     * or SEND_FAILED. sendState is set to SENDING before the write, so the previous fragment's
     * result cannot be taken for this one's.
     */
    private boolean sendFragment(byte[] fragment) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || gatt == null) {
            return false;
        }

        Log.d(logTag, "BLE send frag: " + DuerlinkCommonUtils.bytesToHex(fragment));
        sendState = SendState.SENDING;
        characteristic.setValue(fragment);
        gatt.writeCharacteristic(characteristic);
        long startTime = System.currentTimeMillis();

        while (System.currentTimeMillis() - startTime < timeoutMillis && !stopped) {

            if (sendState == SendState.SEND_SUCCEED) { // 接收到响应，成功

                return true;

            }

            if (sendState == SendState.SEND_FAILED) { // 接收到响应，失败

                return false;

            }

            try {
                Thread.sleep(pollIntervalMillis);
            } catch (Exception x) {
            }

        }

        // 发送超时

        sendState = SendState.TIMEOUT;

        return false;

    }

    /**
     * Checks three preconditions in turn and calls notifyFailure for each one that is missing, so
     * one call can report more than one error; it returns true only when all three pass.
     */
    private boolean checkPermissions() {
        boolean granted = true;

        // 检查权限：ACCESS_COARSE_LOCATION
        if (!PermissionHelper.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            notifyFailure(DuerlinkError.NO_ACCESS_COARSE_LOCATION_PERMISSION);
            granted = false;
        }

        // 检查定位GPS是否打开
        if (!DuUtils.isLocationEnabled(context)) {
            notifyFailure(DuerlinkError.LOCATION_NOT_ENABLED);
            granted = false;
        }

        // 检查蓝牙是否打开
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            notifyFailure(DuerlinkError.BT_NOT_ENABLED);
            granted = false;
        }

        return granted;
    }

    /**
     * Rebuilds one message from notification fragments. The first fragment must hold at least 8
     * bytes, and its bytes 2 and 3 give the total length with the low byte first; further
     * fragments are read until that total is reached.
     */
    private byte[] receiveData() {

        byte[] buffer = new byte[bufferSize];
        byte[] fragment = receiveFragment();

        if (fragment == null) {
            Log.d(logTag, "读取失败");
            return null;
        }

        if (fragment.length < 8) {

            Log.d(logTag, "消息长度小于最小长度，消息非法");
            return null;

        }

        // Example: bytes 2 and 3 of 0x30 and 0x00 give a total of 48; after a 20-byte first
        // fragment 28 remain, taken as a 20-byte and then an 8-byte fragment. A fragment that
        // overshoots makes leftLength negative and ends the loop.
        int leftLength = ((fragment[3] & 0xFF) << 8) + (fragment[2] & 0xFF) - fragment.length;
        int pos = 0;

        if (fragment.length > buffer.length) {

            Log.d(logTag, "消息长度超过缓冲区大小，消息非法");
            return null;

        }

        System.arraycopy(fragment, 0, buffer, pos, fragment.length);
        pos += fragment.length;
        Log.d(logTag, "BLE recv frag: " + DuerlinkCommonUtils.bytesToHex(fragment));

        while (leftLength > 0) {

            // Any fragment timeout or stop during reassembly discards the partial message.
            fragment = receiveFragment();

            if (fragment == null) {

                Log.d(logTag, "未读取到更多数据");
                return null;

            }

            Log.d(logTag, "BLE recv frag: " + DuerlinkCommonUtils.bytesToHex(fragment));

            if (fragment.length > buffer.length - pos) {

                Log.d(logTag, "消息长度超过缓冲区大小，消息非法");
                return null;

            }

            System.arraycopy(fragment, 0, buffer, pos, fragment.length);
            pos += fragment.length;
            leftLength -= fragment.length;

        }

        // Only the filled part of the buffer is returned; it exceeds the header length when the
        // last fragment overshoots.
        byte[] data = Arrays.copyOf(buffer, pos);
        Log.d(logTag, "BLE recv: " + DuerlinkCommonUtils.bytesToHex(data));

        return data;

    }

    /**
     * Returns the next queued notification payload, polling every pollIntervalMillis; timeout
     * after timeoutMillis or a stop both give null.
     */
    private byte[] receiveFragment() {

        long start = System.currentTimeMillis();

        while (System.currentTimeMillis() - start < timeoutMillis && !stopped) { // 未超时并且未停止

            if (!receiveQueue.isEmpty()) {

                try {
                    // take returns at once here, since the queue was just seen non-empty and this
                    // is the only place that removes entries.
                    return receiveQueue.take();
                } catch (Exception x) {

                    return null;

                }

            } else {

                try {

                    Thread.sleep(pollIntervalMillis);

                } catch (Exception x) {
                }

            }

        }

        return null;

    }

    private void notifySuccess() {

        if (listener != null) {
            listener.onSuccess(device);
        }

        stop();

    }

    /**
     * Sets stopped and interrupts the worker only when a config thread exists; the interrupt cuts
     * short the sleeps in the polling loops, which then see stopped. Reconnects are disabled
     * before disconnecting, so the resulting STATE_DISCONNECTED callback closes the GATT instead
     * of reconnecting.
     */
    public void stop() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (configThread != null) {

            stopped = true;
            configThread.interrupt();
            configThread = null;

        }

        reconnectEnabled = false;

        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception x) {
                ConsoleLogger.printException(DuerlinkBleWifiManager.class, "stopConfig", x);
            }
        }

    }

    /**
     * Returns without any callback when device or listener is null; after that every outcome
     * reaches the listener. Inside the worker, a missing reply, a wrong message type or a missing
     * element ends the run with WIFI_CONFIG_UNEXPECTED_RESPONSE.
     */
    public void startConfig(DuerBleDevice device, String ssid, String password, IDuerlinkBleWifiListener listener) {

        if (device == null || listener == null) {
            return;
        }

        this.device = device;
        this.listener = listener;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            notifyFailure(DuerlinkError.UNSUPPORTED_SDK_VERSION);
            return;

        }

        // 检查定位权限、GPS和蓝牙是否打开，未打开时通知失败并不再配网
        if (!checkPermissions()) {
            return;
        }

        // Cleared here because an earlier stop leaves it true, which would end every wait
        // immediately.
        stopped = false;
        configThread = new Thread(new Runnable() {
            @Override
            public void run() {

                boolean flag = false;
                DuerlinkMsg msg = null;
                DuerlinkMsgElement element = null;
                byte[] data = null;
                byte[] key = null;

                // 连接与之配网的ble设备对应的gatt
                flag = connectAndWait(40000);

                if (!flag) {
                    notifyFailure(DuerlinkError.WIFI_CONFIG_BLE_CONNECT_GATT_FAIL);

                    return;
                }

                // send version req
                DuerlinkMsg.setConfigWifiProtocolVersion((byte) 2);
                msg = DuerlinkMsg.getVersionReqMsg();
                Log.d(logTag, DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                sendData(msg.toBytes());
                msg = DuerlinkMsg.fromBytes(receiveData());

                if (msg == null || msg.getMsgType() != 2) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                element = msg.getElementByTag((byte) 1);

                if (element == null) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                byte version = element.getValue()[0];

                // Only protocol versions 2 and 3 are accepted. Version 3 also expects a client id
                // (tag 12) in the device-id reply, and it sends the account's login token with the
                // Wi-Fi credentials.
                if (version != 2 && version != 3) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED);
                    return;

                }

                DuerlinkBleWifiManager.this.device.setVersion(version);
                // Messages built from here on use the device's reported version.
                DuerlinkMsg.setConfigWifiProtocolVersion(version);
                // send random number req
                byte[] random = DuerlinkMsgUtils.randomBytes(8);
                msg = DuerlinkMsg.getRandomNumReqMsg(random);
                Log.d(logTag, DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                sendData(msg.toBytes());
                msg = DuerlinkMsg.fromBytes(receiveData());

                if (msg == null || msg.getMsgType() != 4) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                element = msg.getElementByTag((byte) 2);

                if (element == null) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                data = element.getValue();

                if (data.length != 8) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                // The key is 16 bytes: client random at positions 0 to 7, device reply at 8 to 15.
                // DuerlinkMsg.setKey stores it before the remaining requests are built.
                key = new byte[random.length + data.length];
                System.arraycopy(random, 0, key, 0, random.length);
                System.arraycopy(data, 0, key, random.length, data.length);
                DuerlinkMsg.setKey(key);

                // send get devideId req
                msg = DuerlinkMsg.getDeviceIdReqMsg();
                Log.d(logTag, DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                sendData(msg.toBytes());
                msg = DuerlinkMsg.fromBytes(receiveData());

                if (msg == null || msg.getMsgType() != 6) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                // For version 3 the client id is required and read before the device id; version 2
                // skips it.
                if (DuerlinkBleWifiManager.this.device.getVersion() == 3) {

                    element = msg.getElementByTag((byte) 12);
                    if (element == null) {

                        notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;

                    }

                    DuerlinkBleWifiManager.this.device.setClientId(new String(element.getValue()));

                }

                element = msg.getElementByTag((byte) 3);

                if (element == null) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                DuerlinkBleWifiManager.this.device.setDeviceId(new String(element.getValue()));

                // send config wifi req
                if (DuerlinkBleWifiManager.this.device.getVersion() == 3) {

                    // Version 3 needs a login token; without one the run fails with NOT_LOGIN
                    // before any Wi-Fi request is sent.
                    if (TextUtils.isEmpty(DuerApp.getInstance().getLoginToken())) {
                        notifyFailure(DuerlinkError.NOT_LOGIN);
                        return;
                    }

                    msg = DuerlinkMsg.getConfigWifiReqMsg(ssid, password, DuerApp.getInstance().getLoginToken());

                } else {

                    msg = DuerlinkMsg.getConfigWifiReqMsg(ssid, password);

                }

                Log.d(logTag, DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                sendData(msg.toBytes());
                msg = DuerlinkMsg.fromBytes(receiveData());

                if (msg == null || msg.getMsgType() != 8) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                element = msg.getElementByTag((byte) 6);

                if (element == null) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;

                }

                // A first status byte of 0 is the only success; any other value fails the run.
                if (element.getValue()[0] != 0) {

                    notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                    return;


                } else {

                    notifySuccess();

                    return;

                }

            }
        });

        configThread.start();

    }

    /**
     * Stages of connection setup, in the order the callbacks reach them; a disconnect drops back
     * to DISCONNECTED.
     */
    enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        SERVICE_DISCOVERED,
        SUBSCRIBED
    }

    /**
     * Outcome of the latest fragment write; IDLE is only the starting value.
     */
    enum SendState {
        IDLE,
        SENDING,
        SEND_SUCCEED,
        SEND_FAILED,
        TIMEOUT
    }

    /**
     * Receives GATT events for the connection opened by connectGatt and updates the shared fields
     * that the worker polls.
     */
    @TargetApi(18)
    class BluetoothGattCallbackImpl extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(logTag, "onConnectionStateChange status=" + status + " newState=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = ConnectionState.CONNECTED;
                // This gatt is kept for fragment writes, disconnect and close.
                DuerlinkBleWifiManager.this.gatt = gatt;

                // 在主线程上发现连接的gatt下所有的service
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Posting queues discoverServices to run after this callback has returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                });

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = ConnectionState.DISCONNECTED;
                // The device is disconnected.
                if (reconnectEnabled) {
                    // Try to reconnect.
                    Log.d(logTag, "Try to reconnect to GATT server.");
                    // Reconnecting uses the same device; with the state back at DISCONNECTED,
                    // connectAndWait keeps waiting until a new subscription completes.
                    connectGatt(device.getBluetoothDevice());
                } else if (DuerlinkBleWifiManager.this.gatt != null) {
                    // Only close the GATT when the reconnectEnabled is false.
                    DuerlinkBleWifiManager.this.gatt.close();
                }
            }
        }

        // New services discovered
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(logTag, "onServicesDiscovered status=" + status);

            if (status != BluetoothGatt.GATT_SUCCESS) {

                notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                return;

            }

            BluetoothGattService targetService = gatt.getService(UUID.fromString(serviceUuid));
            if (targetService == null) {
                Log.d(logTag, "Can't find target service.");

                notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                return;

            }
            // Marked as soon as the service is found, even though the characteristic lookup below
            // can still fail.
            connectionState = ConnectionState.SERVICE_DISCOVERED;

            characteristic = targetService.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic == null) {
                Log.d(logTag, "Can't find target characteristic.");

                notifyFailure(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                return;

            }

            // Both steps are needed: setCharacteristicNotification routes local delivery to
            // onCharacteristicChanged, and writing ENABLE_NOTIFICATION_VALUE to the descriptor
            // asks the device to send notifications.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the notification descriptor's write result counts; its success is what lets
            // connectAndWait return true.
            if (UUID.fromString(descriptorUuid).equals(descriptor.getUuid())) {
                Log.d(logTag, "onDescriptorWrite status=" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectionState = ConnectionState.SUBSCRIBED;
                } else {
                    Log.e(logTag, "Failed to set ENABLE_NOTIFICATION_VALUE");

                    notifyFailure(DuerlinkError.WIFI_CONFIG_BLE_ENABLE_NOTIFICATION_FAIL);

                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {

            // Either state ends the polling loop in sendFragment at its next check.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendState = SendState.SEND_SUCCEED;
            } else { // 命令写失败，立即结束等待
                sendState = SendState.SEND_FAILED;
            }

            return;

        }

        // Characteristic notification
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            try {

                // Each notification becomes one queue entry, so receiveData sees fragments exactly
                // as the device sent them.
                receiveQueue.put(characteristic.getValue());

            } catch (Exception x) {
            }

        }

    }


}
