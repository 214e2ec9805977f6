/*
 * Keeps the process-wide list of live link services and a list of known devices saved in the
 * default SharedPreferences. init(Context) must run before getInstance(), and getContext() throws
 * if the pool has no context. When a service connects, addBrowser replaces any older live service
 * for the same device. It then reloads the saved device list, merges the new device in and writes
 * the list back as a JSON array. findBrowser looks up live services by device, removeBrowser by
 * uuid, and isSameService holds the two device-matching rules used for lookup and for the merge.
 */
package com.hpplay.sdk.source.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LelinkServicePool {
    private static final String TAG = "LelinkServicePool";
    private static LelinkServicePool instance;
    private SharedPreferences preferences;
    /**
     * Saved devices, reloaded from preferences on every addBrowser before the merge.
     */
    private List<LelinkServiceInfo> services = new ArrayList();
    /**
     * Live link services, added by addBrowser and taken out by removeBrowser.
     */
    private ArrayList<LinkService> browsers = new ArrayList();
    private Context context;

    private LelinkServicePool(Context context) {
        this.context = context;
    }

    /**
     * Encodes each device into one JSON array, and returns null for a null or empty list.
     */
    private String serializeServices(List<LelinkServiceInfo> lelinkServiceInfos) {
        if (lelinkServiceInfos == null || lelinkServiceInfos.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        Iterator i$ = lelinkServiceInfos.iterator();
        while (i$.hasNext()) {
            jsonArray.put(((LelinkServiceInfo) i$.next()).encode());
        }
        return jsonArray.toString();
    }

    /**
     * Only the first call creates the pool; a Context passed later is ignored.
     */
    public static void init(Context context) {
        synchronized (LelinkServicePool.class) {
            if (instance == null) {
                instance = new LelinkServicePool(context);
            }
        }
    }

    public static LelinkServicePool getInstance() {
        LelinkServicePool lelinkServicePool;
        synchronized (LelinkServicePool.class) {
            if (instance == null) {
                throw new NullPointerException("must call after init");
            }
            lelinkServicePool = instance;
        }
        return lelinkServicePool;
    }

    /**
     * Merges serviceInfo into the saved list, matching by uid or by name and IP, then commits the
     * whole list. Which entries are copied onto a matching record depends on which side has an IM
     * entry.
     */
    private void saveService(LelinkServiceInfo serviceInfo) {
        boolean found = false;
        try {
            if (this.services.size() > 0) {
                for (LelinkServiceInfo oldLelinkServiceInfo : this.services) {
                    if (isSameService(oldLelinkServiceInfo, serviceInfo, true)) {
                        found = true;
                        // If the new record has IM and the old does not, only the IM entry is
                        // copied onto the old record.
                        if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) != null && oldLelinkServiceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) == null) {
                            oldLelinkServiceInfo.updateByBroserInfo(serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM));
                        } else if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) == null && oldLelinkServiceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) != null) {
                            for (Integer type : serviceInfo.getBrowserInfos().keySet()) {
                                oldLelinkServiceInfo.updateByBroserInfo(serviceInfo.getBrowserInfos().get(type));
                            }
                        } else if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) == null || oldLelinkServiceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) == null) {
                            // Removing inside the for-each works only because break follows at
                            // once; another iteration would throw ConcurrentModificationException.
                            this.services.remove(oldLelinkServiceInfo);
                            found = false;
                        } else {
                            // If both have IM, the IM, LELINK and DLNA entries present in the new
                            // record are copied.
                            if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) != null) {
                                oldLelinkServiceInfo.updateByBroserInfo(serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM));
                            }
                            if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_LELINK) != null) {
                                oldLelinkServiceInfo.updateByBroserInfo(serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_LELINK));
                            }
                            if (serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_DLNA) != null) {
                                oldLelinkServiceInfo.updateByBroserInfo(serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_DLNA));
                            }
                        }
                        break;
                    }
                }
            }
            // A device that did not match any saved record is saved only when it has a non-empty
            // uid.
            if (!(found || TextUtils.isEmpty(serviceInfo.getUid()))) {
                this.services.add(serviceInfo);
            }
            // commit() writes synchronously on the calling thread, which holds the pool's monitor
            // when called from addBrowser.
            this.preferences.edit().putString("key_local_service_config", serializeServices(this.services)).commit();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Replaces the in-memory list with the saved one. A parse error stops decoding, but the
     * entries read before it are kept.
     */
    private void loadServices() {
        String jsonString = this.preferences.getString("key_local_service_config", null);
        this.services.clear();
        if (!TextUtils.isEmpty(jsonString)) {
            int i;
            try {
                JSONArray jArray = new JSONArray(jsonString);
                i = 0;
                int count = jArray.length();
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    JSONObject obj = jArray.optJSONObject(i);
                    LelinkServiceInfo info = new LelinkServiceInfo();
                    info.decode(obj);
                    this.services.add(info);
                    i++;
                }
            } catch (JSONException e) {
                LeLog.w(TAG, e);
            }
            LeLog.d(TAG, "jsonString-->" + jsonString);
            LeLog.d(TAG, "readConnectedDevicesByPref lelinksize-->" + this.services.size());
        }
    }

    public Context getContext() {
        if (this.context != null) {
            return this.context;
        }
        throw new NullPointerException("must call after init");
    }

    /**
     * Returns the first live service matching by uid or IP, or null. A released DlnaLinkService
     * returns null from getServiceInfo, and isSameService then returns false for it.
     */
    public LinkService findBrowser(LelinkServiceInfo serviceInfo) {
        if (this.browsers != null) {
            for (int i = 0; i < this.browsers.size(); i++) {
                if (isSameService(this.browsers.get(i).getServiceInfo(), serviceInfo, false)) {
                    return this.browsers.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Called from LinkService.onConnected. A service with no info is ignored.
     */
    public void addBrowser(LinkService linkService) {
        synchronized (this) {
            if (linkService.getServiceInfo() != null) {
                boolean updateservice = false;
                if (this.browsers.size() > 0) {
                    // iterate over a copy: release() also removes the service from this list
                    for (LinkService oldLinck : new ArrayList<LinkService>(this.browsers)) {
                        if (!(oldLinck.getServiceInfo() == null || linkService.getServiceInfo() == null)) {
                            if (isSameService(oldLinck.getServiceInfo(), linkService.getServiceInfo(), false)) {
                                updateservice = true;
                                // release() on the old service calls removeBrowser, which
                                // re-enters this monitor on the same thread. The remove that
                                // follows is then a no-op unless the uuid lookup missed.
                                oldLinck.release();
                                this.browsers.remove(oldLinck);
                                this.browsers.add(linkService);
                                break;
                            } else if (linkService.getType() == 4 && oldLinck.getType() == 4) {
                                oldLinck.release();
                                this.browsers.remove(oldLinck);
                            }
                        }
                    }
                }
                if (!updateservice) {
                    this.browsers.add(linkService);
                }
                // Preferences are created lazily here, so loadServices and saveService rely on
                // addBrowser having set them.
                if (this.preferences == null) {
                    this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                }
                loadServices();
                saveService(linkService.getServiceInfo());
            }
        }
    }

    /**
     * With isDisconnectUpdate, two records match when both have the same non-null uid, or else
     * when both name and IP are equal. Without it, they match on the same non-null uid or on equal
     * IPs. For example, two records with uid "u1" match under either rule even if their names
     * differ. TextUtils.equals counts two nulls as equal, and a null record throws inside and
     * gives false.
     */
    public boolean isSameService(LelinkServiceInfo oldInfo, LelinkServiceInfo newInfo, boolean isDisconnectUpdate) {
        if (isDisconnectUpdate) {
            try {
                if (!(oldInfo.getUid() == null || newInfo.getUid() == null || !TextUtils.equals(oldInfo.getUid(), newInfo.getUid()))) {
                    return true;
                }
                if (!TextUtils.equals(oldInfo.getName(), newInfo.getName())) {
                    return false;
                }
                if (!TextUtils.equals(oldInfo.getIp(), newInfo.getIp())) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                LeLog.w(TAG, e);
                return false;
            }
        } else {
            try {
                if ((oldInfo.getUid() == null || newInfo.getUid() == null || !TextUtils.equals(oldInfo.getUid(), newInfo.getUid())) && !TextUtils.equals(oldInfo.getIp(), newInfo.getIp())) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                LeLog.w(TAG, e);
                return false;
            }
        }
    }

    /**
     * Matches by uuid and returns right after removing, so the for-each never continues over the
     * changed list. Two null uuids count as equal, so a service that never connected matches the
     * first listed one without a uuid.
     */
    public synchronized boolean removeBrowser(LinkService linkService) {
        if (this.browsers != null) {
            for (LinkService linkService2 : this.browsers) {
                if (TextUtils.equals(linkService2.getUuid(), linkService.getUuid())) {
                    this.browsers.remove(linkService2);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<LinkService> getBrowsers() {
        return this.browsers;
    }
}
