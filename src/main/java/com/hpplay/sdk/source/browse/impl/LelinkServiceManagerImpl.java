/*
 * Sets up and runs the Lelink discovery service. The constructor keeps the application context,
 * creates a BrowserManager, gives the calling thread a Looper for a MainHandler and registers a
 * network receiver. setLelinkSetting then stores the key and secret in Session and starts data
 * reporting, a relation handler on its own HandlerThread, and authentication. The auth result sets
 * firstBoot and authSucceeded; NetworkChangeReceiver reads these to retry auth and rebuild the
 * relation handler when Wi-Fi or mobile data reconnects after a failure. Browsing calls go to
 * BrowserManager, and numeric codes passed to getOption, setOption and performAction select the
 * extra features.
 */
package com.hpplay.sdk.source.browse.impl;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hpplay.common.utils.ContextPath;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.data.BrowseOptionNames;
import com.hpplay.sdk.source.browse.api.AuthListener;
import com.hpplay.sdk.source.browse.api.IAPICallbackListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.InteractionAdListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.hpplay.sdk.source.browse.handler.MainHandler;
import com.hpplay.sdk.source.browse.handler.SearchThread;
import com.hpplay.sdk.source.common.ad.AdParameter;
import com.hpplay.sdk.source.common.cloud.AuthSDK;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.common.store.Session;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class LelinkServiceManagerImpl implements ILelinkServiceManager {
    private static final String TAG = "LelinkServiceManagerImpl";
    private Context context;
    /**
     * Set to null by release and recreated only by setLelinkSetting. browse, stopBrowse,
     * getLelinkServiceInfos, setOnBrowseListener and the network receiver use it without a null
     * check, so setLelinkSetting must run again after release before any of them.
     */
    private BrowserManager browserManager;
    private NetworkChangeReceiver networkReceiver;
    private LelinkRelationHandler relationHandler;
    private SearchThread discoveryThread;
    private AuthListener authListener;
    private MainHandler mainHandler;
    /**
     * Stays true until the first auth result arrives, so the network receiver starts no auth retry
     * before the first attempt has finished.
     */
    private boolean firstBoot = true;
    /**
     * False both before any result and after a failure; together with firstBoot it tells the
     * receiver that a retry is needed.
     */
    private boolean authSucceeded;

    public LelinkServiceManagerImpl(Context context) {
        // An Application is kept as given and any other context is replaced by its application
        // context, so the stored context is never an Activity.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        browserManager = new BrowserManager(this.context);
        prepareLooper();
        registerNetworkReceiver();
    }

    @Override
    public LelinkServiceInfo addQRServiceInfo(String add) {
        return browserManager.addQrServiceInfo(add);
    }

    @Override
    public void browse(int timeout) {
        // The requested timeout is only honoured when the debug marker file exists
        File file = new File(ContextPath.jointPath(Session.getInstance().contextPath
                .getPath("sdcard_hpplay"), "lebo_debug"));
        if (!file.exists()) {
            timeout = 0;
        }
        // For example, browse(10) without the marker file reaches startBrowse(0).
        browserManager.startBrowse(timeout);
    }

    @Override
    public List<LelinkServiceInfo> getLelinkServiceInfos() {
        return browserManager.getServiceInfos();
    }

    @Override
    public Object getOption(int option, Object... values) {
        LeLog.i(TAG, "getOption option: " + BrowseOptionNames.getName(option));
        Object result = null;
        switch (option) {
            // The only option answered here; it returns the shared AdParameter, and every other
            // code yields null.
            case 65537:
                result = buildAdParameter();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public Object performAction(int action, Object... values) {
        Object result;
        switch (action) {
            // The only action handled. It passes a LelinkServiceInfo from values[0] to
            // browserManager.saveLocalService and returns 1, or returns 0 for missing or
            // wrong-typed input. Other action codes return null.
            case 4097:
                result = deleteServiceInfo(values);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public void release() {
        LeLog.d(TAG, "release");
        if (browserManager != null) {
            browserManager.release();
            browserManager = null;
        }
        // The search thread is released but the field is kept; startDiscovery allows a new thread
        // once isFinished reports true.
        if (discoveryThread != null) {
            discoveryThread.release();
        }
        if (networkReceiver != null) {
            // The receiver is registered only in the constructor, so a manager reused after
            // release gets no further network events.
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        SourceDataReport.getInstance().logout();
    }

    @Override
    public void removeLocalServiceInfo(LelinkServiceInfo serviceInfo) {

    }

    @Override
    public void setDebug(boolean debug) {
        if (debug) {
            LeLog.enableAllTrace();
        } else {
            LeLog.enableTrace(true);
        }
    }

    @Override
    public void setLelinkSetting(LelinkSetting lelinkSetting) {
        // validateSetting throws before anything is stored, so an invalid setting leaves Session
        // and the auth state untouched.
        validateSetting(lelinkSetting);
        applySetting(lelinkSetting);
        ensureBrowserManager();
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browserManager.setBrowseListener(listener);
    }

    @Override
    public Object setOption(int option, Object... values) {
        LeLog.i(TAG, "setOption option: " + BrowseOptionNames.getName(option));
        Object result = null;
        // A null or empty argument array returns 0 for any option. An unknown option with
        // arguments returns null.
        if (values == null || values.length <= 0) {
            LeLog.w(TAG, "setOption invalid values");
            return 0;
        }
        switch (option) {
            case 65538:
                result = setInteractListener2(values);
                break;
            case 65539:
                result = startDiscovery(values);
                break;
            case 65540:
                result = setAuthListener(values);
                break;
            default:
                break;
        }
        return result;
    }


    @Override
    public void stopBrowse() {
        browserManager.stopBrowse();
    }

    /**
     * Returns 1 for null or an AuthListener, and 0 otherwise; null leaves the stored listener
     * unchanged. initAuth adds the stored listener to each new AuthSDK, so a listener set after
     * setLelinkSetting only sees results from a later retry.
     */
    private int setAuthListener(Object[] values) {
        LeLog.i(TAG, "setAuthListener: " + values[0]);
        int result = 0;
        Object listener = values[0];
        if (listener == null) {
            result = 1;
        } else if (listener instanceof AuthListener) {
            result = 1;
            authListener = (AuthListener) listener;
        } else {
            LeLog.w(TAG, "setAuthListener values is Invalid");
        }
        return result;
    }

    private int setInteractListener2(Object[] values) {
        LeLog.i(TAG, "setInteractListener qrListener: " + values[0]);
        int result = 0;
        Object listener = values[0];
        // Null clears the interaction listener in Session and still counts as success (1).
        if (listener == null) {
            result = 1;
            Session.getInstance().setInteractListener(null);
        } else if (listener instanceof InteractionAdListener) {
            result = 1;
            Session.getInstance().setInteractListener((InteractionAdListener) listener);
        } else {
            LeLog.w(TAG, "setInteractListener values is Invalid");
        }
        return result;
    }

    private int deleteServiceInfo(Object[] values) {
        LeLog.d(TAG, "deleteLocalServiceInfo");
        if (values != null && values.length >= 1) {
            Object serviceInfo = values[0];
            if (serviceInfo != null && serviceInfo instanceof LelinkServiceInfo) {
                LelinkServiceInfo info = (LelinkServiceInfo) serviceInfo;
                browserManager.saveLocalService(info);
                return 1;
            }
        }
        LeLog.w(TAG, "deleteLocalServiceInfo invalid values");
        return 0;
    }

    /**
     * Expects an IAPICallbackListener in values[0] and a List in values[1]. A failed cast or a
     * one-element array throws, which is caught and returns 0. A new SearchThread starts only when
     * none exists or the previous one has finished, so at most one runs at a time.
     */
    private int startDiscovery(Object[] values) {
        try {
            IAPICallbackListener listener = (IAPICallbackListener) values[0];
            List<LelinkServiceInfo> lelinkServiceInfos = (List<LelinkServiceInfo>) values[1];
            if (listener != null && lelinkServiceInfos != null
                    && (discoveryThread == null || discoveryThread.isFinished())) {
                discoveryThread = new SearchThread(context, listener, lelinkServiceInfos);
                discoveryThread.start();
                return 1;
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        LeLog.w(TAG, "setInteractListener values is Invalid");
        return 0;
    }

    private void validateSetting(LelinkSetting setting) {
        if (setting == null) {
            throw new IllegalArgumentException("LelinkSetting can't be null");
        } else if (TextUtils.isEmpty(setting.getAppKey())) {
            throw new IllegalArgumentException("Appkey can't be empty");
        } else if (TextUtils.isEmpty(setting.getAppSecret())) {
            throw new IllegalArgumentException("AppSecret can't be empty");
        }
    }

    private void applySetting(LelinkSetting setting) {
        String appKey = setting.getAppKey();
        LeLog.i(TAG, "SourceSDK appkey:" + appKey
                + " appSecret:***" + " version:" + "3.5.0-2018-08-01-10-22" + " commitId:" + "0fdf7d9");
        LeLog.i(TAG, "DeviceInfo: model:" + Build.MODEL + " androidVersion:" + Build.VERSION.RELEASE);
        // Preference and Session are initialised before Session.getInstance() is written to, so
        // the credentials land in the fresh Session.
        Preference.initPreference(context);
        Session.initSession(context);
        Session.getInstance().appKey = setting.getAppKey();
        Session.getInstance().appSecret = setting.getAppSecret();
        Session.getInstance().appVersion = setting.getAppVersion();
        // An empty user id keeps whatever uid Session already holds.
        if (TextUtils.isEmpty(setting.getUserId())) {
            LeLog.d(TAG, "tUid is empty");
        } else {
            Session.getInstance().uid = setting.getUserId();
        }
        SourceDataReport.initDataReport(context);
        // The relation handler is created before initAuth, so onAuthSuccess finds it and can start
        // it.
        initRelationHandler();
        initAuth(setting.getAppKey(), setting.getAppSecret(), setting.getAppVersion(), true);
    }

    private void ensureBrowserManager() {
        if (browserManager == null) {
            browserManager = new BrowserManager(context);
        }
    }

    /**
     * Each call builds a new AuthSDK, adding the stored authListener before init and the internal
     * listener after it. isFirstStart is true only from applySetting. reInitAuth passes false, so
     * a retried success does not start the relation handler again; initRelationHandler has already
     * started it by then.
     */
    private void initAuth(String appKey, String appSecret, String appVersion, final boolean isFirstStart) {
        AuthSDK auth = new AuthSDK(context);
        auth.addAuthListener(authListener);
        auth.init(appKey, appSecret, appVersion);
        auth.addAuthListener(new AuthListener() {
            @Override
            public void onAuthFailed() {
                // A failure ends firstBoot and stops the relation handler. The next reconnect then
                // sees firstBoot false and authSucceeded false, and retries.
                firstBoot = false;
                authSucceeded = false;
                LeLog.d(TAG, "onAuthFailed");
                releaseRelationHandler();
            }

            @Override
            public void onAuthSuccess() {
                firstBoot = false;
                authSucceeded = true;
                LeLog.d(TAG, "onAuthSuccess");
                if (browserManager != null) {
                    browserManager.markBrowsing();
                }
                LeLog.d(TAG, "isFirstStart:" + isFirstStart);
                if (relationHandler != null && isFirstStart) {
                    relationHandler.start();
                }
            }
        });
    }

    /**
     * Returns early while a handler exists, so repeated reconnects create no extra threads. Each
     * creation starts a new HandlerThread and starts the handler at once.
     */
    private void initRelationHandler() {
        LeLog.d(TAG, "initLelinkRelationHandler");
        if (relationHandler != null) {
            LeLog.d(TAG, "lelinkRelationHandler is initiate");
            return;
        }
        HandlerThread thread = new HandlerThread("LelinkRelationHandler");
        thread.start();
        relationHandler = new LelinkRelationHandler(context, thread.getLooper());
        // The report callback holds this manager weakly. When the handler reports, the manager
        // releases it and clears the field, so a later reconnect after failed auth can build a
        // fresh one.
        LelinkServiceManagerImpl.ReportListener listener = new LelinkServiceManagerImpl.ReportListener(this);
        relationHandler.setReportCallback(listener);
        relationHandler.start();
    }

    private AdParameter buildAdParameter() {
        // Created once and cached in Session. Each call then refreshes its ad session id,
        // TvCreativeId and TvHID from Session and returns the same object.
        AdParameter adParameter = Session.getInstance().getAdParameter();
        if (adParameter == null) {
            adParameter = new AdParameter();
            Session.getInstance().setAdParameter(adParameter);
        }
        adParameter.setAdSessionId(Session.getInstance().getAdSessionId());
        adParameter.setTvCreativeId(Session.getInstance().getTvCreativeId());
        adParameter.setTvHID(Session.getInstance().getTvHID());
        return adParameter;
    }

    private void releaseRelationHandler() {
        LeLog.d(TAG, "releaseLelinkRelationHandler");
        if (relationHandler != null) {
            relationHandler.release();
            relationHandler = null;
        }
    }

    /**
     * The Wi-Fi state action feeds the Wi-Fi branch of the receiver, and the connectivity action
     * feeds its mobile-data branch.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new LelinkServiceManagerImpl.NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
    }

    private void prepareLooper() {
        // Looper.prepare runs only when this thread has no Looper, since preparing twice on one
        // thread throws.
        Looper current = Looper.myLooper();
        if (current == null) {
            Looper.prepare();
        }
        mainHandler = new MainHandler();
    }

    private static class ReportListener implements LelinkRelationHandler.ReportCallback {
        private WeakReference<LelinkServiceManagerImpl> managerRef;

        ReportListener(LelinkServiceManagerImpl manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReport() {
            if (managerRef == null) {
                return;
            }
            LelinkServiceManagerImpl manager = managerRef.get();
            if (manager != null) {
                manager.releaseRelationHandler();
            }
        }
    }

    private static class NetworkChangeReceiver extends BroadcastReceiver {
        private WeakReference<LelinkServiceManagerImpl> managerRef;
        /**
         * Shared by the Wi-Fi and mobile branches. The first event that would act on
         * browserManager only clears this flag, so browserManager sees changes from the second
         * such event on.
         */
        private boolean firstNetworkChange = true;
        /**
         * Set on a confirmed Wi-Fi connection and cleared on the matching disconnect, so a
         * DISCONNECTED report with no earlier connection is ignored.
         */
        private boolean wifiConnected;

        public NetworkChangeReceiver(LelinkServiceManagerImpl manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The manager is held weakly, so events that arrive after it has been collected are
            // dropped.
            if (managerRef == null) {
                LeLog.d(TAG, "NetworkChangeReceiver LelinkServiceManagerImpl reference is null");
                return;
            }
            if (managerRef.get() == null) {
                LeLog.d(TAG, "NetworkChangeReceiver LelinkServiceManagerImpl is null");
                return;
            }
            LelinkServiceManagerImpl manager = managerRef.get();
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                if (networkInfo != null) {
                    boolean connected = networkInfo.isConnected();
                    NetworkInfo.State state = networkInfo.getState();
                    // A CONNECTED state counts only with a non-empty BSSID and isConnected true.
                    if (state == NetworkInfo.State.CONNECTED) {
                        if (TextUtils.isEmpty(bssid)) {
                            return;
                        }
                        if (!connected) {
                            return;
                        }
                        wifiConnected = true;

                        LeLog.d(TAG, "isFirstBoot:" + manager.firstBoot);
                        // Auth has already failed at least once, so it is retried after 500 ms and
                        // the relation handler is rebuilt.
                        if (!manager.firstBoot && !manager.authSucceeded) {
                            reInitAuth(manager);
                            manager.initRelationHandler();
                        }
                        if (firstNetworkChange) {
                            LeLog.d(TAG, "firstNetworkChange in NetworkChangeReceiver");
                            firstNetworkChange = false;
                        } else {
                            LeLog.d(TAG, "wifi connected");
                            manager.browserManager.onWifiEnabled();
                            // Stores the IM server as "<millis>@<server>"; for example, time 1000
                            // and server "host" give "1000@host". Nothing is written when
                            // CloudAPI.sImServer is empty.
                            if (manager.context != null && !TextUtils.isEmpty(CloudAPI.sImServer)) {
                                PreferenceManager
                                        .getDefaultSharedPreferences(manager.context)
                                        .edit()
                                        .putString("ImServer", System.currentTimeMillis() + "@" + CloudAPI.sImServer)
                                        .commit();
                            }
                        }
                    } else if (state == NetworkInfo.State.DISCONNECTED) {
                        // A disconnect is acted on only after a recorded connection, and only with
                        // an empty BSSID and a network that is not connected. It then disables
                        // Wi-Fi browsing and releases the relation handler.
                        if (wifiConnected && TextUtils.isEmpty(bssid) && !connected) {
                            wifiConnected = false;
                            if (firstNetworkChange) {
                                LeLog.d(TAG, "firstNetworkChange in NetworkChangeReceiver");
                                firstNetworkChange = false;
                            } else {
                                LeLog.i(TAG, "wifi disconnected");
                                manager.browserManager.onWifiDisabled();
                                manager.releaseRelationHandler();
                            }
                        }
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
                LeLog.i(TAG, "networkType:" + networkType);
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // Only mobile network info is handled here; Wi-Fi changes go through the
                    // branch above.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                            if (!manager.firstBoot && !manager.authSucceeded) {
                                reInitAuth(manager);
                                manager.initRelationHandler();
                            }
                            if (firstNetworkChange) {
                                LeLog.d(TAG, "firstNetworkChange in NetworkChangeReceiver");
                                firstNetworkChange = false;
                            } else {
                                LeLog.i(TAG, "mobile is open");
                                manager.browserManager.onMobileEnabled();
                                if (manager.context != null && !TextUtils.isEmpty(CloudAPI.sImServer)) {
                                    PreferenceManager.getDefaultSharedPreferences(manager.context)
                                            .edit()
                                            .putString("ImServer", System.currentTimeMillis() + "@" + CloudAPI.sImServer)
                                            .commit();
                                }
                            }
                        } else {
                            // A mobile loss is reported only when the current network is not
                            // Wi-Fi, so moving from mobile to Wi-Fi does not call
                            // onMobileDisabled.
                            if (!NetworkUtil.NetworkType.NETWORK_WIFI.equals(networkType)) {
                                if (firstNetworkChange) {
                                    LeLog.d(TAG, "firstNetworkChange in NetworkChangeReceiver");
                                    firstNetworkChange = false;
                                } else {
                                    LeLog.i(TAG, "mobile is close");
                                    manager.browserManager.onMobileDisabled();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The credentials are read from Session when the delayed task runs, 500 ms after the
         * reconnect, not when it is posted; initAuth receives isFirstStart false.
         */
        private void reInitAuth(final LelinkServiceManagerImpl manager) {
            if (!manager.authSucceeded) {
                LeLog.d(TAG, "reInitAuth run");
                manager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeLog.d(TAG, "reInitAuth run");
                        String appKey = Session.getInstance().appKey;
                        String appSecret = Session.getInstance().appSecret;
                        String appVersion = Session.getInstance().appVersion;
                        manager.initAuth(appKey, appSecret, appVersion, false);

                    }
                }, 500);
            }
        }
    }
}
