/*
 * One lazily created instance shared by the whole process. Only getInstance and initSession are
 * synchronized; the public credential fields and the rest are read and written directly, without
 * locking. Whichever of the two methods runs first creates the instance.
 */
package com.hpplay.sdk.source.common.store;

import android.content.Context;

import com.hpplay.common.utils.ContextPath;
import com.hpplay.sdk.source.browse.api.InteractionAdListener;
import com.hpplay.sdk.source.common.ad.AdParameter;

/**
 * The SDK's process-wide state: the app's credentials, the folders, the last pushed media and the
 * ad interaction.
 */
public class Session {
    private static Session instance;

    public String appKey;
    public String appSecret;
    public String appVersion;
    public String uid;
    public ContextPath contextPath;

    private InteractionAdListener interactListener;
    /**
     * Stored as given, so later changes to that AdParameter object show up here.
     */
    private AdParameter adParameter;
    private String adSessionId;
    private String tvCreativeId;
    private String tvHID;
    private String pushUri;

    private Session(Context context) {
        contextPath = new ContextPath(context);
    }

    /**
     * Gives the session the app's folders; the rest of an earlier session is kept.
     */
    public static synchronized void initSession(Context context) {
        if (instance == null) {
            instance = new Session(context);
        } else {
            // A new ContextPath each call, built from the context passed this time.
            instance.contextPath = new ContextPath(context);
        }
    }

    /**
     * A session made before initSession has no folders (its ContextPath has no context).
     */
    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session(null);
        }
        return instance;
    }

    public InteractionAdListener getInteractListener() {
        return interactListener;
    }

    public void setInteractListener(InteractionAdListener listener) {
        interactListener = listener;
    }

    public AdParameter getAdParameter() {
        return adParameter;
    }

    public void setAdParameter(AdParameter adParameter) {
        this.adParameter = adParameter;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public String getTvCreativeId() {
        return tvCreativeId;
    }

    public String getTvHID() {
        return tvHID;
    }

    public String getPushUri() {
        return pushUri;
    }

    public void setPushUri(String pushUri) {
        // Each push overwrites it, so it holds only the most recent value.
        this.pushUri = pushUri;
    }
}
