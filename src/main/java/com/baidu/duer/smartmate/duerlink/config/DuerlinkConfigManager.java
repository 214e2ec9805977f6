/*
 * Provisions a speaker's Wi-Fi. It hands the SSID and password to DuerlinkWifiManager over an AP
 * or BLE channel, then acts on the config version the device reports: for version 2 it joins the
 * phone to that Wi-Fi and searches the LAN for the same device id, and for version 3 it polls
 * internet reachability by ping. Worker threads never call the listener directly; they post
 * Message codes to a main-looper Handler, which turns them into IDuerlinkConfigListener callbacks
 * on the UI thread. The fields mSsid, mPassword, currDeviceId and mIsBleCentral carry context from
 * a start call into the later asynchronous callbacks, so a start call must come first, and
 * stopConfig clears the listener so later messages are dropped.
 */
package com.baidu.duer.smartmate.duerlink.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.base.NotProguard;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.impl.DuerlinkWifiManager;
import com.baidu.duer.smartmate.duerlink.config.impl.IDuerlinkApWifiListener;
import com.baidu.duer.smartmate.duerlink.config.impl.IDuerlinkBleWifiListener;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkLanDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkLanDiscoveryMode;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.duerlink.utils.DuWifiManager;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 向音箱端配置ssid和password，并通过IDuerlinkConfigListener回调配网状态和结果。
 * <p/>
 * version==2：配置成功后手机连接ssid对应的wifi，再在局域网内搜索目标设备；
 * version==3：配置成功后等待网络可用，直接回调成功。
 */
@NotProguard
public class DuerlinkConfigManager {

    /**
     * Timeouts are in milliseconds: one minute each for reachability polling and for joining the
     * target Wi-Fi, and four minutes for LAN discovery.
     */
    private static final int NETWORK_AVAILABLE_TIMEOUT = 1000 * 60;
    private static final int WIFI_CONNECTION_TIMEOUT = 1000 * 60;
    private static final int UDP_DISCOVER_TIMEOUT = 1000 * 60 * 4;

    /* ---------- 配网状态消息 ---------- */
    private static final int WIFI_CONFIGURED = 0;
    /**
     * State codes share the handler's what space with the result codes 100 and 200; all three
     * state codes carry a DuerlinkConfigState in obj and are dispatched by the same branch.
     */
    private static final int CONNECTED_TO_TARGET_AP = 1;
    private static final int FOUND_TARGET_DEVICE = 2;

    // 配网结果消息
    private static final int CONFIG_FAIL = 100;
    private static final int CONFIG_SUCCESS = 200;
    /**
     * Holds the application context taken in the constructor, so background threads and managers
     * built here retain no Activity.
     */
    private Context mContext = null;
    /**
     * Replaced on every start call and set to null by stopConfig; the handler reads it at delivery
     * time, not at post time.
     */
    private IDuerlinkConfigListener mConfigListener = null;
    private Handler mHandler;
    /**
     * Built lazily on the first version-2 success and reused for later runs.
     */
    private DuerlinkLanDiscoveryManager lanDiscoveryManager = null;
    private DuerlinkWifiManager wifiWrapper = null;
    private String mSsid = null;
    private String mPassword = null;
    // 默认组播
    private DuerlinkLanDiscoveryMode mDiscoveryMode = DuerlinkLanDiscoveryMode.MULTICAST;

    /**
     * Device id reported by the last successful Wi-Fi push; LAN discovery results are matched
     * against it to pick the target among other devices on the network.
     */
    private String currDeviceId = null;

    /**
     * Set only by startConfigBleCentral and cleared by stopConfig; while true, a BLE success skips
     * the version-based follow-up and reports success at once.
     */
    private boolean mIsBleCentral = false;

    public DuerlinkConfigManager(Context context) {
        mContext = context.getApplicationContext();
        // Because the Handler is bound to the main looper, messages posted from the worker threads
        // below are delivered on the UI thread in the order they were posted.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With no listener (before a start call or after stopConfig) the message is
                // consumed and nothing is reported.
                if (mConfigListener == null) {
                    return false;
                }

                switch (msg.what) {
                    case WIFI_CONFIGURED:
                    case CONNECTED_TO_TARGET_AP:
                    case FOUND_TARGET_DEVICE:
                        // Each cast relies on every sender pairing the code with the matching obj
                        // type: DuerlinkConfigState, DuerlinkError or DuerDevice.
                        DuerlinkConfigState state = (DuerlinkConfigState) msg.obj;
                        mConfigListener.onStateChanged(state);
                        break;
                    case CONFIG_FAIL:
                        DuerlinkError error = (DuerlinkError) msg.obj;
                        mConfigListener.onFail(error);
                        break;
                    case CONFIG_SUCCESS:
                        DuerDevice device = (DuerDevice) msg.obj;
                        mConfigListener.onSuccess(device);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs a shell ping with one packet and a five-second deadline and treats exit code 0, meaning
     * a reply came back, as proof of connectivity.
     */
    private boolean isNetworkAvailable(Context context) {
        int ret = -1;
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 5 www.baidu.com");
            BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // Stdout is drained before waitFor so the child process cannot stall on a full output
            // pipe.
            while ((line = buf.readLine()) != null) {
                sb.append(line);
            }
            ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class, "ping return ============" + sb.toString());
            ret = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * The mode is applied only when lanDiscoveryManager is first built, so a call made after the
     * first version-2 discovery does not reach the existing manager.
     */
    public void setDiscoveryMode(DuerlinkLanDiscoveryMode mode) {
        mDiscoveryMode = mode;
    }

    public void startConfig(DuerApDevice device, String ssid, String password, IDuerlinkConfigListener listener) {
        // The wrapper is created once and shared by all three start paths, so stopConfig stops
        // whichever path is running.
        if (wifiWrapper == null) {
            wifiWrapper = new DuerlinkWifiManager(mContext);
        }
        mSsid = ssid;
        mPassword = password;
        mConfigListener = listener;
        // A fresh AP listener is passed on each call; its callbacks read mSsid and mPassword from
        // the fields set just above.
        wifiWrapper.startConfig(device, mSsid, mPassword, new DuerlinkApWifiListenerImpl());
    }

    public void startConfig(DuerBleDevice device, String ssid, String password, IDuerlinkConfigListener listener) {
        if (wifiWrapper == null) {
            wifiWrapper = new DuerlinkWifiManager(mContext);
        }
        mSsid = ssid;
        mPassword = password;
        mConfigListener = listener;
        // Unlike the central path, this leaves mIsBleCentral as it is, so the follow-up still
        // depends on the device's version.
        wifiWrapper.startConfig(device, mSsid, mPassword, new DuerlinkBleWifiListenerImpl());
    }

    /**
     * BLE central方式配网：配置成功后直接回调onSuccess，不再做局域网搜索
     */
    public void startConfigBleCentral(String ssid, String password, byte ssidDataType,
            String extendedInformation, int scannerAllow, int companyTypeAllow, IDuerlinkConfigListener listener) {
        if (wifiWrapper == null) {
            wifiWrapper = new DuerlinkWifiManager(mContext);
        }
        mSsid = ssid;
        mPassword = password;
        mConfigListener = listener;
        mIsBleCentral = true;

        // Sets mIsBleCentral before starting, so the BLE listener's success branch reports success
        // immediately.
        wifiWrapper.startConfigBleCentral(mSsid, mPassword, ssidDataType,
                extendedInformation, scannerAllow, companyTypeAllow, new DuerlinkBleWifiListenerImpl());
    }

    public void startConfigBleCentral(String ssid, String password, IDuerlinkConfigListener listener) {
        // The short form passes -1 and null for the optional BLE parameters and lets
        // DuerlinkWifiManager handle them.
        startConfigBleCentral(ssid, password, (byte) -1, null, -1, -1, listener);
    }

    /**
     * Worker threads already started keep running; clearing the listener makes the handler discard
     * whatever they post afterwards.
     */
    public void stopConfig() {
        if (wifiWrapper != null) {
            wifiWrapper.stopConfig();
        }
        mConfigListener = null;
        mIsBleCentral = false;
    }

    private class DuerlinkApWifiListenerImpl implements IDuerlinkApWifiListener {
        @Override
        public void onSuccess(final DuerApDevice device) {
            // Recorded before any thread starts, so discovery callbacks always compare against the
            // id of this run.
            currDeviceId = device.getDeviceId();
            ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class,
                "config wifi success, currDeviceId = " + currDeviceId);

            // WIFI_CONFIGURED is posted first on every success, so listeners see it before any
            // later state or result; a version other than 2 or 3 gets only this message.
            Message msg = mHandler.obtainMessage(WIFI_CONFIGURED);
            msg.obj = DuerlinkConfigState.WIFI_CONFIGURED;
            msg.sendToTarget();

            // The version-2 flow runs on a new thread because DuWifiManager.connect is given a
            // timeout of up to one minute and returns only a boolean.
            if (device.getVersion() == 2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (new DuWifiManager(mContext).connect(mSsid, mPassword, WIFI_CONNECTION_TIMEOUT)) {
                            Message msg = mHandler.obtainMessage(CONNECTED_TO_TARGET_AP);
                            msg.obj = DuerlinkConfigState.CONNECTED_TO_TARGET_AP;
                            msg.sendToTarget();

                            // 1.在局域网内搜索目标设备
                            if (lanDiscoveryManager == null) {
                                // The mode is copied only here, at creation, which is why
                                // setDiscoveryMode must be called before the first version-2 run.
                                lanDiscoveryManager = new DuerlinkLanDiscoveryManager(mContext);
                                lanDiscoveryManager.setDiscoveryMode(mDiscoveryMode);
                            }
                            // Matches are reported through DuerlinkLanDiscoveryListenerImpl, which
                            // compares them with currDeviceId.
                            lanDiscoveryManager.startDiscovery(UDP_DISCOVER_TIMEOUT, new
                                DuerlinkLanDiscoveryListenerImpl());
                        } else {
                            // 超时未连上目标wifi
                            Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                            msg.obj = DuerlinkError.WIFI_CONNECT_AP_FAIL;
                            msg.sendToTarget();
                        }
                    }
                }).start();
            } else if (device.getVersion() == 3) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each round pings (up to about 5 s) and sleeps 1 s on failure, so at
                        // about 6 s per round roughly ten rounds fit in 60 s; the elapsed time is
                        // checked only before a round, so the last one can overrun slightly.
                        long startTime = System.currentTimeMillis();
                        ConsoleLogger.printInfo(DuerlinkConfigManager.class, "wait network available");
                        while (System.currentTimeMillis() - startTime < NETWORK_AVAILABLE_TIMEOUT) {
                            if (isNetworkAvailable(mContext)) {
                                ConsoleLogger.printInfo(DuerlinkConfigManager.class, "network is available");
                                Message msg = mHandler.obtainMessage(CONFIG_SUCCESS);
                                // No discovery step runs in this flow, so the device object is
                                // built from the AP device's ids and stamped with its config
                                // version and app protocol 3.
                                DuerDevice d = DuerSDK.getDuerDevice(device.getDeviceId(), device.getClientId());
                                d.setConfigNetworkVersion(device.getVersion());
                                d.setAppProtocolVersion((byte) 3);
                                msg.obj = d;
                                msg.sendToTarget();
                                return;
                            } else {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Reached only when the window closes without a successful ping.
                        Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                        msg.obj = DuerlinkError.NETWORK_NOT_AVAILABLE;
                        msg.sendToTarget();
                    }
                }).start();
            }
        }

        @Override
        public void onFail(DuerApDevice device, DuerlinkError error) {
            // Errors from the Wi-Fi wrapper are forwarded unchanged as a failure result.
            Message msg = mHandler.obtainMessage(CONFIG_FAIL);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    private class DuerlinkBleWifiListenerImpl implements IDuerlinkBleWifiListener {

        @Override
        public void onSuccess(final DuerBleDevice device) {
            currDeviceId = device.getDeviceId();

            ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class,
                "config wifi success, currDeviceId = " + currDeviceId);

            Message msg = mHandler.obtainMessage(WIFI_CONFIGURED);
            msg.obj = DuerlinkConfigState.WIFI_CONFIGURED;
            msg.sendToTarget();

            // The central path reports success right after WIFI_CONFIGURED with app protocol 3,
            // and it neither checks the version, waits for reachability nor sets a config network
            // version.
            if (mIsBleCentral) {
                Message connect = mHandler.obtainMessage(CONFIG_SUCCESS);
                DuerDevice d = DuerSDK.getDuerDevice(device.getDeviceId(), device.getClientId());
                d.setAppProtocolVersion((byte) 3);
                connect.obj = d;
                connect.sendToTarget();
            } else {
                // The peripheral BLE path mirrors the AP listener step for step, so a change to
                // one flow needs the same change in the other.
                if (device.getVersion() == 2) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (new DuWifiManager(mContext).connect(mSsid, mPassword, WIFI_CONNECTION_TIMEOUT)) {
                                Message msg = mHandler.obtainMessage(CONNECTED_TO_TARGET_AP);
                                msg.obj = DuerlinkConfigState.CONNECTED_TO_TARGET_AP;
                                msg.sendToTarget();

                                // 1.在局域网内搜索目标设备
                                if (lanDiscoveryManager == null) {
                                    lanDiscoveryManager = new DuerlinkLanDiscoveryManager(mContext);
                                    lanDiscoveryManager.setDiscoveryMode(mDiscoveryMode);
                                }
                                lanDiscoveryManager.startDiscovery(UDP_DISCOVER_TIMEOUT, new
                                    DuerlinkLanDiscoveryListenerImpl());
                            } else {
                                // 超时未连上目标wifi
                                Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                                msg.obj = DuerlinkError.WIFI_CONNECT_AP_FAIL;
                                msg.sendToTarget();
                            }
                        }
                    }).start();
                } else if (device.getVersion() == 3) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = System.currentTimeMillis();
                            ConsoleLogger.printInfo(DuerlinkConfigManager.class, "wait network available");
                            while (System.currentTimeMillis() - startTime < NETWORK_AVAILABLE_TIMEOUT) {
                                if (isNetworkAvailable(mContext)) {
                                    ConsoleLogger.printInfo(DuerlinkConfigManager.class, "network is available");
                                    Message msg = mHandler.obtainMessage(CONFIG_SUCCESS);
                                    // As in the AP flow, the ids come from the BLE device, and
                                    // protocol 3 is assumed because no discovery took place.
                                    DuerDevice d = DuerSDK.getDuerDevice(device.getDeviceId(), device.getClientId());
                                    d.setConfigNetworkVersion(device.getVersion());
                                    d.setAppProtocolVersion((byte) 3);
                                    msg.obj = d;
                                    msg.sendToTarget();
                                    return;
                                } else {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                            msg.obj = DuerlinkError.NETWORK_NOT_AVAILABLE;
                            msg.sendToTarget();
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onFail(DuerBleDevice device, DuerlinkError error) {
            Message msg = mHandler.obtainMessage(CONFIG_FAIL);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    private class DuerlinkLanDiscoveryListenerImpl implements IDuerlinkLanDiscoveryListener {

        @Override
        public void onDiscovery(DuerDevice device) {
            ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class, "Discovery " + device.toString());
            ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class, "currDeviceId = " + currDeviceId);

            // Devices on the LAN with other ids are ignored; only a match ends the search and
            // produces a result.
            if (device != null && device.getDeviceId().equals(currDeviceId)) {
                // Marks the found device as provisioned through the version-2 flow.
                device.setConfigNetworkVersion((byte) 2);

                if (lanDiscoveryManager != null) {
                    // Discovery stops before the protocol check, so it ends whether the match is
                    // accepted or rejected.
                    lanDiscoveryManager.stopDiscovery();
                }

                // 仅支持协议版本2和3
                if (device.getAppProtocolVersion() != 2 && device.getAppProtocolVersion() != 3) {
                    // protocol not support
                    Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                    // A matched device whose app protocol is neither 2 nor 3 turns into a failure
                    // instead of a success.
                    msg.obj = DuerlinkError.WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED;
                    msg.sendToTarget();
                    return;
                }

                // 2.发现目标设备，回调
                Message msg = mHandler.obtainMessage(FOUND_TARGET_DEVICE);
                // FOUND_TARGET_DEVICE is posted before CONFIG_SUCCESS on the same handler, so
                // listeners get the state change before the result.
                msg.obj = DuerlinkConfigState.FOUND_TARGET_DEVICE;
                msg.sendToTarget();
                ConsoleLogger.printDebugInfo(DuerlinkConfigManager.class, "found target device");

                Message successMsg = mHandler.obtainMessage(CONFIG_SUCCESS);
                // The discovered device itself becomes the success payload, carrying the fields
                // that LAN discovery filled in.
                successMsg.obj = device;
                successMsg.sendToTarget();
            }
        }

        @Override
        public void onDiscoveryComplete(List<DuerDevice> duerDevices) {
            // A null list and a list without the target both lead to a failure; when the target is
            // listed nothing is sent here, and the outcome for a match comes from onDiscovery.
            boolean foundTargetDevice;
            if (duerDevices != null) {
                foundTargetDevice = false;
                for (DuerDevice duerDevice : duerDevices) {
                    if (duerDevice.getDeviceId().equals(currDeviceId)) {
                        foundTargetDevice = true;
                        break;
                    }
                }
            } else {
                foundTargetDevice = false;
            }

            if (!foundTargetDevice) {
                Message msg = mHandler.obtainMessage(CONFIG_FAIL);
                msg.obj = DuerlinkError.LAN_DISCOVERY_TARGET_DEVICE_NOT_FOUND;
                msg.sendToTarget();
            }
        }

        @Override
        public void onDiscoveryFail(DuerlinkError error) {
            // Discovery errors are forwarded unchanged as a failure result.
            Message msg = mHandler.obtainMessage(CONFIG_FAIL);
            msg.obj = error;
            msg.sendToTarget();
        }
    }
}
