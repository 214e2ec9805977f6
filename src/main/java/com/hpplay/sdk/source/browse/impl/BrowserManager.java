/*
 * Tracks the devices found by several discovery sessions, keyed by browse type, and reports the
 * combined list to one IBrowseListener. startBrowse, which needs markBrowsing to have been called
 * first, creates one BrowserSession per needed type, each on its own HandlerThread, and sends each
 * session its init and start messages. Sessions report back through ManagerCallback, which merges
 * each BrowserInfo into the shared serviceInfos list, sorts it and passes it to the listener. When
 * not in direct-dispatch mode, a LocalServiceConfig holds saved services; its reads are matched
 * with the live list and pushed back to the sessions as alive reports. The Wi-Fi and mobile
 * handlers clear the list, drop the sessions and restart browsing with the remembered type.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.data.LocalServiceConfig;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserManager {
    private static final String TAG = "BrowserManager";

    /**
     * Passed to every BrowserSession and to the LocalServiceConfig created here.
     */
    private Context context;

    /**
     * Receives every list update; when null, updates are still merged but not reported.
     */
    private IBrowseListener browseListener;
    /**
     * Null until the first startBrowse without directDispatch, and set back to null by stopBrowse,
     * release, or by stopBrowse only when not in direct-dispatch mode.
     */
    private LocalServiceConfig localConfig;

    /**
     * A CopyOnWriteArrayList, so callbacks on several session threads can read it while it is
     * being changed, and loops over it work on a snapshot.
     */
    private List<LelinkServiceInfo> serviceInfos;

    /**
     * Set only by markBrowsing; nothing in this class sets it back to false, and startBrowse does
     * nothing useful until it is true.
     */
    private boolean browsing;
    /**
     * One shared instance is set as the callback on every session that ensureSessions touches.
     */
    private ManagerCallback callback;

    /**
     * When true, found services are not sent back to the sessions as alive reports, and no
     * LocalServiceConfig is created or released by the browse methods.
     */
    private boolean directDispatch;

    // -2500 means no browse type is active
    private int browseType = -2500;

    /**
     * Maps a browse type (1, 3 or 4) to its session; entries are added only by ensureSessions and
     * removed by clearing the whole array.
     */
    private SparseArray<BrowserSession> sessions;

    /**
     * One-shot flag: onRead sets it after saving, and the next onSharedPreferenceChanged clears it
     * and skips its re-read.
     */
    private boolean localAdded = false;

    /**
     * Holds the manager only weakly, so the LocalServiceConfig listener does not keep the manager
     * alive; every callback returns early once the manager is gone.
     */
    private static class LocalConfigCallback implements LocalServiceConfig.LocalServiceListener {
        private WeakReference<BrowserManager> managerRef;

        LocalConfigCallback(BrowserManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        /**
         * Matches each saved service with the live list and copies the live name, ip, favorite
         * flag and every browser info onto the saved entry. Example: a saved entry with the same
         * uid as a live entry takes that entry's current name and browser infos, and isChange
         * becomes true.
         */
        @Override
        public void onRead(List<LelinkServiceInfo> infos) {
            if (infos == null) {
                LeLog.i(TAG, "onRead localServiceInfos is empty");
                return;
            }

            BrowserManager manager = managerRef.get();
            if (manager == null) {
                LeLog.i(TAG, "onRead browserManager is empty");
                return;
            }

            LeLog.i(TAG, "local service infos:" + infos);

            boolean isChange = false;

            // Inner loop runs once per live entry, so a saved service that matches several live
            // entries takes the fields of the last match.
            for (LelinkServiceInfo serviceInfo : infos) {
                for (LelinkServiceInfo existInfo : manager.serviceInfos) {
                    if (manager.isSameService(serviceInfo, existInfo)) {
                        LeLog.d(TAG, "name:" + serviceInfo.getName() + " uid:" + serviceInfo.getUid());
                        serviceInfo.setName(existInfo.getName());
                        serviceInfo.setIp(existInfo.getIp());
                        serviceInfo.setFavorite(existInfo.isFavorite());

                        Map<Integer, BrowserInfo> browserInfoMap = existInfo.getBrowserInfos();

                        if (browserInfoMap != null && !browserInfoMap.isEmpty()) {
                            Set<Integer> integers = browserInfoMap.keySet();
                            for (Integer type : integers) {
                                BrowserInfo info = browserInfoMap.get(type);
                                serviceInfo.updateByBroserInfo(info);
                            }
                        }
                        // Marked as changed for any match, even if the copied values were already
                        // equal.
                        isChange = true;
                    }
                }
            }

            LeLog.i(TAG, "filterLocalServiceInfo isChange:" + isChange);

            // Saving only when something matched; localAdded is set first so the preference
            // callback that follows can skip one re-read.
            if (isChange) {
                manager.localAdded = true;
                manager.localConfig.saveServiceInfos(infos);
            }
            // Runs whether or not anything matched, so every saved entry's browser infos reach the
            // sessions for their types.
            manager.dispatchAliveToSessions(infos);
        }

        @Override
        public void onRemove(LelinkServiceInfo info) {
            if (managerRef == null) {
                LeLog.d(TAG, "WeakReference BrowserManager is null");
                return;
            }
            BrowserManager manager = managerRef.get();
            if (manager == null) {
                LeLog.d(TAG, "WeakReference BrowserManager entity is null");
                return;
            }

            // Removal uses the list's equals-based remove, not the uid or name-and-ip matching
            // used elsewhere.
            manager.serviceInfos.remove(info);
            IBrowseListener browseListener = manager.browseListener;
            if (browseListener != null) {
                // The list is passed to the listener unsorted here, unlike the session callbacks.
                browseListener.onBrowse(1, manager.serviceInfos);
            }
        }

        @Override
        public void onSharedPreferenceChanged() {
            if (managerRef == null) {
                LeLog.d(TAG, "WeakReference BrowserManager is null");
                return;
            }
            BrowserManager manager = managerRef.get();
            if (manager == null) {
                LeLog.d(TAG, "WeakReference BrowserManager entity is null");
                return;
            }

            // A change caused by the save in onRead is consumed once; any other change starts a
            // fresh read through filterLocalServices.
            if (manager.localAdded) {
                LeLog.d(TAG, "LocalPrefChangeListener isLocalAdded true ");
                manager.localAdded = false;
                return;
            }
            manager.filterLocalServices();
        }
    }

    /**
     * Receives results from all sessions, which may run on different HandlerThreads, and writes
     * them into the shared serviceInfos list.
     */
    private static class ManagerCallback implements BrowseCallback {
        private WeakReference<BrowserManager> managerRef;

        ManagerCallback(BrowserManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void serviceAdded(BrowserInfo browserInfo) {
            if (managerRef == null) {
                LeLog.e(TAG, "serviceAdded imple reference is null");
                return;
            }
            if (browserInfo == null) {
                LeLog.e(TAG, "serviceAdded BrowserInfo is null");
                return;
            }

            LeLog.d(TAG, "LelinkServiceManagerImpl serviceAdded");
            LeLog.d(TAG, "serviceAdded name:" + browserInfo.getName() + " type:" + browserInfo.getType());
            BrowserManager manager = managerRef.get();
            if (manager != null) {
                // In direct-dispatch mode the result only updates the list and the listener;
                // otherwise the whole merged list is also sent back to the sessions as alive
                // reports. dispatchAliveToSessions accepts the null that handleSearchResult
                // returns when the manager or info is missing.
                if (manager.directDispatch) {
                    handleSearchResult(browserInfo);
                } else {
                    List<LelinkServiceInfo> infos = handleSearchResult(browserInfo);
                    manager.dispatchAliveToSessions(infos);
                }
            }
        }

        /**
         * Alive reports are merged into the list but never sent back to the sessions.
         */
        @Override
        public void serviceAlive(BrowserInfo browserInfo) {
            LeLog.d(TAG, "LelinkServiceManagerImpl serviceAlive");
            LeLog.d(TAG, "serviceAlive uid:" + browserInfo.getUid() + " name:" + browserInfo.getName() + " type:" + browserInfo.getType());
            handleAliveResult(browserInfo);
        }

        /**
         * Removes every list entry that matches by uid, or by name and ip when either uid is
         * empty, then reports the sorted list if a listener is set.
         */
        @Override
        public void serviceRemoved(BrowserInfo browserInfo) {
            if (managerRef == null) {
                LeLog.e(TAG, "serviceAdded imple reference is null");
                return;
            }
            if (browserInfo == null) {
                LeLog.e(TAG, "serviceAdded BrowserInfo is null");
                return;
            }

            BrowserManager manager = managerRef.get();
            if (manager != null) {
                List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
                // The iterator walks a snapshot of the CopyOnWriteArrayList, so removing from the
                // list inside the loop does not throw.
                Iterator<LelinkServiceInfo> iterator = serviceInfos.iterator();
                while (iterator.hasNext()) {
                    LelinkServiceInfo serviceInfo = iterator.next();
                    if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                        if (TextUtils.equals(serviceInfo.getUid(), String.valueOf(browserInfo.getUid()))) {
                            serviceInfos.remove(serviceInfo);
                        }
                    } else if (TextUtils.equals(serviceInfo.getName(), browserInfo.getName()) && TextUtils.equals(serviceInfo.getIp(), browserInfo.getIp())) {
                        serviceInfos.remove(serviceInfo);
                    }
                }
                if (manager.browseListener != null) {
                    manager.sortServiceInfos(serviceInfos);
                    manager.browseListener.onBrowse(1, serviceInfos);
                }
            }
        }

        /**
         * Same merge as handleSearchResult except that a uid match calls updateByAliveBroserInfo;
         * a name and ip match still calls updateByBroserInfo.
         */
        private List<LelinkServiceInfo> handleAliveResult(BrowserInfo browserInfo) {
            LeLog.d(TAG, "returnToAliveCaller Thread name:" + Thread.currentThread().getName());
            if (managerRef == null) {
                LeLog.e(TAG, "alive serviceAdded impl reference is null");
                return null;
            }
            if (browserInfo == null) {
                LeLog.e(TAG, "alive serviceAdded BrowserInfo is null");
                return null;
            }

            BrowserManager manager = managerRef.get();
            if (manager == null) {
                return null;
            }

            List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
            // Stays true only when no entry matched; every matching entry is updated, not just the
            // first.
            boolean isNeedAdd = true;
            for (LelinkServiceInfo serviceInfo : serviceInfos) {
                // Uids decide the match only when both are non-empty. Example: both uids set but
                // different means no match, even if name and ip are equal, so a new entry is
                // added.
                if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                    if (TextUtils.equals(serviceInfo.getUid(), browserInfo.getUid())) {
                        serviceInfo.updateByAliveBroserInfo(browserInfo);
                        isNeedAdd = false;
                    }
                } else if (TextUtils.equals(serviceInfo.getName(), browserInfo.getName()) && TextUtils.equals(serviceInfo.getIp(), browserInfo.getIp())) {
                    serviceInfo.updateByBroserInfo(browserInfo);
                    isNeedAdd = false;
                }
            }
            if (isNeedAdd) {
                serviceInfos.add(new LelinkServiceInfo(browserInfo));
            }

            // Sorting happens before each report so the listener sees the list in the order of
            // LelinkServiceInfo's compareTo.
            if (manager.browseListener != null) {
                manager.sortServiceInfos(serviceInfos);
                manager.browseListener.onBrowse(1, serviceInfos);
            }
            return serviceInfos;
        }

        /**
         * Merges one found service into serviceInfos, adds a new LelinkServiceInfo when nothing
         * matched, reports the list, and returns the live list itself.
         */
        private List<LelinkServiceInfo> handleSearchResult(BrowserInfo browserInfo) {
            LeLog.d(TAG, "returnToSearchCaller Thread name:" + Thread.currentThread().getName());
            if (managerRef == null) {
                LeLog.e(TAG, "serviceAdded impl reference is null");
                return null;
            }
            if (browserInfo == null) {
                LeLog.e(TAG, "serviceAdded BrowserInfo is null");
                return null;
            }

            BrowserManager manager = managerRef.get();
            if (manager == null) {
                return null;
            }

            List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
            boolean isNeedAdd = true;
            for (LelinkServiceInfo serviceInfo : serviceInfos) {

                if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                    if (TextUtils.equals(serviceInfo.getUid(), browserInfo.getUid())) {
                        serviceInfo.updateByBroserInfo(browserInfo);
                        isNeedAdd = false;
                    }
                } else if (TextUtils.equals(serviceInfo.getName(), browserInfo.getName()) && TextUtils.equals(serviceInfo.getIp(), browserInfo.getIp())) {
                    serviceInfo.updateByBroserInfo(browserInfo);
                    isNeedAdd = false;
                }
            }
            if (isNeedAdd) {
                serviceInfos.add(new LelinkServiceInfo(browserInfo));
            }

            if (manager.browseListener != null) {
                manager.sortServiceInfos(serviceInfos);
                manager.browseListener.onBrowse(1, serviceInfos);
            }

            return serviceInfos;

        }

    }

    /**
     * Uses directDispatch false, so local saved services are read when browsing starts.
     */
    BrowserManager(Context context) {
        this(context, false);
    }

    /**
     * Creates only the containers and the callback; sessions and the local config are created
     * later by ensureSessions and startBrowse.
     */
    BrowserManager(Context context, boolean directDispatch) {
        this.context = context;
        this.directDispatch = directDispatch;

        sessions = new SparseArray<>();
        serviceInfos = new CopyOnWriteArrayList<>();
        callback = new ManagerCallback(this);
    }

    /**
     * Sends each BrowserInfo held by each service to the session for that info's own type.
     * Example: a service with infos of type 1 and 4 sends one alive report to session 1 and one to
     * session 4; a type with no session is skipped.
     */
    private void dispatchAliveToSessions(List<LelinkServiceInfo> infos) {
        LeLog.i(TAG, "aliveDispatchToSession thread name:" + Thread.currentThread().getName());
        if (sessions == null || infos == null) {
            return;
        }

        for (LelinkServiceInfo info : infos) {

            Map<Integer, BrowserInfo> browserInfos = info.getBrowserInfos();

            if (browserInfos != null && browserInfos.size() > 0) {
                Set<Integer> integers = browserInfos.keySet();
                for (Integer type : integers) {
                    BrowserInfo browserInfo = browserInfos.get(type);
                    // Routing uses the BrowserInfo's getType, not the key it is stored under in
                    // the map.
                    int browserType = browserInfo.getType();

                    BrowserSession session = sessions.get(browserType);
                    if (session != null) {
                        LeLog.d(TAG, "browserInfo:" + browserInfo.getName());
                        session.dispatchAlive(browserInfo);
                    }
                }
            }

        }
    }

    /**
     * Same service when both uids are non-null and equal, or when name and ip are both equal;
     * unlike the callback matching, empty uids are not excluded here.
     */
    private boolean isSameService(LelinkServiceInfo info1, LelinkServiceInfo info2) {
        synchronized (this) {
            return (info1.getUid() != null && info2.getUid() != null && TextUtils.equals(info1.getUid(), info2.getUid())) || (TextUtils.equals(info1.getName(), info2.getName()) && TextUtils.equals(info1.getIp(), info2.getIp()));
        }
    }

    /**
     * Creates the sessions needed for the browse type (1 Lelink, 3 DLNA, 4 IM, other values all)
     * and sends each of them the init message.
     */
    private void ensureSessions(int type) {
        BrowserSession lelinkSession = null;
        BrowserSession dlnaSession = null;
        BrowserSession imSession = null;
        switch (type) {
            case 3:
                dlnaSession = sessions.get(3);
                imSession = sessions.get(4);

                if (dlnaSession == null) {
                    // Each session gets its own HandlerThread, which must be started before
                    // getLooper, since HandlerThread returns no looper for a thread that has not
                    // started.
                    HandlerThread dlnaHandlerThread = new HandlerThread("DLNABrowserSession");
                    dlnaHandlerThread.start();
                    dlnaSession = new BrowserSession(context, dlnaHandlerThread.getLooper(), 3);
                    sessions.put(3, dlnaSession);
                }

                if (imSession == null) {
                    HandlerThread imHandlerThrad = new HandlerThread("IMBrowserSession");
                    imHandlerThrad.start();
                    imSession = new BrowserSession(context, imHandlerThrad.getLooper(), 4);
                    sessions.put(4, imSession);
                }

                break;

            case 1:
                lelinkSession = sessions.get(1);
                imSession = sessions.get(4);

                if (lelinkSession == null) {
                    HandlerThread lelinkHandlerThread = new HandlerThread("LelinkBrowserSession");
                    lelinkHandlerThread.start();
                    lelinkSession = new BrowserSession(context, lelinkHandlerThread.getLooper(), 1);
                    sessions.put(1, lelinkSession);
                }

                if (imSession == null) {
                    HandlerThread imHandlerThrad = new HandlerThread("IMBrowserSession");
                    imHandlerThrad.start();
                    imSession = new BrowserSession(context, imHandlerThrad.getLooper(), 4);
                    sessions.put(4, imSession);
                }

                break;

            case 4:
                imSession = sessions.get(4);
                if (imSession == null) {
                    HandlerThread imHandlerThrad = new HandlerThread("IMBrowserSession");
                    imHandlerThrad.start();
                    imSession = new BrowserSession(context, imHandlerThrad.getLooper(), 4);
                    sessions.put(4, imSession);
                }

                break;

            // No sessions are created or fetched, so no init message is sent below.
            case -2500:

                break;

            // Any other type, such as 0, needs all three sessions.
            default:
                lelinkSession = sessions.get(1);
                dlnaSession = sessions.get(3);
                imSession = sessions.get(4);

                if (lelinkSession == null) {
                    HandlerThread lelinkHandlerThread = new HandlerThread("LelinkBrowserSession");
                    lelinkHandlerThread.start();
                    lelinkSession = new BrowserSession(context, lelinkHandlerThread.getLooper(), 1);
                    sessions.put(1, lelinkSession);
                }

                if (dlnaSession == null) {
                    HandlerThread dlnaHandlerThread = new HandlerThread("DLNABrowserSession");
                    dlnaHandlerThread.start();
                    dlnaSession = new BrowserSession(context, dlnaHandlerThread.getLooper(), 3);
                    sessions.put(3, dlnaSession);
                }

                if (imSession == null) {
                    HandlerThread imHandlerThrad = new HandlerThread("IMBrowserSession");
                    imHandlerThrad.start();
                    imSession = new BrowserSession(context, imHandlerThrad.getLooper(), 4);
                    sessions.put(4, imSession);
                }

                break;
        }

        // The init message (what 0) and the callback go to every session fetched above, whether it
        // was just created or already existed.
        if (lelinkSession != null) {
            Message message = Message.obtain();
            message.what = 0;
            lelinkSession.setCallback(callback);
            lelinkSession.sendMessage(message);
        }

        if (dlnaSession != null) {
            Message message = Message.obtain();
            message.what = 0;
            dlnaSession.setCallback(callback);
            dlnaSession.sendMessage(message);
        }

        if (imSession != null) {
            Message message = Message.obtain();
            message.what = 0;
            imSession.setCallback(callback);
            imSession.sendMessage(message);
        }
    }

    /**
     * Sorts a copy taken as an array and then refills the list with clear and addAll; the
     * LelinkServiceInfo class must be Comparable for Collections.sort to accept it.
     */
    private void sortServiceInfos(List<LelinkServiceInfo> serviceInfos) {
        List<LelinkServiceInfo> sortList = Arrays.asList(serviceInfos.toArray(new LelinkServiceInfo[]{}));
        Collections.sort(sortList);
        serviceInfos.clear();
        serviceInfos.addAll(sortList);
    }

    /**
     * Gives LocalServiceConfig its own HandlerThread looper and wires its events back through a
     * LocalConfigCallback.
     */
    private void initLocalService() {
        HandlerThread handlerThread = new HandlerThread("LocalServiceConfig");
        handlerThread.start();
        localConfig = new LocalServiceConfig(context, handlerThread.getLooper());
        LocalServiceConfig.LocalServiceListener listener = new LocalConfigCallback(this);
        localConfig.setListener(listener);
    }

    /**
     * Asks the local config to read the locally saved services; they are matched against the service list in onRead.
     */
    private void filterLocalServices() {
        LeLog.i(TAG, "filterLocalServiceInfo ThreadName:" + Thread.currentThread().getName());
        if (localConfig == null) {
            return;
        }
        localConfig.read();
    }

    /**
     * Empties the list first and then reports the empty list to the listener with code 1.
     */
    private void notifyServiceListChanged() {
        if (serviceInfos != null) {
            serviceInfos.clear();
        }
        if (browseListener != null) {
            browseListener.onBrowse(1, serviceInfos);
        }
    }

    /**
     * Returns the live entry whose uid equals the one built from QrUid; otherwise returns a new
     * LelinkServiceInfo built from QrUid, which is not added to serviceInfos here. Throws
     * IllegalArgumentException when QrUid is null or empty.
     */
    protected LelinkServiceInfo addQrServiceInfo(String QrUid) {
        if (TextUtils.isEmpty(QrUid)) {
            throw new IllegalArgumentException("QRCode can't empty");
        }
        LelinkServiceInfo addedServiceInfo = null;
        LelinkServiceInfo addInfo = new LelinkServiceInfo(QrUid);
        if (serviceInfos != null) {
            for (LelinkServiceInfo serviceInfo : serviceInfos) {
                // Only uid equality counts here; name and ip are not compared.
                if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(addInfo.getUid()) && TextUtils.equals(serviceInfo.getUid(), addInfo.getUid())) {
                    LeLog.d(TAG, "addQRLelinkServiceInfo uid");
                    addedServiceInfo = serviceInfo;
                    Map<Integer, BrowserInfo> browserInfoMaps = serviceInfo.getBrowserInfos();
                    Map<Integer, BrowserInfo> serviceBrowserInfos = serviceInfo.getBrowserInfos();
                    Iterator<Integer> temp = serviceBrowserInfos.keySet().iterator();
                    while (temp.hasNext()) {
                        BrowserInfo browserInfo = serviceBrowserInfos.get(temp.next());
                        int type = browserInfo.getType();
                        if (type == 1) {
                            BrowserInfo qrBrowserInfo = browserInfoMaps.get(type);
                            LeLog.d(TAG, "addQRLelinkServiceInfo TYPE_LELINK browserInfo:" + qrBrowserInfo);
                            if (qrBrowserInfo == null) {
                                browserInfoMaps.put(type, browserInfo);
                            }
                        } else if (type == 4) {
                            LeLog.d(TAG, "addQRLelinkServiceInfo TYPE_IM ");
                            browserInfoMaps.put(type, browserInfo);
                        }
                    }
                }
            }
            // No live match: the new info's browser infos are sent to the sessions of their types.
            if (addedServiceInfo == null) {
                LeLog.d(TAG, "addQRLelinkServiceInfo not equals");
                // With no sessions at all, ensureSessions(1) creates and inits the type 1 and type
                // 4 sessions first, so the messages below have somewhere to go.
                if (sessions.size() <= 0) {
                    ensureSessions(1);
                }
                Map<Integer, BrowserInfo> browserInfos = addInfo.getBrowserInfos();
                if (browserInfos != null && browserInfos.size() > 0) {
                    Set<Integer> integers = browserInfos.keySet();
                    for (Integer type : integers) {
                        BrowserInfo browserInfo = browserInfos.get(type);
                        int browserType = browserInfo.getType();
                        BrowserSession session = sessions.get(browserType);
                        LeLog.d(TAG, "type:" + browserType + " session:" + (session == null));
                        if (session != null) {
                            Message message = Message.obtain();
                            // what 2 carries the BrowserInfo in obj; a type with no session only
                            // logs.
                            message.what = 2;
                            message.obj = browserInfo;
                            session.sendMessage(message);
                        }
                    }
                }

                addedServiceInfo = addInfo;
            }
        }
        return addedServiceInfo;
    }

    /**
     * Returns the live list itself, so later merges and clears show up in it.
     */
    protected List<LelinkServiceInfo> getServiceInfos() {
        return serviceInfos;
    }

    /**
     * Stores the type, makes sure its sessions exist, then sends what 1 to each of sessions 1, 3
     * and 4 that exists. Example: startBrowse(3) on an empty array creates sessions 3 and 4, inits
     * them, then sends what 1 to both.
     */
    protected void startBrowse(int browseType) {
        // Before markBrowsing has been called, the list is cleared and reported with code -1, and
        // nothing else happens.
        if (!browsing) {
            if (browseListener != null) {
                serviceInfos.clear();
                browseListener.onBrowse(-1, serviceInfos);
            }
            return;
        }
        // Stored so stopBrowse can reset it and the Wi-Fi and mobile handlers can restart with it.
        this.browseType = browseType;

        ensureSessions(browseType);

        // Sessions left over from an earlier type are also sent what 1, not just those needed for
        // this type.
        BrowserSession lelinkSession = sessions.get(1);
        BrowserSession dlnaSession = sessions.get(3);
        BrowserSession imSession = sessions.get(4);
        if (lelinkSession != null) {
            Message message = Message.obtain();
            message.what = 1;
            lelinkSession.sendMessage(message);
        }

        if (dlnaSession != null) {
            Message message = Message.obtain();
            message.what = 1;
            dlnaSession.sendMessage(message);
        }

        if (imSession != null) {
            Message message = Message.obtain();
            message.what = 1;
            imSession.sendMessage(message);
        }

        // The local config is created only once per browse run; later calls skip this until
        // stopBrowse or release sets it back to null.
        if (localConfig == null && !directDispatch) {
            initLocalService();
            filterLocalServices();
        }

    }

    protected void setBrowseListener(IBrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    /**
     * Does nothing before the local config exists, that is before the first startBrowse without
     * directDispatch.
     */
    protected void saveLocalService(LelinkServiceInfo serviceInfo) {
        if (this.localConfig == null) {
            return;
        }
        this.localConfig.saveServiceInfo(serviceInfo);
    }

    /**
     * Resets the type so the network handlers will not restart browsing, stops every session and
     * drops them all.
     */
    protected void stopBrowse() {
        browseType = -2500;

        if (sessions != null) {
            int size = sessions.size();
            for (int i = 0; i < size; i++) {
                BrowserSession session = sessions.valueAt(i);
                if (session != null) {
                    // stopSession is used here; release and the network handlers call
                    // releaseSession instead.
                    session.stopSession();
                }
            }
            sessions.clear();
        }


        // The list is emptied and the empty list reported after the sessions are gone.
        notifyServiceListChanged();

        // Released only when not in direct-dispatch mode; release below drops it in both modes.
        if (localConfig != null && !directDispatch) {
            localConfig.release();
            localConfig = null;
        }
    }

    /**
     * Must be called before startBrowse, which otherwise reports -1 and returns.
     */
    protected void markBrowsing() {
        this.browsing = true;
    }


    /**
     * Releases every session and the local config; browseType is not reset, unlike stopBrowse.
     */
    protected void release() {
        if (sessions != null) {
            int size = sessions.size();
            for (int i = 0; i < size; i++) {
                BrowserSession session = sessions.valueAt(i);
                if (session != null) {
                    session.releaseSession();
                }
            }
            sessions.clear();
        }

        notifyServiceListChanged();
        if (localConfig != null) {
            localConfig.release();
            localConfig = null;
        }
    }

    /**
     * Clears the list, drops all sessions, then restarts with the remembered type; because the
     * array was cleared, startBrowse creates fresh sessions on new threads.
     */
    protected void onWifiEnabled() {
        LeLog.i(TAG, "enableWifi");
        notifyServiceListChanged();

        if (sessions != null && sessions.size() > 0) {
            int size = sessions.size();
            for (int i = 0; i < size; i++) {
                BrowserSession session = sessions.valueAt(i);
                session.releaseSession();
            }
            sessions.clear();
        }

        // Only restarts when a browse was running, that is stopBrowse was not called since
        // startBrowse.
        if (browseType != -2500) {
            startBrowse(browseType);
        }

        // startBrowse only creates the local config when it is null, so a config that is still
        // present is re-read here.
        if (localConfig != null) {
            filterLocalServices();
        }

    }

    /**
     * Drops the sessions but keeps browseType, so onWifiEnabled can restart the same type later.
     */
    protected void onWifiDisabled() {
        LeLog.i(TAG, "disabledWifi");
        notifyServiceListChanged();

        if (sessions != null && sessions.size() > 0) {
            int size = sessions.size();
            for (int i = 0; i < size; i++) {
                BrowserSession session = sessions.valueAt(i);
                session.releaseSession();
            }
            sessions.clear();
        }
    }

    /**
     * Clears the list and starts IM browsing only; existing sessions are not released, so any that
     * are still held also get what 1 from startBrowse.
     */
    protected void onMobileEnabled() {
        LeLog.i(TAG, "enableMobile");
        notifyServiceListChanged();

        if (browseType != -2500) {
            int temp = browseType;
            // on mobile data only the IM session is started, the requested type is kept
            startBrowse(4);
            // startBrowse(4) overwrote browseType, so the saved type is put back for a later Wi-Fi
            // restart.
            browseType = temp;
        }

        if (localConfig != null) {
            filterLocalServices();
        }

    }

    /**
     * Releases every session, including the IM session started by onMobileEnabled, while keeping
     * browseType.
     */
    protected void onMobileDisabled() {
        LeLog.i(TAG, "disabledMobile");
        notifyServiceListChanged();

        if (sessions != null) {
            int size = sessions.size();
            for (int i = 0; i < size; i++) {
                BrowserSession session = sessions.valueAt(i);
                session.releaseSession();
            }
            sessions.clear();
        }
    }

}
