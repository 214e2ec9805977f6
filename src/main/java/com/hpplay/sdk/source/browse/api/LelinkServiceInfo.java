/*
 * Keeps at most one BrowserInfo per transport type, so a new report of a type replaces the old one
 * while the other types stay. The top-level uid, name and IP follow the latest non-empty values.
 * Entries come from discovery, from QR codes, and from encode and decode for storage; decode
 * replays the stored infos through the same update path first, so the saved top-level fields win.
 */
package com.hpplay.sdk.source.browse.api;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One receiver as the user sees it, merged from every way it was found (BrowserInfo by type).
 * Natural order: favourites first, then by name, then by IP.
 */
public class LelinkServiceInfo implements Comparable<LelinkServiceInfo> {
    private String uid;
    private String name;
    private String ip;
    private boolean favorite;
    private boolean connect;
    /**
     * A ConcurrentHashMap keyed by boxed type, so entries can be added and read from different
     * threads without a lock; it accepts no null key or value.
     */
    private final Map<Integer, BrowserInfo> browserInfos = new ConcurrentHashMap<>();

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(BrowserInfo info) {
        updateByBroserInfo(info);
    }

    /**
     * A QR code holds the receiver's uid, either alone or as "u=<uid>" with optional "name=",
     * "ip=" and "port=" fields joined by '&'. The uid gives an IM (type 4) way to reach it; an ip
     * and port also give a Lelink (type 1) one.
     */
    public LelinkServiceInfo(String qrCode) {
        String qrIp = null;
        String qrPort = null;
        // qrCode must not be null. A code containing '=' is read as a query, and anything up to
        // the first '?' is dropped; with no '?', indexOf gives -1 and parsing starts at 0.
        if (qrCode.contains("=")) {
            // For "scan?u=abc&name=TV&ip=h&port=7" this yields uid "abc", name "TV", ip "h" and
            // port "7", which gives both an IM info and a Lelink info with "remote" set to "7".
            for (String pair : qrCode.substring(qrCode.indexOf('?') + 1).split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' has an empty value, unknown keys are ignored, and a repeated
                // key keeps its last value.
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if ("u".equals(key)) {
                    uid = value;
                } else if ("name".equals(key)) {
                    name = value;
                } else if ("ip".equals(key)) {
                    qrIp = value;
                } else if ("port".equals(key)) {
                    qrPort = value;
                }
            }
        } else {
            uid = qrCode;
        }
        // TextUtils.isEmpty is true for null too, so a code such as "name=TV" with no u field
        // gives no IM info.
        if (!TextUtils.isEmpty(uid)) {
            BrowserInfo im = new BrowserInfo(BrowserInfo.TYPE_IM);
            im.setUid(uid);
            im.setName(name);
            // The uid is also copied into the "u" extra, which IMBrowserAdapter.handleAlive
            // requires.
            im.getExtras().put("u", uid);
            updateByBroserInfo(im);
        }
        if (!TextUtils.isEmpty(qrIp) && !TextUtils.isEmpty(qrPort)) {
            BrowserInfo lelink = new BrowserInfo(BrowserInfo.TYPE_LELINK);
            // The uid may be null here when only ip and port were given; the Lelink info is still
            // added.
            lelink.setUid(uid);
            lelink.setName(name);
            lelink.setIp(qrIp);
            // The QR port is stored as "remote", the extra that LelinkBrowserAdapter.handleAlive
            // reads for its TCP check.
            lelink.getExtras().put("remote", qrPort);
            updateByBroserInfo(lelink);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this object.
     */
    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return browserInfos;
    }

    /**
     * Stores the info under its type (replacing the earlier one) and takes its uid, name and IP
     * where they are given.
     */
    public void updateByBroserInfo(BrowserInfo info) {
        if (info == null) {
            return;
        }
        // Replaces by type: a second Lelink report with a new IP overwrites the first, while a
        // DLNA entry stays.
        browserInfos.put(info.getType(), info);
        // Null or empty values never clear the current ones, so a report without a name keeps the
        // name from an earlier report.
        if (!TextUtils.isEmpty(info.getUid())) {
            uid = info.getUid();
        }
        if (!TextUtils.isEmpty(info.getName())) {
            name = info.getName();
        }
        if (!TextUtils.isEmpty(info.getIp())) {
            ip = info.getIp();
        }
    }

    /**
     * An alive report only refreshes the address: the info of its type is replaced and the IP
     * taken; the name stays.
     */
    public void updateByAliveBroserInfo(BrowserInfo info) {
        if (info == null) {
            return;
        }
        // The whole stored info of that type is still replaced, extras included, even though its
        // uid and name are not taken.
        browserInfos.put(info.getType(), info);
        if (!TextUtils.isEmpty(info.getIp())) {
            ip = info.getIp();
        }
    }

    /**
     * Android's put removes a key given null, so a null uid, name or IP is left out; favorite is
     * saved, but connect is not.
     */
    public JSONObject encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("name", name);
            object.put("ip", ip);
            object.put("favorite", favorite);
            JSONArray infos = new JSONArray();
            for (BrowserInfo info : browserInfos.values()) {
                infos.put(info.encode());
            }
            object.put("infos", infos);
        } catch (Exception ignored) {
        }
        return object;
    }

    public void decode(JSONObject object) {
        if (object == null) {
            return;
        }
        // The infos are replayed first and set uid, name and IP on their way in; the saved
        // top-level values then override them.
        JSONArray infos = object.optJSONArray("infos");
        if (infos != null) {
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info != null) {
                    updateByBroserInfo(BrowserInfo.decode(info));
                }
            }
        }
        // The fallback keeps the current value when a key is absent, so a value that encode left
        // out because it was null falls back to what the infos just set.
        uid = object.optString("uid", uid);
        name = object.optString("name", name);
        ip = object.optString("ip", ip);
        // Absent means false; connect is not touched.
        favorite = object.optBoolean("favorite");
    }

    @Override
    public int compareTo(LelinkServiceInfo other) {
        // other must not be null. A favourite sorts before any non-favourite.
        if (favorite != other.favorite) {
            return favorite ? -1 : 1;
        }
        // String.compareTo is case-sensitive, so "TV" sorts before "box", since upper-case letters
        // come first.
        int byName = compare(name, other.name);
        return byName != 0 ? byName : compare(ip, other.ip);
    }

    private static int compare(String a, String b) {
        // A null sorts after any value, so a named receiver comes before an unnamed one, and two
        // nulls compare equal.
        if (a == null) {
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareTo(b);
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo" + encode();
    }
}
