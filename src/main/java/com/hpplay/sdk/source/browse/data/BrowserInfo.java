/*
 * Moves one transport's view of a receiver between forms: encode and decode turn it into and out
 * of JSON, and the Parcelable methods reuse that JSON as a single string. A parcel and a stored
 * entry therefore carry exactly the same fields, and a field added to one form must be added to
 * encode and decode to survive either.
 */
package com.hpplay.sdk.source.browse.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One way to reach a receiver, as one discovery found it: type 1 Lelink (LAN), 3 DLNA, 4 IM
 * (cloud). The extras hold the transport's own values (ports, dlna_location, u ...).
 */
public class BrowserInfo implements Parcelable {
    public static final int TYPE_LELINK = 1;
    public static final int TYPE_DLNA = 3;
    public static final int TYPE_IM = 4;

    /**
     * Fixed at construction with no setter.
     */
    private int type;
    private String uid;
    private String name;
    private String ip;
    /**
     * Always strings: decode reads every extra with optString, so a number saved there comes back
     * as text.
     */
    private final Map<String, String> extras = new HashMap<>();

    public BrowserInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * The same map as getExtras.
     */
    public Map<String, String> getExtraInfo() {
        return extras;
    }

    public JSONObject encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("uid", uid);
            object.put("name", name);
            object.put("ip", ip);
            // new JSONObject(map) copies the extras at this moment; a null uid, name or IP is left
            // out of the JSON.
            object.put("extras", new JSONObject(extras));
        } catch (Exception ignored) {
        }
        return object;
    }

    public static BrowserInfo decode(JSONObject object) {
        // object must not be null. A missing type decodes as 0, which matches none of the TYPE
        // constants.
        BrowserInfo info = new BrowserInfo(object.optInt("type"));
        // The null fallback keeps an absent field null rather than "".
        info.uid = object.optString("uid", null);
        info.name = object.optString("name", null);
        info.ip = object.optString("ip", null);
        JSONObject extras = object.optJSONObject("extras");
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                info.extras.put(key, extras.optString(key));
            }
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored; the whole info goes into the parcel as one JSON string.
        dest.writeString(encode().toString());
    }

    public static final Creator<BrowserInfo> CREATOR = new Creator<BrowserInfo>() {
        @Override
        public BrowserInfo createFromParcel(Parcel source) {
            try {
                // Input that is not valid JSON, or a null string, gives null instead of an
                // exception, so an array read from a parcel may hold nulls.
                return decode(new JSONObject(source.readString()));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public BrowserInfo[] newArray(int size) {
            return new BrowserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "BrowserInfo" + encode();
    }
}
