/*
 * Keeps a list of receivers as one JSON array string under a single key, decoding it into
 * LelinkServiceInfo objects on load and encoding it back on store. Every read and write is posted
 * to a handler on the caller's looper, so they run one at a time in posting order, and
 * saveServiceInfo's load, modify and store cannot interleave with another save. The preference
 * change listener registered in the constructor passes changes of that key on to the current
 * listener. release unregisters it, drops the listener and quits the looper, after which nothing
 * posted here runs.
 */
package com.hpplay.sdk.source.browse.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers the user saved, kept as a JSON array in their own preferences file. Reads and
 * writes run on the given looper; the listener hears the read list and every change of the file.
 */
public class LocalServiceConfig {
    private static final String TAG = "LocalServiceConfig";
    private static final String PREF_NAME = "lelink_local_service";
    private static final String KEY_SERVICES = "local_services";
    private final SharedPreferences preferences;
    private final Handler handler;
    private LocalServiceListener listener;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly, so a
     * listener with no other reference could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Changes to other keys are ignored, and the listener field is read at call
                    // time, so a listener set later, or cleared by release, is respected.
                    if (KEY_SERVICES.equals(key) && listener != null) {
                        listener.onSharedPreferenceChanged();
                    }
                }
            };

    public interface LocalServiceListener {
        void onRead(List<LelinkServiceInfo> infos);

        void onRemove(LelinkServiceInfo info);

        void onSharedPreferenceChanged();
    }

    public LocalServiceConfig(Context context, Looper looper) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        handler = new Handler(looper);
        // Stays registered until release; SharedPreferences calls it on the main thread, not on
        // the looper given here.
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public void setListener(LocalServiceListener listener) {
        this.listener = listener;
    }

    public void read() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // load never returns null, so onRead gets an empty list when nothing is saved or
                // the JSON cannot be parsed.
                List<LelinkServiceInfo> infos = load();
                if (listener != null) {
                    // onRead runs on the looper thread, not the main thread.
                    listener.onRead(infos);
                }
            }
        });
    }

    public void saveServiceInfos(final List<LelinkServiceInfo> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole saved list with infos as given, without the de-duplication
                // saveServiceInfo does. The list is read only when the task runs, so changes the
                // caller makes before then are stored too.
                store(infos);
            }
        });
    }

    /**
     * Adds the receiver, or replaces the saved one with the same uid (same name and IP when either
     * has no uid).
     */
    public void saveServiceInfo(final LelinkServiceInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<LelinkServiceInfo> infos = load();
                // Walks backwards so remove(i) does not shift elements still to be checked.
                // Example: saved [A with uid u1, B with no uid, name n, IP x]; a new info with uid
                // u1 removes A, and B too only if the new info also has name n and IP x. A new
                // info with no uid, name n and IP x removes B, and removes A only if A also has
                // name n and IP x.
                for (int i = infos.size() - 1; i >= 0; i--) {
                    LelinkServiceInfo saved = infos.get(i);
                    boolean sameUid = !TextUtils.isEmpty(saved.getUid()) && !TextUtils.isEmpty(info.getUid())
                            && TextUtils.equals(saved.getUid(), info.getUid());
                    boolean noUid = TextUtils.isEmpty(saved.getUid()) || TextUtils.isEmpty(info.getUid());
                    if (sameUid || (noUid && TextUtils.equals(saved.getName(), info.getName())
                            && TextUtils.equals(saved.getIp(), info.getIp()))) {
                        infos.remove(i);
                    }
                }
                // The new entry always goes last, so a replaced receiver moves to the end of the
                // list.
                infos.add(info);
                store(infos);
            }
        });
    }

    public void release() {
        preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
        listener = null;
        // Reads and saves still queued are dropped, not completed.
        handler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Quits the looper the constructor was given, ending its thread's loop; any other code
            // using that looper stops with it.
            handler.getLooper().quitSafely();
        } else {
            handler.getLooper().quit();
        }
    }

    private List<LelinkServiceInfo> load() {
        List<LelinkServiceInfo> infos = new ArrayList<>();
        String json = preferences.getString(KEY_SERVICES, null);
        if (TextUtils.isEmpty(json)) {
            return infos;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                LelinkServiceInfo info = new LelinkServiceInfo();
                info.decode(array.optJSONObject(i));
                infos.add(info);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return infos;
    }

    private void store(List<LelinkServiceInfo> infos) {
        JSONArray array = new JSONArray();
        for (LelinkServiceInfo info : infos) {
            array.put(info.encode());
        }
        // commit blocks until the file is written; here that blocking happens on the looper
        // thread.
        preferences.edit().putString(KEY_SERVICES, array.toString()).commit();
    }
}
