/*
 * Runs Wi-Fi provisioning through a device's own access point: the phone joins the device's
 * network, opens a TCP connection to the gateway address and exchanges a fixed sequence of
 * request/response messages that ends with the device receiving the home Wi-Fi ssid and password.
 * startConfig2 checks prerequisites on the caller's thread, then does all network work on a new
 * background thread. Results go out only through the listener's onFail/onSuccess callbacks. A
 * broadcast receiver registered in the constructor watches Wi-Fi connection events and, while
 * state is START_CONNECTING_TO_DUEROS_DEVICE, asks to reconnect to the device network. stop() must
 * be called to unregister that receiver.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsg;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsgElement;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkMsgHeader;
import com.baidu.duer.smartmate.duerlink.utils.DuWifiManager;
import com.baidu.duer.smartmate.duerlink.utils.DuerlinkCommonUtils;
import com.baidu.duer.smartmate.duerlink.utils.DuerlinkMsgUtils;
import com.baidu.duer.smartmate.duerlink.utils.SocketUtils;
import com.baidu.duer.smartmate.statistic.StatisticHelper;
import com.baidu.duer.smartmate.util.DuUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过AP配网
 */
public class DuerlinkApWifiManager {

    /**
     * Ports tried in turn by connectServerSocket, wrapping back to the first when the last one
     * fails.
     */
    private static final int[] serverPorts = {50000, 50001, 50002};
    private Context context;
    private DuWifiManager wifiManager;
    /**
     * Device being configured; set by startConfig2 and passed back in every listener callback.
     */
    private DuerApDevice device = null;
    /**
     * Socket shared between connectServerSocket, which assigns it, and the config thread, which
     * sends, reads and finally closes it.
     */
    private Socket socket = null;
    private IDuerlinkApWifiListener listener;

    /**
     * Volatile so the polling loop in bindSocketToWifi sees the value written by the bind
     * callback.
     */
    private volatile boolean bound = false;
    /**
     * The device access point's ssid, taken from the device in startConfig2 and used by
     * handleWifiInfo for comparison and reconnect.
     */
    private String ssid = null;
    private String connectedSsid = null;


    public enum ConnectionState {
        INIT,
        START_CONNECTING_TO_DUEROS_DEVICE,
        CONNECTED_TO_DUEROS_DEVICE,
        CONFIGURE_SSID_AND_PWD_SUCCEED,
        CONFIGURE_SSID_AND_PWD_FAILED
    }

    /**
     * Only START_CONNECTING_TO_DUEROS_DEVICE changes behaviour here: handleWifiInfo acts only in
     * that state and moves it to CONNECTED_TO_DUEROS_DEVICE.
     */
    private ConnectionState state = ConnectionState.INIT;
    /**
     * Counts reconnect requests from handleWifiInfo; reset to 0 at config start and on a matching
     * connection.
     */
    private int retryCount = 0;

    public DuerlinkApWifiManager(Context context) {
        this.context = context;
        wifiManager = new DuWifiManager(context);
        state = ConnectionState.INIT;
        retryCount = 0;
        ssid = null;
        connectedSsid = "";
        // The state receiver is registered on every construction, so each instance needs a
        // matching stop() to unregister it.
        wifiManager.init();
        registerStateReceiver();
    }


    /**
     * Reads one message: an 8-byte header first, then the rest of the packet whose size comes from
     * the header's total length, which includes the header itself. Any short read, bad header,
     * timeout or exception is logged and returns null, so callers only test for null. Example: a
     * total length of 300 exceeds the 256-byte buffer, so a 300-byte buffer is made with the
     * header copied in, and 292 more bytes are read.
     */
    private DuerlinkMsg readDuerlinkMsg2(Socket socket, int timeout) {

        byte[] buf = new byte[256];
        try {
            // The timeout applies to each blocking read, so a silent device makes the read throw
            // and the method return null.
            socket.setSoTimeout(timeout);
            int nread = socket.getInputStream().read(buf, 0, 8);
            if (nread != 8) {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "readDuerlinkMsg():  DuerlinkMsg header长度异常");
                return null;
            }
            byte[] headerBytes = Arrays.copyOf(buf, 8);
            DuerlinkMsgHeader header = DuerlinkMsgHeader.fromBytes(headerBytes);
            // A total length under 8 would be smaller than the header already read.
            if (header == null || header.getTotalLength() < 8) {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "readDuerlinkMsg(): DuerlinkMsg 数据包总长度异常");
                return null;
            }

            if (header.getTotalLength() > buf.length) {
                byte[] tempBuf = new byte[header.getTotalLength()];
                System.arraycopy(buf, 0, tempBuf, 0, 8);
                buf = tempBuf;
            }

            // A message whose total length is exactly 8 has no payload, and the second read is
            // skipped.
            int lengthOfRest = header.getTotalLength() - 8;
            if (lengthOfRest > 0
                    && socket.getInputStream().read(buf, 8, lengthOfRest)
                   != lengthOfRest) {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "readDuerlinkMsg(): DuerlinkMsg 读取剩余payload异常");
                return null;
            }

            // Trims the buffer to the exact packet length so trailing unused bytes of the 256-byte
            // buffer are not parsed.
            headerBytes = Arrays.copyOf(buf, header.getTotalLength());
            DuerlinkMsg msg = DuerlinkMsg.fromBytes(headerBytes);

            return msg;
        } catch (Exception e) {
            ConsoleLogger.printException(DuerlinkApWifiManager.class, "readDuerlinkMsg() ", e);
            return null;
        }
    }

    /**
     * 绑定socket链路
     *
     * @param timeoutMillis 超时(ms)
     * @return 成功绑定的socket
     */
    private Socket bindSocketToWifi(int timeoutMillis) {
        // Asks SocketUtils to bind a new socket to the Wi-Fi network, then polls the bound flag
        // every 300 ms until timeoutMillis has passed. With 1000 ms that is about four checks.
        // Returns null on timeout, even if the callback fires later.
        ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                "Socket binding to Wi-Fi network...");
        Socket socket = new Socket();
        // Reset before binding so a flag left from an earlier call cannot end the wait at once.
        bound = false;
        SocketUtils.IBindSocketListener socketListener = new SocketUtils.IBindSocketListener() {
            @Override
            public void onBound() {
                bound = true;
            }

            @Override
            public void onUnbound() {
            }
        };
        SocketUtils.bindSocketToWifi(context, socket, socketListener);

        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < timeoutMillis) {
            if (bound) {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "Socket bind to Wi-Fi network");
                return socket;
            }
            DuerlinkCommonUtils.sleep(300L);
        }

        ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                "Socket binding to Wi-Fi network timeout");
        return null;
    }

    /**
     * Reports which expected response type was not received; the byte is masked with 0xFF so it is
     * logged as 0–255 rather than as a negative number.
     */
    private void sendStatistic(byte lastMsgType) {

        Map<String, String> params = new HashMap();
        params.put("message_type", Integer.toString(lastMsgType & 0xFF));
        String accord = DuerApp.getInstance().getStatisticValue("RD_AP_6");
        StatisticHelper.sendEvent(context, "RD_AP_6", accord, 1, params);
    }

    /**
     * Called by the receiver on each connected event. During the connecting phase it either marks
     * the device network as joined or, if another network was joined, asks again to connect to the
     * device ssid, at most 10 times per config run.
     */
    private void handleWifiInfo(WifiInfo wifi) {

        if (this.state == ConnectionState.START_CONNECTING_TO_DUEROS_DEVICE) {
            String curSSID = wifi.getSSID();
            // getSSID usually returns a quoted name, so the stored ssid is formatted before
            // comparing.
            if (curSSID.equals(DuerlinkCommonUtils.formatSsid(ssid))) {
                retryCount = 0;
                state = ConnectionState.CONNECTED_TO_DUEROS_DEVICE;
            } else if (retryCount < 10) {
                retryCount++;
                wifiManager.connectToWifi(ssid);
            }
        }
    }


    /**
     * 连接设备上的ServerSocket
     *
     * @param host       服务器ip
     * @param ports      服务器端口列表
     * @param timeoutMil 整个过程超时时间(ms)
     * @return 是否成功建立连接
     */
    private boolean connectServerSocket(String host, int[] ports, int timeoutMil) {
        // Tries ports in turn until one connects or timeoutMil runs out, pausing 300 ms after each
        // failure. index starts at -1 so the first try uses port 0. Each attempt, failed or not,
        // moves index on, giving 0, 1, 2, 0, … for three ports. On success the connected socket is
        // left in the socket field.
        ConsoleLogger.printInfo(DuerlinkApWifiManager.class, "Connecting to server socket...");
        int index = -1;
        long beforeStart = System.currentTimeMillis();
        while (System.currentTimeMillis() - beforeStart < timeoutMil) {
            int portIndex = (index + 1) % ports.length;
            try {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "server ip " + host + " " + ports[portIndex]);
                // Below Lollipop a plain socket is used; from Lollipop on, the socket is first
                // bound to the Wi-Fi network with up to one second allowed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    socket = new Socket();
                } else {
                    socket = bindSocketToWifi(1000);
                }
                // Each connect attempt may take up to 2 s on top of binding, so the real total can
                // pass timeoutMil by one attempt.
                socket.connect(new InetSocketAddress(host, ports[portIndex]), 2000);
                index = portIndex;
            } catch (Exception e) {
                // A failed socket is closed before the next attempt so it is not leaked.
                try {
                    socket.close();
                } catch (Exception e2) {
                    // do nothing
                }

                DuerlinkCommonUtils.sleep(300L);

                index = portIndex;
                continue;
            }

            if (socket.isConnected()) {
                ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                        "Connected to server socket");
                return true;
            }
        }

        ConsoleLogger.printInfo(DuerlinkApWifiManager.class, "Connecting to server socket timeout");
        return false;
    }

    private DuerlinkApWifiManager.NetworkStateBroadcastReceiver stateReceiver;

    /**
     * Checks every prerequisite instead of stopping at the first failure, so the listener can get
     * several onFail calls. Returns true only if all pass.
     */
    private boolean checkPermissions() {
        boolean granted = true;
        if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            notifyFail(DuerlinkError.NO_ACCESS_COARSE_LOCATION_PERMISSION);
            granted = false;
        }

        if (!DuUtils.isLocationEnabled(context)) {
            notifyFail(DuerlinkError.LOCATION_NOT_ENABLED);
            granted = false;
        }

        // android 6.0 需检查写系统设置权限
        if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M)
                && "6.0".equals(android.os.Build.VERSION.RELEASE)
                && !Settings.System.canWrite(context)) {
            notifyFail(DuerlinkError.NO_WRITE_SETTINGS_PERMISSION);
            granted = false;
        }

        // Uses the system WifiManager, not the DuWifiManager field, just to test whether Wi-Fi is
        // switched on.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            notifyFail(DuerlinkError.WIFI_NOT_ENABLED);
            granted = false;
        }
        return granted;
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Same action string as WifiManager.NETWORK_STATE_CHANGED_ACTION, which onReceive compares
        // against.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        stateReceiver = new DuerlinkApWifiManager.NetworkStateBroadcastReceiver();
        context.registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        ConsoleLogger.printInfo(DuerlinkApWifiManager.class, "stopMonitoringWifiState");

        if (null != stateReceiver) {
            // Unregistering a receiver that was already removed throws, so errors are ignored and
            // stop() may be called more than once.
            try {
                context.unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                // ignore
            }
        }

        // Cleared so a later call skips unregistering.
        stateReceiver = null;
    }

    private void notifyFail(DuerlinkError code) {
        if (null != listener) {
            listener.onFail(this.device, code);
        }
    }

    private void notifySuccess() {
        if (null != listener) {
            listener.onSuccess(this.device);
        }
    }

    /**
     * The device's server is reached at the gateway address of the network joined, i.e. the
     * device's own access point.
     */
    private String getServerHost() {
        return wifiManager.getGatewayIp();
    }

    public void stop() {
        unregisterStateReceiver();
    }

    /**
     * 通过AP配网的校验方式启动配网
     *
     * @param device       配网设备
     * @param ssid         wifi账号
     * @param password     wifi密码
     * @param configHelper 结果回调
     */
    public void startConfig2(final DuerApDevice device, final String ssid, final String password,
                             final IDuerlinkApWifiListener configHelper) {

        // With no device or listener there is nothing to report to, so the call returns without
        // any callback.
        if (null == device || null == configHelper) {
            return;
        }

        this.device = device;
        this.listener = configHelper;

        // checkPermissions has already sent the matching failure codes to the listener.
        if (!checkPermissions()) {
            return;
        }

        // Blocking work (joining Wi-Fi for up to 60 s, connecting, reads of up to 10 s each) runs
        // on a new thread, so callbacks arrive on that thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The device's access point ssid is stored in the field, which the ssid parameter
                // shadows here. The parameter is the home network sent to the device later.
                DuerlinkApWifiManager.this.ssid = device.getSsid();
                retryCount = 0;
                // Entering this state lets handleWifiInfo retry the connection while
                // connectToWifiAndWait waits.
                state = ConnectionState.START_CONNECTING_TO_DUEROS_DEVICE;
                if (!wifiManager.connectToWifiAndWait(DuerlinkApWifiManager.this.ssid, 60 * 1000)) {
                    notifyFail(DuerlinkError.WIFI_CONFIG_AP_CONNECT_FAIL);
                    return;
                }

                try {
                    // 建立连接
                    if (!connectServerSocket(getServerHost(), serverPorts, 20 * 1000)) {
                        notifyFail(DuerlinkError.WIFI_CONFIG_AP_CONNECT_SOCKET_FAIL);
                        return;
                    }

                    // Version 2 is set before the version request is built; the version the device
                    // reports then replaces it.
                    DuerlinkMsg.setConfigWifiProtocolVersion((byte) 2);
                    // 获取版本号
                    DuerlinkMsg msg = DuerlinkMsg.getVersionReqMsg();
                    ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                            "获取版本号:" + DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                    SocketUtils.send(socket, msg.toBytes());

                    msg = readDuerlinkMsg2(socket, 10 * 1000);
                    if (msg == null
                            || msg.getMsgType() != 2) {
                        sendStatistic((byte) 2);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }

                    DuerlinkMsgElement element = msg
                            .getElementByTag((byte) 1);
                    if (element == null) {
                        sendStatistic((byte) 2);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    // The version is the first byte of tag 1; only 2 and 3 are accepted and stored
                    // on both the device and DuerlinkMsg for later messages.
                    byte version = element.getValue()[0];
                    if (version != 2 && version != 3) {
                        notifyFail(DuerlinkError.WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED);
                        return;
                    }

                    device.setVersion(version);
                    DuerlinkMsg.setConfigWifiProtocolVersion(version);

                    // 交换随机数
                    byte[] key = DuerlinkMsgUtils.randomBytes(8);
                    msg = DuerlinkMsg.getRandomNumReqMsg(key);
                    ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                            "交换随机数:" + DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                    SocketUtils.send(socket, msg.toBytes());

                    msg = readDuerlinkMsg2(socket, 10 * 1000);
                    if (msg == null
                            || msg.getMsgType() != 4) {
                        sendStatistic((byte) 4);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }

                    element = msg
                            .getElementByTag((byte) 2);
                    if (element == null) {
                        sendStatistic((byte) 4);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    byte[] value = element.getValue();
                    if (value.length != 8) {
                        sendStatistic((byte) 4);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    // The session key is the local 8 bytes followed by the device's 8 bytes: local
                    // a0..a7 and device b0..b7 give the 16-byte key a0..a7 b0..b7. It is passed to
                    // DuerlinkMsg.setKey before any later message is built.
                    byte[] newKey = new byte[key.length + value.length];
                    System.arraycopy(key, 0, newKey, 0, key.length);
                    System.arraycopy(value, 0, newKey, key.length, value.length);

                    DuerlinkMsg.setKey(newKey);

                    // 获取物理ID
                    msg = DuerlinkMsg.getDeviceIdReqMsg();
                    ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                            "获取device id:" + DuerlinkCommonUtils.bytesToHex(msg.toBytes()));
                    SocketUtils.send(socket, msg.toBytes());

                    msg = readDuerlinkMsg2(socket, 10 * 1000);
                    if (msg == null
                            || msg.getMsgType() != 6) {
                        sendStatistic((byte) 6);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }

                    // Version 3 responses must also carry tag 12, stored as the client id; version
                    // 2 skips it.
                    if (device.getVersion() == 3) {
                        // 获取clientId
                        element = msg.getElementByTag((byte) 12);
                        if (element == null) {
                            notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                            return;
                        }
                        device.setClientId(new String(element.getValue()));
                    }

                    element = msg.getElementByTag((byte) 3);
                    if (element == null) {
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    device.setDeviceId(new String(element.getValue()));

                    // 向设备配wifi
                    if (device.getVersion() == 3) {
                        if (TextUtils.isEmpty(DuerApp.getInstance().getLoginToken())) {
                            notifyFail(DuerlinkError.NOT_LOGIN);
                            return;
                        }
                        msg = DuerlinkMsg.getConfigWifiReqMsg(ssid, password,
                                DuerApp.getInstance().getLoginToken());
                    } else {
                        // Here ssid and password are the method parameters for the home network,
                        // not the device ssid field.
                        msg = DuerlinkMsg.getConfigWifiReqMsg(ssid, password);
                    }
                    ConsoleLogger.printInfo(DuerlinkApWifiManager.class,
                            "startConfig()::配置ssid和password");
                    SocketUtils.send(socket, msg.toBytes());

                    msg = readDuerlinkMsg2(socket, 10 * 1000);
                    if (msg == null
                            || msg.getMsgType() != 8) {
                        sendStatistic((byte) 8);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }

                    element = msg
                            .getElementByTag(
                                    (byte) 6);
                    if (element == null) {
                        sendStatistic((byte) 8);
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    value = element.getValue();
                    // Tag 6's first byte must be 0 for success; any other value is reported as an
                    // unexpected response.
                    if (value[0] != 0) {
                        notifyFail(DuerlinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    //配网结束
                    notifySuccess();
                } catch (Exception e) {
                    ConsoleLogger.printException(DuerlinkApWifiManager.class,
                            "startConfig()", e);
                    notifyFail(DuerlinkError.WIFI_CONFIG_AP_SOCKET_EXCEPTION);
                } finally {
                    // Runs on every exit after the Wi-Fi join, success or failure, so the device
                    // connection is always released; errors, including a never-set socket, are
                    // ignored.
                    try {
                        DuerlinkApWifiManager.this.socket.close();
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        });
        t.start();

    }


    /**
     * Inner, non-static class so it can update connectedSsid and call handleWifiInfo on the
     * enclosing manager.
     */
    public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        /**
         * 只关注Wi-Fi连接上的情况
         */

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only CONNECTED events with Wi-Fi info attached are handled; disconnects and
                // intermediate states are ignored.
                if (null != info && NetworkInfo.State.CONNECTED == info.getState()) {
                    WifiInfo wifi = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    if (null != wifi) {
                        // Records the last connected ssid on every connection, whatever the config
                        // state.
                        connectedSsid = wifi.getSSID();
                        ConsoleLogger.printInfo(DuerlinkApWifiManager.class, "Wi-Fi Connected. "
                                + "SSID:" + connectedSsid + " "
                                + "BSSID:" + wifi.getBSSID() + " "
                                + "IP:" + DuerlinkCommonUtils.intToIp(wifi.getIpAddress()));
                        handleWifiInfo(wifi);
                    }
                }
            }
        }

    }
}
